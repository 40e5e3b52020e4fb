/*
 * Scans a text from left to right and, for each recognised token, emits an OMCalKeyboard built
 * from a fixed table together with a raised or normal flag, so the two output lists stay in step.
 * Matching tries the table rows in order, so the order of the rows decides between tokens that
 * share a prefix. The shift state is instance state carried from one token to the next and reset
 * at the start of each parse, so every call starts unraised.
 */
package com.ixretro.view.ads;

import com.ixretro.model.OMCalKeyboard;

import java.util.ArrayList;

/**
 * Turns a text such as "4(X-2^0.5)=2Y" back into the keys a user would have typed, so Del, the
 * slot images and the key checks treat a demo or a result like typed input. The key table is
 * keyboard_universal's plus the INV keys 17-19 of setTrigKeys, hard-coded so no Context is needed.
 */
public class ExpressionParser {

	// id, key, script, slots; longest script first, so "arcsin(" wins over "sin(" and "(X^2)"
	// over "(".
	private static final String[][] KEYS = {
		{"17", "asin", "arcsin(", "arcsin,leftp"},
		{"18", "acos", "arccos(", "arccos,leftp"},
		{"19", "atan", "arctan(", "arctan,leftp"},
		{"11", "logtwo", "logtwo(", "logtwo,leftp"},
		{"2", "x2", "(X^2)", "x2"},
		{"9", "SquareRoot", "sqrt(", "sqrt,leftp"},
		{"14", "sin", "sin(", "sin,leftp"},
		{"15", "cos", "cos(", "cos,leftp"},
		{"16", "tan", "tan(", "tan,leftp"},
		{"13", "loge", "log(", "loge,leftp"},
		{"8", "XPowerY", "^", "expo"},
		{"10", "leftP", "(", "leftp"},
		{"12", "rightP", ")", "rightp"},
		{"3", "x", "X", "x"},
		{"4", "y", "Y", "y"},
		{"5", "z", "Z", "z"},
		{"20", "0", "0", "0"},
		{"21", "1", "1", "1"},
		{"22", "2", "2", "2"},
		{"23", "3", "3", "3"},
		{"24", "4", "4", "4"},
		{"25", "5", "5", "5"},
		{"26", "6", "6", "6"},
		{"27", "7", "7", "7"},
		{"28", "8", "8", "8"},
		{"29", "9", "9", "9"},
		{"30", "dot", ".", "dot"},
		{"31", "equal", "=", "equal"},
		{"33", "divide", "/", "divide"},
		{"34", "multiple", "*", "multiple"},
		{"35", "minus", "-", "minus"},
		{"36", "plus", "+", "plus"},
	};

	/**
	 * Raised state for the next key. Keys other than ^, the square root, the parentheses and the
	 * four operators leave it unchanged.
	 */
	private boolean shifted;

	public ExpressionParser() {
	}

	/**
	 * Appends one key to keys and one shift flag ("1" or "0") to flags per token of text. The flags
	 * follow the key listener: ^ and the square root raise what follows, ( ) and + - * / lower it.
	 * An E after a digit (1.0E7) becomes "* 1 0 ^"; other unknown characters are skipped, an
	 * unknown letter with the rest of its word (NaN, Infinity).
	 */
	public void parseExpression(String text, ArrayList keys, ArrayList flags) {
		shifted = false;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			// This applies only right after a digit, so an e elsewhere goes through the table. For
			// example, "1.0E7" gives the keys 1 . 0 * 1 0 ^ 7, read as 1.0*10^7, with the flags 0
			// 0 0 0 0 0 1 1.
			if ((c == 'E' || c == 'e') && i > 0 && Character.isDigit(text.charAt(i - 1))) {
				add(find("*", 0), keys, flags);
				add(find("1", 0), keys, flags);
				add(find("0", 0), keys, flags);
				add(find("^", 0), keys, flags);
				i++;
				continue;
			}
			// find ignores case, so 'x' maps to the X key and "SIN(" maps to sin(.
			String[] key = find(text, i);
			if (key != null) {
				add(key, keys, flags);
				// The index moves on by the script's length, for example 7 for "arcsin(", so the
				// whole token is consumed at once.
				i += key[2].length();
			} else if (Character.isLetter(c)) {
				while (i < text.length() && Character.isLetter(text.charAt(i)))
					i++;
			} else {
				// Other characters, such as spaces, are dropped one at a time.
				i++;
			}
		}
	}

	// The first table entry whose script starts text at index from, case ignored.
	private static String[] find(String text, int from) {
		for (String[] key : KEYS) {
			// regionMatches is false when a script would run past the end of text, so a cut-off
			// token at the end can only match a shorter row.
			if (text.regionMatches(true, from, key[2], 0, key[2].length()))
				return key;
		}
		return null;
	}

	private void add(String[] key, ArrayList keys, ArrayList flags) {
		int id = Integer.parseInt(key[0]);
		// Ids 8 and 9 are ^ and sqrt( in KEYS. The flag is taken after this change, so ^ itself
		// gets "1" and ( gets "0".
		if (id == 8 || id == 9)
			shifted = true;
		else if (id == 10 || id == 12 || (id >= 33 && id <= 36))
			shifted = false;

		OMCalKeyboard kb = new OMCalKeyboard();
		kb.setId(id);
		kb.setKey(key[1]);
		kb.setScript(key[2]);
		kb.setSlots(key[3]);
		kb.setDescriptions("");
		keys.add(kb);
		flags.add(shifted ? "1" : "0");
	}
}
