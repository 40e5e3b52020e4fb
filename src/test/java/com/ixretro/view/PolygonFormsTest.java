package com.ixretro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.model.OMCalKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The polygon screens, each opened from its tile on ListModulesPolygon and typed into with the key grid. */
@RunWith(RobolectricTestRunner.class)
public class PolygonFormsTest {

	/** Taps a tile of the list and starts the screen from the intent the tile sends. */
	static TpltFullActivity open(Class<? extends Activity> list, int tile) throws Exception {
		Activity l = Robolectric.buildActivity(list).setup().get();
		l.findViewById(tile).performClick();
		Intent intent = shadowOf(l).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (TpltFullActivity) Robolectric.buildActivity(screen, intent).setup().get();
	}

	static View key(View v, int id) {
		if (v.getTag() instanceof OMCalKeyboard && ((OMCalKeyboard) v.getTag()).getId() == id) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View k = key(((ViewGroup) v).getChildAt(i), id);
				if (k != null) return k;
			}
		}
		return null;
	}

	static void press(Activity a, int id) {
		key(a.findViewById(R.id.keyboard), id).performClick();
	}

	/** Digits are keys 20-29; . = / * - + are 30, 31, 33-36. */
	static void type(Activity a, String text) {
		for (char ch : text.toCharArray()) {
			press(a, Character.isDigit(ch) ? 20 + ch - '0' : 30 + ".=?/*-+".indexOf(ch));
		}
	}

	/** Taps the input box with the given view id, then types into it. */
	static void typeInto(Activity a, int box, String text) {
		a.findViewById(box).performClick();
		type(a, text);
	}

	static String calculate(TpltFullActivity a) {
		a.calculateButton.performClick();
		return ((TextView) a.findViewById(R.id.resultText)).getText().toString();
	}

	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** Texts of the plain labels among the inputs. */
	static List<String> labels(Activity a) {
		List<String> out = new ArrayList<String>();
		ViewGroup inputs = (ViewGroup) a.findViewById(R.id.all_inputs);
		for (int i = 0; i < inputs.getChildCount(); i++) {
			View v = inputs.getChildAt(i);
			if (v instanceof TextView && !(v instanceof Button) && v.getId() == View.NO_ID) out.add(((TextView) v).getText().toString());
		}
		return out;
	}

	@Test
	public void triangleFromThreeSides() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2001);
		type(a, "23");
		typeInto(a, 3010002, "35");
		typeInto(a, 3010003, "30");
		String r = calculate(a);
		assertTrue(r, r.contains("A = 40.535802\nB = 81.499034\nC = 57.965164\narea = 341.209613"));
	}

	@Test
	public void triangleFromTwoSidesAndAngleWithEqualsKey() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2002);
		type(a, "3");
		typeInto(a, 3010002, "5.5");
		typeInto(a, 3010003, "40");
		press(a, 31);
		String r = ((TextView) a.findViewById(R.id.resultText)).getText().toString();
		assertTrue(r, r.contains("c = 3.737718"));
	}

	@Test
	public void impossibleTriangleIsRefused() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2001);
		type(a, "1");
		typeInto(a, 3010002, "2");
		typeInto(a, 3010003, "10");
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
		assertTrue(r, r.contains("a = 3.000000\nb = 3.326656\nc = 2.500000\nA = 60.000000"));
	}

	@Test
	public void circleAreaAndPerimeterThenBackToList() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2005);
		type(a, "16");
		String r = calculate(a);
		assertTrue(r, r.contains("804.247719") && r.contains("100.530965"));
		a.findViewById(R.id.btn1).performClick();
		assertEquals(ListModulesPolygon.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void annulusNeedsBothRadii() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2006);
		type(a, "5");
		a.calculateButton.performClick();
		assertEquals(a.getString(R.string.check_input), alert());
		typeInto(a, 3030002, "12");
		assertTrue(calculate(a).contains("= 373.849526"));
	}

	/** The radio button picks whether the value is R or the side L. */
	@Test
	public void squareFromRadiusThenFromSide() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2007);
		type(a, "6");
		String r = calculate(a);
		assertTrue(r, r.contains("Polygon area : 72.0\n") && r.contains("L : 8.485281"));
		a.findViewById(R.id.resultWarp).performClick();
		a.findViewById(3040004).performClick();
		assertTrue(labels(a).contains("L"));
		r = calculate(a);
		assertTrue(r, r.contains("Polygon area : 36.0000") && r.contains("R : 4.242640"));
	}

	@Test
	public void hexagonHeight() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2008);
		type(a, "6");
		String r = calculate(a);
		assertTrue(r, r.contains("H : 10.392305"));
	}

	@Test
	public void polygonWithNSides() throws Exception {
		TpltFullActivity a = open(ListModulesPolygon.class, 2009);
		type(a, "6");
		typeInto(a, 3040009, "10");
		String r = calculate(a);
		assertTrue(r, r.contains("Polygon area : 105.8013"));
	}
}
