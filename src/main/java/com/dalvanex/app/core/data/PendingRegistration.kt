package com.dalvanex.app.core.data

/** Registration details held while a sign-up is pending. */
data class PendingRegistration(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phoneE164: String,
    val countryIso: String,
    val locale: String
)
