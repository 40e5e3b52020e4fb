/*
 * Drives each detail screen by filling DetailsActivity's statics the way the calculator does,
 * starting the screen under Robolectric and rebuilding its canvas as text. rows groups child views
 * into lines by top margin and orders each line by left margin. read turns each view into
 * characters: either a label's text or the symbol for the slot drawable it shows. Because the
 * statics are shared, every test sets all the fields its screen reads before starting it.
 */
package com.ixretro.detailviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretro.DetailsActivity;
import com.ixretro.R;
import com.ixretro.expression.Value;
import com.ixretro.view.AtomicDouble;
import com.ixretro.view.EquationSolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The five step-by-step screens, fed as CalActivity feeds them, read back from their canvas. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	/**
	 * Each entry is a slot name followed by its symbol, so "expo^" reads as ^ and "sqrt1√" reads
	 * as √. An entry with no symbol, such as "sqrt2", reads as nothing.
	 */
	private static final String NAMES = "plus+ minus- multiple* divide/ divide_slash/ divide_bar/ dot. leftp( rightp) expo^ sqrt1√ sqrt2";

	// What a glyph or label on the canvas reads: the label text, or the symbol of the sv_slot_* image.
	private static String read(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		int id = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
		// The name is taken without its sv_slot_ prefix, so sv_slot_expo gives expo.
		String name = v.getResources().getResourceEntryName(id).substring("sv_slot_".length());
		for (String n : NAMES.split(" "))
			if (n.matches(name + "\\W?"))
				return n.substring(name.length());
		// Names missing from NAMES, such as digits or x, are shown upper-cased, so x reads as X.
		return name.toUpperCase();
	}

	private static Activity start(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	// Starts the screen and returns its canvas as rows of text, top to bottom, each read left to right.
	private static List<String> rows(Class<? extends Activity> screen) {
		Activity a = start(screen);
		// A screen finishes itself when its check fails. That case is reported here instead of
		// reading an empty canvas.
		assertFalse("the screen's check failed", a.isFinishing());
		ViewGroup canvas = a.findViewById(R.id.details_canvas);
		List<int[]> cells = new ArrayList<>();
		for (int i = 0; i < canvas.getChildCount(); i++) {
			// Positions come from the RelativeLayout margins, so the views need not be measured or
			// laid out.
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) canvas.getChildAt(i).getLayoutParams();
			cells.add(new int[] {p.topMargin, p.leftMargin, i});
		}
		// Collections.sort is stable, so views with equal tops keep their child order.
		Collections.sort(cells, (x, y) -> x[0] - y[0]);
		List<String> rows = new ArrayList<>();
		// A row is 27 high; its glyphs sit up to 17 below its top.
		for (int i = 0; i < cells.size(); ) {
			List<int[]> row = new ArrayList<>();
			int top = cells.get(i)[0];
			// A cell joins the current row while its top is less than 19 below the row's first
			// top. For example, tops 100 and 117 share a row, but 100 and 127 do not.
			for (; i < cells.size() && cells.get(i)[0] - top < 19; i++)
				row.add(cells.get(i));
			// Cells are read left to right. For equal left margins the higher one comes first, so
			// stacked glyphs read top, then bottom.
			Collections.sort(row, (x, y) -> x[1] != y[1] ? x[1] - y[1] : x[0] - y[0]);
			StringBuilder text = new StringBuilder();
			for (int[] c : row)
				text.append(read(canvas.getChildAt(c[2])));
			rows.add(text.toString());
		}
		return rows;
	}

	private static double at(ArrayList r, int i) {
		return ((AtomicDouble) r.get(i)).doubleValue();
	}

	// As CalActivity.calculateX sets the statics; expected stands in for the solver's root.
	private static void setX(String eq, Double expected) {
		EquationSolver s = new EquationSolver();
		ArrayList r = new ArrayList();
		assertTrue(s.solveLinear1(eq, r, new StringBuilder()));
		DetailsActivity.mathXEquation = s.toZeroForm(eq);
		// When expected is given it replaces the solved root, so a test can feed a result that the
		// steps do not reach.
		DetailsActivity.mathXResult = new Value(expected != null ? expected : at(r, 0));
	}

	@Test
	public void traditionalShowsEachReduction() {
		ArrayList r = new ArrayList();
		assertTrue(new EquationSolver().evaluateExpression("2*(3+4)", r));
		DetailsActivity.traditionalExpression = "2*(3+4)";
		DetailsActivity.traditionalResult = new Value(at(r, 0));
		assertEquals(Arrays.asList("2*(3+4)", "2*7", "14"), rows(DetailTraditionalViewActivity.class));
	}

	/** Whole numbers past the int range are multiplied and shown without wrapping. */
	@Test
	public void traditionalKeepsLargeProducts() {
		DetailsActivity.traditionalExpression = "123456*654321";
		// 80779853376 is larger than Integer.MAX_VALUE (2147483647), so any wrap to int would
		// print a different number.
		DetailsActivity.traditionalResult = new Value(80779853376.0);
		assertEquals(Arrays.asList("123456*654321", "80779853376"), rows(DetailTraditionalViewActivity.class));
	}

	@Test
	public void xReducesThenSolves() {
		setX("2*X+3=7", null);
		// The ===> row separates the reductions of the zero form from the steps that isolate X.
		assertEquals(Arrays.asList("2*X+3-7 = 0", "(2X+3)-7 = 0", "2X-4 = 0", "===>", "X = (0-(-4))/2",
				"X = 4/2", "X = 2"), rows(DetailMathXActivity.class));
	}

	/** The √ key's sqrt( is reduced like the other functions. */
	@Test
	public void squareRootIsReducedInTheSteps() {
		DetailsActivity.traditionalExpression = "2^5+sqrt(81)";
		DetailsActivity.traditionalResult = new Value(41);
		List<String> rows = rows(DetailTraditionalViewActivity.class);
		assertEquals("41", rows.get(rows.size() - 1));
		setX("2X=(sqrt(16))", null);
		rows = rows(DetailMathXActivity.class);
		assertEquals("X = 2", rows.get(rows.size() - 1));
	}

	@Test
	public void aResultTheStepsDoNotReachClosesTheScreen() {
		// The steps give X = 2, so the fed 3.0 cannot be reached and the screen finishes instead
		// of showing them.
		setX("2*X+3=7", 3.0);
		assertTrue(start(DetailMathXActivity.class).isFinishing());
	}

	private static List<String> x2(String eq) {
		EquationSolver s = new EquationSolver();
		ArrayList r = new ArrayList();
		assertTrue(s.solveQuadratic(eq, r, new StringBuilder()));
		DetailsActivity.mathX2Equation = s.toZeroForm(eq);
		DetailsActivity.mathX2Results = r;
		// Exactly two results select the two-root layout; any other count selects the complex one.
		DetailsActivity.mathX2HasTwoRoots = r.size() == 2;
		return rows(DetailMathX2Activity.class);
	}

	@Test
	public void x2ShowsRealRootsOrTheComplexPair() {
		assertEquals(Arrays.asList("X2-3X+2= 0", "===>", "X1 = 1", "X2 = 2"), x2("(X^2)-3X+2=0"));
		// For X²+2X+5 the discriminant is 4-20 = -16, so the roots are -1 ± 2i, shown on a single
		// row.
		assertEquals(Arrays.asList("X2+2X+5= 0", "===>", "X = -1 +/- 2  i "), x2("(X^2)+2X+5=0"));
	}

	@Test
	public void xyShowsCramerThenSubstitution() {
		EquationSolver s = new EquationSolver();
		ArrayList r = new ArrayList();
		assertTrue(s.solveLinear2("X+Y=3", "X-Y=1", r, new StringBuilder()));
		DetailsActivity.mathXYEquation1 = s.toZeroForm("X+Y=3");
		DetailsActivity.mathXYEquation2 = s.toZeroForm("X-Y=1");
		DetailsActivity.mathXYResults = r;
		List<String> rows = rows(DetailMathXYActivity.class);
		assertEquals(Arrays.asList("(1)-- X+Y-3= 0", "(2)-- X-Y-1= 0", "===>", "X = 2", "Y = 1"), rows.subList(0, 5));
		// The rows between the checked ranges are not asserted. Row 8 starts the substitution from
		// equation (1).
		assertEquals("(1.2)==> Y =-X+3", rows.get(8));
		assertEquals(Arrays.asList("X-(-X+3)-1 = 0", "(2X-3)-1 = 0", "2X-4 = 0", "==>  X = 2", "(1.2)==> Y =1"),
				rows.subList(11, 16));
	}

	@Test
	public void xyzShowsEachEquationThenXYZ() {
		EquationSolver s = new EquationSolver();
		ArrayList r = new ArrayList();
		assertTrue(s.solveLinear3("X+Y+Z=6", "X-Y=0", "2Z=6", r, new StringBuilder()));
		DetailsActivity.mathXYZEquation1 = s.toZeroForm("X+Y+Z=6");
		DetailsActivity.mathXYZEquation2 = s.toZeroForm("X-Y=0");
		DetailsActivity.mathXYZEquation3 = s.toZeroForm("2Z=6");
		DetailsActivity.mathXYZResults = r;
		// Z = 3 leaves X+Y = 3 with X = Y, so X and Y are 1.5 each, which the screen prints as
		// 3/2.
		assertEquals(Arrays.asList("(1)-- X+Y+Z-6= 0", "(2)-- X-Y= 0", "(3)-- 2Z-6= 0", "===>", "X = 3/2", "Y = 3/2",
				"Z = 3"), rows(DetailMathXYZActivity.class));
	}
}
