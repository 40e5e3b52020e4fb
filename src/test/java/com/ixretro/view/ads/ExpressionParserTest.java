/*
 * Runs ExpressionParser on input strings and turns the two parallel lists it fills, keyboard keys
 * and one flag per key, into one string of joined scripts, key ids and flags. The first test
 * checks that the scripts alone rebuild each demo text, and the second fixes the exact ids and
 * flags for longest-match, shift and number-format cases.
 */
package com.ixretro.view.ads;

import static org.junit.Assert.assertEquals;

import com.ixretro.model.OMCalKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {

	/**
	 * Every call shares these untyped lists, so parse clears both first and each result reflects
	 * only its own input.
	 */
	private final ArrayList keys = new ArrayList();
	private final ArrayList flags = new ArrayList();

	// The joined scripts, then the key ids, then the flags.
	private String parse(String text) {
		keys.clear();
		flags.clear();
		new ExpressionParser().parseExpression(text, keys, flags);
		StringBuilder scripts = new StringBuilder(), ids = new StringBuilder();
		for (Object k : keys) {
			scripts.append(((OMCalKeyboard) k).getScript());
			ids.append(" ").append(((OMCalKeyboard) k).getId());
		}
		// Each key gets exactly one flag.
		assertEquals(keys.size(), flags.size());
		// Each id has a leading space, so "arcsin(x)" gives "arcsin(X) | 17 3 12 | 000" and empty
		// lists give " | | ".
		return scripts + " |" + ids + " | " + String.join("", flags);
	}

	@Test
	public void demoTextsComeBackAsTheKeysTheyWereTypedWith() {
		String[] texts = {"4(X-0.5)+Y+2=0", "(X-3.0)(Y-5)-X^2=2Y^2", "5(2-1)", "-3.5",
				"sin(90)*27^(0.5)/10+5^2-2/3*3^(1/2)", "4(X-2^0.5)=2(cos(90)+X)/2^0.5",
				"X+2(Y-1)+Z=10/20", "(X^2)+tan(45)=logtwo(8)+log(2)*sqrt(4)"};
		// Splitting on " |" keeps only the scripts part.
		for (String text : texts)
			assertEquals(text, parse(text).split(" \\|")[0]);
	}

	@Test
	public void longestScriptFirstAndTheShiftFlagsOfTheKeyListener() {
		// x becomes the X key; arcsin( is one key, not "arc" and sin(.
		assertEquals("arcsin(X) | 17 3 12 | 000", parse("arcsin(x)"));
		// ^ and the square root raise what follows; ( ) and + - * / lower it again.
		assertEquals("2^3+(4) | 22 8 23 36 10 24 12 | 0110000", parse("2^3+(4)"));
		assertEquals("sqrt(9)-1 | 9 29 12 35 21 | 11000", parse("sqrt(9)-1"));
		// Classic results: an exponent becomes *10^, words and other characters are skipped.
		assertEquals("1.0*10^7 | 21 30 20 34 21 20 8 27 | 00000011", parse("1.0E7"));
		// No key comes out at all.
		assertEquals(" | | ", parse("NaN"));
		// Only the minus sign is kept, and the word is dropped.
		assertEquals("- | 35 | 0", parse("-Infinity"));
		assertEquals("12 | 21 22 | 00", parse("1, 2"));
	}
}
