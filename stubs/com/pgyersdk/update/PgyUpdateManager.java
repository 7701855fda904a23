/*
 * Stand-in for the Pgyer SDK's update checker (com.pgyersdk), which no package registry serves.
 * The app only registers itself at launch; this stand-in accepts the registration and offers no update.
 */
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
	public static void register(Activity activity) {
	}
}
