/*
 * Robolectric tests that open five geometry forms from their ListModulesGeometry tiles, fill the
 * boxes through the FormScreens helpers, and check the text each calculation prints or the alert
 * it raises. Every test opens its own screen, so nothing typed in one test reaches another.
 * Expected numbers are exact to the six decimals the screens print, so a change in the formulas or
 * the formatting shows up here.
 */
package com.ixretro.view;

import static com.ixretro.view.FormScreens.alert;
import static com.ixretro.view.FormScreens.calculate;
import static com.ixretro.view.FormScreens.open;
import static com.ixretro.view.FormScreens.press;
import static com.ixretro.view.FormScreens.result;
import static com.ixretro.view.FormScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixretro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Geometry screens ActPointToLine, ActParallelLine, ActPerpendicularPointLine, ActMaxMin and
 * ActLineTwoPoints, opened from their tiles in ListModulesGeometry and typed on the key grid.
 */
@RunWith(RobolectricTestRunner.class)
public class GeometryFormsATest {

	@Test
	public void pointToLineGivesDistance() {
		ActPointToLine a = open(ListModulesGeometry.class, 1001);
		type(a, 1230001, "1", "5", "4(X-0.5)+5Y=3X+2Y");
		assertTrue(calculate(a).endsWith("==> H = 4.427189"));
	}

	@Test
	public void parallelLineThroughPoint() {
		ActParallelLine a = open(ListModulesGeometry.class, 1002);
		// The printed m = [ 2*sin(30) ] = 1 shows that the typed "s" becomes sin( and that the
		// angle is read in degrees, so with the next box at 5 the point is (1, 5).
		type(a, 1020001, "2*s30)");
		type(a, 1020002, "5");
		type(a, 120003, "2(X-0.5)+Y=3X+2Y");
		String r = calculate(a);
		assertTrue(r, r.startsWith("m = [ 2*sin(30) ] = 1.000000\n"));
		// The given line reduces to -X - Y - 1 = 0; the parallel line keeps the coefficients -1
		// and -1 and takes c = 6 so that (1, 5) lies on it.
		assertTrue(r, r.endsWith("(-1.000000) * X + (-1.000000) * Y + (6.000000) = 0"));
	}

	@Test
	public void perpendicularFoot() {
		// Foot from (1, 5) to X + 3Y - 2 = 0: (1, 5) minus 14/10 times (1, 3) gives (-0.4, 0.8).
		ActPerpendicularPointLine a = open(ListModulesGeometry.class, 1008);
		type(a, 1230001, "1", "5", "4(X-0.5)+5Y=3X+2Y");
		assertTrue(calculate(a).contains("==> P:  (-0.400000, 0.800000)\n"));
	}

	@Test
	public void maxMinFindsMinimum() {
		ActMaxMin a = open(ListModulesGeometry.class, 1009);
		// X-30+X(6+4X) expands to 4X² + 7X - 30, whose vertex is at X = -7/8 = -0.875 with value
		// -33.0625; it is a minimum because 4 > 0.
		type(a, 1090003, "X-30+X(6+4X)");
		assertTrue(calculate(a).startsWith(a.getString(R.string.min_point) + " (m, n): \n( -0.875000 , -33.062500 )"));
	}

	@Test
	public void lineTwoPointsByEqualKey() {
		ActLineTwoPoints a = open(ListModulesGeometry.class, 1006);
		// The points are (-3.5, 2.5) and (1.0, 1.5), and the trailing = calculates without the
		// button. The slope is -1 / 4.5, printed with a Y coefficient of 1: 0.222222X + Y -
		// 1.722222 = 0, which (1, 1.5) satisfies.
		type(a, 1060002, "-3.5", "2.5", "1.0", "1.5=");
		String r = result(a);
		assertTrue(r, r.endsWith("(0.222222)X + (1.000000)Y + (-1.722222) = 0"));
	}

	/** Two equal points give no single line; a vertical pair gives X = c. */
	@Test
	public void lineTwoPointsEqualAndVertical() {
		ActLineTwoPoints a = open(ListModulesGeometry.class, 1006);
		type(a, 1060002, "1", "2", "1", "2=");
		assertTrue(result(a).endsWith("a = c and b = d, so any line pass through (a, b) fit the requirement."));
		// Key 1 is pressed before box 1060005 takes 5; the resulting X = 1 shows that both points
		// now share X = 1.
		press(a, 1);
		type(a, 1060005, "5=");
		assertTrue(result(a).contains("===> L:\nX=(1.000000)\n"));
	}

	/** a < 0 gives a maximum; a = 0 is no parabola and is refused. */
	@Test
	public void maxMinMaximumAndLinear() {
		ActMaxMin a = open(ListModulesGeometry.class, 1009);
		type(a, 1090003, "-X*X+4X");
		// -X*X+4X has its vertex at X = 2 with value 4, a maximum because the X² coefficient is
		// negative.
		assertTrue(calculate(a).startsWith(a.getString(R.string.max_point) + " (a, b): \n( 2.000000 , 4.000000 )"));
		a = open(ListModulesGeometry.class, 1009);
		// 3X+1 has no X² term, so there is no vertex to report.
		type(a, 1090003, "3X+1");
		calculate(a);
		assertEquals(a.getString(R.string.check_input), alert());
	}

	/** The demo fills the sample and shows its hint; INV, pressed before and after it, keeps working. */
	@Test
	public void demoFillsSampleAndInvStillWorks() {
		ActParallelLine a = open(ListModulesGeometry.class, 1002);
		// Key 37 is INV; the second press after the demo checks that key 17 is still found on the
		// grid.
		press(a, 37);
		a.findViewById(R.id.btn2).performClick();
		assertEquals(a.getString(R.string.demo_cal_calculate), alert());
		press(a, 37);
		assertNotNull(a.findViewById(17));
		assertTrue(calculate(a).endsWith("(-1.000000) * X + (-1.000000) * Y + (6.000000) = 0"));
	}

	@Test
	public void emptyInputShowsCheckInput() {
		ActPointToLine a = open(ListModulesGeometry.class, 1001);
		// Only the first of the three values is typed, so calculate must refuse.
		type(a, 1230001, "1");
		calculate(a);
		assertEquals(a.getString(R.string.check_input), alert());
	}

	@Test
	public void btn1ReturnsToList() {
		ActMaxMin a = open(ListModulesGeometry.class, 1009);
		a.findViewById(R.id.btn1).performClick();
		assertEquals(ListModulesGeometry.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
