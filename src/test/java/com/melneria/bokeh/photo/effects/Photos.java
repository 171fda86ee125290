/*
 * Test helpers that make noise photos as PNG files and open a screen on one with the same ImageUri
 * extra that MainActivity sends.
 */
package com.melneria.bokeh.photo.effects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Made photos, and the editing screens opened on them as MainActivity opens them. */
final class Photos {

	/** A PNG of mid-range noise, so that every filter changes it. */
	static File make(int width, int height) throws Exception {
		// Seeded from the size, so equal sizes give equal pixels.
		Random random = new Random(width * 31 + height);
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				photo.setPixel(x, y, Color.rgb(40 + random.nextInt(176), 40 + random.nextInt(176), 40 + random.nextInt(176)));
		// A new temp file per call in the app's cache.
		File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static <T extends Activity> T open(Class<T> screen, int width, int height) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("ImageUri", make(width, height).getAbsolutePath());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs what setup posted to the main looper before the test looks at the screen.
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
