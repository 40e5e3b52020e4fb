package com.ixretro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.model.OMCalKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Geometry screens ActPointToLine, ActParallelLine, ActPerpendicularPointLine, ActMaxMin and
 * ActLineTwoPoints, opened from their tiles in ListModulesGeometry and typed on the key grid.
 */
@RunWith(RobolectricTestRunner.class)
public class GeometryFormsATest {

	/** Characters typed by {@link #type}, and the keyboard_universal ids of their keys; s is "sin(". */
	private static final String CHARS = "0123456789.=/*-+()XYs";
	private static final int[] IDS = {20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 34, 35, 36, 10, 12, 3, 4, 14};

	/** Opens the geometry list, taps the tile and starts the screen it asks for. */
	private static <T extends TpltFullActivity> T open(Class<T> screen, int tile) {
		ListModulesGeometry list = Robolectric.buildActivity(ListModulesGeometry.class).setup().get();
		list.findViewById(tile).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static View key(View v, int id) {
		if (v.getTag() instanceof OMCalKeyboard && ((OMCalKeyboard) v.getTag()).getId() == id) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = key(((ViewGroup) v).getChildAt(i), id);
				if (found != null) return found;
			}
		return null;
	}

	private static void press(TpltFullActivity a, int id) {
		key(a.findViewById(R.id.keyboard), id).performClick();
	}

	/** Taps the input box, then the key for each character. */
	private static void type(TpltFullActivity a, int box, String text) {
		a.findViewById(box).performClick();
		for (char c : text.toCharArray()) press(a, IDS[CHARS.indexOf(c)]);
	}

	private static String calculate(TpltFullActivity a) {
		a.calculateButton.performClick();
		return shown(a);
	}

	private static String shown(TpltFullActivity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) a.findViewById(R.id.resultText)).getText().toString();
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void pointToLineGivesDistance() {
		ActPointToLine a = open(ActPointToLine.class, 1001);
		type(a, 1230001, "1");
		type(a, 1230002, "5");
		type(a, 1230003, "4(X-0.5)+5Y=3X+2Y");
		assertTrue(calculate(a).endsWith("==> H = 4.427189"));
	}

	@Test
	public void parallelLineThroughPoint() {
		ActParallelLine a = open(ActParallelLine.class, 1002);
		type(a, 1020001, "2*s30)");
		type(a, 1020002, "5");
		type(a, 120003, "2(X-0.5)+Y=3X+2Y");
		String r = calculate(a);
		assertTrue(r, r.startsWith("m = [ 2*sin(30) ] = 1.000000\n"));
		assertTrue(r, r.endsWith("(-1.000000) * X + (-1.000000) * Y + (6.000000) = 0"));
	}

	@Test
	public void perpendicularFoot() {
		ActPerpendicularPointLine a = open(ActPerpendicularPointLine.class, 1008);
		type(a, 1230001, "1");
		type(a, 1230002, "5");
		type(a, 1230003, "4(X-0.5)+5Y=3X+2Y");
		assertTrue(calculate(a).contains("==> P:  (-0.400000, 0.800000)\n"));
	}

	@Test
	public void maxMinFindsMinimum() {
		ActMaxMin a = open(ActMaxMin.class, 1009);
		type(a, 1090003, "X-30+X(6+4X)");
		assertTrue(calculate(a).startsWith(a.getString(R.string.min_point) + " (m, n): \n( -0.875000 , -33.062500 )"));
	}

	@Test
	public void lineTwoPointsByEqualKey() {
		ActLineTwoPoints a = open(ActLineTwoPoints.class, 1006);
		type(a, 1060002, "-3.5");
		type(a, 1060003, "2.5");
		type(a, 1060004, "1.0");
		type(a, 1060005, "1.5=");
		String r = shown(a);
		assertTrue(r, r.endsWith("(0.222222)X + (1.000000)Y + (-1.722222) = 0"));
	}

	/** Two equal points give no single line; a vertical pair gives X = c. */
	@Test
	public void lineTwoPointsEqualAndVertical() {
		ActLineTwoPoints a = open(ActLineTwoPoints.class, 1006);
		type(a, 1060002, "1");
		type(a, 1060003, "2");
		type(a, 1060004, "1");
		type(a, 1060005, "2=");
		assertTrue(shown(a).endsWith("a = c and b = d, so any line pass through (a, b) fit the requirement."));
		press(a, 1);
		type(a, 1060005, "5=");
		assertTrue(shown(a).contains("===> L:\nX=(1.000000)\n"));
	}

	/** a < 0 gives a maximum; a = 0 is no parabola and is refused. */
	@Test
	public void maxMinMaximumAndLinear() {
		ActMaxMin a = open(ActMaxMin.class, 1009);
		type(a, 1090003, "-X*X+4X");
		assertTrue(calculate(a).startsWith(a.getString(R.string.max_point) + " (a, b): \n( 2.000000 , 4.000000 )"));
		a = open(ActMaxMin.class, 1009);
		type(a, 1090003, "3X+1");
		calculate(a);
		assertEquals(a.getString(R.string.check_input), alert());
	}

	/** The demo fills the sample and shows its hint; INV, pressed before and after it, keeps working. */
	@Test
	public void demoFillsSampleAndInvStillWorks() {
		ActParallelLine a = open(ActParallelLine.class, 1002);
		press(a, 37);
		a.findViewById(R.id.btn2).performClick();
		assertEquals(a.getString(R.string.demo_cal_calculate), alert());
		press(a, 37);
		assertNotNull(a.findViewById(17));
		assertTrue(calculate(a).endsWith("(-1.000000) * X + (-1.000000) * Y + (6.000000) = 0"));
	}

	@Test
	public void emptyInputShowsCheckInput() {
		ActPointToLine a = open(ActPointToLine.class, 1001);
		type(a, 1230001, "1");
		calculate(a);
		assertEquals(a.getString(R.string.check_input), alert());
	}

	@Test
	public void btn1ReturnsToList() {
		ActMaxMin a = open(ActMaxMin.class, 1009);
		a.findViewById(R.id.btn1).performClick();
		assertEquals(ListModulesGeometry.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
