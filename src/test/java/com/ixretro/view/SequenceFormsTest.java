package com.ixretro.view;

import static com.ixretro.view.PolygonFormsTest.alert;
import static com.ixretro.view.PolygonFormsTest.calculate;
import static com.ixretro.view.PolygonFormsTest.open;
import static com.ixretro.view.PolygonFormsTest.type;
import static com.ixretro.view.PolygonFormsTest.typeInto;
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
		type(a, "20");
		typeInto(a, 2010003, "20+3");
		typeInto(a, 2010004, "41");
		String r = calculate(a);
		assertTrue(r, r.endsWith("\n244.0"));
		a.findViewById(R.id.btn1).performClick();
		assertEquals(ListModulesSequence.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void arithmeticOfGivenSizeTypedThenDemo() throws Exception {
		TpltFullActivity a = open(ListModulesSequence.class, 3002);
		type(a, "1");
		typeInto(a, 2030003, "3");
		typeInto(a, 2030004, "5");
		assertTrue(calculate(a).endsWith("\n25.0"));
		a.findViewById(R.id.btn2).performClick();
		assertEquals(a.getString(R.string.demo_cal_calculate), alert());
		assertTrue(calculate(a).endsWith("\n255.0"));
	}

	@Test
	public void recurrenceListsTerms() throws Exception {
		TpltFullActivity a = open(ListModulesSequence.class, 3003);
		type(a, "2");
		typeInto(a, 2050003, "5");
		typeInto(a, 2050004, "2");
		typeInto(a, 2050005, "3");
		String r = calculate(a);
		assertTrue(r, r.startsWith("( 1 ) --- 2.0 , \n( 2 ) --- 5.0 , \n( 3 ) --- 16.0 , \n( 4 ) --- 47.0 , \n( 5 ) --- 142.0 , \n"));
	}

	@Test
	public void geometricUpToLastTerm() throws Exception {
		TpltFullActivity a = open(ListModulesSequence.class, 3004);
		type(a, "3");
		typeInto(a, 2020003, "6");
		typeInto(a, 2020004, "192");
		String r = calculate(a);
		assertTrue(r, r.endsWith("\n381.0"));
	}

	@Test
	public void geometricOfGivenSize() throws Exception {
		TpltFullActivity a = open(ListModulesSequence.class, 3005);
		type(a, "3");
		typeInto(a, 2040003, "3.6");
		typeInto(a, 2040004, "8");
		String r = calculate(a);
		assertTrue(r, r.contains("\n49.497254"));
	}
}
