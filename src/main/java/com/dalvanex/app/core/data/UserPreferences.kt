package com.dalvanex.app.core.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

object UserPreferences {

    internal val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
    internal val IS_AUTHENTICATED = booleanPreferencesKey("is_authenticated")
    internal val HAS_EVER_REGISTERED = booleanPreferencesKey("has_ever_registered")
    internal val FIRST_NAME = stringPreferencesKey("user_first_name")
    internal val LAST_NAME = stringPreferencesKey("user_last_name")
    internal val EMAIL = stringPreferencesKey("user_email")
    internal val PHONE = stringPreferencesKey("user_phone")
    internal val COUNTRY_ISO = stringPreferencesKey("user_country_iso")

    // ═══════════════════════════════════════════════════════════════
    // Attribution persistence. `attr_fetched` marks the install
    // referrer fetch as done.
    // ═══════════════════════════════════════════════════════════════
    internal val ATTR_FETCHED = booleanPreferencesKey("attr_fetched")
    internal val ATTR_AFF_ID = stringPreferencesKey("attr_aff_id")
    internal val ATTR_SUB1 = stringPreferencesKey("attr_sub1")
    internal val ATTR_SUB2 = stringPreferencesKey("attr_sub2")
    internal val ATTR_SUB3 = stringPreferencesKey("attr_sub3")
    internal val ATTR_GCLID = stringPreferencesKey("attr_gclid")
    internal val ATTR_UTM_CAMPAIGN = stringPreferencesKey("attr_utm_campaign")
    internal val ATTR_INSTALL_REFERRER = stringPreferencesKey("attr_install_referrer")
    internal val ATTR_INSTALL_TS = longPreferencesKey("attr_install_ts")

    // ═══════════════════════════════════════════════════════════════
    // Pending registration — persisted registration data that is
    // only returned while the active flag is set.
    // ═══════════════════════════════════════════════════════════════
    internal val PENDING_ACTIVE = booleanPreferencesKey("pending_reg_active")
    internal val PENDING_FIRST_NAME = stringPreferencesKey("pending_first_name")
    internal val PENDING_LAST_NAME = stringPreferencesKey("pending_last_name")
    internal val PENDING_EMAIL = stringPreferencesKey("pending_email")
    internal val PENDING_PHONE = stringPreferencesKey("pending_phone_e164")
    internal val PENDING_COUNTRY_ISO = stringPreferencesKey("pending_country_iso")
    internal val PENDING_LOCALE = stringPreferencesKey("pending_locale")

    // ═══════════════════════════════════════════════════════════════
    // Registration draft — soft persistence for partial form data.
    // ═══════════════════════════════════════════════════════════════
    internal val DRAFT_FIRST_NAME = stringPreferencesKey("draft_first_name")
    internal val DRAFT_LAST_NAME = stringPreferencesKey("draft_last_name")
    internal val DRAFT_EMAIL = stringPreferencesKey("draft_email")
    internal val DRAFT_PHONE = stringPreferencesKey("draft_phone")
    internal val DRAFT_COUNTRY_ISO = stringPreferencesKey("draft_country_iso")

    // Theme preference, stored as a ThemeMode key.
    internal val THEME_MODE = stringPreferencesKey("theme_mode")

    // Auto-login URL for the user's broker account.
    internal val BROKER_AUTO_LOGIN_URL = stringPreferencesKey("broker_auto_login_url")

    // Lead UUID stored together with the broker auto-login URL.
    internal val IREV_LEAD_UUID = stringPreferencesKey("irev_lead_uuid")

    // Backend user ID.
    internal val USER_ID = stringPreferencesKey("backend_user_id")

    // ── Trade-alert state ──────────────────────────────────
    // Timestamp of the newest trade-closed event already seen.
    // Empty / absent → nothing recorded yet.
    internal val LAST_SEEN_TRADE_CLOSED_AT =
        stringPreferencesKey("last_seen_trade_closed_at")

    // ── Onboarding state ────────────────────────────────────────────────

    fun onboardingCompleted(context: Context): Flow<Boolean> =
        context.userPrefsDataStore.data.map { prefs ->
            prefs[ONBOARDING_COMPLETED] ?: false
        }

    /**
     * Returns the current value once and does not keep observing.
     */
    suspend fun isOnboardingCompleted(context: Context): Boolean =
        onboardingCompleted(context).first()

    suspend fun setOnboardingCompleted(context: Context, value: Boolean = true) {
        context.userPrefsDataStore.edit { prefs ->
            prefs[ONBOARDING_COMPLETED] = value
        }
    }

    // ── Auth state + user info ──────────────────────────────────────────

    /** Observable auth state. */
    fun authState(context: Context): Flow<AuthState> =
        AuthStateFlow(context.userPrefsDataStore.data)

