/*
 * Stand-in for the Pgyer SDK's crash reporter (com.pgyersdk), which no package registry serves.
 * The app only registers itself at launch; this stand-in accepts the registration and reports nothing.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
	public static void register(Context context) {
	}
}
