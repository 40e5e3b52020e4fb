/*
 * Finds the common tangent lines of two circles, each given by radius and centre. Each line is
 * appended to results, which is never cleared, as a string "(A)X + (B)Y + (C) = 0" with %f values.
 * The number of lines follows from a, the squared centre distance minus the squared radius sum,
 * and b, the same distance minus the squared radius difference. The method returns false for a
 * non-positive radius or identical circles, and true otherwise, even when no line is added.
 */
package com.ixretro.view;

import java.util.ArrayList;

class CommonTangentSolver 
{
	public static Boolean solveCommonTangents (final double r1, final double x1, final double y1, final double r2, final double x2, final double y2, final ArrayList results) 
	{
		double a = 0.0;
		double b = 0.0;
		double c = 0.0;
		double d = 0.0;
		double e = 0.0;
		double f = 0.0;
		double g = 0.0;
		
		if(r1 <= 0.0 || r2 <= 0.0 || (r1 == r2 && x1 == x2 && y1 == y2))
		{
			return false;
		}
		
		a = (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2)-(r1+r2)*(r1+r2);
		b = (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2)-(r1-r2)*(r1-r2);
		c = x2 - x1;
		d = y2 - y1;
		
		// Values within 1e-6 of zero count as zero, so touching circles land in the == 0 branches
		// despite rounding.
		if (Math.abs(a)< 0.000001)
		{
			a = 0.0;
		}
		
		if (Math.abs(b)<0.000001)
		{
			b = 0.0;
		}
		
		e = (x1*x2+y1*y2-x2*x2-y2*y2)*r1;
		f = (x1*x1+y1*y1-x1*x2-y1*y2)*r2;
		g = x1*y2 - x2*y1;
		
		if (a < 0 && b < 0)	// No common tangents
		{
			;
		} else if (a < 0 && b == 0) // One common tangent line
		{
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1-r2)-d*Math.pow(b, 0.5),
					d*(r1-r2)+c*Math.pow(b, 0.5),
					e-f+Math.pow(b, 0.5)*g
					));
		} else if (a < 0 && b > 0) // Two common tangents
		{
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1-r2)-d*Math.pow(b, 0.5),
					d*(r1-r2)+c*Math.pow(b, 0.5),
					e-f+Math.pow(b, 0.5)*g
					));
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1-r2)+d*Math.pow(b, 0.5),
					d*(r1-r2)-c*Math.pow(b, 0.5),
					e-f-Math.pow(b, 0.5)*g
					));
		} else if (a == 0 && b > 0)	// Three common tangents
		{
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1-r2)-d*Math.pow(b, 0.5),
					d*(r1-r2)+c*Math.pow(b, 0.5),
					e-f+Math.pow(b, 0.5)*g
					));
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1-r2)+d*Math.pow(b, 0.5),
					d*(r1-r2)-c*Math.pow(b, 0.5),
					e-f-Math.pow(b, 0.5)*g
					));
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1+r2)-d*Math.pow(a, 0.5),
					d*(r1+r2)+c*Math.pow(a, 0.5),
					e+f+Math.pow(a, 0.5)*g
					));
		} else if (a > 0 && b > 0)	// Four common tangents
		{
			// Example: radius 1 at (0,0) and (4,0) gives a=12, b=16, c=4, d=0, e=-16, f=g=0. This
			// first line is then 0X + 16Y - 16 = 0, i.e. Y = 1, and the next one is Y = -1.
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1-r2)-d*Math.pow(b, 0.5),
					d*(r1-r2)+c*Math.pow(b, 0.5),
					e-f+Math.pow(b, 0.5)*g
					));
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1-r2)+d*Math.pow(b, 0.5),
					d*(r1-r2)-c*Math.pow(b, 0.5),
					e-f-Math.pow(b, 0.5)*g
					));
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1+r2)-d*Math.pow(a, 0.5),
					d*(r1+r2)+c*Math.pow(a, 0.5),
					e+f+Math.pow(a, 0.5)*g
					));
			results.add(String.format("(%f)X + (%f)Y + (%f) = 0", 
					c*(r1+r2)+d*Math.pow(a, 0.5),
					d*(r1+r2)-c*Math.pow(a, 0.5),
					e+f-Math.pow(a, 0.5)*g
					));
		}
		
		return true;
	}
}
