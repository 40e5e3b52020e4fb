/*
 * Runs as a single Robolectric test that reports on the launcher screen. It prints the title, then
 * each list row (headers flush left, other rows indented), and saves a drawing of the whole
 * window. main runs that test through JUnitCore so it can be started as a program, and the exit
 * status is 0 or 1 according to the result.
 */
package com.ixretro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretro.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would: launches HomeActivity (the manifest's launcher) under
 * Robolectric, prints what the home screen shows and writes a PNG of it (system property
 * "screenshot"). Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		System.out.println(((TextView) home.findViewById(R.id.textTitle)).getText());
		ListView list = home.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.displayName);
			// A row whose icon is not visible counts as a section header and is printed without an
			// indent.
			boolean header = row.findViewById(R.id.icon).getVisibility() != View.VISIBLE;
			System.out.println((header ? "" : "  ") + name.getText());
		}
		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's current size, and the NATIVE graphics mode lets draw
		// render real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The default is target/home.png when no screenshot property is given.
		String file = System.getProperty("screenshot", "target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

	public static void main(String[] args) {
		Result result = new JUnitCore().run(AppStart.class);
		// Every failure's stack trace is printed before the exit code is chosen.
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		// Robolectric leaves a non-daemon thread behind.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
