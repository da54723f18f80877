/*
 * Stand-in for the SuperSDK listener LoginListen, as GameSDKProxy implements it.
 */
package com.supersdk.common.listen;

public interface LoginListen {
    void login_success(String param);

    void login_defeat(String param);

    void defeat(String mes);
}
