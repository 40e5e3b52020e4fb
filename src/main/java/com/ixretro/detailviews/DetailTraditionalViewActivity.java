/*
 * Evaluates a plain equation with no variables through the shared FormulaSolver singleton, draws
 * every step it returns as stacked rows, and checks the final root against an expected value.
 * onCreate shows the result when verifyPlainEquation passes and finishes the activity otherwise.
 */
package com.ixretro.detailviews;

import android.os.Bundle;
import android.view.Menu;

import com.ixretro.DetailsActivity;
import com.ixretro.algebra.FormulaSolver;
import com.ixretro.algebra.LayoutNode;
import com.ixretro.algebra.MathUtils;
import com.ixretro.algebra.Segment;
import com.ixretro.algebra.Term;
import com.ixretro.expression.ExpressionParser;
import com.ixretro.expression.Value;

import java.util.ArrayList;

public class DetailTraditionalViewActivity extends DetailsActivity   {

	
	
	/**
	 * Returns whether findRoot's value matches result under MathUtils.isEqual; any exception,
	 * including a failed cast, returns false.
	 */
	public  Boolean  verifyPlainEquation(String  eqn, Value  result) {

		try {
			
			ArrayList   eqz = new  ArrayList();
			
			FormulaSolver.getInstance().initTables();			
			
			ArrayList   plainEquations = new ArrayList();
			
			// The parser gets an empty variable list, so no names are bound; initTables has
			// already run on the same solver.
			eqz.add(ExpressionParser.parse(eqn, plainEquations).evaluate());
			
			ArrayList   termNodes2 = FormulaSolver.getInstance().computeAllResults();
				
				int      equationCount=0;
				
				int xNow=10;
				double yNow=10;
				
				double    widthFull = 0;
				
				
				for (int il=0; il<termNodes2.size(); il++) {
						
					LayoutNode   lnode = (LayoutNode) termNodes2.get(il); 
					
					equationCount++;
					
					lnode.bounds = new Segment( xNow, yNow,
							lnode.bounds.end.x, lnode.bounds.end.y );

					items.add(lnode);
					
					// Rows carry no " = 0" label and stack down from y 10, each starting at
					// start.y + end.y of the previous row.
					yNow = lnode.bounds.start.y+lnode.bounds.end.y;
					
					if  (equationCount % 2 ==0 ) {
						yNow += 0; 
					}

					widthFull = Math.max(widthFull, xNow +lnode.bounds.end.x );
				}
				
				Term    rootOfSolution = FormulaSolver.getInstance().findRoot();
				
				// findRoot is read after computeAllResults, so the value compared comes from the
				// final solver state.
				return    MathUtils.isEqual(rootOfSolution.matrix.evaluate(), result.doubleValue());
			
		} catch (Exception e) {
			return   false;
		}
		
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		if  (verifyPlainEquation(traditionalExpression, traditionalResult))
			showResult();
		else
			finish();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
    
}
