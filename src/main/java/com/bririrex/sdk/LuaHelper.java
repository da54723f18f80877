/*
 * Bridges a Cocos2d-x Lua game to Android device, permission, network, battery and screen-record
 * services. Lua calls the static entry points with a JSON params string and an integer Lua
 * function handle. Each reply is built as a LuaTable string and posted to the GL thread, either to
 * that handle or to a named global Lua function. Work that touches the activity or views is first
 * posted to the UI thread, and pingNet moves its blocking work onto a background thread. init must
 * run before the entry points, since they read the shared appActivity. Permission and settings
 * requests park their Lua handle in a static slot, and onRequestPermissionsResult or
 * onActivityResult answers and clears it when invoked.
 */
package com.bririrex.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Surface;

import com.bririrex.ping.PingNet;
import com.bririrex.ping.PingNetEntity;
import com.bririrex.screen.ScreenRecordService;
import com.bririrex.screen.ScreenUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaHelper {
	
	/**
	 * Request code for the app-details settings screen opened by gotoSetting; onActivityResult
	 * uses it to tell that result apart from the screen-record request code 1.
	 */
	private static final int REQUEST_PRE_SET = 2014;
	/**
	 * Tag for the permission and record logs; log() writes under its own "SDKHelper" tag instead.
	 */
	private static String TAG = "LuaHelper";
	
	// 申请权限回调
	private static int permissionCallBackHandler = 0;
	// 设置回调
	private static int settingCallBackHandler = 0;
	
    /**
     * Set by init. Every reply path posts through it and many entry points read the package name
     * from it, so calling them before init throws NullPointerException.
     */
    protected static Cocos2dxActivity appActivity = null;

    /**
     * Version segment of both expansion file names; getExpansionPath also reports it to Lua as
     * versionCode.
     */
    protected static String EXPANSION_VERSION_CODE = "1";

    /**
     * One-shot switch. When set, the next log call with this message is skipped and the switch is
     * cleared, so it hides exactly one message even when other replies are logged first.
     */
    private static String noLog = null;
    
    /**
     * Must run with the live game activity before any Lua-facing method, because the rest of the
     * class reads appActivity.
     */
    public static void init(Cocos2dxActivity activity) {
        appActivity = activity;
    }

    // 扩展包相关函数
    public static final String EXP_PATH = File.separator + "Android" + File.separator + "obb" + File.separator;
    /**
     * Example: mainFile true, versionCode "1", package com.example.game gives
     * "main.1.com.example.game.obb"; mainFile false gives the same name with the "patch." prefix.
     */
    public static String getExpansionAPKFileName(boolean mainFile, String versionCode) {
        return (mainFile ? "main." : "patch.") +
                versionCode + "." + appActivity.getPackageName() + ".obb";
    }
    /**
     * Joins the directory from getSaveFilePath and the file name with the platform separator.
     */
    public static String generateSaveFileName(String fileName) {
        String filePath = getSaveFilePath();
        return filePath + File.separator + fileName;
    }
    /**
     * Example: external storage root followed by /Android/obb/com.example.game, with no trailing
     * separator.
     */
    public static String getSaveFilePath() {
        return Environment.getExternalStorageDirectory().toString() + EXP_PATH + appActivity.getPackageName();
    }
    //从Lua获取扩展包路径。
    public static void getExpansionPath(final String params, final int handler) {
        // params is parsed only as a JSON check. If it is malformed, the JSONException is caught
        // here, the handler gets no reply and is not released.
        appActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);

                    // 回调LUA
                    LuaTable luaTable = new LuaTable();
                    luaTable.add("versionCode", EXPANSION_VERSION_CODE);
                    luaTable.add("main", generateSaveFileName(getExpansionAPKFileName(true, EXPANSION_VERSION_CODE)));
                    luaTable.add("patch", generateSaveFileName(getExpansionAPKFileName(false, EXPANSION_VERSION_CODE)));
                    callLuaFunctionWithString(luaTable.toString(), handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //从Lua获取手机信息。
    public static void loadPhoneInfo() {
        // Runs on the UI thread because it reads the window's display and the configuration. The
        // result goes to the global Lua function setPhoneInfos, not to a handle, so that global
        // must exist on the Lua side.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 需要初始化用到的的下工具
                CommonUtil.init(Cocos2dxActivity.getContext());
                LuaTable luaTable = new LuaTable();

                // 获取屏幕方向: the configuration tells landscape from portrait, and a landscape
                // display turned 180 or 270 degrees from its natural orientation is reverse landscape.
                final int rotation = appActivity.getWindowManager().getDefaultDisplay().getRotation();
                // Example: a landscape configuration with rotation 270 becomes reverse landscape,
                // id 4; rotation 90 stays landscape, id 3. A portrait configuration yields the
                // portrait constant, which matches no case below, so the id stays 3.
                final int orientation = appActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                // Default 3 is what portrait ends up reporting as well.
                int orientationId = 3;
                switch (orientation) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        //横屏
                        orientationId = 3;
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                        //横屏
                        orientationId = 3;
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        //反向横屏
                        orientationId = 4;
                        break;
                }

                // The notch checks below are tried in order and the first that matches sets the
                // height; when none matches, hollow is reported as 0.
                int statusHeight = 0;
                // 获取手机有没有刘海屏
                if (LuaHelper.hasNotchInScreen(appActivity)) {
                    // The secure setting is read with default 0. Only a value of 0 uses the
                    // reported notch height minus 20 (a height of 80 gives 60); any other value
                    // leaves the height at 0.
                    int result=Settings.Secure.getInt(appActivity.getContentResolver(), "display_notch_status",0);
                    if (result==0){
                        statusHeight = LuaHelper.getNotchSize(appActivity)[1] - 20;//notch height
                    }
                } else if (MySystemProperties.getInt(appActivity, "ro.miui.notch") == 1) {
                    statusHeight = 55;
                } else if (LuaHelper.hasNotchInScreenVivo(appActivity)) {
                    // VIVO 刘海屏使用固定高度
                    statusHeight = 53;
                    Log.e("test", "hasNotchInScreen VIVO "+ statusHeight);
                } else if (appActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                    statusHeight = 60;
                }

                // 设备ID
                luaTable.add("imei", CommonUtil.getDeviceID(appActivity));
                luaTable.add("deviceId", CommonUtil.getDeviceID(appActivity));
                luaTable.add("mac", CommonUtil.getMacID(appActivity));
                luaTable.add("resolution", CommonUtil.getResolution(appActivity));
                luaTable.add("os", "android");
                luaTable.add("osVersion", android.os.Build.VERSION.RELEASE);
                luaTable.add("model", android.os.Build.MODEL);
                luaTable.add("telecomOper", CommonUtil.getSimOperator(appActivity));
                luaTable.add("network", CommonUtil.getNetwork(appActivity));
                luaTable.add("density", CommonUtil.getDensity(appActivity));
                luaTable.add("orientation", orientationId);
                luaTable.add("hollow", statusHeight);
                luaTable.add("recorderAvailable", ScreenUtil.isScreenRecordEnable());

                // 包名
                luaTable.add("packageName", appActivity.getPackageName());
                LuaHelper.callLuaGlobalFunctionWithString(luaTable.toString(), "setPhoneInfos");
            }
        });
    }

    /**
     * 判断是否是刘海屏
     * @param context
     * @return true 是  false 不是
     */
    public static boolean hasNotchInScreen(Context context) {
        // Loads the vendor class through the context's class loader and calls its static method by
        // reflection. Where the class or method is absent, the exception is logged and false is
        // returned. Because the return sits in finally, any throwable, including ones not caught
        // above, is dropped and the current ret is returned.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断VIVO手机是否是刘海屏
     * @param context
     * @return true 是  false 不是
     */
    public static boolean hasNotchInScreenVivo(Context context) {
        // Scans the declared methods for a name equal to isFeatureSupport, ignoring case, and
        // invokes the first match statically with the argument 32. No matching method leaves the
        // result false; as above, the return in finally discards any throwable.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (Method method : methods) {
                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        ret = (boolean) method.invoke(FtFeature, 32);
                        break;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.d("test", "hasNotchInScreen ClassNotFoundException");
        } catch (Exception e) {
            Log.d("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     * API提供者：华为
     * @return 0表示获取异常，非0表示正常返回
     */
    public static int[] getNotchSize(Context context) {
        // Starts as {0, 0}, so any failed lookup returns zeros; index 1 is the height that
        // loadPhoneInfo reads.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.d("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    public static void callLuaFunctionWithString(final String arg, final int function) {
        // Runs on the GL thread, where the Lua state is used. The handle is released right after
        // the call, so this suits one-shot replies: each handle is answered once.
        appActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, arg);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(function);
                // Logs after the Lua call; a message matching noLog is skipped here.
                log(arg);
            }
        });
    }

    public static void callLuaRetainFunctionWithString(final String arg, final int function) {
        // Same as callLuaFunctionWithString but the handle is not released, so the same Lua
        // function can be called again later.
        appActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(function, arg);
                log(arg);
            }
        });
    }

    public static void callLuaGlobalFunctionWithString(final String arg, final String function) {
        // Calls a global Lua function by name, so there is no handle to release.
        appActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, arg);
                log(arg);
            }
        });
    }

    protected static void log(String msg) {
        // The match uses equals, so only the identical text is hidden, such as the same
        // LuaTable.toString() output stored in noLog. A null message is never logged.
        if (msg != null && msg.equals(noLog)) {
            noLog = null;
            return;
        }
        if (msg != null) {
            Log.d("SDKHelper", msg);
        }
    }

    /**
     * Finds this process's name by matching the pid. Returns "" when no entry matches.
     * getBririrex compares this name with package names.
     */
    private static String getAppProcessName() {
        Context context = Cocos2dxActivity.getContext();
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Walks the running processes and returns the name of the entry whose pid is this
        // process's pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public static void getBririrex(final String params, final int handler) {
        // Runs on the UI thread. params is parsed only as a JSON check; malformed input is caught
        // and the handler gets no reply.
        appActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // The process name is compared with installed package names. A process whose
                    // name differs from its package, such as "com.example.game:remote", matches
                    // nothing, and the reply then has no signature key.
                    String packageName = getAppProcessName();
                    Context context = Cocos2dxActivity.getContext();
                    PackageManager pm = context.getPackageManager();
                    // GET_SIGNATURES makes the package manager fill info.signatures for each
                    // entry.
                    List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
                    StringBuilder builder = new StringBuilder();
                    LuaTable luaTable = new LuaTable();
                    for (PackageInfo info : packageInfos) {
                        if (info.packageName.equals(packageName)) {
                            // All signatures of the matching package are concatenated, in array
                            // order, into one string.
                            for (Signature signature : info.signatures) {
                                builder.append(signature.toCharsString());
                            }
                            luaTable.add("signature", builder.toString());
                        }
                    }
                    // 签名不写入日志
                    noLog = luaTable.toString();
                    callLuaFunctionWithString(luaTable.toString(), handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the first signature of the named package and turns it into a public-key string, which
     * stays local to this method.
     */
    public static void CheckSignature(String packageName) {
        Context context = Cocos2dxActivity.getContext();
        byte[] sign = getSign(context, packageName);
        String publicKey = getPublicKey(sign);
    }

    /**
     * Returns the bytes of the first signature of the exact package-name match, or null when that
     * package is not installed.
     */
    private static byte[] getSign(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo info : packageInfos) {
            if (info.packageName.equals(packageName)) {
                return info.signatures[0].toByteArray();
            }
        }
        return null;
    }

    /**
     * Parses the signature bytes as an X.509 certificate and returns the public key's toString();
     * a CertificateException is printed and null is returned.
     */
    private static String getPublicKey(byte[] sign) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cer = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sign));
            return cer.getPublicKey().toString();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;

    }
    

    //////////////////////////////////////////////////权限相关//////////////////////////////////////////////////

    public static void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults){
        // Reads only the first entry. Every request made here asks for a single permission. An
        // interrupted request hands in empty arrays and is answered as denied this time.
        String p = permissions.length > 0 ? permissions[0] : null;
        // A grant leaves isSetting false.
        boolean isSetting = false;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionResult(p, true, isSetting);
        } else {
            // Below API 23, or with no permission name, a denial is reported with setting false.
            if (Build.VERSION.SDK_INT >= 23 && p != null) {
                // 点了不再询问
                if (!appActivity.shouldShowRequestPermissionRationale(p)) {
                    isSetting = true;
                } else {
                    // 本次拒绝
                }
            }
            permissionResult(p, false , isSetting);
        }
    }

    //发起申请权限 查看权限
    public static void checkPermission(final String p, final int handler){
        // Runs on the UI thread and stores the handle in the single shared slot; a second call
        // before the first is answered replaces it, and the earlier handle gets no reply.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                permissionCallBackHandler = handler;
                Log.e(TAG, "checkPermission" + p);

                boolean isPass = false;
                //没有电话功能的设备 READ_PHONE_STATE 直接视为已授权
                if (p.equals(Manifest.permission.READ_PHONE_STATE)) {
                    if(!appActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
                        isPass = true;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isPass) {// 6.0才用动态权限处理
                    // Not granted: when a rationale should be shown, failure is reported with
                    // setting false and no prompt is made. Otherwise the system prompt is shown,
                    // and its answer arrives through onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(appActivity, p) != PackageManager.PERMISSION_GRANTED) {// 表示未授权时
                        // 判断是否应该显示申请说明
                        if (appActivity.shouldShowRequestPermissionRationale(p)) {
                            // 之前被拒绝过且未勾选不再询问
                            permissionResult(p, false , false);
                        } else {
                            ActivityCompat.requestPermissions(appActivity, new String[]{p}, 1);
                        }
                    } else {// 已授权
                        permissionResult(p, true , false);
                    }
                } else {// 6.0以下
                    // Below API 23 permissions are granted at install time, so success is reported
                    // straight away.
                    permissionResult(p, true , false);
                }
            }
        });
    }

    //直接申请权限
    public static void requestPermissionDirect(final String p, final int handler){
        // Prompts without the rationale and telephony checks of checkPermission; the answer also
        // comes through onRequestPermissionsResult.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                permissionCallBackHandler = handler;
                Log.d(TAG, "requestPermissionDirect" + p);
                ActivityCompat.requestPermissions(appActivity, new String[]{p}, 1);

            }
        });
    }

    public static void permissionResult(String p, boolean isSuccess, boolean isSetting) {
        // A zero handle means no request is pending, so unsolicited or repeated results are
        // dropped. Clearing it after the reply matches the release in callLuaFunctionWithString,
        // since each handle is answered once. The reply looks like code plus setting.
        if (permissionCallBackHandler != 0) {
            LuaTable table = new LuaTable();
            if (isSuccess) {
                table.add("code", GameSDKProxy.CODE_SUCCESS);
            } else {
                table.add("code", GameSDKProxy.CODE_FAIL);
            }
            table.add("setting", isSetting);
            Log.d(TAG, "permissionResult" + isSuccess);
            callLuaFunctionWithString(table.toString(), permissionCallBackHandler);
            permissionCallBackHandler = 0;
        }
    }

    //去设置
    public static void gotoSetting(int handler){
        // Stores the handle; onActivityResult later answers it with the success code whatever the
        // user changed on that screen, so Lua needs checkPermission again to learn the permission
        // state.
        settingCallBackHandler = handler;
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setData(Uri.fromParts("package", appActivity.getPackageName(), null));
        appActivity.startActivityForResult(localIntent, LuaHelper.REQUEST_PRE_SET);
    }

    //Ping网络
    public static void pingNet(final String params, final int handler) {
        // The ping blocks, so it runs on a new thread started from the UI thread; the reply is
        // then posted to the GL thread.
        appActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LuaTable luaTable = new LuaTable();
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            // A params string that is not JSON or has no "ip" throws here, and the
                            // handler gets the fail code. The handler is answered on both paths.
                            String ip = jsonObject.getString("ip");

                            // ping网络，完成后把结果回调到Lua
                            PingNetEntity netEntity = new PingNetEntity(ip, 3, 5, new StringBuffer());
                            netEntity = PingNet.ping(netEntity);
                            Log.i("testPing", netEntity.getIp());
                            Log.i("testPing", "time=" + netEntity.getPingTime());
                            Log.i("testPing", netEntity.isResult() + "" );

                            // The code reflects only that params parsed. The ping's own result
                            // flag is only logged, and Lua receives ip and time.
                            luaTable.add("code", GameSDKProxy.CODE_SUCCESS);
                            luaTable.add("msg", "获取成功");
                            //Lua需要的数据
                            luaTable.add("ip", netEntity.getIp());
                            luaTable.add("time", netEntity.getPingTime());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            luaTable.add("code", GameSDKProxy.CODE_FAIL);
                            luaTable.add("msg", "获取失败");
                        }

                        //回调到LUA
                        LuaHelper.callLuaFunctionWithString(luaTable.toString(), handler);
                    }
                }).start();
            }
        });
    }

    //////////////////////////////////////////////////录屏相关//////////////////////////////////////////////////
    private static int REQUEST_CODE = 1;

    /**
     * Holds the connection of the latest bind; each startScreenRecordService replaces it.
     */
    private static ServiceConnection mServiceConnection;
    /**
     * Binding is asynchronous: ScreenUtil receives the service only when onServiceConnected runs,
     * after this method has returned.
     */
    public static void startScreenRecordService() {
        //bind screen record service
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ScreenRecordService recordService = ((ScreenRecordService.RecordBinder) service).getRecordService();
                ScreenUtil.setScreenService(recordService);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(appActivity, ScreenRecordService.class);
        appActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

        // The listener is registered on every call of this method.
        ScreenUtil.addRecordListener(recordListener);
    }

    /**
     * Only onStopRecord is forwarded to Lua, as the global onStopRecord with the success code; the
     * other callbacks do nothing.
     */
    private static ScreenUtil.RecordListener recordListener = new ScreenUtil.RecordListener() {
        @Override
        public void onStartRecord() {

        }

        @Override
        public void onStopRecord(String fileName) {
            Log.d(TAG, "onStopRecord");
            LuaHelper.onStopRecord();
        }

        @Override
        public void onPauseRecord() {

        }

        @Override
        public void onResumeRecord() {

        }

        @Override
        public void onRecording(String s) {

        }
    };

    public static void startRecordScreen() {
        // Uses REQUEST_CODE 1, which onActivityResult matches to finish or fail the start of
        // recording.
        ScreenUtil.startScreenRecord(appActivity, REQUEST_CODE);
    }

    // 停止录屏
    public static void stopRecordScreen() {
        ScreenUtil.stopScreenRecord(appActivity);
    }

    /**
     * REQUEST_PRE_SET answers gotoSetting's handler with code 0. Any other request code reports
     * onStartRecord with code 1.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        // The record request succeeds only with RESULT_OK and no exception from setUpData.
        // Example: the user cancels the capture prompt, the result is not RESULT_OK, and
        // onStartRecord gets the fail code.
        if (requestCode == REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                onStartRecordFailed();
            } else {
                try {
                    ScreenUtil.setUpData(resultCode, data, Cocos2dxActivity.getContext());
                    onStartRecordSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    onStartRecordFailed();
                }
            }
        } else if (requestCode == REQUEST_PRE_SET) {
            // The settings screen's result code is not checked; closing it in any way sends the
            // success code.
            LuaTable luaTable = new LuaTable();
            luaTable.add("code", GameSDKProxy.CODE_SUCCESS);
            callLuaFunctionWithString(luaTable.toString(), settingCallBackHandler);
            settingCallBackHandler = 0;
        } else {
            onStartRecordFailed();
        }
    }

    /**
     * Success and failure both call the same global onStartRecord; Lua tells them apart by code.
     */
    public static void onStartRecordSuccess() {
        LuaTable luaTable = new LuaTable();
        luaTable.add("code", GameSDKProxy.CODE_SUCCESS);
        callLuaGlobalFunctionWithString(luaTable.toString(), "onStartRecord");
    }

    public static void onStartRecordFailed() {
        LuaTable luaTable = new LuaTable();
        luaTable.add("code", GameSDKProxy.CODE_FAIL);
        callLuaGlobalFunctionWithString(luaTable.toString(), "onStartRecord");
    }

    // 录屏停止后通知Lua
    public static void onStopRecord() {
        // Called from the record listener once ScreenUtil reports that recording stopped.
        LuaTable luaTable = new LuaTable();
        luaTable.add("code", GameSDKProxy.CODE_SUCCESS);
        callLuaGlobalFunctionWithString(luaTable.toString(), "onStopRecord");
    }

    //////////////////////////////////////////////////电池相关//////////////////////////////////////////////////
    public static void getBatteryCapacity(final String params, final int handler) {
        // Runs on the caller's thread with no UI post. The capacity is the remaining charge in
        // percent: a reading of 76 is sent as capacity 76.
        Context context = Cocos2dxActivity.getContext();
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int currentLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        LuaTable luaTable = new LuaTable();
        luaTable.add("capacity", currentLevel);
        callLuaFunctionWithString(luaTable.toString(), handler);
    }
}
