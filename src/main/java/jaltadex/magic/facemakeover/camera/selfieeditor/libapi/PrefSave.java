/*
 * Wraps Android SharedPreferences in static helpers. General string, int and long values live in
 * the "AppPrefSave" file, and three session groups each have their own file: "InstaSave",
 * "FacebookSave" and "GPlusSave". init must store a Context before any preference call, since they
 * all reach the files through appContext. The general accessors catch every failure, print it and
 * return null or 0. The session getters have no catch and let a failure reach the caller. Writes
 * go through commit, which blocks the calling thread until the write to disk completes.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefSave {
    /**
     * Set only by init; until then it is null, so every lookup through it fails.
     */
    private static Context appContext = null;

    public static PrefSave sharedInstance = null;

    public static void init(Context ctx) {
        appContext = ctx;
    }

    /**
     * Lazily created without a lock; every member is static, so the object holds nothing of its
     * own.
     */
    public static PrefSave getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new PrefSave();
        }
        return sharedInstance;
    }

    public static String getStr(String key) {
        String s = null;
        try {
            // Any failure, including a missing context, is printed and null is returned.
            SharedPreferences prefs = appContext.getSharedPreferences("AppPrefSave", Context.MODE_PRIVATE);
            s = prefs.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * A null value passed to putString removes the key instead of storing it.
     */
    public static void setStr(String key, String value) {
        try {
            SharedPreferences prefs = appContext.getSharedPreferences("AppPrefSave", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a failure this returns 0, not defVal, so a caller passing another default cannot tell the
     * two cases apart.
     */
    public static int getInt(String key, int defVal) {
        int v = 0;
        try {
            SharedPreferences prefs = appContext.getSharedPreferences("AppPrefSave", Context.MODE_PRIVATE);
            v = prefs.getInt(key, defVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static void setInt(String key, int v) {
        try {
            SharedPreferences prefs = appContext.getSharedPreferences("AppPrefSave", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, v);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same failure rule as getInt. NewsMgr passes 0 as the default, so a failed read and an unset
     * key both look like "never reloaded".
     */
    public static long getLong(String key, long defVal) {
        long v = 0;
        try {
            SharedPreferences prefs = appContext.getSharedPreferences("AppPrefSave", Context.MODE_PRIVATE);
            v = prefs.getLong(key, defVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static void setLong(String key, long v) {
        try {
            SharedPreferences prefs = appContext.getSharedPreferences("AppPrefSave", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, v);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-increment-write counter. An unset key reads as 0, so the first call returns 1 and
     * stores 1. If the commit fails, the incremented value is still returned while the stored one
     * stays unchanged. If the read fails, 0 is returned.
     */
    public static int getUpdateInt(String key) {
        int v = 0;
        try {
            SharedPreferences prefs = appContext.getSharedPreferences("AppPrefSave", Context.MODE_PRIVATE);
            v = prefs.getInt(key, 0) + 1;
            try {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(key, v);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }


    // INSTAGRAM
    public static SharedPreferences getInstaShared() {
        // No catch here: without init this throws to the caller, and the Insta getters below
        // inherit that.
        return appContext.getSharedPreferences("InstaSave", Context.MODE_PRIVATE);
    }

    /**
     * Replaces only the token and leaves the user fields written by saveInstaSession as they were.
     */
    public static void saveInstaAccessToken(String token) {
        try {
            SharedPreferences prefs = PrefSave.getInstaShared();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Insta_Token", token);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getInstaAccessToken() {
        SharedPreferences prefs = PrefSave.getInstaShared();
        String s = prefs.getString("Insta_Token", null);
        return s;
    }

    /**
     * Falls back to the username when the full name is missing or empty; returns null when neither
     * is stored.
     */
    public static String getInstaName() {
        SharedPreferences prefs = PrefSave.getInstaShared();
        String s = prefs.getString("Insta_Fullname", null);
        if (s == null || s.isEmpty()) {
            s = prefs.getString("Insta_Username", null);
        }
        return s;
    }

    /**
     * All four keys go into one editor and one commit, so they are stored together or not at all.
     */
    public static void saveInstaSession(String token, String userId, String username, String fullname)
    {
        try {
            SharedPreferences prefs = PrefSave.getInstaShared();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Insta_Token", token);
            editor.putString("Insta_UserID", userId);
            editor.putString("Insta_Username", username);
            editor.putString("Insta_Fullname", fullname);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the four session keys; other keys in "InstaSave" survive, unlike resetInsta,
     * which clears the whole file.
     */
    public static void resetInstaSession() {
        try {
            SharedPreferences prefs = PrefSave.getInstaShared();
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("Insta_Token");
            editor.remove("Insta_UserID");
            editor.remove("Insta_Username");
            editor.remove("Insta_Fullname");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every key in the file. Unlike the other reset methods it has no catch, so a failure
     * reaches the caller.
     */
    public static void resetInsta() {
        SharedPreferences prefs = PrefSave.getInstaShared();
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }


    // Facebook
    public static SharedPreferences getFacebookShared() {
        // Same no-catch behaviour as getInstaShared, for the "FacebookSave" file.
        return appContext.getSharedPreferences("FacebookSave", Context.MODE_PRIVATE);
    }

    public static String getFacebookName() {
        SharedPreferences prefs = PrefSave.getFacebookShared();
        String s = prefs.getString("Facebook_Fullname", null);
        if (s == null || s.isEmpty()) {
            s = prefs.getString("Facebook_Username", null);
        }
        return s;
    }

    /**
     * Unlike the name getters, an unset ID yields a non-null default rather than null.
     */
    public static String getFacebookUserID() {
        SharedPreferences prefs = PrefSave.getFacebookShared();
        String s = prefs.getString("Facebook_UserID", "");
        return s;
    }

    /**
     * Stores the ID and the two names in one commit; no token is kept for this group.
     */
    public static void saveFacebookSession(String userId, String username, String fullname) {
        try {
            SharedPreferences prefs = PrefSave.getFacebookShared();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Facebook_UserID", userId);
            editor.putString("Facebook_Username", username);
            editor.putString("Facebook_Fullname", fullname);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes just the three keys written by saveFacebookSession and leaves anything else in the
     * file.
     */
    public static void resetFacebookSession() {
        try {
            SharedPreferences prefs = PrefSave.getFacebookShared();
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("Facebook_UserID");
            editor.remove("Facebook_Username");
            editor.remove("Facebook_Fullname");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole file, including keys this class never writes; errors are printed rather
     * than thrown.
     */
    public static void resetFacebook() {
        try {
            SharedPreferences prefs = PrefSave.getFacebookShared();
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Google Plus
    public static SharedPreferences getGPlusShared() {
        // Same no-catch behaviour as getInstaShared, for the "GPlusSave" file.
        return appContext.getSharedPreferences("GPlusSave", Context.MODE_PRIVATE);
    }

    /**
     * Same full-name-then-username fallback as getInstaName; null when neither is stored.
     */
    public static String getGPlusName() {
        SharedPreferences prefs = PrefSave.getGPlusShared();
        String s = prefs.getString("GPlus_Fullname", null);
        if (s == null || s.isEmpty()) {
            s = prefs.getString("GPlus_Username", null);
        }
        return s;
    }

    /**
     * Writes the three keys in one commit, mirroring saveFacebookSession.
     */
    public static void saveGPlusSession(String userId, String username, String fullname) {
        try {
            SharedPreferences prefs = PrefSave.getGPlusShared();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("GPlus_UserID", userId);
            editor.putString("GPlus_Username", username);
            editor.putString("GPlus_Fullname", fullname);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the three keys written by saveGPlusSession.
     */
    public static void resetGPlusSession() {
        try {
            SharedPreferences prefs = PrefSave.getGPlusShared();
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("GPlus_UserID");
            editor.remove("GPlus_Username");
            editor.remove("GPlus_Fullname");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every key in "GPlusSave"; failures are printed and swallowed.
     */
    public static void resetGPlus() {
        try {
            SharedPreferences prefs = PrefSave.getGPlusShared();
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
