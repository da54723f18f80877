/*
 * Base for tests that need the whole app running under Robolectric. Each test gets a fresh
 * application, activity and log, and reads what reached the SDK or Lua through ShadowLog.
 */
package com.bririrex.ninja.three;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bririrex.screen.ScreenRecordService;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android would: SGApplication, the screen record service, then AppActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application application;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() {
        application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(application, ScreenRecordService.class);
        // The service is created by hand and its binder registered, so that the bindService made
        // during the activity's start-up connects to this instance.
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class, intent).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, ScreenRecordService.class), service.onBind(intent));
        // setup() drives create, start, resume and visible, so AppActivity.onCreate has run before
        // any test body.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** The messages logged under tag, once the main thread has run what was posted to it. */
    protected static List<String> log(String tag) {
        // Runs the tasks posted to the main looper first, so messages those tasks log are
        // included.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        // Every message logged under the tag since the test began, oldest first.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached the Lua side through the bridge. */
    protected static List<String> lua() {
        return log(Cocos2dxLuaJavaBridge.TAG);
    }
}
