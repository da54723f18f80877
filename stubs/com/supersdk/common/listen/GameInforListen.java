/*
 * Stand-in for the SuperSDK listener GameInforListen, as GameSDKProxy implements it.
 */
package com.supersdk.common.listen;

public interface GameInforListen {
    void game_info_success(String param);

    void game_info_defeat(String param);

    void defeat(String mes);
}
