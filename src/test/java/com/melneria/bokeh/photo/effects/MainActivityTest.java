/*
 * Checks the home screen's round trip through the system picker with Robolectric shadows: the pick
 * intent, the picked photo copied to a file whose path reaches the chosen screen, and a cancelled
 * pick.
 */
package com.melneria.bokeh.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Presses the button, answers the pick with a 120x80 photo, and returns what was started. */
	private Intent pick(MainActivity home, int button) throws Exception {
		home.findViewById(button).performClick();
		ShadowActivity shadow = shadowOf(home);
		// getNextStartedActivity takes from a queue, so this first call yields the pick and the
		// one after the result yields the editor.
		Intent pickIntent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
		assertEquals("image/*", pickIntent.getType());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The shadow content resolver answers this content URI with a real PNG file's bytes.
		shadowOf(home.getContentResolver()).registerInputStream(picked,
				new FileInputStream(Photos.make(120, 80)));
		shadow.receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(picked));
		return shadow.getNextStartedActivity();
	}

	@Test
	public void pickedPhotoReachesTheChosenScreenAsAFilePath() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent quick = pick(home, R.id.btn_quick);
		assertEquals(QuickActivity.class.getName(), quick.getComponent().getClassName());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the size, showing the file at the path is the 120x80
		// photo.
		BitmapFactory.decodeFile(quick.getStringExtra("ImageUri"), size);
		assertEquals(120, size.outWidth);
		assertEquals(80, size.outHeight);

		Intent custom = pick(home, R.id.btn_custom);
		assertEquals(CustomActivity.class.getName(), custom.getComponent().getClassName());
	}

	@Test
	public void cancelledPickStaysHome() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btn_quick).performClick();
		ShadowActivity shadow = shadowOf(home);
		// A cancel carries no data; nothing further is started.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
	}
}
