/*
 * Exercises CalActivity end to end under Robolectric. Each test opens a mode by its id extra,
 * presses key views found through the OMCalKeyboard in their tag, and taps the calculate button.
 * It then reads the result text, the activity's expression, slots and keyboards fields, the intent
 * the activity started and the DetailsActivity statics it filled. Presses are followed by idling
 * the main looper, so posted work runs before the checks.
 */
package com.ixretro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixretro.DetailsActivity;
import com.ixretro.R;
import com.ixretro.detailviews.DetailMathX2Activity;
import com.ixretro.detailviews.DetailMathXActivity;
import com.ixretro.detailviews.DetailMathXYActivity;
import com.ixretro.detailviews.DetailMathXYZActivity;
import com.ixretro.detailviews.DetailTraditionalViewActivity;
import com.ixretro.model.OMCalKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** The five calculator modes of CalActivity, typed with the keys built from keyboard_universal. */
@RunWith(RobolectricTestRunner.class)
public class CalActivityTest {

	/**
	 * Indexed by mode id, from 0 to 4: the detail screen each mode should start after a
	 * calculation.
	 */
	private static final Class[] DETAILS = {DetailTraditionalViewActivity.class,
			DetailMathXActivity.class, DetailMathX2Activity.class, DetailMathXYActivity.class,
			DetailMathXYZActivity.class};

