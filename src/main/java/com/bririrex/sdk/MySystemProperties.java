/*
 * Wraps one reflective call to android.os.SystemProperties.getInt, which apps can't link to
 * directly.
 */
package com.bririrex.sdk;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads Android system properties through the hidden android.os.SystemProperties.
 */
public class MySystemProperties {

    /** The property as an int, or 0 when it is unset or can't be read. */
    public static int getInt(Context context, String key) {
        try {
            Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // 0 is passed as the default, so an unset key and a failed lookup both give 0; any
            // exception from loading, lookup or invoke is caught below.
            return (Integer) getInt.invoke(null, key, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
