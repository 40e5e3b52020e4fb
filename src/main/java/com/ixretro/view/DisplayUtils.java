/*
 * Converts density-independent units to pixels and reads screen size and horizontal dpi from the
 * default display. Width and xdpi are cached in static fields on the first read. Later calls
 * ignore the activity they are passed and keep returning the values from that first call.
 */
package com.ixretro.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;

public class DisplayUtils 
{
	/**
	 * −1 means not yet read. The values then stay for the life of the process.
	 */
	static private int cachedWidthPixels = -1;
	static private int cachedHeightPixels = -1;
	
	static private double cachedXdpi = -1;
	static private double cachedYdpi = -1;
	
	public static int scaleDpToPixels (double fdp, Activity act)
	{
		double fCurScreenDpi = getXdpi (act);
		
		// The dpi/160 factor is applied once. At xdpi 320, 10 dp gives 2·10 = 20 px.
		int nPix = (int)(fCurScreenDpi/160.0 * fdp);
		return nPix;
	}
	
	public static int getScreenWidth (Activity act)
	{
		if (cachedWidthPixels == -1)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			cachedWidthPixels = metrics.widthPixels;
		}
		
		return cachedWidthPixels;
	}
	
	/**
	 * Uses the system density scale rather than the measured xdpi, so its result can differ from
	 * scaleDpToPixels.
	 */
	public static int dipToPixels (Activity activity, float dipValue) 
	{
	    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
	    int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);

	    return pixels;
	}
		
	public static double getXdpi (Activity act)
	{
		if (cachedXdpi == -1)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
			cachedXdpi = metrics.xdpi;
		}
		
		return cachedXdpi;
	}	
	
	/**
	 * Truncates toward zero, and act is not used.
	 */
	public static int toInt (double dp, Activity act)
	{
		return (int)dp;
	}
	
	/**
	 * Returns (shorter side, longer side) in pixels, so the result is the same in portrait and
	 * landscape. It is read fresh on each call, not cached.
	 */
	public static Pair getSortedScreenSize (Activity act)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int nh = metrics.heightPixels;
		int nw = metrics.widthPixels;
		
		int nw1 = Math.min(nw, nh);
		int nh1 = Math.max (nw, nh);
		
		act.getWindowManager().getDefaultDisplay();
		
		Pair size = new Pair (new Integer(nw1), new Integer(nh1));
		
		return size;
	}
}
