/*
 * Route strings the nav host uses to register and reach screens.
 */
package com.dalvanex.app.core.navigation

object Routes {
    const val SPLASH = "splash"
    const val ONBOARDING = "onboarding"
    const val MAIN = "main"
}
