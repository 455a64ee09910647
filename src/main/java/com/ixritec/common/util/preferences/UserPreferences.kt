package com.ixritec.common.util.preferences

/**
 * The profile as last saved by util.UserProfile (money in cents, *Str formatted).
 */
object UserPreferences {
    /** Same key as Preferences.userId (SupportActivity reads it raw as "id"). */
    @JvmField val userId = PreferenceKey("id")
    @JvmField val userRefCode = PreferenceKey("ref_code")
    @JvmField val gameName = PreferenceKey("game_name")
    @JvmField val gameUid = PreferenceKey("game_uid")
    @JvmField val userName = PreferenceKey("user_name")
    @JvmField val iconUrl = PreferenceKey("icon_url")
    @JvmField val balanceStr = PreferenceKey("balance_str")
    @JvmField val balance = PreferenceKey("balance")
    @JvmField val gained = PreferenceKey("gained")
    @JvmField val gainedRef = PreferenceKey("gained_ref")
    @JvmField val minSum = PreferenceKey("min_sum")
    @JvmField val psId = PreferenceKey("ps_id")
    /** Label of the current server, shown in support mails. */
    @JvmField val psLabel = PreferenceKey("ps_label")
}