	// As HomeActivity starts it: the row id goes in the "id" extra.
	private static CalActivity open(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalActivity.class);
		return Robolectric.buildActivity(CalActivity.class, intent.putExtra("id", id)).setup().get();
	}

	// The key view whose script (or, for keys without one, whose name) is name; null if blank.
	private static View key(View v, String name) {
		// A key matches by its script or by its key name, both ignoring case, so "x" finds the X
		// key and "back" finds Del.
		if (v.getTag() instanceof OMCalKeyboard) {
			OMCalKeyboard kb = (OMCalKeyboard) v.getTag();
			if (name.equalsIgnoreCase(kb.getScript()) || name.equalsIgnoreCase(kb.getKey()))
				return v;
		}
		// Depth-first search; the first match in child order wins.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = key(((ViewGroup) v).getChildAt(i), name);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void press(Activity a, String... names) {
		for (String name : names) {
			View k = key(a.getWindow().getDecorView(), name);
			// A missing key fails with the name as the message.
			assertNotNull(name, k);
			k.performClick();
		}
		// The looper idles once after the whole batch, so work posted by all the presses runs
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// One key per character.
	private static void type(Activity a, String text) {
		// Each character must be a key's script or name, so multi-character keys such as "sin("
		// need press instead.
		for (char c : text.toCharArray())
			press(a, String.valueOf(c));
	}

	// The view bound to onClick="getResult".
	private static void calculate(Activity a) {
		// The calculate button is a sibling of the keyboard view and is found by its label text;
		// every button that matches is clicked.
		ViewGroup keyboard = (ViewGroup) a.findViewById(R.id.keyboard).getParent();
		for (int i = 0; i < keyboard.getChildCount(); i++) {
			View v = keyboard.getChildAt(i);
			if (v instanceof Button && ((Button) v).getText().toString()
					.equals(a.getString(R.string.calculate)))
				v.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String result(Activity a) {
		return ((TextView) a.findViewById(R.id.resultText)).getText().toString();
	}

	private static Class started(Activity a) throws Exception {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Reading takes the next started intent off the queue. The result is null when the
		// activity started nothing more.
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	/**
	 * Results may be AtomicDouble or another Number; only the double value is compared.
	 */
	private static double at(List values, int i) {
		return ((Number) values.get(i)).doubleValue();
	}

	@Test
	public void classicComputesAndShowsTheResultAsKeys() throws Exception {
		CalActivity a = open(0);
		type(a, "2*(3+4)=");
		// After = the expression holds the result, and the field shows it as the 4 keys 1, 4, .
		// and 0.
		assertEquals("14.0", a.expression);
		assertEquals(4, ((TextView) a.findViewById(R.id.tv_classic)).getText().length());
		assertEquals(DetailTraditionalViewActivity.class, started(a));
		assertEquals("2*(3+4)", DetailsActivity.traditionalExpression);
		assertEquals(14.0, DetailsActivity.traditionalResult.doubleValue(), 0);
		// The result keys are typed on: 14.0+1=
		type(a, "+1=");
		// The typed keys continue the result, and 14.0+1 gives 15.0.
		assertEquals("15.0", a.expression);
	}

	/** A result below 1e-3 comes back as plain decimals with a point, in any locale. */
	@Test
	public void classicSmallResultLoadsAsPlainDecimals() {
		CalActivity a = open(0);
		type(a, "1/2000=");
		// The result shows ten decimals: 1/2000 = 0.0005.
		assertEquals("0.0005000000", a.expression);
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma, so this checks that the expression still
		// uses a point.
		Locale.setDefault(Locale.GERMANY);
		try {
			press(a, "AC");
			type(a, "1/2000000=");
			assertEquals("0.0000005000", a.expression);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void modeXSolvesALinearEquation() throws Exception {
		CalActivity a = open(1);
		type(a, "2*x+3=7");
		calculate(a);
		// The constant terms are combined in the result text: 3 - 7 = -4.
		assertTrue(result(a), result(a).contains("2.0 * x + (-4.0) = 0"));
		assertTrue(result(a), result(a).endsWith("x = 2.0"));
		// The keyboard stays hidden while the result is showing.
		assertEquals(View.GONE, a.findViewById(R.id.keyboard).getVisibility());
		assertEquals(DetailMathXActivity.class, started(a));
		// The right side moves to the left in parentheses, so 7 becomes -(7).
		assertEquals("2*X+3-(7)", DetailsActivity.mathXEquation);
		assertEquals(2.0, DetailsActivity.mathXResult.doubleValue(), 0);
	}

	@Test
	public void modeX2GivesRealRootsAndAComplexPair() throws Exception {
		CalActivity a = open(2);
		// "x2" is the name of the (X^2) key; typing "x" would press the X key instead.
		press(a, "x2");
		type(a, "-3x+2=0");
		calculate(a);
		// X²-3X+2 = (X-1)(X-2), and the larger root is listed first.
		assertTrue(result(a), result(a).contains("x1 = 2.0\nx2 = 1.0"));
		assertEquals(DetailMathX2Activity.class, started(a));
		assertTrue(DetailsActivity.mathX2HasTwoRoots);

		// Closing the result brings the keyboard back before the next equation is typed.
		a.findViewById(R.id.resultWarp).performClick();
		press(a, "AC", "x2");
		type(a, "+2x+5=0");
		calculate(a);
		// The discriminant 4-20 = -16 gives the pair -1 ± 2i.
		assertTrue(result(a), result(a).contains("x1: -1.0 + 2.0i\nx2: -1.0 - 2.0i"));
		assertEquals(DetailMathX2Activity.class, started(a));
		assertFalse(DetailsActivity.mathX2HasTwoRoots);
		List roots = DetailsActivity.mathX2Results;
		// Index 1 holds the imaginary part and index 3 its negation.
		assertEquals(-1, at(roots, 0), 1e-9);
		assertEquals(2, at(roots, 1), 1e-9);
		assertEquals(-2, at(roots, 3), 1e-9);
	}

	@Test
	public void modeXYSolvesTwoFieldsSwitchedByTapping() throws Exception {
		CalActivity a = open(3);
		type(a, "x+y=3");
		// Tapping the second field switches which field the keys edit, and it starts empty.
		a.findViewById(R.id.tv_xy2).performClick();
		assertEquals("", a.expression);
		type(a, "x-y=1");
		calculate(a);
		assertTrue(result(a), result(a).startsWith("X+Y=3\nX-Y=1\n"));
		assertEquals(DetailMathXYActivity.class, started(a));
		assertEquals("X+Y-(3)", DetailsActivity.mathXYEquation1);
		// X+Y=3 and X-Y=1 give X = 2 and Y = 1.
		assertEquals(2, at(DetailsActivity.mathXYResults, 0), 1e-9);
		assertEquals(1, at(DetailsActivity.mathXYResults, 1), 1e-9);
		// Tapping back brings the first field's keys back.
		a.findViewById(R.id.tv_xy1).performClick();
		assertEquals("X+Y=3", a.expression);
	}

	@Test
	public void modeXYZSolvesThreeFields() throws Exception {
		CalActivity a = open(4);
		type(a, "x+y+z=6");
		a.findViewById(R.id.tv_xyz2).performClick();
		type(a, "x-y=0");
		a.findViewById(R.id.tv_xyz3).performClick();
		type(a, "2z=6");
		calculate(a);
		assertEquals(DetailMathXYZActivity.class, started(a));
		assertEquals("2Z-(6)", DetailsActivity.mathXYZEquation3);
		List xyz = DetailsActivity.mathXYZResults;
		// Z = 3 leaves X+Y = 3 with X = Y, so X and Y are 1.5 each.
		assertEquals(1.5, at(xyz, 0), 1e-9);
		assertEquals(1.5, at(xyz, 1), 1e-9);
		assertEquals(3, at(xyz, 2), 1e-9);
	}

	@Test
	public void acClearsAndDelDropsTheLastKey() {
		CalActivity a = open(0);
		TextView field = (TextView) a.findViewById(R.id.tv_classic);
		type(a, "12+3");
		// Del removes the whole last key, here the 3.
		press(a, "back");
		assertEquals("12+", a.expression);
		// The field holds one character per key, so the three keys 1, 2 and + give a length of 3.
		assertEquals(3, field.getText().length());
		press(a, "AC");
		assertEquals("", a.expression);
		assertEquals("", field.getText().toString());
		// Del on the empty field adds no key of its own.
		press(a, "back");
		assertTrue(a.keyboards.isEmpty());
		// Del down to an empty field leaves no stale expression, so ^ is refused, not a crash.
		type(a, "7");
		press(a, "back", "^");
		assertEquals("", a.expression);
		assertEquals(a.getString(R.string.OMCalKeyboardView_warning_power),
				ShadowToast.getTextOfLatestToast());
	}

	/** AC, and Del down to an empty field, drop the raised state that a power left. */
	@Test
	public void acAndDelDropThePowerState() {
		CalActivity a = open(0);
		type(a, "2^3");
		press(a, "AC");
		type(a, "4^2=");
		assertEquals("16.0", a.expression);
		press(a, "AC");
		type(a, "2^3");
		// Three Dels remove 3, ^ and 2, which empties the field after a power.
		press(a, "back", "back", "back");
		type(a, "4^2=");
		assertEquals("16.0", a.expression);
	}

	@Test
	public void powerRaisesWhatFollows() {
		CalActivity a = open(0);
		type(a, "2^3+4");
		// There is one flag per key. The 2 is normal, the ^ and the 3 are raised, and the + lowers
		// again, so the + and the 4 are normal.
		assertEquals("[0, 1, 1, 0, 0]", a.slots.toString());
		Spanned text = (Spanned) ((TextView) a.findViewById(R.id.tv_classic)).getText();
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		// Span 2 is the 3, drawn with the upper image; span 4 is the 4, drawn with the plain one.
		assertEquals(R.drawable.slot_3_upper, shadowOf(spans[2].getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.slot_4, shadowOf(spans[4].getDrawable()).getCreatedFromResId());
	}

	@Test
	public void invSwapsTrigKeysAlsoAfterADemoOrAResult() {
		CalActivity a = open(0);
		press(a, "inv");
		// After INV the sin key is replaced by arcsin, so no key named sin remains.
		assertNull(key(a.getWindow().getDecorView(), "sin"));
		press(a, "arcsin(", "arccos(", "arctan(");
		assertEquals("arcsin(arccos(arctan(", a.expression);
		press(a, "AC", "inv");
		// AC keeps the inverse keys, so it is the second INV that brings sin( back.
		assertNotNull(key(a.getWindow().getDecorView(), "sin("));
		// A demo, and a classic result, turn the keys back to sin, cos, tan; INV still works.
		press(a, "inv");
		a.findViewById(R.id.btn2).performClick();
		press(a, "sin(", "inv", "arcsin(");
		press(a, "AC");
		type(a, "1+1=");
		assertNotNull(key(a.getWindow().getDecorView(), "sin("));
		press(a, "inv", "arccos(");
	}

	@Test
	public void variableKeysEachModeDoesNotUseAreBlank() {
		String[] kept = {"", "X", "X (X^2)", "X Y", "X Y Z"};
		for (int mode = 0; mode <= 4; mode++) {
			View root = open(mode).getWindow().getDecorView();
			for (String variable : new String[] {"X", "Y", "Z", "(X^2)"})
				assertEquals(mode + variable, (" " + kept[mode] + " ").contains(" " + variable + " "),
						key(root, variable) != null);
		}
	}

	@Test
	public void demoFillsEveryModeAndCalculates() throws Exception {
		for (int mode = 0; mode <= 4; mode++) {
			CalActivity a = open(mode);
			a.findViewById(R.id.btn2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The classic mode has its own demo hint; the four equation modes share one.
			String hint = a.getString(mode == 0 ? R.string.demo_cal_traditional : R.string.demo_cal_calculate);
			assertEquals(hint, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			calculate(a);
			// The demo input must be solvable in every mode, because each mode has to start its
			// detail screen.
			assertEquals("mode " + mode, DETAILS[mode], started(a));
		}
	}

	@Test
	public void btn1GoesHome() throws Exception {
		CalActivity a = open(3);
		a.findViewById(R.id.btn1).performClick();
		assertEquals(HomeActivity.class, started(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void closeResultBringsTheKeyboardBack() {
		CalActivity a = open(1);
		type(a, "x=1");
		calculate(a);
		a.findViewById(R.id.resultWarp).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.resultWarp).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.keyboard).getVisibility());
	}

	@Test
	public void wrongKeysAreRefused() {
		CalActivity a = open(0);
		// A dot as the first key is refused with the dot warning.
		press(a, ".");
		assertEquals(a.getString(R.string.OMCalKeyboardView_warning_dot),
				ShadowToast.getTextOfLatestToast());
		press(a, "^");
		assertEquals(a.getString(R.string.OMCalKeyboardView_warning_power),
				ShadowToast.getTextOfLatestToast());
		// After 2+, both * and - are refused, so the expression stays 2+.
		type(a, "2+*-");
		assertEquals("2+", a.expression);
	}

	@Test
	public void anUnsolvableEquationShowsTheModesError() throws Exception {
		CalActivity a = open(1);
		type(a, "x=x+1");
		calculate(a);
		// x = x+1 has no solution, so the mode's error text replaces the result and no detail
		// screen starts.
		assertEquals(a.getString(R.string.OMFI_MathXViewController_error), result(a));
		assertNull(started(a));
	}
}
