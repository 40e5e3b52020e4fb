/*
 * Solves triangles from sides and angles, with all angles in degrees, using the laws of cosines
 * and sines. Each successful solve appends seven AtomicDouble values to the caller's list: three
 * sides, three angles and the area. Invalid input returns false and adds nothing. SAS computes the
 * third side and hands off to SSS, and the SSA method can fill a second list when two triangles
 * fit. All methods are static and share no state.
 */
package com.ixretro.view;

import java.util.ArrayList;

class TriangleSolver
{
	static public Boolean isValidTriangle(double fa, double fb, double fc)
	{
		Boolean valid;
		
		double max1 = Math.max(fa, fb);
		double max2 = Math.max(fa, fc);
		double maxmax = Math.max(max1, max2);
		
		// Twice the largest side exceeding the perimeter means that side is longer than the other
		// two together. Equality passes, so 1, 2, 3 is accepted because 6 is not greater than 6.
		if ( ((maxmax*2) > (fa+fb+fc)) || (fa <= 0) || (fb <= 0) || (fc <= 0) )
		{
			valid = false;
		}
		else
		{
			valid = true;
		}
		
		return valid;
	}
	
	static public Boolean solveSAS (double fA, double fB, double fAngle, ArrayList results) 
	{
		Boolean bSolved = true;
		
		if (fA <= 0 || fB <= 0 || fAngle <=0 || fAngle>=180)
		{
			bSolved = false;
		}
		else
		{
			// Law of cosines for the side opposite the given angle. Sides 3 and 4 with 90° give
			// √(9 + 16 − 0) = 5.
			double fAngleCosineBase = fA*fA + fB*fB - 2*fA*fB*Math.cos(Math.PI*fAngle/180);
			double fC = Math.pow(fAngleCosineBase, 0.5);
			
			bSolved = solveSSS(fA, fB, fC, results);
			if (!bSolved)
			{
				bSolved = false;
			}
		}
		
		return bSolved;
	}
	
	/**
	 * fA and fB are sides, and fA1 is the angle opposite fA. Results follow the order a, c, b, A,
	 * C, B, area, so the area uses sides a and c with the angle B between them.
	 */
	static public Boolean solveSsaAmbiguous (double fA, double fB, double fA1, ArrayList resutls1, ArrayList resutls2)
	{
		Boolean bSolved = true;
		
		if (fA <= 0 || fB <= 0 || fA1 <=0 || fA1>=180)
		{
			bSolved = false;
		}
		else
		{
			// fhight is the height b·sin A. A side fA shorter than this cannot close the triangle.
			double fhight = Math.sin(Math.PI*fA1/180)*fB;
			
			// With an angle of 90° or more, a triangle exists only when fA is longer than fB, and
			// then there is just one.
			if (fA1 >= 90)
			{
				if (fA <= fB)
				{
					bSolved = false;
				}
				else
				{
					double fSinB1 = Math.sin(Math.PI*fA1/180)/fA*fB;
					
					// acos of √(1 − sin²) gives the acute angle with sine fSinB1, in the range
					// 0–90°. The obtuse alternative is built separately in the two-solution case.
					double B1 = Math.acos(Math.pow((1-fSinB1*fSinB1), 0.5))*180/Math.PI;
					double C1 = 180-fA1-B1;
					
					double fc1 = Math.sin(Math.PI*C1/180)*(fB/fSinB1);
					
					resutls1.add(new AtomicDouble (fA));
					resutls1.add(new AtomicDouble (fc1));
					resutls1.add(new AtomicDouble (fB));
					resutls1.add(new AtomicDouble (fA1));
					resutls1.add(new AtomicDouble (C1));
					resutls1.add(new AtomicDouble (B1));
					double farea1 = triangleArea(fA, fc1, B1);
					resutls1.add(new AtomicDouble (farea1));
				}
			}		
			else
			{
				if (fA >= fB)
				{
					// Result1
					double fSinB1 = Math.sin(Math.PI*fA1/180)/fA*fB;
					
					double B1 = Math.acos(Math.pow((1-fSinB1*fSinB1), 0.5))*180/Math.PI;
					double C1 = 180-fA1-B1;
					
					double fc1 = Math.sin(Math.PI*C1/180)*(fB/fSinB1);
					
					resutls1.add(new AtomicDouble (fA));
					resutls1.add(new AtomicDouble (fc1));
					resutls1.add(new AtomicDouble (fB));
					resutls1.add(new AtomicDouble (fA1));
					resutls1.add(new AtomicDouble (C1));
					resutls1.add(new AtomicDouble (B1));
					
					double farea1 = triangleArea(fA, fc1, B1);
					resutls1.add(new AtomicDouble (farea1));								
				} 
				else if (fA > fhight && (Math.abs(fA-fhight)>=0.00001))
				{
					//Result1
					double fSinB1 = Math.sin(Math.PI*fA1/180)/fA*fB;
					
					double B1 = Math.acos(Math.pow((1-fSinB1*fSinB1), 0.5))*180/Math.PI;
					double C1 = 180-fA1-B1;
					
					double fc1 = (fB/fSinB1)*Math.sin(Math.PI*C1/180);
					
					resutls1.add(new AtomicDouble (fA));
					resutls1.add(new AtomicDouble (fc1));
					resutls1.add(new AtomicDouble (fB));
					resutls1.add(new AtomicDouble (fA1));
					resutls1.add(new AtomicDouble (C1));
					resutls1.add(new AtomicDouble (B1));
					
					double farea1 = triangleArea(fA, fc1, B1);
					resutls1.add(new AtomicDouble (farea1));	
					
					//Result2
					double B2 = 180-B1;
					double C2 = 180-B2-fA1;
					
					double fc2 = (fB/fSinB1)*Math.sin(Math.PI*C2/180);
					
					resutls2.add(new AtomicDouble (fA));
					resutls2.add(new AtomicDouble (fc2));
					resutls2.add(new AtomicDouble (fB));
					resutls2.add(new AtomicDouble (fA1));
					resutls2.add(new AtomicDouble (C2));
					resutls2.add(new AtomicDouble (B2));
					
					double farea2 = triangleArea(fA, fc2, B2);
					resutls2.add(new AtomicDouble (farea2));	
				}
				else if (Math.abs(fA-fhight)<0.00001)
				{
					double fSinB1 = Math.sin(Math.PI*fA1/180)/fA*fB;
					
					double B1 = Math.acos(Math.pow((1-fSinB1*fSinB1), 0.5))*180/Math.PI;
					double C1 = 180-fA1-B1;
					
					double fc1 = Math.sin(Math.PI*C1/180)*(fB/fSinB1);
					
					resutls1.add(new AtomicDouble (fA));
					resutls1.add(new AtomicDouble (fc1));
					resutls1.add(new AtomicDouble (fB));
					resutls1.add(new AtomicDouble (fA1));
					resutls1.add(new AtomicDouble (C1));
					resutls1.add(new AtomicDouble (B1));
					double farea1 = triangleArea(fA, fc1, B1);
					resutls1.add(new AtomicDouble (farea1));
				}
				else
				{
					bSolved = false;
				}
			}
		}
		
		return bSolved;
	}
	
