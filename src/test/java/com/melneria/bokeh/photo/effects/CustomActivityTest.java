/*
 * Robolectric tests that drive CustomActivity through its views, each on a fresh screen opened on
 * a 200x100 noise photo the way MainActivity opens it. They cover the filter previews, a full
 * filter run behind a progress dialog, picking and moving a sticker with synthetic touches,
 * saving, sharing and leaving. CustomActivity.mImages is static, so stickers outlive a screen; the
 * last test checks that a new screen starts without the old ones.
 */
package com.melneria.bokeh.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melneria.bokeh.photo.effects.controller.MultiTouchEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

	private static final int[] EFFECTS = { R.id.effect_smooth, R.id.effect_gamma, R.id.effect_grayscale,
			R.id.effect_mean_remove, R.id.effect_sepia, R.id.effect_sepia_blue, R.id.effect_tint,
			R.id.effect_round_corner, R.id.effect_emboss, R.id.effect_sheding_yellow, R.id.effect_sheding_cyan,
			R.id.effect_sepia_green, R.id.effect_brightness, R.id.effect_saturation, R.id.effect_contrast,
			R.id.effect_invert, R.id.effect_sheding_green, R.id.effect_engrave, R.id.effect_flea,
			R.id.effect_black, R.id.effect_color_depth_32 };

	private CustomActivity custom;

	@Before
	public void openWideAndEmpty() throws Exception {
		// Later asserts rely on the shown photo being 320 px wide and the sticker view's centre at
		// (160, 80).
		custom = Photos.open(CustomActivity.class, 200, 100);
	}

	private Bitmap photo() {
		return ((BitmapDrawable) custom.findViewById(R.id.MainLayout).getBackground()).getBitmap();
	}

	/** A touch event with one pointer per (x, y) pair. */
	private static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Index 1 in the bits above ACTION_POINTER_INDEX_SHIFT makes getActionIndex() return 1: the
	 * second finger landing.
	 */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	/**
	 * DOWN at the first point, a second finger if from holds two, one MOVE straight to to, then
	 * UP; no POINTER_UP is sent.
	 */
	private static void gesture(View view, float[] from, float[] to) {
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from[0], from[1]));
		if (from.length > 2)
			view.dispatchTouchEvent(touch(SECOND_DOWN, from));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, to[0], to[1]));
	}

	private int drawnAt(int x, int y) {
		View layout = custom.findViewById(R.id.MainLayout);
		// Draws photo and stickers together, to read what is on screen.
		Bitmap shown = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(shown));
		return shown.getPixel(x, y);
	}

	@Test
	public void filterButtonShowsEveryPreviewFiltered() {
		custom.findViewById(R.id.btn_filter).performClick();
		assertEquals(View.VISIBLE, custom.findViewById(R.id.filterlayout).getVisibility());
		// Each preview differs from the plain photo and from every other preview.
		List<Bitmap> shown = new ArrayList<Bitmap>();
		// The plain photo squeezed to preview size is a baseline each preview must differ from.
		shown.add(Bitmap.createScaledBitmap(photo(), 90, 90, false));
		for (int id : EFFECTS) {
			Bitmap preview = ((BitmapDrawable) ((ImageView) custom.findViewById(id)).getDrawable()).getBitmap();
			assertEquals(90, preview.getWidth());
			assertEquals(90, preview.getHeight());
			for (Bitmap other : shown)
				assertFalse(custom.getResources().getResourceEntryName(id), preview.sameAs(other));
			shown.add(preview);
		}
	}

	@Test
	public void tappingAPreviewFiltersTheWholePhoto() {
		// Runs AsyncTask work on the calling thread, so the filter is done before the main looper
		// is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		int before = photo().getPixel(100, 50);
		custom.findViewById(R.id.effect_invert).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Photos.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The photo is opaque, so inverting gives exactly 255 minus each channel.
		assertEquals(Color.rgb(255 - Color.red(before), 255 - Color.green(before), 255 - Color.blue(before)),
				photo().getPixel(100, 50));
		assertEquals(320, photo().getWidth());
	}

	@Test
	public void stickerIsPickedThenDraggedAndScaled() {
		custom.findViewById(R.id.btn_bokeh).performClick();
		IntentForResult started = shadowOf(custom).getNextStartedActivityForResult();
		assertEquals(CustomActivity.TAG_STICKER, started.requestCode);
		StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, started.intent).setup().get();
		// The content view's first child holds the stickers; its first child is the first sticker.
		ViewGroup grid = (ViewGroup) ((ViewGroup) stickers.findViewById(android.R.id.content)).getChildAt(0);
		grid.getChildAt(0).performClick();
		assertTrue(stickers.isFinishing());
		assertEquals(1, CustomActivity.mImages.size());
		// The sticker is expected at the view's centre, (160, 80), and white there.
		assertEquals(Color.WHITE, drawnAt(160, 80));

		View sorter = custom.findViewById(R.id.photoSorter);
		// A 100 px drag moves the centre from x 160 to 260.
		gesture(sorter, new float[] { 160, 80 }, new float[] { 260, 80 });
		assertEquals(Color.WHITE, drawnAt(260, 80));
		assertFalse(drawnAt(160, 80) == Color.WHITE);

		// Both fingers land on the sticker at x 260, 20 px apart, and spread to 40: scale 1 * 40 /
		// 20 = 2.
		gesture(sorter, new float[] { 250, 80, 270, 80 }, new float[] { 240, 80, 280, 80 });
		assertEquals(2, CustomActivity.mImages.get(0).scale, 1e-4);
	}

	@Test
	public void offStickerTouchMovesNothingAndDpadCentreStopsTurning() {
		CustomActivity.addImage(BitmapFactory.decodeResource(custom.getResources(), R.drawable.star_1));
		MultiTouchEntity star = CustomActivity.mImages.get(0);
		View sorter = custom.findViewById(R.id.photoSorter);
		// (20, 20) misses the sticker, so the view declines the gesture and the centre stays put.
		gesture(sorter, new float[] { 20, 20 }, new float[] { 100, 100 });
		assertEquals(160, star.centerX, 1e-4);
		assertEquals(80, star.centerY, 1e-4);

		// The finger line turns from atan2 0 to π/2 at an unchanged 20 px span, so scale stays 1.
		float[] across = { 150, 80, 170, 80 }, upright = { 160, 70, 160, 90 };
		gesture(sorter, across, upright);
		assertEquals(Math.PI / 2, star.angle, 1e-4);
		// After DPAD_CENTER the reverse gesture leaves the angle at π/2.
		custom.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		gesture(sorter, upright, across);
		assertEquals(Math.PI / 2, star.angle, 1e-4);
	}

	@Test
	public void saveWritesTheLayoutAndShareOpensTheDialog() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		custom.findViewById(R.id.btn_save).performClick();
		// With mounted storage the PNG is numbered in its own folder there; width 320 shows the
		// shown layout is what gets saved.
		File saved = new File(Environment.getExternalStorageDirectory(), "Bokeh Photo Effects/Bokeh_quick_effects_1.png");
		assertEquals(saved, custom.imageSaveFile);
		assertEquals(320, BitmapFactory.decodeFile(saved.getPath()).getWidth());
		custom.findViewById(R.id.btn_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof Share_image);
	}

	@Test
	public void saveWithoutExternalStorageKeepsTheImageInAppFiles() {
		custom.findViewById(R.id.btn_save).performClick();
		// Unmounted, it goes to the app's files directory without number or extension.
		assertEquals(new File(custom.getFilesDir(), "Bokeh_quick_effects_"), custom.imageSaveFile);
		assertEquals(320, BitmapFactory.decodeFile(custom.imageSaveFile.getPath()).getWidth());
	}

	@Test
	public void backClosesTheScreenAndTheNextOneStartsWithoutItsStickers() throws Exception {
		CustomActivity.addImage(BitmapFactory.decodeResource(custom.getResources(), R.drawable.star_1));
		custom.findViewById(R.id.btn_back).performClick();
		assertTrue(custom.isFinishing());
		// custom still refers to the first screen, used only for its resources.
		Photos.open(CustomActivity.class, 200, 100);
		CustomActivity.addImage(BitmapFactory.decodeResource(custom.getResources(), R.drawable.star_1));
		// Only the sticker added after the new screen opened remains.
		assertEquals(1, CustomActivity.mImages.size());
	}
}
