/*
 * Thin static wrappers over android.util.Log at error, verbose and debug levels, passing tag and
 * message through unchanged.
 */
package in.talroria.leicestershirecccccricket.utils;

import android.util.Log;

import in.talroria.leicestershirecccccricket.AppConstants;

public class DebugLog implements AppConstants {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