	static public double triangleArea (double fa, double fb, double fAngle)
	{					
		// The angle is in degrees and lies between the two given sides.
		return (0.5*fa*fb*Math.sin(Math.PI*fAngle/180));
	}
	
	static public Boolean solveSSS (double fa, double fb, double fc, ArrayList results)
	{
		Boolean bSolved = true;
		
		if (isValidTriangle(fa, fb, fc) == false)
		{ 
			bSolved = false; 
		}
		else
		{
			double fa2 = fa*fa;
			double fb2 = fb*fb;
			double fc2 = fc*fc;
			
			double fAngleCosineBaseA ;
			double fAngleCosineBaseB ;
			double fAngleCosineBaseC ;
			
			// Each angle comes from the law of cosines on its opposite side. Sides 3, 4, 5 give A
			// ≈ 36.87°, B ≈ 53.13°, C = 90° and area 6.
			fAngleCosineBaseA = (fb2 + fc2 - fa2)/(fb*fc*2);
			double fA = Math.acos(fAngleCosineBaseA)*180/Math.PI;
			
			fAngleCosineBaseB = (fa2 + fc2 - fb2)/(fa*fc*2);
			double fB = Math.acos(fAngleCosineBaseB)*180/Math.PI;

			fAngleCosineBaseC = (fa2 + fb2 - fc2)/(2*(fa*fb));
			double fC = Math.acos(fAngleCosineBaseC)*180/Math.PI;
			
			results.add(new AtomicDouble (fa));
			results.add(new AtomicDouble (fb));
			results.add(new AtomicDouble (fc));
			results.add(new AtomicDouble (fA));
			results.add(new AtomicDouble (fB));
			results.add(new AtomicDouble (fC));
			
			// Angle C lies between sides a and b, so those three give the area.
			double farea = triangleArea (fa, fb, fC);
			results.add(new AtomicDouble (farea));
		}
		
		return bSolved;
	}
	
	static public Boolean solveASA(double fA, double fB, double fC, ArrayList results)
	{
		
		Boolean bSolved = true;
		
		if (fA <= 0 || fB <= 0 || fC <= 0 || fB+fC >= 180) // can not have negative angle
		{
			bSolved = false;
		}
		else
		{
			// fA is a side, and fangle, the third angle, is opposite it, so every side is
			// fA/sin(fangle) times a sine; fc holds sin fB. Example: side 10 with 60° and 60°
			// gives fangle 60°, all sides 10 and area ≈ 43.30.
			double fangle = 180 - fC - fB;
			
			double fSinC1 = Math.sin(Math.PI*fC/180);
			double fSinA1 = Math.sin(Math.PI*fangle/180);
			double fc = Math.sin(Math.PI*fB/180);
			
			double fa1 = fSinC1*(fA/fSinA1);
			double fBa = fA/fSinA1*fc;
			
			results.add(new AtomicDouble (fa1));
			results.add(new AtomicDouble (fA));
			results.add(new AtomicDouble (fBa));
			results.add(new AtomicDouble (fC));
			results.add(new AtomicDouble (fangle));
			results.add(new AtomicDouble (fB));
			double farea = triangleArea (fa1, fA, fB);
			results.add(new AtomicDouble (farea));
		}
		
		return bSolved;
	}
}
