/*
 * Marks a key by storing true under it in the private preferences file "ProtectedStrings". A key
 * never added reads as false, and adding a key twice changes nothing.
 */
package com.quavania.testC2DM;

import android.content.Context;
import android.content.SharedPreferences;

// The purchased item keys, kept in the app's private preferences across restarts.
class ProtectedStrings {
	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("ProtectedStrings", Context.MODE_PRIVATE);
	}

	static void Add(Context context, String key) {
		store(context).edit().putBoolean(key, true).apply();
	}

	static boolean Contain(Context context, String key) {
		return store(context).getBoolean(key, false);
	}
}
