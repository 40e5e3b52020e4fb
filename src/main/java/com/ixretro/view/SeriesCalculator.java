package com.ixretro.view;

import java.util.ArrayList;

class SeriesCalculator
{
	static public Boolean arithmeticSeriesSum (double fFirstTerm, double fDiff, int n, ArrayList results)
	{
		Boolean bSucc = false;
		
		if (n >= 2)
		{
			// n(2a + (n-1)d)/2. For a = 1, d = 2, n = 3 this is 9.
			double fSum = n*(2.0*fFirstTerm+(n-1)*fDiff)/2;
			results.add(new AtomicDouble(fSum));
			
			bSucc = true;
		}
		
		return bSucc;
	}
	
	static public Boolean geometricSeriesSum (double fFirstTerm, double fR, int n, ArrayList results)
	{
		Boolean bSucc = false;
		
		if (n >= 2)
		{
			// A ratio of exactly 1 would make this 0/0, so its sum is n times the first term.
			double fSum = fR == 1 ? n*fFirstTerm : fFirstTerm*(1-Math.pow(fR, n))/(1-fR);
			results.add(new AtomicDouble(fSum));
			
			bSucc = true;
		}
		
		return bSucc;
	}
}
