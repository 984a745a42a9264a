package com.dalvanex.app.feature.regwall

import androidx.compose.foundation.relocation.BringIntoViewRequester

/** Scrolls the phone row into view. */
suspend inline fun bringPhoneIntoView(requester: BringIntoViewRequester) = requester.bringIntoView()
