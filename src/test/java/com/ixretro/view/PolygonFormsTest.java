/*
 * Robolectric tests for the nine polygon screens, each opened from its ListModulesPolygon tile.
 * keys() enters text on the key grid, type() fills boxes by id, and the calculated text is checked
 * against figures worked out from the usual formulas. Several screens open on the same
 * TpltFullActivity, set up by the tile id. The tests also cover the key-grid state: AC and Del
 * clearing a pending power, and the demo and INV keys.
 */
package com.ixretro.view;

import static com.ixretro.view.FormScreens.alert;
import static com.ixretro.view.FormScreens.calculate;
import static com.ixretro.view.FormScreens.key;
import static com.ixretro.view.FormScreens.keys;
import static com.ixretro.view.FormScreens.open;
import static com.ixretro.view.FormScreens.press;
import static com.ixretro.view.FormScreens.result;
import static com.ixretro.view.FormScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixretro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The polygon screens, each opened from its tile on ListModulesPolygon and typed into with the key grid. */
@RunWith(RobolectricTestRunner.class)
public class PolygonFormsTest {

	/** Texts of the plain labels among the inputs. */
	static List<String> labels(Activity a) {
		List<String> out = new ArrayList<String>();
		ViewGroup inputs = (ViewGroup) a.findViewById(R.id.all_inputs);
		for (int i = 0; i < inputs.getChildCount(); i++) {
			View v = inputs.getChildAt(i);
			// Button extends TextView, so it is excluded explicitly; inputs that carry an id are
			// also skipped, leaving only the plain labels.
			if (v instanceof TextView && !(v instanceof Button) && v.getId() == View.NO_ID) out.add(((TextView) v).getText().toString());
		}
		return out;
	}

	@Test
	public void triangleFromThreeSides() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2001);
		keys(a, "23");
		// Sides 23, 35 and 30: cos A = (35² + 30² - 23²) / (2·35·30) = 0.76, so A = 40.54°.
		// Heron's formula gives sqrt(44·21·9·14) = 341.21.
		type(a, 3010002, "35", "30");
		String r = calculate(a);
		assertTrue(r, r.contains("A = 40.535802\nB = 81.499034\nC = 57.965164\narea = 341.209613"));
	}

	@Test
	public void triangleFromTwoSidesAndAngleWithEqualsKey() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2002);
		keys(a, "3");
		type(a, 3010002, "5.5", "40");
		// Key 31 is the = key and calculates here. With a = 3, b = 5.5 and C = 40°, c² = 9 + 30.25
		// - 33·cos 40° = 13.97, so c = 3.7377.
		press(a, 31);
		String r = result(a);
		assertTrue(r, r.contains("c = 3.737718"));
	}

	@Test
	public void impossibleTriangleIsRefused() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2001);
		keys(a, "1");
		// Sides 1, 2 and 10 break the triangle inequality, since 1 + 2 < 10.
		type(a, 3010002, "2", "10");
		a.calculateButton.performClick();
		assertEquals(a.getString(R.string.check_input), alert());
		assertEquals(View.GONE, a.findViewById(R.id.resultWarp).getVisibility());
	}

	/** Two sides and an angle: side a labelled as the solver reads it; the demo after INV leaves INV working. */
	@Test
	public void triangleDemoFillsSampleAndHints() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2004);
		assertEquals("[a, c, A]", labels(a).toString());
		press(a, 37);
		a.findViewById(R.id.btn2).performClick();
		assertEquals(a.getString(R.string.demo_cal_calculate), alert());
		press(a, 37);
		assertNotNull(key(a.findViewById(R.id.keyboard), 17));
		String r = calculate(a);
		// With a = 3, c = 2.5 and A = 60°, a² = b² + c² - 2bc·cos A gives b² - 2.5b - 2.75 = 0,
		// whose positive root is b = 3.326656.
		assertTrue(r, r.contains("a = 3.000000\nb = 3.326656\nc = 2.500000\nA = 60.000000"));
	}

	@Test
	public void circleAreaAndPerimeterThenBackToList() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2005);
		keys(a, "16");
		String r = calculate(a);
		// r = 16: area π·256 = 804.247719 and perimeter 2π·16 = 100.530965.
		assertTrue(r, r.contains("804.247719") && r.contains("100.530965"));
		a.findViewById(R.id.btn1).performClick();
		assertEquals(ListModulesPolygon.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** AC, and Del down to an empty box, drop the raised state that a power left. */
	@Test
	public void acAndDelDropThePowerState() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2005);
		keys(a, "2^3");
		press(a, 1);
		// After key 1 (AC), 4^2 must give 16, the same area as above, and not carry the earlier
		// power into the new entry.
		keys(a, "4^2");
		assertTrue(calculate(a).contains("804.247719"));
		a.findViewById(R.id.resultWarp).performClick();
		press(a, 1);
		keys(a, "2^3");
		// Three Del presses remove 2, ^ and 3, which empties the box.
		for (int i = 0; i < 3; i++) press(a, 32);
		// Del on the empty box adds no key of its own.
		press(a, 32);
		assertTrue(((BaseFullActivity) a).keys.isEmpty());
		keys(a, "4^2");
		assertTrue(calculate(a).contains("804.247719"));
	}

	@Test
	public void annulusNeedsBothRadii() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2006);
		keys(a, "5");
		a.calculateButton.performClick();
		assertEquals(a.getString(R.string.check_input), alert());
		type(a, 3030002, "12");
		// The radii 5 and 12 give π(144 - 25) = 373.849526.
		assertTrue(calculate(a).contains("= 373.849526"));
	}

	/** The radio button picks whether the value is R or the side L. */
	@Test
	public void squareFromRadiusThenFromSide() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2007);
		keys(a, "6");
		String r = calculate(a);
		// With R = 6 the diagonal is 12, so the side is 12/√2 = 8.485281 and the area 72.
		assertTrue(r, r.contains("Polygon area : 72.0\n") && r.contains("L : 8.485281"));
		a.findViewById(R.id.resultWarp).performClick();
		// Radio 3040004 switches the value to the side L. Side 6 then gives area 36 and R = 6/√2 =
		// 4.242640.
		a.findViewById(3040004).performClick();
		assertTrue(labels(a).contains("L"));
		r = calculate(a);
		assertTrue(r, r.contains("Polygon area : 36.0000") && r.contains("R : 4.242640"));
	}

	@Test
	public void hexagonHeight() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2008);
		keys(a, "6");
		String r = calculate(a);
		// Side 6 gives a height across flats of 6√3 = 10.392305.
		assertTrue(r, r.contains("H : 10.392305"));
	}

	@Test
	public void polygonWithNSides() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2009);
		keys(a, "6");
		type(a, 3040009, "10");
		String r = calculate(a);
		// Circumradius 6 and 10 sides: (10/2)·36·sin 36° = 105.8013.
		assertTrue(r, r.contains("Polygon area : 105.8013"));
	}
}
