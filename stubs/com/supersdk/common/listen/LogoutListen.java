/*
 * Stand-in for the SuperSDK listener LogoutListen, as GameSDKProxy implements it.
 */
package com.supersdk.common.listen;

public interface LogoutListen {
    void logout_success(String message);

    void logout_defeat(String message);

    void defeat(String mes);
}
