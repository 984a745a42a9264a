package com.dalvanex.app.core.network

import android.content.Context
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.firebase.FirebaseAuthClient
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that adds Authorization: Bearer <firebase-id-token>
 * when a token is available and the request has no Authorization header,
 * and X-User-Id from the stored user id when the request has none.
 */
@Singleton
class AuthInterceptor @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val firebaseAuth: FirebaseAuthClient
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        var builder = originalRequest.newBuilder()
        var changed = false

        // A header set by the caller is kept, never overwritten.
        if (originalRequest.header("Authorization") == null) {
            // Intercept runs synchronously on the OkHttp call thread, so this token fetch blocks
            // it; a null token sends the request without Authorization.
            val token = runBlocking { firebaseAuth.getIdToken() }
            if (token != null) {
                builder = builder.header("Authorization", "Bearer $token")
                changed = true
            }
        }

        if (originalRequest.header("X-User-Id") == null) {
            val preferredUserId = UserPreferences.getUserIdBlocking(appContext)
            // Null or blank ids are skipped rather than sent as an empty header.
            if (!preferredUserId.isNullOrBlank()) {
                builder = builder.header("X-User-Id", preferredUserId)
                changed = true
            }
        }

        // The original request passes through untouched unless a header was actually added.
        val request = if (changed) builder.build() else originalRequest
        return chain.proceed(request)
    }
}
