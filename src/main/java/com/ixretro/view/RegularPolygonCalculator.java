/*
 * Computes a regular polygon's measurements from its circumradius, side or apothem. The side and
 * apothem forms derive a radius first and then call computeRegularPolygon, which appends six
 * values. Fewer than three sides or a non-positive input returns false and adds nothing.
 */
package com.ixretro.view;

import java.util.ArrayList;

class RegularPolygonCalculator
{
	/*
	 * ArrayList  will be (circle area, polygon area, shadowed area, radius, length, apothem)
	 */
	static public Boolean computeRegularPolygon (int nSides, double fRadius, ArrayList results)
	{
		Boolean bSucc = false;
		
		if (!(fRadius <= 0) && nSides >= 3)
		{
			// This is half the central angle, π/n. Example square with radius 1: side 2·sin(π/4) ≈
			// 1.414, apothem ≈ 0.707, area 0.5·1.414·0.707·4 = 2, shadowed π − 2 ≈ 1.142.
			double fAngle = Math.PI*2/nSides/2;
			double fLength = 2*fRadius*Math.sin(fAngle);
			
			double fcircleArea = Math.PI*fRadius*fRadius;
			double fArea = 0.5*fLength*fRadius*Math.cos(fAngle)*nSides;
			
			double faperthm = Math.cos(fAngle)*fRadius;
			
			results.add(new AtomicDouble(fcircleArea));
			results.add(new AtomicDouble(fArea));
			results.add(new AtomicDouble(fcircleArea-fArea));
			results.add(new AtomicDouble(fRadius));
			results.add(new AtomicDouble(fLength));
			results.add(new AtomicDouble(faperthm));
			
			bSucc = true;
		}
		
		return bSucc;
	}
	
	static public Boolean regularPolygonFromSide (int nSides, double fPolySide, ArrayList results)
	{
		Boolean bSucc = false;
		
		if (!(fPolySide <= 0) && nSides >= 3)
		{
			double fAngle = Math.PI*2/nSides/2;
			// Half a side divided by sin(π/n). A hexagon with side 2 gives 1/0.5·1 = 2.
			double fRadius = 1/Math.sin(fAngle)*(fPolySide*0.5);
			
			bSucc = computeRegularPolygon (nSides, fRadius, results);
		}
		
		return bSucc;
	}
	
	static public Boolean regularPolygonFromApothem (int nSides, double fPolyApothem, ArrayList results)
	{
		Boolean bSucc = false;
		
		if (!(fPolyApothem <= 0) && nSides >= 3)
		{
			double fAngle = Math.PI*2/nSides/2;
			double fRadius = 1/Math.cos(fAngle)*(fPolyApothem*0.5);
			
			bSucc = computeRegularPolygon (nSides, fRadius, results);
		}
		
		return bSucc;
	}
}
