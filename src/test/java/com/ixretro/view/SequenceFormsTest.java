/*
 * Robolectric tests for the five number-sequence screens, each opened from its ListModulesSequence
 * tile and filled with keys() and type(). Expected values follow from the sequence formulas.
 */
package com.ixretro.view;

import static com.ixretro.view.FormScreens.alert;
import static com.ixretro.view.FormScreens.calculate;
import static com.ixretro.view.FormScreens.keys;
import static com.ixretro.view.FormScreens.open;
import static com.ixretro.view.FormScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixretro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number-sequence screens, each opened from its tile on ListModulesSequence and typed into with the key grid. */
@RunWith(RobolectricTestRunner.class)
public class SequenceFormsTest {

	@Test
	public void arithmeticUpToLastTermThenBackToList() throws Exception {
		TpltFullActivity a = open(ListModulesSequence.class, 3001);
		keys(a, "20");
		type(a, 2010003, "20+3", "41");
		// The terms run 20, 23, …, 41: eight terms with step 3, so the sum is 8·(20 + 41)/2 = 244.
		String r = calculate(a);
		assertTrue(r, r.endsWith("\n244.0"));
		a.findViewById(R.id.btn1).performClick();
		assertEquals(ListModulesSequence.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void arithmeticOfGivenSizeTypedThenDemo() throws Exception {
		TpltFullActivity a = open(ListModulesSequence.class, 3002);
		keys(a, "1");
		type(a, 2030003, "3", "5");
		// The terms are 1, 3, 5, 7 and 9, which sum to 25.
		assertTrue(calculate(a).endsWith("\n25.0"));
		a.findViewById(R.id.btn2).performClick();
		assertEquals(a.getString(R.string.demo_cal_calculate), alert());
		assertTrue(calculate(a).endsWith("\n255.0"));
	}

	@Test
	public void recurrenceListsTerms() throws Exception {
		TpltFullActivity a = open(ListModulesSequence.class, 3003);
		keys(a, "2");
		type(a, 2050003, "5", "2", "3");
		String r = calculate(a);
		// Each term is 2 times the previous term plus 3 times the one before: 2·5 + 3·2 = 16, then
		// 2·16 + 3·5 = 47, then 2·47 + 3·16 = 142.
		assertTrue(r, r.startsWith("( 1 ) --- 2.0 , \n( 2 ) --- 5.0 , \n( 3 ) --- 16.0 , \n( 4 ) --- 47.0 , \n( 5 ) --- 142.0 , \n"));
	}

	@Test
	public void geometricUpToLastTerm() throws Exception {
		TpltFullActivity a = open(ListModulesSequence.class, 3004);
		keys(a, "3");
		type(a, 2020003, "6", "192");
		String r = calculate(a);
		// The terms are 3, 6, …, 192 with ratio 2, seven terms in all, so the sum is 3·(2⁷ - 1) =
		// 381.
		assertTrue(r, r.endsWith("\n381.0"));
	}

	@Test
	public void geometricOfGivenSize() throws Exception {
		TpltFullActivity a = open(ListModulesSequence.class, 3005);
		keys(a, "3");
		type(a, 2040003, "3.6", "8");
		String r = calculate(a);
		// Ratio 3.6/3 = 1.2 over 8 terms gives 3·(1.2⁸ - 1)/0.2 = 49.497254.
		assertTrue(r, r.contains("\n49.497254"));
	}
}
