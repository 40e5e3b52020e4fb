/* Stand-in for the ad SDK: no ads are fetched or shown. */
package com.ixretro.view.ads;

public class InMobiInterstitialManager {
	public static final String appId = "";
}
