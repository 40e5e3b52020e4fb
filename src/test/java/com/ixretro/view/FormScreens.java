/*
 * Test helpers for screens reached from a list of tiles. open follows the intent a tile sends and
 * builds the target activity from it. key and press find a keyboard key by its OMCalKeyboard id,
 * and type taps consecutive input boxes and presses one key per character. Results are read after
 * idling the main looper, so posted updates are visible.
 */
package com.ixretro.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.model.OMCalKeyboard;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers shared by the form-screen tests: open a screen from its list tile, type on the key grid, read results. */
final class FormScreens {

	/** Characters typed by {@link #keys}, and the keyboard_universal ids of their keys; s is "sin(". */
	private static final String CHARS = "0123456789.=/*-+()XY^s";
	/**
	 * IDS[i] is the key for CHARS.charAt(i), so '^' maps to 8 and 's' to 14. A character not in
	 * CHARS gives index -1 and an ArrayIndexOutOfBoundsException.
	 */
	private static final int[] IDS = {20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 34, 35, 36, 10, 12, 3, 4, 8, 14};

	private FormScreens() {}

	/**
	 * Taps a tile of the list and starts the screen from the intent the tile sends. The screen's class is
	 * checked by the cast to the caller's variable type.
	 */
	@SuppressWarnings("unchecked")
	static <T extends TpltFullActivity> T open(Class<? extends Activity> list, int tile) {
		Activity l = Robolectric.buildActivity(list).setup().get();
		l.findViewById(tile).performClick();
		Intent intent = shadowOf(l).getNextStartedActivity();
		try {
			// The class comes from the intent's component, so whatever activity the tile starts
			// can be built with that same intent.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return (T) Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The key view with the given OMCalKeyboard id below v, or null. */
	static View key(View v, int id) {
		if (v.getTag() instanceof OMCalKeyboard && ((OMCalKeyboard) v.getTag()).getId() == id) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = key(((ViewGroup) v).getChildAt(i), id);
				if (found != null) return found;
			}
		return null;
	}

	static void press(Activity a, int id) {
		// Only keys below R.id.keyboard are searched; an id that is not found throws a
		// NullPointerException.
		key(a.findViewById(R.id.keyboard), id).performClick();
	}

	/** Presses the key of each character, into whichever box has the focus. */
	static void keys(Activity a, String text) {
		for (char c : text.toCharArray()) press(a, IDS[CHARS.indexOf(c)]);
	}

	/** Taps each input box from firstBox on, then the keys of its text. */
	static void type(Activity a, int firstBox, String... texts) {
		for (int i = 0; i < texts.length; i++) {
			// Box ids are taken as consecutive (firstBox, firstBox+1, and so on), and tapping a
			// box gives it the focus before its keys are pressed.
			a.findViewById(firstBox + i).performClick();
			keys(a, texts[i]);
		}
	}

	static String calculate(TpltFullActivity a) {
		a.calculateButton.performClick();
		return result(a);
	}

	static String result(Activity a) {
		// The looper idles before the read, so a result posted by the click is already in the
		// text.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) a.findViewById(R.id.resultText)).getText().toString();
	}

	/** Message of the latest alert dialog, or null if none was shown. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}
}
