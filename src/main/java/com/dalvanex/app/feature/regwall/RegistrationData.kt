package com.dalvanex.app.feature.regwall

import com.dalvanex.app.core.util.Country

/** Registration details entered by the user. */
data class RegistrationData(
    val firstName: String,
    val lastName: String,
    val email: String,
    val country: Country,
    val phone: String,
)
