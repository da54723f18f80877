/*
 * Stand-in for the publisher's SuperSDK application class (sign-in and pay services are not
 * rebuilt here): a plain Application.
 */
package com.supersdk.application;

import android.app.Application;

public class SuperApplication extends Application {
}
