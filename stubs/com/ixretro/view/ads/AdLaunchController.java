/* Stand-in for the ad SDK: no ads are fetched or shown. */
package com.ixretro.view.ads;

import android.app.Activity;

public class AdLaunchController {
	private static final AdLaunchController INSTANCE = new AdLaunchController();

	public static AdLaunchController getInstance() { return INSTANCE; }

	public boolean isChineseLocale() { return false; }

	public void onLaunch(Activity activity) {}
}
