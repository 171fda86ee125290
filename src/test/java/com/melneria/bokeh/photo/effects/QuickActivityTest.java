/*
 * Drives QuickActivity under Robolectric on photos opened through Photos.open, then checks the
 * result by reading pixels of its bitmap field, views found by id, saved files, and the toasts,
 * dialogs and Intents that Robolectric's shadows record. Two helpers feed the tests: drag replays
 * a touch gesture and count measures painted pixels in a column band. The share test expects no
 * dialog before its first save, so it relies on shadow state starting empty in each test.
 */
package com.melneria.bokeh.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickActivityTest {

	/**
	 * Sends DOWN at (x, y), then the given number of MOVE events stepping right one pixel each,
	 * then UP one pixel past the last move. With x 40 and moves 10, the moves cover x 40 to 49 and
	 * UP lands at 50. The first MOVE repeats the DOWN point.
	 */
	private static void drag(View view, float x, float y, int moves) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 0; i < moves; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x + i, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * moves, MotionEvent.ACTION_UP, x + moves, y, 0));
	}

	/**
	 * Counts pixels with alpha above zero in columns fromX up to but not including toX, over all
	 * rows. With tinted set it also skips grey pixels whose red, green and blue are equal, so
	 * (100, 100, 100) is left out but (230, 81, 0) counts.
	 */
	private static int count(Bitmap bitmap, int fromX, int toX, boolean tinted) {
		int n = 0;
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = fromX; x < toX; x++) {
				int p = bitmap.getPixel(x, y);
				if (Color.alpha(p) > 0 && (!tinted || Color.red(p) != Color.blue(p) || Color.green(p) != Color.blue(p)))
					n++;
			}
		return n;
	}

	@Test
	public void photoFillsWidthOrHeightLess160() throws Exception {
		QuickActivity wide = Photos.open(QuickActivity.class, 200, 100);
		View layout = wide.findViewById(R.id.MainLayout);
		assertEquals(320, layout.getWidth());
		assertEquals(160, layout.getHeight());
		assertEquals(320, wide.bitmap.getWidth());
		assertEquals(160, wide.bitmap.getHeight());

		QuickActivity tall = Photos.open(QuickActivity.class, 100, 200);
		layout = tall.findViewById(R.id.MainLayout);
		// For the 1:2 photo the expected size works out as 470 / 2 - 160 = 75 wide and 470 - 160 =
		// 310 high, and the bitmap must match the layout exactly.
		assertEquals(470 / 2 - 160, layout.getWidth());
		assertEquals(470 - 160, layout.getHeight());
		assertEquals(layout.getWidth(), tall.bitmap.getWidth());
		assertEquals(layout.getHeight(), tall.bitmap.getHeight());
	}

	@Test
	public void dragPaintsTintedShapesNearTheFingerAndResetClearsThem() throws Exception {
		QuickActivity quick = Photos.open(QuickActivity.class, 200, 100);
		drag(quick.findViewById(R.id.MainImageView), 40, 60, 10);
		// The finger only spans x 40 to 50, so coloured pixels must appear left of column 120 and
		// nothing at all from column 130 to the right edge at 320.
		assertTrue(count(quick.bitmap, 0, 120, true) > 0);
		assertEquals(0, count(quick.bitmap, 130, 320, false));

		quick.findViewById(R.id.btn_reset).performClick();
		// Untinted pixels count here too, so reset must leave every pixel fully transparent.
		assertEquals(0, count(quick.bitmap, 0, 320, false));
	}

	@Test
	public void shapesPanelShowsHidesAndChoosesTheShape() throws Exception {
		QuickActivity quick = Photos.open(QuickActivity.class, 200, 100);
		View arrow = quick.findViewById(R.id.btn_arrow);
		arrow.performClick();
		assertEquals(View.VISIBLE, quick.findViewById(R.id.sideBtn).getVisibility());
		arrow.performClick();
		assertEquals(View.GONE, quick.findViewById(R.id.sideBtn).getVisibility());

		// Holds the old static bitmap so sameAs can show that the star click replaced it rather
		// than leaving it.
		Bitmap circle = QuickActivity.imageBitmap1;
		quick.findViewById(R.id.starBtn).performClick();
		assertFalse(circle.sameAs(QuickActivity.imageBitmap1));
		assertTrue(BitmapFactory.decodeResource(quick.getResources(), R.drawable.star_1).sameAs(QuickActivity.imageBitmap1));
		assertTrue(BitmapFactory.decodeResource(quick.getResources(), R.drawable.star_2).sameAs(QuickActivity.imageBitmap2));
		assertEquals(Color.rgb(230, 81, 0), background(quick, R.id.starBtn));
		assertEquals(Color.rgb(66, 66, 66), background(quick, R.id.circuleBtn));
	}

	/**
	 * Reads the top-left pixel and assumes the background is a BitmapDrawable; any other drawable
	 * throws ClassCastException.
	 */
	private static int background(QuickActivity quick, int id) {
		return ((BitmapDrawable) quick.findViewById(id).getBackground()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void saveWithoutExternalStorageKeepsTheImageInAppFiles() throws Exception {
		QuickActivity quick = Photos.open(QuickActivity.class, 200, 100);
		quick.findViewById(R.id.btn_save).performClick();
		// No mounted state is set in this test, so the save lands in the app's files directory
		// under a name with no number or extension.
		assertEquals(new File(quick.getFilesDir(), "Bokeh_photo_effects_"), quick.imageSaveFile);
		assertEquals(320, BitmapFactory.decodeFile(quick.imageSaveFile.getPath()).getWidth());
	}

	@Test
	public void saveWritesNumberedImagesThatShareSends() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		QuickActivity quick = Photos.open(QuickActivity.class, 200, 100);
		quick.findViewById(R.id.btn_share).performClick();
		// Sharing before any save only toasts; no share dialog may open.
		assertEquals("Save image first", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		String root = Environment.getExternalStorageDirectory().toString();
		// Each save takes the next number, 1 then 2, and imageSaveFile always follows the latest
		// file.
		for (int n = 1; n <= 2; n++) {
			quick.findViewById(R.id.btn_save).performClick();
			File saved = new File(root + "/Bokeh Photo Effects/Bokeh_photo_effects_" + n + ".png");
			assertEquals(saved, quick.imageSaveFile);
			Bitmap image = BitmapFactory.decodeFile(saved.getPath());
			assertEquals(320, image.getWidth());
			assertEquals(160, image.getHeight());
		}
		assertEquals("Save to : " + root, ShadowToast.getTextOfLatestToast());

		quick.findViewById(R.id.btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_facebook).performClick();
		// getNextStartedActivity hands out started Intents in order, so this is the one the
		// Facebook choice started, with the send Intent inside it as EXTRA_INTENT.
		Intent send = shadowOf(quick).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", send.getPackage());

		quick.findViewById(R.id.btn_share).performClick();
		Share_image dialog = (Share_image) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.share_other).performClick();
		Intent chooser = shadowOf(quick).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNull(send.getPackage());
		// The last save was number 2, so the stream must point at that file.
		assertEquals(Uri.fromFile(quick.imageSaveFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertFalse(dialog.isShowing());
	}
}
