/*
 * Solves a quadratic given as text, draws its reduced form and its roots as stacked layout rows,
 * and accepts the result only when the roots match an expected list. verifyQuadratic binds X and
 * runs the parsed equation through the shared FormulaSolver singleton. It reads a, b and c from
 * findRoot, builds -b/2a and b^2 - 4ac as Term trees, and places each row at a running y cursor
 * that the row then advances. The wantReal flag chooses between two real roots and a real part
 * plus an imaginary part. onCreate feeds it the inherited equation, flag and expected roots, then
 * shows the result on success or closes the activity.
 */
package com.ixretro.detailviews;

import android.os.Bundle;
import android.view.Menu;

import com.ixretro.DetailsActivity;
import com.ixretro.algebra.EquationLayout;
import com.ixretro.algebra.FormulaSolver;
import com.ixretro.algebra.Label;
import com.ixretro.algebra.LayoutNode;
import com.ixretro.algebra.MathUtils;
import com.ixretro.algebra.Segment;
import com.ixretro.algebra.SlotLayout;
import com.ixretro.algebra.Term;
import com.ixretro.expression.ExpressionParser;
import com.ixretro.expression.Value;
import com.ixretro.expression.Variable;
import com.ixretro.view.AtomicDouble;

import java.util.ArrayList;

public class DetailMathX2Activity extends DetailsActivity  {

 	/**
 	 * Left edge of every row drawn by verifyQuadratic; the x cursor starts here and is never
 	 * moved.
 	 */
 	public double  xMax = 10;
 	public double  yMax = 40;
		
