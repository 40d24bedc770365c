/*
 * Persists session values (user client, login, name, password, product ID, auth token and the
 * token's save time) in one private SharedPreferences file named FrotaPreferences, through static
 * getters and setters that each open that file by name. Setters write with apply, so a later
 * getter sees the new value at once while the disk write happens in the background. Only clear
 * uses commit, which blocks until every key is removed. Getters never return null for unset keys:
 * strings default to an empty string, the product ID to 0 and the token save time to -1.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {

    /**
     * Removes every key in the file, not only the ones this class sets, and writes synchronously;
     * the boolean that commit returns is ignored, so a failed write goes unreported.
     */
    public static void clear(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void setProductId(Context ctx, int value) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("productID", value);
        editor.apply();
    }

    /**
     * The Long is unboxed for putLong, so passing null throws a NullPointerException and nothing
     * is stored.
     */
    public static void setTokenLastSaveDate(Context ctx, Long value) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("tokenLastSaveDate", value);
        editor.apply();
    }

    public static void setToken(Context ctx, String value) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", value);
        editor.apply();
    }

    public static String getUserClient(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        // Each key name is repeated as a literal in its getter and setter, so renaming a key means
        // changing both places, or values saved earlier stop being read.
        return sharedPreferences.getString("userClient", "");
    }

    public static void setUserClient(Context ctx, String value) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userClient", value);
        editor.apply();
    }

    public static String getUserLogin(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getString("userLogin", "");
    }

    public static void setUserLogin(Context ctx, String value) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userLogin", value);
        editor.apply();
    }

    public static String getUserName(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getString("userName", "");
    }

    public static void setUserName(Context ctx, String value) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userName", value);
        editor.apply();
    }

    public static String getUserPwd(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getString("userPwd", "");
    }

    public static void setUserPwd(Context ctx, String value) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userPwd", value);
        editor.apply();
    }

    /**
     * Returns 0 when no product ID has been saved, which callers cannot tell apart from a stored
     * 0.
     */
    public static int getProductId(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("productID", 0);
    }

    public static String getToken(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getString("token", "");
    }

    /**
     * Returns -1 when no save time exists, for example after clear; the primitive long from
     * getLong is boxed, so the result is never null.
     */
    public static Long getTokenLastSaveDate(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("FrotaPreferences", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("tokenLastSaveDate", -1L);
    }
}
