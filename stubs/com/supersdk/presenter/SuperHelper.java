/*
 * Stand-in for the publisher's SuperSDK (sign-in, pay and role reports are not rebuilt here).
 * Each call is written to android.util.Log under TAG. Nobody is signed in and nothing is paid
 * unless a test's own call says so; the exit dialog is a plain AlertDialog.
 */
package com.supersdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperHelper {
    public static final String TAG = "SuperHelper";
    private static final SuperHelper API = new SuperHelper();

    private Activity activity;
    private LogoutListen logoutListen;
    private JSONObject account;
    private boolean paid;
    private boolean canEnter = true;

    public static SuperHelper geApi() {
        return API;
    }

    /** For tests: signs an account in, as the SDK's log-in screen would. */
    public void setSignedIn(String userId, String token, String birthday, int auth) throws JSONException {
        account = new JSONObject().put("super_user_id", userId).put("token", token)
                .put("birthday", birthday).put("auth", auth);
    }

    /** For tests: whether the next payments go through. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** For tests: the server's answer to canEnter. */
    public void setCanEnter(boolean canEnter) {
        this.canEnter = canEnter;
    }

    /** Stands for the log-out button of the SDK's own menu. */
    public void menuLogout() {
        Log.i(TAG, "menu logout");
        account = null;
        logoutListen.logout_success("menu logout");
    }

    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        Log.i(TAG, "activity_creat");
    }

    public void activity_start() {
        Log.i(TAG, "activity_start");
    }

    public void activity_resume() {
        Log.i(TAG, "activity_resume");
    }

    public void activity_pause() {
        Log.i(TAG, "activity_pause");
    }

    public void activity_stop() {
        Log.i(TAG, "activity_stop");
    }

    public void activity_destroy() {
        Log.i(TAG, "activity_destroy");
    }

    public void activity_restart() {
        Log.i(TAG, "activity_restart");
    }

    public void activity_Result(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity_Result " + requestCode + " " + resultCode);
    }

    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "activity_RequestPermissionsResult " + requestCode);
    }

    public void activity_newIntent(Intent intent) {
        Log.i(TAG, "activity_newIntent " + intent);
    }

    public void activity_save_instance_state(Bundle outState) {
        Log.i(TAG, "activity_save_instance_state");
    }

    public void activity_configurationChanged(Configuration newConfig) {
        Log.i(TAG, "activity_configurationChanged");
    }

    public void register_logoutListen(LogoutListen logoutListen) {
        this.logoutListen = logoutListen;
    }

    public void login(LoginListen listen) {
        Log.i(TAG, "login");
        if (account == null) {
            listen.login_defeat("not signed in");
        } else {
            listen.login_success(account.toString());
        }
    }

    public void logout(LogoutListen listen) {
        Log.i(TAG, "logout");
        account = null;
        listen.logout_success("logged out");
    }

    public void pay(SupersdkPay pay, PayListen listen) {
        Log.i(TAG, "pay " + pay);
        if (paid) {
            listen.pay_success(pay.toString());
        } else {
            listen.pay_defeat("unpaid");
        }
    }

    public void setData(GameInfor gameInfor, GameInforListen listen) {
        Log.i(TAG, "setData " + gameInfor);
        listen.game_info_success(gameInfor.toString());
    }

    public void canEnter(GameInfor gameInfor, CanEnterListen listen) {
        Log.i(TAG, "canEnter " + gameInfor);
        listen.canEnterListen(canEnter);
    }

    public void EndGame(final LogoutGameListen listen) {
        Log.i(TAG, "EndGame");
        new AlertDialog.Builder(activity)
                .setTitle("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listen.confirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listen.cancel();
                    }
                })
                .show();
    }
}
