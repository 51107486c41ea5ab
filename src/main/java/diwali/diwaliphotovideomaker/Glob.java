/*
 * Holds app-wide static values and gets or sets single boolean and int settings in a private
 * SharedPreferences file named after the package. Setters use apply, so the in-memory value
 * changes at once and the disk write happens asynchronously.
 */
package diwali.diwaliphotovideomaker;

import android.content.Context;
import android.content.SharedPreferences;

public class Glob {
    public static String App_link = "https://play.google.com/store/apps/details?id=diwali.diwaliphotovideomaker";
    public static String app_name = "Song On Pic";

    public static Boolean delete = false;

    /**
     * A key that was never set reads as false.
     */
    public static boolean getBoolPref(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * A key that was never set reads as 1, not 0, so callers see 1 before the first setPref.
     */
    public static int getPref(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(key, 1);
    }

    public static void setPref(Context context, String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
