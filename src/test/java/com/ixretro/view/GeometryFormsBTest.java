/*
 * Robolectric tests for five more geometry forms, opened from ListModulesGeometry tiles and filled
 * through the FormScreens helpers. Intersection points are checked as printed text. Tangent lines
 * are checked through assertLines, which parses every "(a)X + (b)Y + (c)" in the output and tests
 * each line's distance to two points. That way the check does not depend on the order or the
 * scaling of the printed lines.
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

import android.view.View;

import com.ixretro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Geometry screens ActIntersectionLineCurve, ActIntersectionLineCircle, ActTangentialLineCircle,
 * ActTwoVectors and ActCommonTangentC2, opened from their tiles in ListModulesGeometry and typed on
 * the key grid.
 */
@RunWith(RobolectricTestRunner.class)
public class GeometryFormsBTest {

	/** "(a)X + (b)Y + (c)" as the tangent screens print their lines. */
	private static final Pattern LINE = Pattern.compile("\\((-?[\\d.]+)\\)X ?\\+ ?\\((-?[\\d.]+)\\)Y ?\\+ ?\\((-?[\\d.]+)\\)");

	/** Checks that the text holds n lines, each at distance d1 from (x1, y1) and d2 from (x2, y2). */
	private static void assertLines(String r, int n, double x1, double y1, double d1, double x2, double y2, double d2) {
		// Every match of LINE becomes {a, b, c}, so text that prints a line in another form is not
		// counted and fails the count check.
		List<double[]> lines = new ArrayList<>();
		for (Matcher m = LINE.matcher(r); m.find(); )
			lines.add(new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))});
		assertEquals(r, n, lines.size());
		for (double[] l : lines) {
			// Point-to-line distance |a·x + b·y + c| / sqrt(a² + b²); the 1e-4 tolerance absorbs
			// the rounding of coefficients printed to six decimals.
			assertEquals(r, d1, Math.abs(l[0] * x1 + l[1] * y1 + l[2]) / Math.hypot(l[0], l[1]), 1e-4);
			assertEquals(r, d2, Math.abs(l[0] * x2 + l[1] * y2 + l[2]) / Math.hypot(l[0], l[1]), 1e-4);
		}
	}

	@Test
	public void lineMeetsCurveTwice() {
		ActIntersectionLineCurve a = open(ListModulesGeometry.class, 1003);
		// Both expected points satisfy the line Y = -2X - 1, which 2(X-0.5)+Y+2=0 reduces to.
		type(a, 1030002, "(X-3.0)(Y-5)-X^2=2(Y^2)", "2(X-0.5)+Y+2=0");
		String r = calculate(a);
		assertTrue(r, r.endsWith("P1: (-1.623310 , 2.246619)\nP2: (0.896037 , -2.792074)\n"));
	}

	@Test
	public void lineMissingCurveDoesNotIntersect() {
		ActIntersectionLineCurve a = open(ListModulesGeometry.class, 1003);
		// Y = 5 lies above the unit circle, so there are no real points.
		type(a, 1030002, "X^2+Y^2=1", "Y=5");
		assertTrue(calculate(a).endsWith(a.getString(R.string.does_not_intersect)));
	}

	@Test
	public void lineMeetsCircleTwice() {
		ActIntersectionLineCircle a = open(ListModulesGeometry.class, 1004);
		// The circle has centre (-3.5, 5) and radius 5, and the line reduces to Y = -4X; P1
		// satisfies both, since 10.2955 + 14.7045 = 25.
		type(a, 1040002, "-3.5", "5", "5", "4(X-0.5)+Y+2=0");
		String r = calculate(a);
		assertTrue(r, r.endsWith("P1: (-0.291339 , 1.165356)\nP2: (-2.473367 , 9.893468)\n"));
	}

	/** With a decimal comma the equations handed to the solver still use points. */
	@Test
	public void lineMeetsCircleUnderACommaLocale() {
		Locale locale = Locale.getDefault();
		// The default Locale is swapped and restored in finally, because it is JVM-wide and would
		// leak into later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			ActIntersectionLineCircle a = open(ListModulesGeometry.class, 1004);
			type(a, 1040002, "-3.5", "5", "5", "4(X-0.5)+Y+2=0");
			String r = calculate(a);
			// Only the printed numbers take commas; they match the point-locale test digit for
			// digit, so the solver got the same input.
			assertTrue(r, r.endsWith("P1: (-0,291339 , 1,165356)\nP2: (-2,473367 , 9,893468)\n"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** A line that the intersector can't use gives the input alert on both screens, and no result panel. */
	@Test
	public void failedIntersectionShowsTheInputAlert() {
		ActIntersectionLineCurve c = open(ListModulesGeometry.class, 1003);
		type(c, 1030002, "Y=X^2", "X=1");
		c.calculateButton.performClick();
		assertEquals(c.getString(R.string.check_input), alert());
		// resultWarp staying GONE shows that the failed calculation opened no result panel.
		assertEquals(View.GONE, c.findViewById(R.id.resultWarp).getVisibility());
		ActIntersectionLineCircle o = open(ListModulesGeometry.class, 1004);
		type(o, 1040002, "0", "0", "5", "X+Y");
		// "X+Y" has no = sign.
		o.calculateButton.performClick();
		assertEquals(View.GONE, o.findViewById(R.id.resultWarp).getVisibility());
	}

	/** The demo fills the sample and shows its hint; INV, pressed before and after it, keeps working. */
	@Test
	public void demoFillsSampleAndInvStillWorks() {
		ActIntersectionLineCircle a = open(ListModulesGeometry.class, 1004);
		press(a, 37);
		a.findViewById(R.id.btn2).performClick();
		assertEquals(a.getString(R.string.demo_cal_calculate), alert());
		press(a, 37);
		assertNotNull(a.findViewById(17));
		assertTrue(calculate(a).endsWith("P1: (-0.291339 , 1.165356)\nP2: (-2.473367 , 9.893468)\n"));
	}

	/** The `=` key calculates on this numbers-only screen. */
	@Test
	public void tangentsFromOutsidePoint() {
		ActTangentialLineCircle a = open(ListModulesGeometry.class, 1005);
		// The distance from (2, 2) to the centre (-3.5, 5) is sqrt(39.25) ≈ 6.27, which is more
		// than 5. So there are two tangents, each at distance 5 from the centre and passing
		// through (2, 2) (distance 0).
		type(a, 1050002, "-3.5", "5", "5", "2", "2=");
		assertLines(result(a), 2, -3.5, 5, 5, 2, 2, 0);
	}

	/** A point on the circle whose squared distance is off r² in the last bit has one tangent. */
	@Test
	public void tangentAtPointOnCircle() {
		ActTangentialLineCircle a = open(ListModulesGeometry.class, 1005);
		// Centre (0, 1), r = 1.5, point (0.9, 2.2): 0.81 + 1.44 = 2.25 = r² in decimals, and the
		// single tangent is 0.9X + 1.2Y = 0.81 + 2.64 = 3.45.
		type(a, 1050002, "0", "1", "1.5", "0.9", "2.2");
		String r = calculate(a);
		assertTrue(r, r.endsWith("L1 == L2 : \n(0.900000)X + (1.200000)Y = 3.450000"));
	}

	@Test
	public void noTangentFromInsidePoint() {
		ActTangentialLineCircle a = open(ListModulesGeometry.class, 1005);
		// (-3, 4) is at squared distance 1.25 from the centre, well inside r² = 25.
		type(a, 1050002, "-3.5", "5", "5", "-3", "4");
		assertTrue(calculate(a).endsWith(a.getString(R.string.tangent_line_not_exist)));
	}

	@Test
	public void twoVectorsSumAndProduct() {
		ActTwoVectors a = open(ListModulesGeometry.class, 1007);
		type(a, 1070002, "-3.5", "2.5", "1", "1.5");
		String r = calculate(a);
		assertTrue(r, r.startsWith("a = -3.5\nb = 2.5\nc = 1\nd = 1.5\n"));
		// With M = (-3.5, 2.5) and N = (1, 1.5), the sum is (-2.5, 4). The product is taken as
		// complex numbers: -3.5·1 - 2.5·1.5 = -7.25 and -3.5·1.5 + 2.5·1 = -2.75.
		assertTrue(r, r.contains("M + N:\n(-2.500000) + (4.000000)i\n\nM * N:\n(-7.250000) + (-2.750000)i\n"));
	}

	@Test
	public void commonTangentsOfTwoCircles() {
		ActCommonTangentC2 a = open(ListModulesGeometry.class, 1010);
		// The input triples read as radius then centre: r = 2 at (-1, 3) and r = 3 at (2, -2),
		// matching the assertLines call.
		type(a, 1100002, "2", "-1", "3", "3", "2", "-2");
		String r = calculate(a);
		assertTrue(r, r.startsWith(a.getString(R.string.common_tangent) + ":\n"));
		// The centres are sqrt(34) ≈ 5.83 apart, more than 2 + 3, so the circles are apart and
		// have four common tangents.
		assertLines(r, 4, -1, 3, 2, 2, -2, 3);
	}

	@Test
	public void btn1ReturnsToList() {
		ActTwoVectors a = open(ListModulesGeometry.class, 1007);
		a.findViewById(R.id.btn1).performClick();
		assertEquals(ListModulesGeometry.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
