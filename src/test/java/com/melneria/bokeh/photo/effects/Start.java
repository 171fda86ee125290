/*
 * Runs the launch sequence on Robolectric's paused main-looper clock. It builds the splash
 * activity and advances the looper so its timed handoff fires. It then builds MainActivity from
 * the Intent the splash started, so the second screen gets whatever extras were put in it. write
 * is the shared capture step: it drains pending looper work, draws the decor view into an ARGB
 * bitmap and saves it as a PNG named after the activity class.
 */
package com.melneria.bokeh.photo.effects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher would: LoadingActivity, its 3.6 s, then the screen it opens.
 * Each screen is written to target/screens/<Activity>.png. Run by name: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		write(splash);
		// 1000 plus 2600 ms brings the clock to 3.6 s, past the handoff.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		write(Robolectric.buildActivity(MainActivity.class, next).setup().get());
	}

	static void write(Activity activity) throws Exception {
		// Runs queued layout and drawing work first, so the capture shows the finished screen.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: target/screens/" + activity.getClass().getSimpleName() + ".png");
	}
}
