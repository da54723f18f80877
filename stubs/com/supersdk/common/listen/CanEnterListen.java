/*
 * Stand-in for the SuperSDK listener CanEnterListen, as GameSDKProxy implements it.
 */
package com.supersdk.common.listen;

public interface CanEnterListen {
    void canEnterListen(boolean b);
}
