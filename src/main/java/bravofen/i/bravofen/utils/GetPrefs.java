/*
 * String constants held in a class whose private constructor stops it from being instantiated.
 */
package bravofen.i.bravofen.utils;

public final class GetPrefs {
    private GetPrefs() {
    }

    public static final String PREFS_NAME = "KIK";

    public static final String PREF_UPLOADED = "uploaded";
    /**
     * This value ends in a space, as does PREF_NUMBER's. The space is part of the key, so lookups
     * should use these constants.
     */
    public static final String PREF_lorn = "loginornot ";
    public static final String PREF_NUMBER = "MOB ";
    public static final String PREF_ReferalCode = "referal";
    public static final String PREFS_USER_ID = "user_id";
    public static final String PREF_NOTIFICATIONS = "notification";
    public static final String PREF_REGUSER = "notificationuser";
}
