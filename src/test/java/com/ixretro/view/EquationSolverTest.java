/*
 * Checks EquationSolver directly. evaluateExpression is tested for precedence, implicit
 * multiplication and functions in degrees. Each solve method is tested for refusing incomplete,
 * underdetermined or inconsistent input without writing any steps.
 */
package com.ixretro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EquationSolverTest {

	private final EquationSolver solver = new EquationSolver();

	private double eval(String text) {
		ArrayList values = new ArrayList();
		solver.evaluateExpression(text, values);
		return ((AtomicDouble) values.get(0)).doubleValue();
	}

	@Test
	public void classicFollowsPrecedenceAndDegrees() {
		// 2^3 = 8 binds first, then 3*8 = 24, then 2+24 = 26.
		assertEquals(26, eval("2+3*2^3"), 0);
		// Left to right: (2-3)-4 = -5, and (8/2)/2 = 2.
		assertEquals(-5, eval("2-3-4"), 0);
		assertEquals(2, eval("8/2/2"), 0);
		// 2(3) is read as 2*3, so 6+4 = 10.
		assertEquals(10, eval("2(3)+4"), 0);
		// sin 30° = 0.5, which shows the angle is taken in degrees.
		assertEquals(1, eval("2*sin(30)"), 1e-12);
		assertEquals(1, eval("2sin(30)"), 1e-12);
		// 3 + 0 + 3 + 90 = 96, with log(1) = 0, logtwo(8) = 3 and arcsin(1) = 90 degrees.
		assertEquals(96, eval("sqrt(9)+log(1)+logtwo(8)+arcsin(1)"), 1e-12);
	}

	@Test
	public void whatCannotBeSolvedIsRefused() {
		StringBuilder out = new StringBuilder();
		assertFalse(solver.evaluateExpression("(2+3", new ArrayList()));
		assertFalse(solver.evaluateExpression("2+X", new ArrayList()));
		assertFalse(solver.solveLinear1("5=5", new ArrayList(), out));
		assertFalse(solver.solveLinear1("X", new ArrayList(), out));
		// The left side of the second equation is the first one doubled but the right side is not,
		// so there is no solution.
		assertFalse(solver.solveLinear2("X+Y=1", "2X+2Y=3", new ArrayList(), out));
		assertFalse(solver.solveLinear3("X+Y+Z=1", "2X+2Y+2Z=2", "X-Z=0", new ArrayList(), out));
		// An equation with no X² term is not a quadratic.
		assertFalse(solver.solveQuadratic("2X+1=0", new ArrayList(), out));
		assertEquals("", out.toString());
	}
}
