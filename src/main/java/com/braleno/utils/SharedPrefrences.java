package com.braleno.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefrences {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void storeStringPref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
