/*
 * Stand-in for the Cocos2d-x engine's helper: the engine's user defaults, kept in
 * SharedPreferences.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    public static final String PREFS_NAME = "Cocos2dxPrefsFile";

    public static void setBoolForKey(String key, boolean value) {
        Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
