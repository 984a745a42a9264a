/*
 * Holds onboarding's location state. On creation it calls the geo/locate endpoint once in the view
 * model scope. It publishes the country code and paper-trading flag as read-only state flows that
 * start as null. A failed call is only logged and leaves both flows null.
 */
package com.dalvanex.app.feature.onboarding

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvanex.app.core.network.DalvanexApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val api: DalvanexApi,
) : ViewModel() {

    /**
     * Stays null until a non-blank country code arrives.
     */
    private val _countryIso = MutableStateFlow<String?>(null)
    val countryIso: StateFlow<String?> = _countryIso.asStateFlow()

    /** Whether paper trading is allowed, as reported by geo/locate; `null` until known. */
    private val _paperTradingAllowed = MutableStateFlow<Boolean?>(null)
    val paperTradingAllowed: StateFlow<Boolean?> = _paperTradingAllowed.asStateFlow()

    init {
        viewModelScope.launch {
            runCatching { api.geoLocate() }
                .onSuccess {
                    // Missing or blank codes are skipped, and others are upper-cased, so "de"
                    // becomes "DE".
                    it.countryCode?.takeIf(String::isNotBlank)
                        ?.let { iso -> _countryIso.value = iso.uppercase() }
                    // The flag is copied from the response even when the country code was skipped,
                    // so it can be known while the country stays null.
                    _paperTradingAllowed.value = it.paperTradingAllowed
                }.onFailure { Log.w(TAG, "geo/locate failed", it) }
        }
    }

    private companion object {
        const val TAG = "OnboardingVM"
    }
}
