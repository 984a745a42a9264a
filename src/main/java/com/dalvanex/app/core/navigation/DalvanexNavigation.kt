/*
 * Hosts the app's three screens in one Compose navigation graph that opens on splash. Splash
 * passes a first-run flag that selects onboarding or main, and onboarding then leads to main. Each
 * forward move pops the screen being left, so it does not stay on the back stack.
 */
package com.dalvanex.app.core.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalvanex.app.feature.main.MainScreen
import com.dalvanex.app.feature.onboarding.OnboardingScreen
import com.dalvanex.app.feature.splash.SplashScreen

@Composable
fun DalvanexNavHost() {
    val navController = rememberNavController()

    NavHost(navController = navController, startDestination = Routes.SPLASH) {
        composable(Routes.SPLASH) {
            SplashScreen(
                onFinished = { isFirstRun ->
                    val target = if (isFirstRun) Routes.ONBOARDING else Routes.MAIN
                    navController.navigate(target) {
                        // Inclusive pop removes splash itself, so Back from onboarding or main
                        // leaves the app instead of replaying the splash.
                        popUpTo(Routes.SPLASH) { inclusive = true }
                    }
                }
            )
        }
        composable(Routes.ONBOARDING) {
            OnboardingScreen(
                onComplete = {
                    navController.navigate(Routes.MAIN) {
                        // Dropping onboarding here keeps main as the only entry, so a completed
                        // onboarding cannot be reached again with Back.
                        popUpTo(Routes.ONBOARDING) { inclusive = true }
                    }
                }
            )
        }
        composable(Routes.MAIN) {
            MainScreen()
        }
    }
}
