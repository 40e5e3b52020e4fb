/* Stand-in for the ad SDK: no ads are fetched or shown. */
package com.inmobi.commons;

import android.app.Activity;

public class g_2 {
	public static void a(Activity activity, String appId) {}
}
