/*
 * Stand-in for the publisher's GM store SDK (a billing service, not rebuilt here): each store is
 * a plain AlertDialog titled with its type, with a "Top up" button where a listener is given.
 */
package com.qipa.gmsupersdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.qipa.gmsupersdk.constant.FunctionType;

public class GMHelper {
    public static final String TAG = "GMHelper";
    private static final GMHelper API = new GMHelper();

    public static void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public static GMHelper geApi() {
        return API;
    }

    public void openGMStore(FunctionType type, Activity activity, final IGmTopupListen listen) {
        Log.i(TAG, "openGMStore " + type);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(type.name());
        if (listen != null) {
            builder.setPositiveButton("Top up", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listen.onTopupClick();
                }
            });
        }
        builder.show();
    }
}
