/*
 * Wraps one private SharedPreferences file, opened once in the constructor with a shared editor,
 * for string and int values and a Gson-stored login user.
 */
package in.talroria.leicestershirecccccricket.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import in.talroria.leicestershirecccccricket.model.LoginUser;

public class SharedPreference {
    private Context mContext;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private static final String MYPREFS = "LeicestershireSharedPreference";

    public final String USERDETAIL = "User";
    public final String LAST_APP_OPEN_DATE = "LastAppOpenDate";
    public final String LAST_SYNC_DATE = "LastSyncDate";
    public final String NOTIFICATION_SETTING = "Notification";
    public final String FACEBOOK_ACCESS_TOKEN = "facebookAccessToken";

    public SharedPreference(Context context) {
        mContext = context;
        settings = mContext.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    /**
     * commit writes synchronously, so the value is on disk before the setter returns.
     */
    public void setPreferences(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getPreferences(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    public void setPreferences(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getPreferences(String key, int defaultValue) {
        return settings.getInt(key, defaultValue);
    }


    /**
     * Unlike the setters, clearing uses apply, which queues the write and returns at once.
     */
    public void clearAllPreferences() {
        editor.clear().apply();
    }

    public LoginUser getLoginUser(){
        // Parses the JSON stored under USERDETAIL; with nothing stored, the empty default makes
        // Gson return null, so callers must check.
        return new Gson().fromJson(getPreferences(USERDETAIL,""),LoginUser.class);
    }
}
