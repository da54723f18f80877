/*
 * Application subclass that adds nothing to SuperApplication's behavior.
 */
package com.bririrex.sdk;

import com.supersdk.application.SuperApplication;

public class SGApplication extends SuperApplication {
}
