/*
 * Robolectric tests for the home list and the screens it starts: row texts, icons and order, the
 * intents each row sends, the settings and news screens, the two share buttons, the startup
 * version check and the CalHomeActivity buttons. A fresh HomeActivity is built before each test.
 * Rows are inflated straight from the list adapter and tapped with performItemClick, so a tap goes
 * through the same click listener a real tap uses. The started intent is then read back from the
 * shadow activity.
 */
package com.ixretro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.common.Global;
import com.tencent.mm.sdk.a.b;
import com.tencent.mm.sdk.a.g;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Kept so that a test can drive the lifecycle further, as the pause and resume below do.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
	}

	private View row(int position) {
		ListView list = home.getListView();
		// The adapter is asked with no view to reuse, so each call builds a row that the list
		// itself does not hold.
		return list.getAdapter().getView(position, null, list);
	}

	private String text(View row) {
		return ((TextView) row.findViewById(R.id.displayName)).getText().toString();
	}

	/** Taps the home row showing this text, as the list delivers a tap, and returns what it started. */
	private Intent tap(String rowText) {
		ListView list = home.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(i);
			if (text(row).equals(rowText)) {
				// The position doubles as the row id; getNextStartedActivity then returns null
				// when the row started nothing, which is how header rows are recognised.
				list.performItemClick(row, i, i);
				return shadowOf(home).getNextStartedActivity();
			}
		}
		// Reached only when no row's text matches exactly, including the "  {{ … }}" wrapping of
		// feature rows.
		throw new AssertionError("no row " + rowText);
	}

	private void clickText(String label) {
		ArrayList<View> found = new ArrayList<View>();
		home.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// Takes the first view in the window whose text contains the label; with no match, get(0)
		// throws.
		found.get(0).performClick();
	}

	@Test
	public void homeShowsTitleAndRowsInOrderWithIcons() {
		assertEquals(home.getString(R.string.clash_of_science),
				((TextView) home.findViewById(R.id.textTitle)).getText().toString());
		int[] names = {R.string.OM_Group_App, R.string.feature_news_displayname, R.string.feature_settings_displayname,
				R.string.feature_others_displayname, R.string.OM_FeatureItem_Calculator_displayname,
				R.string.OM_FeatureItem_Math_X_displayname, R.string.OM_FeatureItem_Math_X2_displayname,
				R.string.OM_FeatureItem_Math_XY_displayname, R.string.OM_FeatureItem_Math_XYZ_displayname,
				R.string.OM_Group_Features, R.string.feature_featureGeometry_displayname, R.string.polygon,
				R.string.number_sequence};
		// 0 marks a header row: no icon, no arrow.
		int[] icons = {0, R.drawable.featureitem_news, R.drawable.featureitem_settings, 0, R.drawable.fi_traditional,
				R.drawable.fi_x, R.drawable.fi_x2, R.drawable.fi_xy, R.drawable.fi_xyz, 0,
				R.drawable.featureitem_geometry, R.drawable.featureitem_polygon, R.drawable.featureitem_numbersequence};
		assertEquals(names.length, home.getListView().getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = row(i);
			String name = home.getString(names[i]);
			// Rows from index 10 on are the feature rows, shown wrapped as "  {{ name }}"; the
			// earlier rows show the bare name.
			assertEquals(i >= 10 ? "  {{ " + name + " }}" : name, text(row));
			View icon = row.findViewById(R.id.icon);
			if (icons[i] == 0) {
				assertEquals(View.GONE, icon.getVisibility());
				assertEquals(View.GONE, row.findViewById(R.id.arrow).getVisibility());
			} else {
				assertEquals(View.VISIBLE, icon.getVisibility());
				// The icon is compared by the drawable resource its background was created from.
				assertEquals(icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
			}
		}
		// A header row does nothing when tapped.
		assertNull(tap(home.getString(R.string.OM_Group_Features)));
	}

	@Test
	public void calculatorRowOpensCalActivityWithItsIdAndFeatureRowOpensItsList() {
		Intent cal = tap(home.getString(R.string.OM_FeatureItem_Math_X2_displayname));
		assertEquals(CalActivity.class.getName(), cal.getComponent().getClassName());
		// The X2 row is the third calculator entry and passes id 2, the same id the X2 button on
		// CalHomeActivity sends below.
		assertEquals(2, cal.getIntExtra("id", -1));
		// Building CalActivity with that intent checks that it accepts the id and does not finish
		// at once.
		assertFalse(Robolectric.buildActivity(CalActivity.class, cal).setup().get().isFinishing());

		Intent list = tap("  {{ " + home.getString(R.string.polygon) + " }}");
		assertEquals(ListModulesPolygon.class.getName(), list.getComponent().getClassName());
		assertEquals(2000, list.getIntExtra("id", -1));
	}

	@Test
	public void settingsRowOpensSettingsWhoseBtn1GoesHome() {
		Intent intent = tap(home.getString(R.string.feature_settings_displayname));
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		settings.findViewById(R.id.btn1).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void newsRowLoadsTheNewsPageWithJavaScriptAndNoCacheAndBtn1GoesHome() {
		Intent intent = tap(home.getString(R.string.feature_news_displayname));
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		WebView web = news.findViewById(R.id.webview);
		assertEquals("https://news.example/appnews/appnews.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		news.findViewById(R.id.btn1).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(news).getNextStartedActivity().getComponent().getClassName());
		assertTrue(news.isFinishing());
	}

	@Test
	public void shareButtonsPutTheTextOnTheShareIntentAndSendTheWeChatPage() {
		clickText("Share");
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("6z = 8x + sin(90)y"));

		// Cleared so that the assertion reads the request made by this click and not one left from
		// an earlier test.
		b.lastRequest = null;
		clickText("Send link");
		g msg = b.lastRequest.b;
		assertEquals(Global.AppName, msg.b);
		assertTrue(msg.c_3.endsWith("6z = 8x + sin(90)y"));
		assertEquals("http://mathapp.example/mathtudou.html", msg.e.a);
		assertNotNull(msg.thumb);
	}

	@Test
	public void startupCheckLeavesTheNewVersionFlagFalseWithoutANewerVersion() throws Exception {
		// Global.VERCODE_URL names a host that does not resolve, so the check ends at once.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof StartupThread) {
				t.join(10000);
				assertFalse(t.isAlive());
			}
		}
		assertFalse(home.app.getNewVerFlag());
		// Every resume calls the ad stand-in, which does nothing.
		controller.pause().resume();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void calHomeButtonsOpenCalActivityWithIds0To4AndFinish() {
		int[] buttons = {R.id.OM_FEATUREITEM_CALCULATOR, R.id.OM_FEATUREITEM_MATH_X, R.id.OM_FEATUREITEM_MATH_X2,
				R.id.OM_FEATUREITEM_MATH_XY, R.id.OM_FEATUREITEM_MATH_XYZ};
		for (int n = 0; n < buttons.length; n++) {
			// A new CalHomeActivity is built on every pass, because each click finishes the one
			// before.
			CalHomeActivity calHome = Robolectric.buildActivity(CalHomeActivity.class).setup().get();
			calHome.findViewById(buttons[n]).performClick();
			Intent intent = shadowOf(calHome).getNextStartedActivity();
			assertEquals(CalActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(n, intent.getIntExtra("id", -1));
			assertTrue(calHome.isFinishing());
		}
	}
}
