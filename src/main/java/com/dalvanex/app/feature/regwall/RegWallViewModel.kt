/*
 * Holds the registration dialog's draft and its opening mode, which the UI reads as StateFlows. At
 * creation, one coroutine maps the stored ever-registered flag to SIGN_IN or REGISTRATION. Another
 * loads the saved draft and asks the API for a country code only when that draft has none. The UI
 * pushes edits through update and persists them with saveDraft.
 */
package com.dalvanex.app.feature.regwall

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalvanex.app.core.data.RegistrationDraft
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.network.DalvanexApi

import dagger.hilt.android.qualifiers.ApplicationContext

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RegWallViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val api: DalvanexApi,
) : ViewModel() {

    /** The draft the dialog edits, kept in memory and persisted via [saveDraft]. */
    private val _draft = MutableStateFlow(RegistrationDraft("", "", "", "", ""))
    val draft: StateFlow<RegistrationDraft> = _draft.asStateFlow()

    /** `null` while the registration flag is being read; then which way the dialog opens. */
    internal val _initialMode = MutableStateFlow<RegWallMode?>(null)
    val initialMode = _initialMode.asStateFlow()

    init {
        viewModelScope.launch {
            // Collects for as long as the ViewModel lives, so any later change to the flag sets
            // the mode again.
            UserPreferences.hasEverRegisteredFlow(appContext).collect { everRegistered ->
                _initialMode.value =
                    if (everRegistered) RegWallMode.SIGN_IN else RegWallMode.REGISTRATION
            }
        }
        viewModelScope.launch {
            _draft.value = UserPreferences.getRegistrationDraft(appContext)
            // A saved country wins, and geolocation only fills a blank one. For example, a stored
            // "DE" skips the network call.
            if (_draft.value.countryIso.isNotBlank()) {
                return@launch
            }
            // A failure is only logged and leaves countryIso blank, and a null or blank code
            // changes nothing. _draft.update copies from the current value, so fields edited
            // during the call are kept.
            runCatching { api.geoLocate() }
                .onSuccess { reply ->
                    reply.countryCode?.takeIf { it.isNotBlank() }?.let { cc ->
                        _draft.update { it.copy(countryIso = cc.uppercase()) }
                    }
                }
                .onFailure { e ->
                    Log.w(TAG, "geo/locate failed", e)
                }
        }
    }

    fun update(draft: RegistrationDraft) {
        _draft.value = draft
    }

    /** Persists the in-memory draft. */
    fun saveDraft() {
        viewModelScope.launch {
            // Runs in viewModelScope, so the write is cancelled if the ViewModel is cleared before
            // it completes.
            UserPreferences.saveRegistrationDraft(appContext, _draft.value)
        }
    }

    private companion object {
        const val TAG = "RegWallVM"
    }
}
