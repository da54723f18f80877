/*
 * Stand-in for the SuperSDK listener LogoutGameListen, as GameSDKProxy implements it.
 */
package com.supersdk.common.listen;

public interface LogoutGameListen {
    void confirm();

    void cancel();
}
