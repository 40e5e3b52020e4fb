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

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Geometry screens ActIntersectionLineCurve, ActIntersectionLineCircle, ActTangentialLineCircle,
 * ActTwoVectors and ActCommonTangentC2, opened from their tiles in ListModulesGeometry and typed on
 * the key grid.
 */
@RunWith(RobolectricTestRunner.class)
public class GeometryFormsBTest {

	/** Characters typed by {@link #type}, and the keyboard_universal ids of their keys. */
	private static final String CHARS = "0123456789.=/*-+()XY^";
	private static final int[] IDS = {20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 34, 35, 36, 10, 12, 3, 4, 8};
	/** "(a)X + (b)Y + (c)" as the tangent screens print their lines. */
	private static final Pattern LINE = Pattern.compile("\\((-?[\\d.]+)\\)X ?\\+ ?\\((-?[\\d.]+)\\)Y ?\\+ ?\\((-?[\\d.]+)\\)");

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

	/** Taps each input box from firstBox on, then the keys of its text. */
	private static void type(TpltFullActivity a, int firstBox, String... texts) {
		for (int i = 0; i < texts.length; i++) {
			a.findViewById(firstBox + i).performClick();
			for (char c : texts[i].toCharArray()) press(a, IDS[CHARS.indexOf(c)]);
		}
	}

	private static String result(TpltFullActivity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) a.findViewById(R.id.resultText)).getText().toString();
	}

	private static String calculate(TpltFullActivity a) {
		a.calculateButton.performClick();
		return result(a);
	}

	/** Checks that the text holds n lines, each at distance d1 from (x1, y1) and d2 from (x2, y2). */
	private static void assertLines(String r, int n, double x1, double y1, double d1, double x2, double y2, double d2) {
		List<double[]> lines = new ArrayList<>();
		for (Matcher m = LINE.matcher(r); m.find(); )
			lines.add(new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))});
		assertEquals(r, n, lines.size());
		for (double[] l : lines) {
			assertEquals(r, d1, Math.abs(l[0] * x1 + l[1] * y1 + l[2]) / Math.hypot(l[0], l[1]), 1e-4);
			assertEquals(r, d2, Math.abs(l[0] * x2 + l[1] * y2 + l[2]) / Math.hypot(l[0], l[1]), 1e-4);
		}
	}

	@Test
	public void lineMeetsCurveTwice() {
		ActIntersectionLineCurve a = open(ActIntersectionLineCurve.class, 1003);
		type(a, 1030002, "(X-3.0)(Y-5)-X^2=2(Y^2)", "2(X-0.5)+Y+2=0");
		String r = calculate(a);
		assertTrue(r, r.endsWith("P1: (-1.623310 , 2.246619)\nP2: (0.896037 , -2.792074)\n"));
	}

	@Test
	public void lineMissingCurveDoesNotIntersect() {
		ActIntersectionLineCurve a = open(ActIntersectionLineCurve.class, 1003);
		type(a, 1030002, "X^2+Y^2=1", "Y=5");
		assertTrue(calculate(a).endsWith(a.getString(R.string.does_not_intersect)));
	}

	@Test
	public void lineMeetsCircleTwice() {
		ActIntersectionLineCircle a = open(ActIntersectionLineCircle.class, 1004);
		type(a, 1040002, "-3.5", "5", "5", "4(X-0.5)+Y+2=0");
		String r = calculate(a);
		assertTrue(r, r.endsWith("P1: (-0.291339 , 1.165356)\nP2: (-2.473367 , 9.893468)\n"));
	}

	/** The demo fills the sample and shows its hint; INV, pressed before and after it, keeps working. */
	@Test
	public void demoFillsSampleAndInvStillWorks() {
		ActIntersectionLineCircle a = open(ActIntersectionLineCircle.class, 1004);
		press(a, 37);
		a.findViewById(R.id.btn2).performClick();
		assertEquals(a.getString(R.string.demo_cal_calculate),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(a, 37);
		assertNotNull(a.findViewById(17));
		assertTrue(calculate(a).endsWith("P1: (-0.291339 , 1.165356)\nP2: (-2.473367 , 9.893468)\n"));
	}

	/** The `=` key calculates on this numbers-only screen. */
	@Test
	public void tangentsFromOutsidePoint() {
		ActTangentialLineCircle a = open(ActTangentialLineCircle.class, 1005);
		type(a, 1050002, "-3.5", "5", "5", "2", "2=");
		assertLines(result(a), 2, -3.5, 5, 5, 2, 2, 0);
	}

	@Test
	public void noTangentFromInsidePoint() {
		ActTangentialLineCircle a = open(ActTangentialLineCircle.class, 1005);
		type(a, 1050002, "-3.5", "5", "5", "-3", "4");
		assertTrue(calculate(a).endsWith(a.getString(R.string.tangent_line_not_exist)));
	}

	@Test
	public void twoVectorsSumAndProduct() {
		ActTwoVectors a = open(ActTwoVectors.class, 1007);
		type(a, 1070002, "-3.5", "2.5", "1", "1.5");
		String r = calculate(a);
		assertTrue(r, r.startsWith("a = -3.5\nb = 2.5\nc = 1\nd = 1.5\n"));
		assertTrue(r, r.contains("M + N:\n(-2.500000) + (4.000000)i\n\nM * N:\n(-7.250000) + (-2.750000)i\n"));
	}

	@Test
	public void commonTangentsOfTwoCircles() {
		ActCommonTangentC2 a = open(ActCommonTangentC2.class, 1010);
		type(a, 1100002, "2", "-1", "3", "3", "2", "-2");
		String r = calculate(a);
		assertTrue(r, r.startsWith(a.getString(R.string.common_tangent) + ":\n"));
		assertLines(r, 4, -1, 3, 2, 2, -2, 3);
	}

	@Test
	public void btn1ReturnsToList() {
		ActTwoVectors a = open(ActTwoVectors.class, 1007);
		a.findViewById(R.id.btn1).performClick();
		assertEquals(ListModulesGeometry.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
