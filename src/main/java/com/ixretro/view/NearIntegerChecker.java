/*
 * True when a value lies within 0.01 of its nearest whole number, e.g. 2.996.
 */
package com.ixretro.view;

public class NearIntegerChecker
{
	static public Boolean isNearInteger (double fInput)
	{
		Boolean bNear = false;
		
		double fDiff = Math.abs(fInput - (Math.round(fInput)));
		
		if (fDiff < 0.0100)
		{
			bNear = true;
		}
		
		return bNear;
	}
}
