/*
 * Wraps FirebaseAuth's callback-style Tasks in suspend functions. Sign-in and ID-token calls
 * suspend until the Task's success or failure listener resumes them. Failures are logged and then
 * turned into false or null rather than thrown. The FirebaseAuth instance is fetched again on
 * every access.
 */
package com.dalvanex.app.core.firebase

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Real adapter over [FirebaseAuth]. */
@Singleton
class RealFirebaseAuthClient @Inject constructor() : FirebaseAuthClient {

    private val auth: FirebaseAuth get() = FirebaseAuth.getInstance()

    override fun isSignedIn(): Boolean = auth.currentUser != null

    override fun currentUid(): String? = auth.currentUser?.uid

    override suspend fun signInWithCustomToken(customToken: String): Boolean =
        suspendCancellableCoroutine { cont ->
            auth.signInWithCustomToken(customToken)
                .addOnSuccessListener { cont.resume(true) }
                .addOnFailureListener { e ->
                    Log.w(TAG, "signInWithCustomToken failed", e)
                    // Callers see only false on failure; the exception itself goes only to the
                    // log.
                    cont.resume(false)
                }
        }

    override suspend fun getIdToken(forceRefresh: Boolean): String? {
        // With no signed-in user, this returns null at once without suspending.
        val user = auth.currentUser ?: return null
        return suspendCancellableCoroutine { cont ->
            user.getIdToken(forceRefresh)
                .addOnSuccessListener { result -> cont.resume(result.token) }
                .addOnFailureListener { e ->
                    Log.w(TAG, "getIdToken failed", e)
                    // A failed fetch also gives null, so callers cannot tell it apart from having
                    // no user.
                    cont.resume(null)
                }
        }
    }

    override suspend fun signOut() {
        // FirebaseAuth.signOut is synchronous; suspend here only matches the interface.
        auth.signOut()
    }

    private companion object {
        const val TAG = "RealFirebaseAuth"
    }
}
