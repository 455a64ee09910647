package com.ixritec.common.util.preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * App state kept in the "conf" preferences file.
 */
object Preferences {
    /** Backend session; null or blank = none. */
    @JvmField val activeSessionId = PreferenceKey("session_id")
    /** Whether the support screen offers the read-only user agreement. */
    @JvmField val agreementAvailable = PreferenceKey("agreement_available", true)
    @JvmField val gdprConsent = PreferenceKey("gdpr_consent")
    @JvmField val hasFreeLotteryAttempt = PreferenceKey("has_free_lottery_attempt")
    @JvmField val millisToNextChest = PreferenceKey("millis_to_next_chest")
    @JvmField val maintenanceMessageViewed = PreferenceKey("maintenance_message_viewed")
    /** Same key as UserPreferences.userId. */
    @JvmField val userId = PreferenceKey("id")

    /** A list saved by saveObjects, or null when none is stored. */
    @JvmStatic
    fun <T> getObjects(key: String, type: Class<T>): List<T>? =
        preferences.getString(key, null)?.let {
            Gson().fromJson<List<T>>(it, TypeToken.getParameterized(List::class.java, type).type)
        }

    @JvmStatic
    fun <T> saveObjects(key: String, objects: List<T>) {
        preferences.edit().putString(key, Gson().toJson(objects)).apply()
    }
}
