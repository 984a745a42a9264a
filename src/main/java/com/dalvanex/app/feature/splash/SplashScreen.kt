/*
 * Shows the app name and tagline over the logo gradient, then reads the stored onboarding flag and
 * reports the result once through onFinished.
 */
package com.dalvanex.app.feature.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalvanex.app.R
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.ui.theme.logoGradient

/** Shows the brand while the stored onboarding flag is read; first run until onboarding is done. */
@Composable
fun SplashScreen(onFinished: (isFirstRun: Boolean) -> Unit) {
    val context = LocalContext.current
    // Keyed on Unit, so the read runs once each time the screen enters composition. If the screen
    // leaves composition first, the coroutine is cancelled and onFinished is not called.
    LaunchedEffect(Unit) {
        // The flag is inverted, so onFinished gets true until onboarding has been completed. Where
        // to go next is left to the caller.
        onFinished(!UserPreferences.isOnboardingCompleted(context))
    }
    // The branding is drawn right away and does not wait for the flag read.
    Column(
        modifier = Modifier.fillMaxSize().background(logoGradient),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.app_name),
            style = MaterialTheme.typography.displayLarge.copy(color = Color.White),
        )
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.app_tagline),
            style = MaterialTheme.typography.bodyLarge.copy(color = Color.White),
        )
    }
}
