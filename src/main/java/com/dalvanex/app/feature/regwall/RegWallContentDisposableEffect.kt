/*
 * Saves the registration form when its composable effect is disposed. The five field states are
 * read once, at disposal, and are not observed while the form is shown.
 */
package com.dalvanex.app.feature.regwall

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.dalvanex.app.core.data.RegistrationDraft

class RegWallContentDisposableEffect(
    private val viewModel: RegWallViewModel,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
    private val email: MutableState<String>,
    private val phone: MutableState<String>,
    private val countryIso: MutableState<String>,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.update(
            RegistrationDraft(
                firstName = firstName.value,
                lastName = lastName.value,
                email = email.value,
                phone = phone.value,
                countryIso = countryIso.value,
            )
        )
        // Runs after update so that the persisted draft holds the field values copied in just
        // above.
        viewModel.saveDraft()
    }
}
