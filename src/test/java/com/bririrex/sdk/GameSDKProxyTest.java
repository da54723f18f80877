/*
 * Drives GameSDKProxy's static entry points against SuperHelper, whose state each test sets
 * through geApi(). Each test checks the replies that reach Lua and the calls SuperHelper logs. A
 * reply to a handle is followed by a release line, so handle replies sit at every other index of
 * lua().
 */
package com.bririrex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.bririrex.ninja.three.AppTest;
import com.supersdk.presenter.SuperHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameSDKProxyTest extends AppTest {
    /**
     * Role fields shared by the pay and submitData payloads; roleId 42 shows up in the order
     * number.
     */
    private static final String ROLE = "\"serverId\":1,\"serverName\":\"s1\",\"roleId\":\"42\",\"roleName\":\"Ann\","
            + "\"roleLevel\":\"3\"";

    @Test
    public void initAnswersOnlyValidJson() {
        // Unparseable params get no reply at all, while an empty object is enough for success.
        GameSDKProxy.initSDK("not json", 1);
        assertEquals(Collections.emptyList(), lua());
        GameSDKProxy.initSDK("{}", 1);
        assertEquals(Arrays.asList("global onInitResult {code=0,msg=\"初始化成功\"}"), lua());
    }

    @Test
    public void loginGivesTheSignedInAccountOrFails() throws Exception {
        // Marks the SDK as signed in, so the first login answers with u1's id and token; after the
        // logout, the second login fails.
        SuperHelper.geApi().setSignedIn("u1", "t1", "2000-01-01", 1);
        GameSDKProxy.login("", 0);
        GameSDKProxy.logout("", 0);
        GameSDKProxy.login("", 0);
        assertEquals(Arrays.asList(
                "global onLoginResult {code=0,msg=\"登录成功\",userId=\"u1\",account=\"u1\",token=\"t1\"}",
                "global onLogoutResult {code=0,msg=\"游戏完全退出\"}",
                "global onLoginResult {code=1,msg=\"登录失败\"}"), lua());
    }

    @Test
    public void logoutFromTheGameOrTheSdkMenuReachesLua() {
        GameSDKProxy.logout("", 0);
        // A logout started from the SDK's own menu gives Lua the same message as one the game
        // asked for.
        SuperHelper.geApi().menuLogout();
        String loggedOut = "global onLogoutResult {code=0,msg=\"游戏完全退出\"}";
        assertEquals(Arrays.asList(loggedOut, loggedOut), lua());
    }

    @Test
    public void payHandsTheOrderToTheSdkAndAnswersTheHandle() {
        // amount 600 reaches the SDK as money=6.0, that is, divided by 100.
        String params = "{" + ROLE + ",\"productName\":\"Gems\",\"productId\":\"gem6\",\"amount\":600,\"extInfo\":\"x\"}";
        SuperHelper.geApi().setPaid(false);
        GameSDKProxy.pay(params, 5);
        SuperHelper.geApi().setPaid(true);
        GameSDKProxy.pay(params, 6);
        // Without role or amount fields the order fails, even though the SDK is set to pay.
        GameSDKProxy.pay("{\"productId\":\"gem6\"}", 7);
        List<String> lua = lua();
        assertEquals("function 5 {code=1,msg=\"支付失败\"}", lua.get(0));
        assertEquals("function 6 {code=0,msg=\"支付成功\"}", lua.get(2));
        assertEquals("function 7 {code=1,msg=\"支付失败\"}", lua.get(4));
        List<String> sdk = log(SuperHelper.TAG);
        // game_order_sn is roleId, productId and a 13-digit number joined by '-', as in
        // 42-gem6-<13 digits>.
        assertTrue(sdk.get(sdk.size() - 1), sdk.get(sdk.size() - 1).matches(
                "pay SupersdkPay\\{game_order_sn=42-gem6-\\d{13}, money=6\\.0, count=1, good_id=gem6, .*"));
    }

    @Test
    public void exitDialogCancelSendsNothing() {
        // Handle 9 waits while the exit dialog is up; cancelling sends nothing, and only sgExit
        // answers the handle and releases it.
        GameSDKProxy.onBackPressed("", 9);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Collections.emptyList(), lua());
        GameSDKProxy.sgExit();
        assertEquals(Arrays.asList("function 9 {code=0,msg=\"第三方退出游戏\"}", "release 9"), lua());
    }

    @Test
    public void submitDataReportsCreateEnterAndLevelUpOnly() {
        // Five reports, with stateTag 0 to 3 and one without stateTag, give only three setData
        // calls, so two of the five report nothing.
        for (String tag : new String[]{"0", "1", "2", "3"}) {
            GameSDKProxy.submitData("{" + ROLE + ",\"vipLevel\":0,\"userId\":\"u1\",\"createTime\":1,\"money\":0,\"stateTag\":" + tag + "}");
        }
        GameSDKProxy.submitData("{" + ROLE + ",\"vipLevel\":0,\"userId\":\"u1\",\"createTime\":1,\"money\":0}");
        StringBuilder types = new StringBuilder();
        for (String call : log(SuperHelper.TAG)) {
            if (call.startsWith("setData")) {
                // Cuts out the text between the first '=' and the first ',' of each setData line,
                // which is that line's first field value.
                types.append(call, call.indexOf('=') + 1, call.indexOf(',')).append(' ');
            }
        }
        assertEquals("createrole enterserver levelup ", types.toString());
    }

    @Test
    public void storesOpenAndTopUpAsksLuaForThePayWindow() {
        // Each store opens a titled dialog, and pressing its positive button asks Lua for the pay
        // window.
        GameSDKProxy.itemStore();
        topUp("GMStore");
        GameSDKProxy.superDiscount();
        topUp("SuperDiscount");
        GameSDKProxy.infiniteRes();
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ResourcesStore", shadowOf(store).getTitle().toString());
        // The ResourcesStore dialog hides its positive button, so it can't produce a third payWin.
        assertEquals(View.GONE, store.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        String payWin = "global onOpenPayWin {code=0}";
        assertEquals(Arrays.asList(payWin, payWin), lua());
    }

    private void topUp(String type) {
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(type, shadowOf(store).getTitle().toString());
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void canEnterGameTellsLua() {
        GameSDKProxy.canEnterGame("{\"server_id\":1,\"server_name\":\"s1\"}", 0);
        assertEquals(Arrays.asList("global onSetEnterCode {enter=true}"), lua());
    }

    @Test
    public void base64HasNoWrap() {
        // "abc" encodes to "YWJj" with no trailing newline.
        assertEquals("YWJj", GameSDKProxy.getBase64("abc"));
    }
}