	/**
	 * Returns true when the sum of absolute values of the computed roots equals that of checkRoots
	 * under MathUtils.isEqual, and false on a mismatch or on any exception. Rows are appended to
	 * the inherited items list as it goes, and rows added before a false return stay there.
	 */
	public  Boolean  verifyQuadratic(String  equation, Boolean  wantReal, ArrayList  checkRoots) {
		
		try    {
			ArrayList   equationItems = new  ArrayList();
				
			// X is bound to this number, and the same number is passed to applyHorizontal below,
			// so both uses stay tied to one value derived from the equation text.
			double    nonce = FormulaSolver.findUnusedIdFrom100(equation);

			// Every solver call in this method goes to this one singleton, in the order
			// initTables, parse and evaluate, applyHorizontal, computeAllResults, then findRoot.
			FormulaSolver.getInstance().initTables();
	           
			Variable var   = new Variable();
			var.value = new Value(nonce);
			var.name = 'X';

			ArrayList  vars = new    ArrayList();
			vars.add(var);

			equationItems.add(ExpressionParser.parse(equation, vars).evaluate());

			FormulaSolver.getInstance().applyHorizontal(nonce);
			// Each element is cast to LayoutNode below; any other element type throws
			// ClassCastException, which the catch turns into false.
			ArrayList   termNodes2 = FormulaSolver.getInstance().computeAllResults();
				
					Value    xNow = new Value(xMax);
					Value    yNow = new Value(10);
					
					Value    widthFull = new Value(0);
					
					// Only the final (fully reduced) equation is shown
					for (int il=0; il<termNodes2.size(); il++) {
							
						LayoutNode   lnode = (LayoutNode) termNodes2.get(il);
						
						// Earlier steps are skipped, and on an empty list nothing is drawn here,
						// so the arrow row starts at the initial y of 10.
						if (il == termNodes2.size()-1)  {
							
							// Only the start is moved to the cursor, because the Segment end
							// fields act as width and height: the next row begins at start.y +
							// end.y, so a node 30 high placed at y 10 moves the cursor to 40.
							lnode.bounds = new Segment( xNow.doubleValue(), yNow.doubleValue(),
									lnode.bounds.end.x, lnode.bounds.end.y );

							items.add(lnode);
							
							Label    eq0 = MathUtils.createTerm(lnode, "= 0", Label.darkColor, true);
							items.add(eq0);
							
							yNow.setBits(lnode.bounds.start.y + lnode.bounds.end.y);
							
							widthFull.setBits( Math.max(widthFull.doubleValue(),
									xNow.doubleValue() + eq0.frame.start.x + eq0.frame.end.x) );
						}
					}
					
					// An empty root node serves as the anchor for the arrow label, placed at the
					// current cursor.
					LayoutNode    innode = SlotLayout.getInstance().createRoot();
					
					innode.bounds = new Segment( xNow.doubleValue(), yNow.doubleValue(),
							innode.bounds.end.x, innode.bounds.end.y );
					
					Label    eqdupe = MathUtils.createTerm(innode, "===>", Label.lightColor, true);
					items.add(eqdupe);
					
					// The arrow row advances the cursor like an equation row, which separates the
					// input from the roots.
					yNow.setBits(eqdupe.frame.start.y
							+ eqdupe.frame.end.y);
					
					widthFull.setBits( Math.max(widthFull.doubleValue(),
							xNow.doubleValue() + eqdupe.frame.end.x ) );
					
					FormulaSolver   solver = FormulaSolver.getInstance();

					// findRoot is read after computeAllResults, and its x^2 coefficient, x
					// coefficient and constant serve as a, b and c of the formula.
					Term   theRoot = solver.findRoot();
					
					Term     a1 = theRoot.coefficientOfXSquared();
					Term     a2 = theRoot.coefficientOfX();
					Term     a3 = theRoot.identity();
					
					// Constants 1/2 (square root exponent), 1, 2 and 4
					Term    two = new  Term();  two.matrix.first.numerator = 1; two.matrix.first.denominator = 2;
					Term    one = new  Term();  one.matrix.first.numerator = 1;
					Term    fou = new  Term();  fou.matrix.first.numerator = 2;
					Term    six = new  Term();  six.matrix.first.numerator = 4;
					
					// Quadratic formula: -b / 2a and (b^2 - 4ac)
					Term    denom = MathUtils.multiplyAll(one.deepCopy(), fou.deepCopy() , a1.deepCopy() );
					Term    posx = a2.deepCopy().negate();
					Term    sterm = MathUtils.multiplyAll(one.deepCopy(), a2.deepCopy(), a2.deepCopy());
					Term    fterm = MathUtils.multiplyAll(six.deepCopy(), a1.deepCopy(), a3.deepCopy());
					Term    radicand =  MathUtils.subtract(sterm, fterm);
					Term    radical = new Term();
					
					// radical ends up holding -b/2a. For x^2 - 5x + 6, a 1, b -5 and c 6 give
					// denom 2, posx 5, radical 2.5 and radicand 25 - 24 = 1.
					Term.divide(radical, posx, denom);
					
					ArrayList   rank = new   ArrayList();
					
					// When wantReal is true, two separate real roots are produced. Otherwise the
					// negated radicand is square-rooted to give the imaginary part.
					if  (wantReal) {
								
						Term  sqrtpart = new  Term();
						// Raising to the Term holding 1/2 takes the square root. In the example
						// sqrt(1) = 1, so radpart is 0.5, X1 = 2.5 - 0.5 = 2 and X2 = 2.5 + 0.5 =
						// 3.
						Term.power(sqrtpart, radicand, two);
						

						Term   radpart   = new  Term();
						Term.divide(radpart, sqrtpart,  denom.deepCopy());
						
						Term    xone = MathUtils.subtract(radical, radpart);													
	
						Term    xtwo = MathUtils.add(radical, radpart);
						
	
						rank.add(xone);
						rank.add(xtwo);
								
								// Each root gets its own row, which is laid out, moved to the
								// cursor, added, and then given its "X1 = " or "X2 = " label, so
								// X2 sits below X1.
								EquationLayout    bslayou4= new  EquationLayout(xone, true);
								bslayou4.layout();

								bslayou4.resultBox.bounds = new Segment( xNow.doubleValue(), yNow.doubleValue(),
										bslayou4.resultBox.bounds.end.x, bslayou4.resultBox.bounds.end.y );
								
								items.add(bslayou4.resultBox);
								
								yNow.setBits(bslayou4.resultBox.bounds.start.y
										+ bslayou4.resultBox.bounds.end.y);
								
								widthFull.setBits( Math.max(widthFull.doubleValue(),
										xNow.doubleValue() + bslayou4.resultBox.bounds.start.x + bslayou4.resultBox.bounds.end.x));

								Label   lblr = MathUtils.appendLabel(bslayou4.resultBox, "X1 = ", Label.lightColor, true);
								
								items.add(lblr);

								EquationLayout    bslayou5= new  EquationLayout(xtwo, true);
								bslayou5.layout();

								bslayou5.resultBox.bounds = new Segment( xNow.doubleValue(), yNow.doubleValue(),
										bslayou5.resultBox.bounds.end.x, bslayou5.resultBox.bounds.end.y );
								
								items.add(bslayou5.resultBox);
								
								yNow.setBits(bslayou5.resultBox.bounds.start.y
										+ bslayou5.resultBox.bounds.end.y);
								
								widthFull.setBits( Math.max(widthFull.doubleValue(),
										xNow.doubleValue() + bslayou5.resultBox.bounds.start.x + bslayou5.resultBox.bounds.end.x));

								Label   lblr2 = MathUtils.appendLabel(bslayou5.resultBox, "X2 = ", Label.lightColor, true);
								items.add(lblr2);
			
					}   else {

						// Complex roots: real part +/- imaginary part i
						Term    imreal=new  Term();
						// Negating the radicand makes the square root real. For x^2 + 2x + 5 the
						// radicand is 4 - 20 = -16, so imreal is 4, imterm is 2 and radical is -1,
						// giving -1 +/- 2 i.
						Term    radicand2 = radicand.deepCopy().negate();
						Term.power(imreal, radicand2, two);
						
						Term    imterm   = new  Term();
						Term.divide(imterm, imreal,  denom.deepCopy());
												
						// Each part is recorded twice, once per conjugate root, so the check below
						// sums |-1| + |-1| + |2| + |2| = 6 in the example.
						rank.add(radical.deepCopy());
						rank.add(radical.deepCopy());
						rank.add(imterm.deepCopy());
						rank.add(imterm.deepCopy());
						
						EquationLayout    bslayou3 = new  EquationLayout(radical, true);
						bslayou3.layout();
						bslayou3.resultBox.bounds = new Segment( xNow.doubleValue(), yNow.doubleValue(),
								bslayou3.resultBox.bounds.end.x, bslayou3.resultBox.bounds.end.y );

						EquationLayout    bslayou4= new  EquationLayout(imterm, true);
						bslayou4.layout();
						bslayou4.resultBox.bounds = new Segment( xNow.doubleValue(), yNow.doubleValue(),
								bslayou4.resultBox.bounds.end.x, bslayou4.resultBox.bounds.end.y );

						EquationLayout    bslayou5= new  EquationLayout(imterm, true);
						bslayou5.layout();
						bslayou5.resultBox.bounds = new Segment( xNow.doubleValue(), yNow.doubleValue(),
								bslayou5.resultBox.bounds.end.x, bslayou5.resultBox.bounds.end.y );
						
						// bslayou5's box is used only as the anchor for the trailing i label; that
						// box itself is not added to items.
						Label     lbl_1 = MathUtils.createTerm(bslayou3.resultBox, "X = ", Label.lightColor, true);
						Label     lbl_2 = MathUtils.createTerm(bslayou4.resultBox, " +/- ", Label.lightColor, true);
						Label     lbl_3 = MathUtils.createTerm(bslayou5.resultBox, "  i ", Label.lightColor, true);
			
						
						
						// All pieces of the complex row take the larger bottom value of the real
						// and imaginary boxes, so they line up as one row.
						double    y1 = Math.max( bslayou3.resultBox.bounds.end.y,  bslayou4.resultBox.bounds.end.y);
							
						lbl_1.frame = new Segment( xNow.doubleValue(), yNow.doubleValue(),
								lbl_1.frame.end.x, y1  );   // Modify bottom Y value to match
						
						// Pieces are chained left to right, each starting at the previous piece's
						// start.x + end.x, its right edge.
						bslayou3.resultBox.bounds = new Segment( lbl_1.frame.start.x + lbl_1.frame.end.x, yNow.doubleValue(),
								bslayou3.resultBox.bounds.end.x, y1 );

						lbl_2.frame = new Segment( bslayou3.resultBox.bounds.start.x + bslayou3.resultBox.bounds.end.x,
								yNow.doubleValue(),
								lbl_2.frame.end.x, y1 );

						bslayou4.resultBox.bounds = new Segment( lbl_2.frame.start.x + lbl_2.frame.end.x,
								
								bslayou4.resultBox.bounds.start.y,
								bslayou4.resultBox.bounds.end.x, y1 );

						lbl_3.frame = new Segment( bslayou4.resultBox.bounds.start.x + bslayou4.resultBox.bounds.end.x, bslayou4.resultBox.bounds.start.y,
								lbl_3.frame.end.x*10, y1 );

				        // Added in reading order: X =, real part, +/-, imaginary part, i. The y
				        // cursor is not advanced after this row.
				        items.add(lbl_1);
						items.add(bslayou3.resultBox);
						items.add(lbl_2);
				
						items.add(bslayou4.resultBox);
						items.add(lbl_3);
				
					}
			
					// The sums of absolute root values must match
					double    originalSum = 0;
					// An empty checkRoots gives 0, which passes only when the computed sum also
					// counts as equal to 0.
					for (int il=0; il<checkRoots.size(); il++)   {
						AtomicDouble   arg = (AtomicDouble) checkRoots.get(il);
						
						originalSum += Math.abs(arg.doubleValue());
					}
					
					double    computedSum = 0;
					// Only magnitudes are summed, so the order and signs of the roots do not
					// change the outcome; in the real example |2| + |3| = 5.
					for (int il=0; il<rank.size(); il++)    {
							Term   arg = (Term) rank.get(il);
							
							double    xrx = arg.matrix.evaluate();
							double    ytlik = Math.abs(xrx);
							computedSum += ytlik;
					}

					if  (!(MathUtils.isEqual(originalSum, computedSum) ))    {
						return false;
					}			
					
					
					
					return   true;
		} catch (Exception e) {
			
			// Any failure in parsing, solving, layout or casting rejects the equation instead of
			// propagating.
			return   false;
		}

		
}

@Override
protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	// The equation, root flag and expected roots come from inherited fields; a false result calls
	// finish instead of showResult.
	if  (verifyQuadratic(mathX2Equation, mathX2HasTwoRoots, mathX2Results))   {
			showResult();
	} else  {
		finish();
	}
}


@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Returning true without adding items puts no entries in the options menu.
	return true;
}

}
