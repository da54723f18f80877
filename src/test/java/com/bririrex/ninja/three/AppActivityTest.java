/*
 * Checks what AppActivity's start-up leaves behind, and how LuaHelper hands replies to Lua by
 * handle or by global name.
 */
package com.bririrex.ninja.three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririrex.sdk.LuaHelper;
import com.bririrex.sdk.SGApplication;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

import java.util.Arrays;

public class AppActivityTest extends AppTest {

    @Test
    public void startsTheSdkAndHandsOnTheLifecycle() {
        assertTrue(application instanceof SGApplication);
        assertEquals("com.bririrex.ninja.three", activity.getPackageName());
        SharedPreferences defaults = activity.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE);
        // Default settings written into Cocos2dxHelper's preferences during start-up.
        assertTrue(defaults.getBoolean("support_back", false));
        assertFalse(defaults.getBoolean("support_account_center", true));
        // AppTest's setup() has already run the activity to resume, so GMHelper has logged a
        // single init.
        assertEquals(Arrays.asList("init"), log("GMHelper"));

        controller.pause().stop().restart().destroy();
        // The SuperHelper log records every forwarded callback, spelled as that log writes them,
        // with restart followed by a second start.
        assertEquals(Arrays.asList("activity_creat", "activity_start", "activity_resume", "activity_pause",
                "activity_stop", "activity_restart", "activity_start", "activity_destroy"), log("SuperHelper"));
    }

    @Test
    public void releasesOneShotLuaHandlesOnly() {
        // Handle 7 is one-shot and is released after its call, handle 8 is retained, and a global
        // function is called by name with no handle.
        LuaHelper.callLuaFunctionWithString("{code=0}", 7);
        LuaHelper.callLuaRetainFunctionWithString("{code=1}", 8);
        LuaHelper.callLuaGlobalFunctionWithString("{code=2}", "onTest");
        assertEquals(Arrays.asList("function 7 {code=0}", "release 7", "function 8 {code=1}", "global onTest {code=2}"), lua());
    }
}
