/*
 * Checks form input for names, emails and phone numbers. Each check returns the error string id of
 * the first rule that fails, or null when the input is valid.
 */
package com.dalvanex.app.core.util

import com.dalvanex.app.R

/**
 * Validadores de formulario independientes de Compose. Devuelven el id del
 * string de error (o null si es válido).
 */
object Validators {
    /**
     * Accepts letters from any script, whitespace, apostrophes and hyphens, so a name containing
     * digits or dots fails.
     */
    private val nameAllowed = Regex("^[\\p{L}\\s'\\-]+$")
    /**
     * The domain must end in a dot followed by at least two ASCII letters.
     */
    private val emailRegex = Regex("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$")

    fun name(input: String): Int? {
        val value = input.trim()
        return when {
            value.isEmpty() -> R.string.error_required
            value.length < 2 -> R.string.error_name_too_short
            !nameAllowed.matches(value) -> R.string.error_name_invalid
            else -> null
        }
    }

    fun email(input: String): Int? {
        val value = input.trim()
        return when {
            value.isEmpty() -> R.string.error_required
            !emailRegex.matches(value) -> R.string.error_email_invalid
            else -> null
        }
    }

    fun phone(input: String): Int? {
        // Only digits count, so "+1 (555) 123" yields 7 digits and passes the 6 to 15 range.
        val digits = input.filter { it.isDigit() }
        return when {
            digits.isEmpty() -> R.string.error_required
            digits.length < 6 -> R.string.error_phone_short
            digits.length > 15 -> R.string.error_phone_long
            else -> null
        }
    }
}
