package com.dalvanex.app.feature.regwall

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RegWallSheet(onDismiss: () -> Unit, onAuth: (RegistrationData) -> Unit) {
    Text("Register")
}