    /** Save the signed-in user's data. */
    suspend fun signIn(
        context: Context,
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        countryIso: String
    ) {
        // All user fields are replaced in one edit, so observers of authState never see a mix of
        // old and new values.
        context.userPrefsDataStore.edit { prefs ->
            prefs[IS_AUTHENTICATED] = true
            prefs[FIRST_NAME] = firstName
            prefs[LAST_NAME] = lastName
            prefs[EMAIL] = email
            prefs[PHONE] = phone
            prefs[COUNTRY_ISO] = countryIso
            // A blank phone leaves the has-ever-registered flag as it was; it is never reset to
            // false here.
            if (phone.isNotBlank()) {
                // A phone number marks a completed registration; the flag stays set.
                prefs[HAS_EVER_REGISTERED] = true
            }
        }
    }

    /** True once the user has registered on this device; false if never recorded. */
    suspend fun hasEverRegistered(context: Context): Boolean =
        context.userPrefsDataStore.data.first()[HAS_EVER_REGISTERED] ?: false

    fun hasEverRegisteredFlow(context: Context): Flow<Boolean> =
        context.userPrefsDataStore.data.map { it[HAS_EVER_REGISTERED] ?: false }

    /** Persist the backend user ID. */
    suspend fun setUserId(context: Context, userId: String) {
        context.userPrefsDataStore.edit { prefs ->
            prefs[USER_ID] = userId
        }
    }

    /** Returns the backend user ID, or null if not yet persisted. */
    suspend fun getUserId(context: Context): String? =
        context.userPrefsDataStore.data.first()[USER_ID]

    /** Blocking read of the backend user ID; null if it is absent or the read fails. */
    fun getUserIdBlocking(context: Context): String? {
        return try {
            // Blocks the calling thread until the DataStore read completes.
            runBlocking { getUserId(context) }
        } catch (_: Throwable) {
            // Any failure, including cancellation, is returned as null, so a failed read cannot be
            // told apart from an ID that was never stored.
            null
        }
    }

    /**
     * Returns the newest trade-closed timestamp already seen.
     * Empty string when nothing has been recorded.
     */
    suspend fun getLastSeenTradeClosedAt(context: Context): String =
        context.userPrefsDataStore.data.first()[LAST_SEEN_TRADE_CLOSED_AT] ?: ""

    /**
     * Storing an empty string reads back the same as nothing recorded.
     */
    suspend fun setLastSeenTradeClosedAt(context: Context, value: String) {
        context.userPrefsDataStore.edit { prefs ->
            prefs[LAST_SEEN_TRADE_CLOSED_AT] = value
        }
    }

    /**
     * Clears the profile fields and flips to signed out; has-ever-registered, onboarding and the
     * other stored values stay.
     */
    suspend fun signOut(context: Context) {
        context.userPrefsDataStore.edit { prefs ->
            prefs.signOut()
        }
    }

    // ── Attribution capture ───────────────────────────────────────────

    /** True once the install-referrer fetch has been marked as done. */
    suspend fun isAttributionFetched(context: Context): Boolean =
        context.userPrefsDataStore.data.first()[ATTR_FETCHED] ?: false

    /** Persist attribution parameters and the install timestamp. */
    suspend fun saveAttribution(
        context: Context,
        affId: String?,
        sub1: String?,
        sub2: String?,
        sub3: String?,
        gclid: String?,
        utmCampaign: String?,
        installReferrer: String?,
        installTs: Long,
    ) {
        // The fetched flag is set in the same edit as the values, even when every parameter is
        // blank, so a later isAttributionFetched() returns true either way.
        context.userPrefsDataStore.edit { prefs ->
            prefs[ATTR_FETCHED] = true
            // Blank or null values are skipped rather than written, so a value saved by an earlier
            // call stays in place instead of being blanked.
            if (!affId.isNullOrBlank()) prefs[ATTR_AFF_ID] = affId
            if (!sub1.isNullOrBlank()) prefs[ATTR_SUB1] = sub1
            if (!sub2.isNullOrBlank()) prefs[ATTR_SUB2] = sub2
            if (!sub3.isNullOrBlank()) prefs[ATTR_SUB3] = sub3
            if (!gclid.isNullOrBlank()) prefs[ATTR_GCLID] = gclid
            if (!utmCampaign.isNullOrBlank()) prefs[ATTR_UTM_CAMPAIGN] = utmCampaign
            if (!installReferrer.isNullOrBlank()) {
                prefs[ATTR_INSTALL_REFERRER] = installReferrer
            }
            // A zero or negative timestamp is not stored, and getAttribution then reads the key as
            // 0.
            if (installTs > 0) prefs[ATTR_INSTALL_TS] = installTs
        }
    }

    /** Mark the install-referrer fetch as done without storing parameters. */
    suspend fun markAttributionFetched(context: Context) {
        // Sets only the flag; stored attribution values are left unchanged.
        context.userPrefsDataStore.edit { prefs ->
            prefs[ATTR_FETCHED] = true
        }
    }

    /** Return the persisted attribution; a missing install timestamp reads as 0. */
    suspend fun getAttribution(context: Context): StoredAttribution {
        val prefs = context.userPrefsDataStore.data.first()
        return StoredAttribution(
            affId = prefs[ATTR_AFF_ID],
            sub1 = prefs[ATTR_SUB1],
            sub2 = prefs[ATTR_SUB2],
            sub3 = prefs[ATTR_SUB3],
            gclid = prefs[ATTR_GCLID],
            utmCampaign = prefs[ATTR_UTM_CAMPAIGN],
            installReferrer = prefs[ATTR_INSTALL_REFERRER],
            installTs = prefs[ATTR_INSTALL_TS] ?: 0L,
        )
    }

