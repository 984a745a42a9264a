package com.dalvanex.app.core.firebase

import javax.inject.Inject
import javax.inject.Singleton

/** Bound while Firebase is not initialised: never signed in, so no token is ever sent. */
@Singleton
class NoopFirebaseAuthClient @Inject constructor() : FirebaseAuthClient {
    override fun isSignedIn(): Boolean = false
    override fun currentUid(): String? = null
    override suspend fun signInWithCustomToken(customToken: String): Boolean = false
    override suspend fun getIdToken(forceRefresh: Boolean): String? = null
    override suspend fun signOut() = Unit
}
