/*
 * Hosts the Cocos2d-x game and forwards the Android activity lifecycle to GameSDKProxy, and
 * activity and permission results to both GameSDKProxy and LuaHelper. Each override calls super
 * first, so the engine handles a callback before the SDK and the Lua bridge see it.
 */
package com.bririrex.ninja.three;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bririrex.sdk.GameSDKProxy;
import com.bririrex.sdk.LuaHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: starts the Lua bridge and the publisher's SDK, and hands each lifecycle
 * callback on to them.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Start-up order: super creates the engine, then LuaHelper gets this activity, then the SDK's
     * onCreate runs with the saved state, and only then is the screen record service started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LuaHelper.init(this);
        GameSDKProxy.onCreate(this, savedInstanceState);
        LuaHelper.startScreenRecordService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSDKProxy.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSDKProxy.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSDKProxy.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSDKProxy.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSDKProxy.onDestroy(this);
    }

    /**
     * Android calls onRestart just before onStart, so the SDK sees restart followed by start, as
     * AppActivityTest asserts.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        GameSDKProxy.onRestart(this);
    }

    /**
     * Every result goes to both receivers, so the request codes one of them uses must stay
     * distinct from the other's; LuaHelper's tests use 1 for the screen consent and 2014 for the
     * settings page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSDKProxy.onActivityResult(this, requestCode, resultCode, data);
        LuaHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameSDKProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LuaHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDKProxy.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GameSDKProxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        GameSDKProxy.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameSDKProxy.onConfigurationChanged(newConfig);
    }
}