    // ── Pending registration ────────────────────────────────────────

    suspend fun savePendingRegistration(context: Context, data: PendingRegistration) {
        // The active flag and the fields are written in one edit, so getPendingRegistration never
        // sees the flag without the data.
        context.userPrefsDataStore.edit { prefs ->
            prefs[PENDING_ACTIVE] = true
            prefs[PENDING_FIRST_NAME] = data.firstName
            prefs[PENDING_LAST_NAME] = data.lastName
            prefs[PENDING_EMAIL] = data.email
            prefs[PENDING_PHONE] = data.phoneE164
            prefs[PENDING_COUNTRY_ISO] = data.countryIso
            prefs[PENDING_LOCALE] = data.locale
        }
    }

    suspend fun clearPendingRegistration(context: Context) {
        // Removes the flag and all fields in one edit; the registration draft is kept.
        context.userPrefsDataStore.edit { prefs ->
            prefs.remove(PENDING_ACTIVE)
            prefs.remove(PENDING_FIRST_NAME)
            prefs.remove(PENDING_LAST_NAME)
            prefs.remove(PENDING_EMAIL)
            prefs.remove(PENDING_PHONE)
            prefs.remove(PENDING_COUNTRY_ISO)
            prefs.remove(PENDING_LOCALE)
        }
    }

    suspend fun getPendingRegistration(context: Context): PendingRegistration? {
        val prefs = context.userPrefsDataStore.data.first()
        val active = prefs[PENDING_ACTIVE] ?: false
        // The stored fields are ignored unless the active flag is true, so dropping or clearing
        // that flag hides them.
        if (!active) return null
        // A pending registration with no first name is treated as absent even when the active flag
        // is set; the other fields fall back to empty strings.
        val first = prefs[PENDING_FIRST_NAME] ?: return null
        return PendingRegistration(
            firstName = first,
            lastName = prefs[PENDING_LAST_NAME] ?: "",
            email = prefs[PENDING_EMAIL] ?: "",
            phoneE164 = prefs[PENDING_PHONE] ?: "",
            countryIso = prefs[PENDING_COUNTRY_ISO] ?: "",
            locale = prefs[PENDING_LOCALE] ?: ""
        )
    }

    suspend fun saveRegistrationDraft(context: Context, draft: RegistrationDraft) {
        // Every field is overwritten, so an empty field in the draft replaces an earlier non-empty
        // value.
        context.userPrefsDataStore.edit { prefs ->
            prefs[DRAFT_FIRST_NAME] = draft.firstName
            prefs[DRAFT_LAST_NAME] = draft.lastName
            prefs[DRAFT_EMAIL] = draft.email
            prefs[DRAFT_PHONE] = draft.phone
            prefs[DRAFT_COUNTRY_ISO] = draft.countryIso
        }
    }

    /**
     * Never returns null; fields that were never saved read as empty strings.
     */
    suspend fun getRegistrationDraft(context: Context): RegistrationDraft {
        val prefs = context.userPrefsDataStore.data.first()
        return RegistrationDraft(
            firstName = prefs[DRAFT_FIRST_NAME] ?: "",
            lastName = prefs[DRAFT_LAST_NAME] ?: "",
            email = prefs[DRAFT_EMAIL] ?: "",
            phone = prefs[DRAFT_PHONE] ?: "",
            countryIso = prefs[DRAFT_COUNTRY_ISO] ?: ""
        )
    }

    // ── Theme preference ────────────────────────────────────────────────

    /** Reactive theme preference. */
    fun themeMode(context: Context): Flow<ThemeMode> =
        context.userPrefsDataStore.data.map { prefs ->
            ThemeMode.fromKey(prefs[THEME_MODE])
        }

    /** Persist a theme choice. */
    suspend fun setThemeMode(context: Context, mode: ThemeMode) {
        // The stored value is the mode's key, the form themeMode reads back with fromKey.
        context.userPrefsDataStore.edit { prefs ->
            prefs.setThemeMode(mode)
        }
    }

    // ── Broker auto-login URL ────────────────────────────────────────────

    /** Persist the broker auto-login URL and the lead UUID. */
    suspend fun setBrokerAutoLogin(context: Context, url: String?, irevLeadUuid: String?) {
        // The URL and lead UUID are written in one edit so they always belong to the same save.
        context.userPrefsDataStore.edit { prefs ->
            prefs.setBrokerAutoLogin(url, irevLeadUuid)
        }
    }

    /** Reactive broker auto-login URL — null until one is stored. */
    fun brokerAutoLoginUrl(context: Context): Flow<String?> =
        context.userPrefsDataStore.data.map { it[BROKER_AUTO_LOGIN_URL] }

    /** One-shot read of the broker auto-login URL. May return null. */
    suspend fun getBrokerAutoLoginUrl(context: Context): String? =
        context.userPrefsDataStore.data.first()[BROKER_AUTO_LOGIN_URL]

}
