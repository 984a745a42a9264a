/*
 * Holds a user's profile and derives a display name, initials and a masked phone from it.
 */
package com.dalvanex.app.core.data

/** Authenticated identity snapshot for the UI. */
data class AuthState(
    val isAuthenticated: Boolean,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val countryIso: String,
) {
    val displayName: String get() = "$firstName $lastName".trim()
    val initials: String get() {
        val f = firstName.firstOrNull()?.uppercaseChar() ?: '?'
        val l = lastName.firstOrNull()?.uppercaseChar() ?: ' '
        // A missing last initial becomes a space that trim drops, so "Ann" with no last name gives
        // "A". A missing first name gives "?".
        return "$f$l".trim()
    }
    /** Masked phone like ••••••1122 */
    val maskedPhone: String get() {
        // Phones under four characters are returned unmasked. "5551122" becomes "•••1122".
        if (phone.length < 4) return phone
        val visible = 4
        val masked = "•".repeat((phone.length - visible).coerceAtLeast(0))
        return masked + phone.takeLast(visible)
    }

    companion object {
        val Empty = AuthState(false, "", "", "", "", "")
    }
}
