package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/** Persist the most recent trade-close time already acknowledged. */
internal fun MutablePreferences.setLastSeenTradeClosedAt(value: String) {
    set(UserPreferences.LAST_SEEN_TRADE_CLOSED_AT, value)
}
