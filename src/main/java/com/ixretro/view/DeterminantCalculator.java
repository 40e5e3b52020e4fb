/*
 * Computes determinants of 2×2, 3×3 and 4×4 matrices passed as flat row-major lists of
 * AtomicDouble values. A null list or a list of the wrong length gives an AtomicDouble holding NaN
 * instead of an exception. The larger sizes expand along the first column: a 4×4 call builds four
 * 3×3 minors, and each of those builds three 2×2 minors, so one 4×4 call makes twelve 2×2 calls.
 * Every method is static, keeps no state and builds its own minor lists.
 */
package com.ixretro.view;

import java.util.ArrayList;

class DeterminantCalculator
{
	/**
	 * Entries are read as [d11, d12, d21, d22], row by row. Every element must be an AtomicDouble,
	 * or the cast throws ClassCastException.
	 */
	public static AtomicDouble determinant2x2 (ArrayList numbers)
	{
		AtomicDouble pn;
		
		if (numbers != null && numbers.size() == 4)
		{
			double d11 = ((AtomicDouble)numbers.get(0)).doubleValue();
			double d12 = ((AtomicDouble)numbers.get(1)).doubleValue();
			double d21 = ((AtomicDouble)numbers.get(2)).doubleValue();
			double d22 = ((AtomicDouble)numbers.get(3)).doubleValue();
			
			// Example [[1,2],[3,4]]: 1·4 − 2·3 = −2.
			double det = d11*d22 - d12*d21;
			
			pn = new AtomicDouble (det);
		}
		else
		{
			pn = new AtomicDouble (Double.NaN);
		}

		return pn;
	}
	
	public static AtomicDouble determinant3x3 (ArrayList numbers)
	{
		AtomicDouble pn;
		
		if (numbers != null && numbers.size() == 9)
		{
			AtomicDouble d11 = ((AtomicDouble)numbers.get(0));
			AtomicDouble d12 = ((AtomicDouble)numbers.get(1));
			AtomicDouble d13 = ((AtomicDouble)numbers.get(2));
			AtomicDouble d21 = ((AtomicDouble)numbers.get(3));
			AtomicDouble d22 = ((AtomicDouble)numbers.get(4));
			AtomicDouble d23 = ((AtomicDouble)numbers.get(5));
			AtomicDouble d31 = ((AtomicDouble)numbers.get(6));
			AtomicDouble d32 = ((AtomicDouble)numbers.get(7));
			AtomicDouble d33 = ((AtomicDouble)numbers.get(8));
			
			ArrayList operands = new ArrayList();
			ArrayList operands1 = new ArrayList();
			ArrayList operands2 = new ArrayList();
			
			// The minor of d11 keeps rows 2–3 and columns 2–3. The entries are added in row-major
			// order because determinant2x2 reads them by position.
			operands.add (d22);
			operands.add (d23);
			operands.add (d32);
			operands.add (d33);
			
			AtomicDouble pnm1 = determinant2x2 (operands);
			
			// The minor of d21 drops row 2 and column 1. The minor of d31 further down drops row 3
			// instead.
			operands1.add (d12);
			operands1.add (d13);
			operands1.add (d32);
			operands1.add (d33);
			
			AtomicDouble pnm2 = determinant2x2 (operands1);
			
			operands2.add (d12);
			operands2.add (d13);
			operands2.add (d22);
			operands2.add (d23);
			
			AtomicDouble pnm3 = determinant2x2 (operands2);
						
			// Signs alternate +, −, + down the first column. Example diag(2,3,4): 2·(3·4 − 0·0) −
			// 0 + 0 = 24.
			double det = d11.doubleValue()*pnm1.doubleValue() - 
					d21.doubleValue()*pnm2.doubleValue() + 
					d31.doubleValue()*pnm3.doubleValue();
			
			pn = new AtomicDouble (det);
		}
		else
		{
			pn = new AtomicDouble (Double.NaN);
		}
		
		return pn;
	}
	
	public static AtomicDouble determinant4x4 (ArrayList numbers)
	{
		AtomicDouble pn;
		
		if (numbers != null && numbers.size() == 16)
		{
			AtomicDouble d11 = ((AtomicDouble)numbers.get(0));
			AtomicDouble d12 = ((AtomicDouble)numbers.get(1));
			AtomicDouble d13 = ((AtomicDouble)numbers.get(2));
			AtomicDouble d14 = ((AtomicDouble)numbers.get(3));
			AtomicDouble d21 = ((AtomicDouble)numbers.get(4));
			AtomicDouble d22 = ((AtomicDouble)numbers.get(5));
			AtomicDouble d23 = ((AtomicDouble)numbers.get(6));
			AtomicDouble d24 = ((AtomicDouble)numbers.get(7));
			AtomicDouble d31 = ((AtomicDouble)numbers.get(8));
			AtomicDouble d32 = ((AtomicDouble)numbers.get(9));
			AtomicDouble d33 = ((AtomicDouble)numbers.get(10));
			AtomicDouble d34 = ((AtomicDouble)numbers.get(11));
			AtomicDouble d41 = ((AtomicDouble)numbers.get(12));
			AtomicDouble d42 = ((AtomicDouble)numbers.get(13));
			AtomicDouble d43 = ((AtomicDouble)numbers.get(14));
			AtomicDouble d44 = ((AtomicDouble)numbers.get(15));
						
			ArrayList operands11 = new ArrayList();
			ArrayList operands12 = new ArrayList();
			ArrayList operands13 = new ArrayList();
			ArrayList operands14 = new ArrayList();
			
			// Each 3×3 minor drops the first column and one row. This one drops row 1, and the
			// lists below drop rows 2, 3 and 4 in turn, each kept in row-major order.
			operands11.add (d22);
			operands11.add (d23);
			operands11.add (d24);
			operands11.add (d32);
			operands11.add (d33);
			operands11.add (d34);
			operands11.add (d42);
			operands11.add (d43);
			operands11.add (d44);
			
			AtomicDouble pnm11 = determinant3x3 (operands11);
						
			operands12.add (d12);
			operands12.add (d13);
			operands12.add (d14);			
			operands12.add (d32);
			operands12.add (d33);
			operands12.add (d34);
			operands12.add (d42);
			operands12.add (d43);
			operands12.add (d44);
			
			AtomicDouble pnm12 = determinant3x3 (operands12);
			
			operands13.add (d12);
			operands13.add (d13);
			operands13.add (d14);			
			operands13.add (d22);
			operands13.add (d23);
			operands13.add (d24);
			operands13.add (d42);
			operands13.add (d43);
			operands13.add (d44);
			
			AtomicDouble pnm13 = determinant3x3 (operands13);		
			
			operands14.add (d12);
			operands14.add (d13);
			operands14.add (d14);			
			operands14.add (d22);
			operands14.add (d23);
			operands14.add (d24);
			operands14.add (d32);
			operands14.add (d33);
			operands14.add (d34);
			
			AtomicDouble pnm14 = determinant3x3 (operands14);		

			// Signs alternate +, −, +, − down column one. For the identity matrix only 1·1
			// survives, giving 1.
			double det = d11.doubleValue()*pnm11.doubleValue() -
					d21.doubleValue()*pnm12.doubleValue() +
					d31.doubleValue()*pnm13.doubleValue() -
					d41.doubleValue()*pnm14.doubleValue();
			
			pn = new AtomicDouble (det);
		}
		else
		{
			pn = new AtomicDouble (Double.NaN);
		}
		
		return pn;
	}
}
