package com.dalvanex.app.core.firebase

/** Thin seam over Firebase Authentication. */
interface FirebaseAuthClient {
    fun isSignedIn(): Boolean
    fun currentUid(): String?

    /** False when the sign-in failed. */
    suspend fun signInWithCustomToken(customToken: String): Boolean

    /** The signed-in user's ID token; null when signed out or when the fetch failed. */
    suspend fun getIdToken(forceRefresh: Boolean = false): String?
    suspend fun signOut()
}
