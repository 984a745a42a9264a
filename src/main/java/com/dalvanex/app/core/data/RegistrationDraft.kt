package com.dalvanex.app.core.data

/** Values entered so far in the registration form. */
data class RegistrationDraft(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val countryIso: String
)
