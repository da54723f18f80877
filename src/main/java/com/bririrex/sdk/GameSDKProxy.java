/*
 * Connects a Cocos2d-x Lua game to an account and payment SDK reached through SuperHelper, and to
 * store screens opened through GMHelper. The host Activity must call onCreate first, because it
 * saves the Activity and the SuperHelper instance that every other method uses. After that, each
 * Activity lifecycle event is passed straight through to the SDK. Requests from Lua arrive as JSON
 * strings, are moved onto the UI thread and are handed to the SDK with listeners. Those listeners
 * report back through the sg* methods, which build a LuaTable and pass its string form either to a
 * named global Lua function or to a saved Lua handler id.
 */
package com.bririrex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.base.IGmTopupListen;
import com.qipa.gmsupersdk.constant.FunctionType;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKProxy {
    public static final String TAG = "GameSDKProxy";
    /**
     * Values written into the "code" field of each table sent to Lua; the sg* methods below send
     * CODE_SUCCESS or CODE_FAIL.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_CANCEL = 2;
    public static final int CODE_WAIT = 4;
    /**
     * Set in onCreate and used by every Lua entry point to reach the UI thread, so calling any of
     * them before onCreate throws NullPointerException.
     */
    private static Activity sAppActivity;
    private static String USER_ID;
    /**
     * Holds the last answer from canEnterGame's listener; both logout paths set it back to false.
     */
    private static boolean CAN_ENTER;
    /**
     * Lua handler ids saved when pay and onBackPressed are called, so the later asynchronous SDK
     * result reaches the same Lua callback; a success result resets the id to 0.
     */
    private static int payCallBackHandler, exitCallBackHandler, cus_srvCallBackHandler;

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        sAppActivity = activity;
        // These flags go into the Cocos2d-x key-value store, where the Lua side can read which
        // features this channel offers.
        Cocos2dxHelper.setBoolForKey("support_back", true);
        Cocos2dxHelper.setBoolForKey("support_account_center", false);
        // Every lifecycle forward below dereferences this instance, so none of them may run before
        // onCreate.
        superHelper = SuperHelper.geApi();
        superHelper.activity_creat(sAppActivity, savedInstanceState);
        GMHelper.init(sAppActivity);
        // Registered once here, so a logout reported through this listener reaches Lua the same
        // way as one started by logout().
        superHelper.register_logoutListen(new LogoutListen() {
            @Override  //注销成功回调
            public void logout_success(String message) {
                // Cleared before notifying Lua, so a later entry needs a fresh canEnterGame
                // answer.
                CAN_ENTER = false;
                sgLogout();//sdk注销

            }

            @Override //注销失败回调
            public void logout_defeat(String message) {
                Log.d("msg", "注销失败");
            }

            @Override
            public void defeat(String mes) {
                Log.d("msg", "注销失败");
            }
        });
    }

    /**
     * Each lifecycle method from here down forwards to the matching SuperHelper activity_ call;
     * the Activity argument is dropped because the SDK already received it in onCreate.
     */
    public static void onStart(Activity activity) {
        superHelper.activity_start();
    }

    public static void onResume(Activity activity) {
        superHelper.activity_resume();
    }

    public static void onPause(Activity activity) {
        superHelper.activity_pause();
    }

    public static void onStop(Activity activity) {
        superHelper.activity_stop();
    }

    public static void onDestroy(Activity activity) {
        superHelper.activity_destroy();
    }

    public static void onRestart(Activity activity) {

        superHelper.activity_restart();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        superHelper.activity_Result(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public static void onNewIntent(Intent intent) {
        superHelper.activity_newIntent(intent);
    }

    public static void onSaveInstanceState(Bundle outState) {
        superHelper.activity_save_instance_state(outState);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        superHelper.activity_save_instance_state(savedInstanceState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        superHelper.activity_configurationChanged(newConfig);
    }

    /**
     * Static SDK handle assigned in onCreate; it stays null until then.
     */
    private static SuperHelper superHelper;

    public static void showAccountCenter(String param, int handler) {
    }

    /**
     * Encodes the bytes of userId in the platform default charset as Base64, with NO_WRAP keeping
     * the result on one line; for example, "abc" becomes "YWJj".
     */
    public static String getBase64(String userId) {
        return new String(Base64.encode(userId.getBytes(), Base64.NO_WRAP));
    }

    //	初始化
    public static void initSDK(final String params, int handler) {

        // Posting to the UI thread lets Lua call this from the GL thread.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The parse only checks that params is valid JSON and reads no field;
                    // malformed input ends in the catch without any onInitResult call.
                    JSONObject object = new JSONObject(params);
                    sgInitSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //	登录
    public static void login(String param, int handler) {
        Log.d(TAG, "login param: " + param);
        // The SDK login must be started on the UI thread; its listener result is then reported to
        // the global Lua function onLoginResult.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SuperHelper.geApi().login(new LoginListen() {  //登录监听
                    @Override  //登录成功回调
                    public void login_success(String param) {
                        Log.e("zkf", "login_success");
                        try {
                            JSONObject jsonObject = new JSONObject(param);
                            // getString and getInt throw if super_user_id, token, birthday or auth
                            // is missing, and the catch then reports nothing to Lua.
                            String userId = jsonObject.getString("super_user_id");
                            String token = jsonObject.getString("token");
                            String birthday = jsonObject.getString("birthday");//出生日期
                            int auth = jsonObject.getInt("auth");  //实名认证状态
                            Log.e("chenxs", userId + "===" + "birthday:" + birthday + "===" + "auth:" + auth);
                            // The SDK's super_user_id is sent to Lua as both userId and account.
                            sgLoginSuccess(token, userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override  //登录注册失败回调
                    public void login_defeat(String param) {
                        Log.e("zkf", param);
                        // Both failure callbacks lead to the same onLoginResult failure table.
                        sgLoginFail();
                    }

                    @Override
                    public void defeat(String mes) {  //统一的回调
                        Log.e("zkf", mes);
                        sgLoginFail();
                    }
                });
            }
        });
    }

    //	登出
    public static void logout(final String param, int handler) {

        // This is a player-started logout; the success path matches the listener registered in
        // onCreate.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SuperHelper.geApi().logout(new LogoutListen() {  //注销监听
                    @Override  //注销成功回调
                    public void logout_success(String param) {
                        Log.e("zkf", param);
                        CAN_ENTER = false;
                        sgLogout();//sdk注销
                    }

                    @Override //注销失败回调
                    public void logout_defeat(String param) {
                        Log.e("logout", param);
                    }

                    @Override
                    public void defeat(String mes) {
                        Log.d("logout", mes);
                    }
                });
            }
        });
    }

    //	支付
    public static void pay(final String params, int handler) {

        // Saved before the UI-thread hop so the asynchronous pay listener can find the Lua
        // callback for this request.
        payCallBackHandler = handler;
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(params);
                    String itemName = object.getString("productName");
                    String productId = object.getString("productId");
                    String serverId = object.getString("serverId");
                    String serverName = object.getString("serverName");
                    String roleId = object.getString("roleId");
                    String roleName = object.getString("roleName");
                    String roleLevel = object.getString("roleLevel");
                    // The amount arrives in fen and is divided by 100 before it is stored as a
                    // float, so 648 becomes 6.48.
                    double needMoney = object.getDouble("amount"); //单位是分
                    String callbackInfo = object.getString("extInfo");
                    // The game order number joins role, product and the current milliseconds, for
                    // example "r1-p2-" followed by the millis, so repeat purchases of one product
                    // by one role get distinct ids.
                    final String ordersSn = roleId + "-" + productId + "-" + System.currentTimeMillis();

                    //支付定单数据参数
                    SupersdkPay supersdkPay = new SupersdkPay();//支付信息
                    supersdkPay.setCount(1);       //订单数量
                    supersdkPay.setGame_order_sn(ordersSn);  //订单号
                    supersdkPay.setGood_id(productId);//商品ID
                    supersdkPay.setGood_name(itemName);//商品名称
                    supersdkPay.setMoney((float)(needMoney/100));    //订单总价格
                    // The pay time is sent as a millisecond count in string form.
                    supersdkPay.setPay_time(System.currentTimeMillis() + "");//支付时间
                    supersdkPay.setRemark(callbackInfo);//订单备注
                    supersdkPay.setRole_id(roleId);//角色ID
                    supersdkPay.setRole_name(roleName);//角色名称
                    supersdkPay.setRole_level(roleLevel);// 角色等级
                    supersdkPay.setService_id(serverId);//服务器id
                    supersdkPay.setService_name(serverName);//服务器名称

                    // Every listener branch ends in sgPaySuccess or sgPayFail, so the saved
                    // payCallBackHandler is always answered.
                    SuperHelper.geApi().pay(supersdkPay, new PayListen() {
                        @Override  //支付成功回调
                        public void pay_success(String param) {
                            Log.e("zkf", "支付上报成功" + param);
                            sgPaySuccess();
                        }

                        @Override  //支付失败回调
                        public void pay_defeat(String param) {
                            sgPayFail();
                            Log.e("zkf", "支付上报失败" + param);
                        }

                        @Override
                        public void defeat(String mes) {
                            Log.e("zkf", "支付上报失败" + mes);
                            sgPayFail();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "出现异常 ");
                    sgPayFail();
                }
            }
        });
    }

    private static void realName() {
    }

    private static void tip(String xx) {
    }

    //	退出
    public static void onBackPressed(String param, int handler) {
        // Saved so that sgExit can answer this Lua call if the player confirms.
        exitCallBackHandler = handler;
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK shows its own exit confirmation; the game is only told when the player
                // confirms.
                SuperHelper.geApi().EndGame(new LogoutGameListen()
                {
                    @Override
                    public void confirm()
                    {
                        System.out.println("我是游戏退出方法");
                        // Lua is notified before System.exit, because the process stops on the
                        // next line.
                        sgExit();
                        System.exit(0);
                    }

                    @Override
                    public void cancel()
                    {
                        // On cancel nothing is sent to Lua and exitCallBackHandler stays set.
                        System.out.println("我是游戏取消方法");
                    }
                });
            }
        });
    }

    //  数据上报
    public static void submitData(final String param) {

        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject object = new JSONObject(param);
                    // serverId, vipLevel, createTime and money are read with getInt, so
                    // non-numeric values throw and the whole report is dropped in the catch.
                    int serverId = object.getInt("serverId");
                    String serverName = object.getString("serverName");
                    String roleId = object.getString("roleId");
                    String roleName = object.getString("roleName");
                    int vipLevel = object.getInt("vipLevel");
                    String roleLevel = object.getString("roleLevel");
                    String userID = object.getString("userId");
                    int createTime = object.getInt("createTime");
                    int money = object.getInt("money");

                    // -1 stands for an absent stateTag, which matches none of the branches below,
                    // so nothing is submitted.
                    int key = -1;

                    GameInfor gameInfor = new GameInfor();
                    gameInfor.setService_name(serverName);   //服务器名称
                    gameInfor.setService_id(serverId + "");  //服务器ID
                    gameInfor.setRole_id(roleId);    //角色ID
                    gameInfor.setRole_name(roleName);   //角色名称
                    gameInfor.setRole_level(roleLevel); //角色等级
                    gameInfor.setDescribe("");   //其他描述信息
                    gameInfor.setMoney(money + "");    //该角色保存的金币
                    // The power value is always sent as "1", and the experience field reuses the
                    // role level.
                    gameInfor.setPower_value("1");//保存角色的战斗力
                    gameInfor.setExperience(roleLevel); //保存角色的经验值
                    gameInfor.setVip(vipLevel + "");//保存角色VIP等级
                    gameInfor.setRole_time(System.currentTimeMillis() + "");//角色的数据上报时间

                    // The object is filled before stateTag is checked, so the same object can
                    // carry any of the three role types.
                    if (object.has("stateTag")) {
                        key = object.getInt("stateTag");
                    }
                    // stateTag 2 is not reported
                    if (key == 0) {
                        gameInfor.setRole_type("createrole");
                        superSubmit(gameInfor);
                    } else if (key == 1) {
                        gameInfor.setRole_type("enterserver");
                        superSubmit(gameInfor);
                    } else if (key == 3) {
                        gameInfor.setRole_type("levelup");
                        superSubmit(gameInfor);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Called from code that is already on the UI thread, where runOnUiThread runs the action at
     * once instead of queueing it.
     */
    public static void superSubmit(final GameInfor gameInfor) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK result is only logged and nothing goes back to Lua.
                SuperHelper.geApi().setData(gameInfor, new GameInforListen() {
                    @Override  //角色信息上报成功回调
                    public void game_info_success(String param) {
                        Log.e("zkf", "角色上报成功" + param);
                    }

                    @Override   //角色信息上报失败回调
                    public void game_info_defeat(String param) {
                        Log.e("zkf", "角色上报失败" + param);
                    }

                    @Override
                    public void defeat(String mes) {
                        Log.e("zkf", "角色上报失败" + mes);
                    }
                });
            }
        });
    }

    //打开商城
    public static void itemStore() {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The top-up button inside the store makes Lua open its own pay window through
                // onOpenPayWin.
                GMHelper.geApi().openGMStore
                        (FunctionType.GMStore,
                                sAppActivity,
                                new IGmTopupListen() {
                                    @Override
                                    public void onTopupClick() {
                                        sgOpenPayWin();
                                    }
                                });
            }
        });
    }

    //专属无限资源
    public static void infiniteRes() {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No top-up listener is passed, so this store sends nothing back to Lua.
                GMHelper.geApi().openGMStore(FunctionType.ResourcesStore, sAppActivity, null);
            }
        });
    }

    //超级特惠
    public static void superDiscount() {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GMHelper.geApi().openGMStore(FunctionType.SuperDiscount, sAppActivity, new IGmTopupListen() {
                    @Override
                    public void onTopupClick() {
                        sgOpenPayWin();
                    }
                });
            }
        });
    }

    /*
     *能否进入游戏
     */
    public static void canEnterGame(final String param, int handler) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(param);
                    // These keys use snake_case (server_id, server_name), unlike the camelCase
                    // keys that submitData reads.
                    int serverId = object.getInt("server_id");
                    String serverName = object.getString("server_name");

                    GameInfor gameInfor = new GameInfor();
                    gameInfor.setService_name(serverName);
                    gameInfor.setService_id(serverId + "");
                    SuperHelper.geApi().canEnter(gameInfor, new CanEnterListen() {
                        @Override
                        public void canEnterListen(boolean b) {
                            Log.d("是否新增", b + "");
                            // The SDK's answer is cached in CAN_ENTER and sent to the global Lua
                            // function onSetEnterCode.
                            CAN_ENTER = b;
                            sgCanEnter(CAN_ENTER);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**************************************************
     包括处理init, login, pay, exit的sdk处理结果，返回给lua
     **************************************************/

    public static void sgInitSuccess() {
        // Each sg* method builds a fresh table, so no result data carries over from one call to
        // the next.
        LuaTable table = new LuaTable();
        table.add("code", CODE_SUCCESS);
        table.add("msg", "初始化成功");
        Log.d(TAG, "initSDK : " + CODE_SUCCESS);
        // Init, login, logout, can-enter and open-pay results go to fixed global Lua function
        // names, while pay and exit results go to saved handler ids.
        LuaHelper.callLuaGlobalFunctionWithString(table.toString(), "onInitResult");
    }

    public static void sgInitFail() {
        LuaTable table = new LuaTable();
        table.add("code", CODE_FAIL);
        table.add("msg", "初始化失败");
        LuaHelper.callLuaGlobalFunctionWithString(table.toString(), "onInitResult");
    }

    public static void sgLoginSuccess(String token, String uid) {
        Log.d(TAG, "really token received");
            Log.d(TAG, "really uid:" + uid);
        LuaTable table = new LuaTable();
        table.add("code", CODE_SUCCESS);
        table.add("msg", "登录成功");
        table.add("userId", uid);
        table.add("account", uid);
        table.add("token", token);
        LuaHelper.callLuaGlobalFunctionWithString(table.toString(), "onLoginResult");
    }

    public static void sgLoginFail() {
        LuaTable table = new LuaTable();
        table.add("code", CODE_FAIL);
        table.add("msg", "登录失败");
        LuaHelper.callLuaGlobalFunctionWithString(table.toString(), "onLoginResult");
    }

    public static void sgCanEnter(boolean b) {
        LuaTable table = new LuaTable();
        // The table holds only the boolean "enter" and has no code or msg fields.
        table.add("enter", b);
        LuaHelper.callLuaGlobalFunctionWithString(table.toString(), "onSetEnterCode");
    }

    public static void sgOpenPayWin() {
        LuaTable table = new LuaTable();
        table.add("code", CODE_SUCCESS);
        LuaHelper.callLuaGlobalFunctionWithString(table.toString(), "onOpenPayWin");
    }

    public static void sgPaySuccess() {
        LuaTable table = new LuaTable();
        table.add("code", CODE_SUCCESS);
        table.add("msg", "支付成功");
        // The result reaches the Lua callback saved by the most recent pay call; a second pay
        // before the first finishes overwrites that id.
        LuaHelper.callLuaFunctionWithString(table.toString(), payCallBackHandler);
        // Reset after success so a late duplicate callback carries handler 0 instead of the old
        // id.
        payCallBackHandler = 0;
    }

    public static void sgPayFail() {
        LuaTable table = new LuaTable();
        table.add("code", CODE_FAIL);
        table.add("msg", "支付失败");
        // The handler is not reset on this path, so a retry that fails again reuses the same id.
        LuaHelper.callLuaFunctionWithString(table.toString(), payCallBackHandler);

    }

    public static void sgLogout() {
        LuaTable table = new LuaTable();
        table.add("code", CODE_SUCCESS);
        table.add("msg", "游戏完全退出");
        LuaHelper.callLuaGlobalFunctionWithString(table.toString(), "onLogoutResult");
    }

    public static void sgExit() {
        LuaTable table = new LuaTable();
        table.add("code", CODE_SUCCESS);
        table.add("msg", "第三方退出游戏");
        // Runs from the exit-confirm listener just before System.exit, using the handler saved in
        // onBackPressed.
        LuaHelper.callLuaFunctionWithString(table.toString(), exitCallBackHandler);
        exitCallBackHandler = 0;
    }

}
