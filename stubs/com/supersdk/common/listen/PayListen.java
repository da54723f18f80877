/*
 * Stand-in for the SuperSDK listener PayListen, as GameSDKProxy implements it.
 */
package com.supersdk.common.listen;

public interface PayListen {
    void pay_success(String param);

    void pay_defeat(String param);

    void defeat(String mes);
}
