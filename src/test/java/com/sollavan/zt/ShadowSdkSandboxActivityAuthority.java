/*
 * Robolectric shadow that replaces the static isSdkSandboxActivityIntent of a platform class
 * outside the public SDK, so every intent it is asked about while tests run gets the answer false.
 */
package com.sollavan.zt;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up, not part of the app: at sdk 35 LocalActivityManager asks this class whether an intent
 * is an SDK sandbox activity, and the host's package manager can't answer. No app intent is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
