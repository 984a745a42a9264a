package com.dalvanex.app.feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instance with a fixed key, created untracked.
object `ComposableSingletons$SettingsDetailScreenKt` {
    /**
     * The cast to a Unit-returning function type cannot be checked at runtime because of erasure.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(1892447660, false, @Composable {
        // An empty onBack means back actions here do nothing.
        PreviewShell { SettingsDetailScreen(onBack = {}) }
    }) as (Composer, Int) -> Unit
}
