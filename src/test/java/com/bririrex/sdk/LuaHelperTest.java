/*
 * Calls LuaHelper's static entry points with a handle and checks each reply that reaches Lua,
 * against device state set through Robolectric shadows. A reply to a handle is followed by a
 * release line, so when a test makes several calls, their replies sit at every other index of
 * lua(). Results from activities, permission dialogs or the ping thread come back through
 * AppActivity as Android would deliver them.
 */
package com.bririrex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Surface;

import com.bririrex.ninja.three.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Proxy;
import java.util.List;

public class LuaHelperTest extends AppTest {
    private static final String PKG = "com.bririrex.ninja.three";

    @Test
    public void expansionPathNamesTheObbFiles() {
        LuaHelper.getExpansionPath("{}", 3);
        String reply = lua().get(0);
        // The OBB paths are main.<versionCode>.<package>.obb and patch.<versionCode>.<package>.obb
        // under Android/obb/<package>, with versionCode 1 in this test build.
        assertTrue(reply, reply.matches("function 3 \\{versionCode=\"1\",main=\".*/Android/obb/" + PKG + "/main\\.1\\." + PKG
                + "\\.obb\",patch=\".*/Android/obb/" + PKG + "/patch\\.1\\." + PKG + "\\.obb\"}"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void phoneInfoReadsTheDevice() {
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        // The same ANDROID_ID is reported as both imei and deviceId.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        // Read through MySystemProperties; the test pins the orientation and hollow values the
        // code derives from this property and from ROTATION_270.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        LuaHelper.loadPhoneInfo();
        String reply = lua().get(0);
        // recorderAvailable is true with the screen record service that AppTest bound.
        assertTrue(reply, reply.matches("global setPhoneInfos \\{imei=\"a1b2\",deviceId=\"a1b2\",mac=\".+\",resolution=\"640x360\","
                + "os=\"android\",osVersion=\".+\",model=\".+\",telecomOper=\"46000\",network=\"(wifi|mobile|none)\","
                + "density=1\\.0,orientation=4,hollow=55,recorderAvailable=true,packageName=\"" + PKG + "\"}"));
    }

    @Test
    public void signatureReachesTheHandleButNotTheLog() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(PKG).signatures =
                new Signature[]{new Signature("abcd")};
        LuaHelper.getBririrex("{}", 4);
        assertEquals("function 4 {signature=\"abcd\"}", lua().get(0));
        assertTrue(log("SDKHelper").isEmpty());
    }

    @Test
    public void permissionsAnswerCodeAndSetting() {
        ShadowActivity shadow = shadowOf(activity);
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // Granted: handle 11 answers at once, without a request.
        LuaHelper.checkPermission(Manifest.permission.CAMERA, 11);
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA);
        // Denied: a request for CAMERA goes out and handle 12 waits for the answer given below.
        LuaHelper.checkPermission(Manifest.permission.CAMERA, 12);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
        answer(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        LuaHelper.requestPermissionDirect(Manifest.permission.RECORD_AUDIO, 13);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadow.getLastRequestedPermission().requestedPermissions);
        // A denied direct request answers code=1 with setting=true.
        answer(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        // Without the telephony feature, READ_PHONE_STATE answers code 0 straight away.
        LuaHelper.checkPermission(Manifest.permission.READ_PHONE_STATE, 14);
        LuaHelper.requestPermissionDirect(Manifest.permission.CAMERA, 15);
        // A cancelled request with no data answers handle 15 with code=1 and setting=false.
        shadow.internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_CANCELED, null);
        List<String> lua = lua();
        assertEquals("function 11 {code=0,setting=false}", lua.get(0));
        assertEquals("function 12 {code=0,setting=false}", lua.get(2));
        assertEquals("function 13 {code=1,setting=true}", lua.get(4));
        assertEquals("function 14 {code=0,setting=false}", lua.get(6));
        assertEquals("function 15 {code=1,setting=false}", lua.get(8));
    }

    /** The user's answer, as Android hands it to AppActivity. */
    private void answer(String permission, int result) {
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // Android's Activity delivers permission answers as an activity result under this internal
        // key and turns them into onRequestPermissionsResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, data);
    }

    @Test
    public void gotoSettingOpensTheAppDetails() {
        LuaHelper.gotoSetting(5);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The settings page is opened with request code 2014, and any result, even a cancel,
        // answers handle 5 with code 0 and then releases it.
        assertEquals(2014, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + PKG, started.intent.getDataString());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("function 5 {code=0}", "release 5"), lua());
    }

    @Test
    public void pingNetPingsAndAnswers() throws Exception {
        // Pings run off the main thread, so replies can arrive in any order and are matched with
        // contains.
        LuaHelper.pingNet("{\"ip\":\"127.0.0.1\"}", 6);
        LuaHelper.pingNet("{\"ip\":\"no.such.host.invalid\"}", 7);
        LuaHelper.pingNet("{}", 8);
        List<String> lua = lua();
        // Polls every 100 ms for up to 300 rounds, 30 s in all, until three replies and three
        // releases are logged.
        for (int i = 0; lua.size() < 6 && i < 300; i++) {
            Thread.sleep(100);
            lua = lua();
        }
        // Without an ip, the call fails.
        assertTrue(lua.toString(), lua.contains("function 8 {code=1,msg=\"获取失败\"}"));
        // An unresolvable host still answers with success, with time nil because ping printed no
        // min/avg/max line.
        assertTrue(lua.toString(), lua.contains("function 7 {code=0,msg=\"获取成功\",ip=\"no.such.host.invalid\",time=nil}"));
        assertTrue(lua.toString(), lua.stream().anyMatch(call -> call.matches(
                "function 6 \\{code=0,msg=\"获取成功\",ip=\"127\\.0\\.0\\.1\",time=\"\\d+\\.\\d+\"}")));
    }

    @Test
    public void batteryCapacityReachesTheHandle() {
        // The battery level as a percentage, passed through to the reply unchanged.
        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77);
        LuaHelper.getBatteryCapacity("{}", 9);
        assertEquals("function 9 {capacity=77}", lua().get(0));
    }

    @Test
    public void screenRecordingStartsOnConsentAndStops() {
        LuaHelper.startRecordScreen();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // The consent screen is requested with request code 1.
        assertEquals(1, consent.requestCode);
        // A declined consent gives no projection, so Lua hears onStartRecord code=1; accepting
        // with a projection starts recording and gives code 0.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, projectionResult());
        LuaHelper.stopRecordScreen();
        List<String> lua = lua();
        assertEquals("global onStartRecord {code=1}", lua.get(0));
        assertEquals("global onStartRecord {code=0}", lua.get(1));
        assertEquals("global onStopRecord {code=0}", lua.get(2));
    }

    /** The system's consent result: a binder for the hidden IMediaProjection. */
    private static Intent projectionResult() {
        Binder binder = new Binder();
        try {
            Class<?> projection = Class.forName("android.media.projection.IMediaProjection");
            // The proxy answers asBinder with this binder, true for boolean methods, 0 for int
            // methods and null otherwise, which is enough for a MediaProjection to be built and
            // used without a real system projection.
            Object impl = Proxy.newProxyInstance(projection.getClassLoader(), new Class<?>[]{projection},
                    (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                            : method.getReturnType() == boolean.class ? Boolean.TRUE
                            : method.getReturnType() == int.class ? 0 : null);
            binder.attachInterface((IInterface) impl, projection.getName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Bundle extras = new Bundle();
        // The extra key under which getMediaProjection looks up the projection binder.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }
}
