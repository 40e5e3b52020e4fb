/*
 * Robolectric tests for the three feature lists opened from the home screen: their tiles, the
 * screen each tile starts, the btn1 return to home, and the rating dialog that appears on every
 * third opening. The opening count is a static field, so setUp zeroes it and every open() in a
 * test adds one. open() goes through the home row rather than building the list directly, so each
 * list receives the intent the home screen really sends.
 */
package com.ixretro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModuleListsTest {
	private HomeActivity home;

	@Before
	public void setUp() {
		// The opening count is static and would carry over from other tests.
		ListModulesActivity.clickCount = 0;
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Taps the home row of this feature and starts the list it opens. */
	private ListModulesActivity open(int nameRes, Class<? extends ListModulesActivity> type, int id) {
		ListView list = home.getListView();
		String rowText = "  {{ " + home.getString(nameRes) + " }}";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Every matching row is clicked; the loop does not stop at the first.
			if (((TextView) row.findViewById(R.id.displayName)).getText().toString().equals(rowText))
				list.performItemClick(row, i, i);
		}
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getIntExtra("id", -1));
		// The list is started with the intent the home screen sent, so it sees the same id extra.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Checks the tiles (image, then caption) and taps the given one. */
	private Intent tiles(ListModulesActivity list, int firstId, int count, int firstCaption, int lastCaption, int tap) {
		ViewGroup items = list.findViewById(R.id.module_items);
		// Children alternate image then caption, so count tiles make 2 × count children; image n
		// carries id firstId + n.
		assertEquals(2 * count, items.getChildCount());
		for (int n = 0; n < count; n++) {
			assertEquals(firstId + n, items.getChildAt(2 * n).getId());
			assertFalse(((TextView) items.getChildAt(2 * n + 1)).getText().toString().isEmpty());
		}
		// The first caption only has to start with its string, while the last must equal its
		// string exactly.
		assertTrue(((TextView) items.getChildAt(1)).getText().toString().startsWith(list.getString(firstCaption)));
		assertEquals(list.getString(lastCaption), ((TextView) items.getChildAt(2 * count - 1)).getText().toString());
		list.findViewById(tap).performClick();
		// A tile tap finishes the list as well as starting the screen.
		assertTrue(list.isFinishing());
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void eachListShowsItsTilesAndATileOpensItsScreen() {
		ListModulesActivity geometry = open(R.string.feature_featureGeometry_displayname, ListModulesGeometry.class, 1000);
		assertEquals(geometry.getString(R.string.sold_at_699),
				((TextView) geometry.findViewById(R.id.textTitle)).getText().toString());
		// Geometry tiles are 1001 to 1010; 1009 is the max/min screen used in the geometry form
		// tests.
		Intent screen = tiles(geometry, 1001, 10, R.string.point_to_line, R.string.common_tangent_c2, 1009);
		assertEquals(ActMaxMin.class.getName(), screen.getComponent().getClassName());

		ListModulesActivity polygon = open(R.string.polygon, ListModulesPolygon.class, 2000);
		screen = tiles(polygon, 2001, 9, R.string.triangle, R.string.polygon_n, 2003);
		assertEquals(ActTriangle.class.getName(), screen.getComponent().getClassName());
		// The polygon list hands the tapped tile id on to ActTriangle as triangleQuestionId.
		assertEquals(2003, screen.getIntExtra("triangleQuestionId", -1));

		ListModulesActivity sequence = open(R.string.number_sequence, ListModulesSequence.class, 3000);
		screen = tiles(sequence, 3001, 5, R.string.sequence_delta_end, R.string.sequence_times_size, 3005);
		assertEquals(ActGeometrySize.class.getName(), screen.getComponent().getClassName());
	}

	@Test
	public void btn1GoesHome() {
		ListModulesActivity list = open(R.string.number_sequence, ListModulesSequence.class, 3000);
		list.findViewById(R.id.btn1).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void everyThirdOpeningAsksForARatingAndOkOpensTheStorePage() {
		open(R.string.polygon, ListModulesPolygon.class, 2000);
		open(R.string.number_sequence, ListModulesSequence.class, 3000);
		// After two openings, no dialog has been shown yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ListModulesActivity third = open(R.string.feature_featureGeometry_displayname, ListModulesGeometry.class, 1000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(third.getString(R.string.rate_it), shadowOf(dialog).getTitle().toString());
		assertEquals(third.getString(R.string.rate_it_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog delivers its button click through the main looper, so idle() is needed before
		// the listener has run.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(third).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// OK opens the store page for the app's own package.
		assertEquals("market://details?id=com.ixretro", store.getDataString());
	}

	@Test
	public void cancelClosesTheRateDialog() {
		// Two openings of the same list also count toward the third.
		for (int n = 0; n < 2; n++)
			open(R.string.polygon, ListModulesPolygon.class, 2000);
		ListModulesActivity third = open(R.string.polygon, ListModulesPolygon.class, 2000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(third).getNextStartedActivity());
	}

	@Test
	public void tapAwayFromTheTilesOrOnAnUnknownIdStartsNothing() {
		ListModulesActivity list = open(R.string.feature_featureGeometry_displayname, ListModulesGeometry.class, 1000);
		ViewGroup items = list.findViewById(R.id.module_items);
		// Clicking a caption or the container itself starts nothing.
		items.getChildAt(1).performClick();
		items.performClick();
		// The tiles' listener handed a view whose id is no tile id.
		shadowOf(items.getChildAt(0)).getOnClickListener().onClick(list.findViewById(R.id.textTitle));
		assertNull(shadowOf(list).getNextStartedActivity());
		assertFalse(list.isFinishing());
	}
}
