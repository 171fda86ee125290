/*
 * Each filter is checked on the centre of a 3x3 sample, the only pixel not on the border and so
 * the only one a 3x3 convolution rewrites; expected values are the filters' formulas worked by
 * hand.
 */
package com.melneria.bokeh.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

	private final Filters filters = new Filters();

	/** 3x3, centre (200, 100, 50). */
	private static Bitmap sample() {
		int[] px = { Color.rgb(10, 20, 30), Color.rgb(40, 50, 60), Color.rgb(70, 80, 90),
				Color.rgb(100, 110, 120), Color.rgb(200, 100, 50), Color.rgb(0, 0, 255),
				Color.WHITE, Color.BLACK, Color.rgb(128, 64, 32) };
		return Bitmap.createBitmap(px, 3, 3, Bitmap.Config.ARGB_8888);
	}

	private static void assertCentre(int r, int g, int b, Bitmap filtered) {
		// Hex strings make a failure show both colours readably.
		assertEquals(Integer.toHexString(Color.rgb(r, g, b)), Integer.toHexString(filtered.getPixel(1, 1)));
	}

	@Test
	public void convolutionsWeighTheNeighbourhoodAndClamp() {
		Bitmap src = sample();
		// Neighbour reds sum to 603: (603 + 200 * 100) / 108 = 190.77, truncated to 190.
		assertCentre(190, 97, 54, filters.SmoothEffect(src, 100));
		assertCentre(255, 255, 0, filters.MeanRemovalEffect(src));
		// Red 800 - 463 + 127 = 464 clamps to 255; green 400 - 419 + 127 = 108; blue 200 - 407 +
		// 127 = -80 clamps to 0.
		assertCentre(255, 108, 0, filters.EmbossEffect(src));
		// Blue: -2 * 30 + 2 * 50 + 95 = 135.
		assertCentre(255, 255, 135, filters.EngraveEffect(src));
		assertEquals(Color.rgb(10, 20, 30), filters.EmbossEffect(src).getPixel(0, 0));
	}

	@Test
	public void colourRulesChangeEachPixel() {
		Bitmap src = sample();
		assertCentre(222, 151, 103, filters.GammaEffect1(src, 1.8, 1.8, 1.8));
		// 0.299 * 200 + 0.587 * 100 + 0.114 * 50 = 124.2.
		assertCentre(124, 124, 124, filters.GreyscaleEffect1(src));
		assertCentre(133, 148, 138, filters.SepiaToningEffect1(src, 10, 0.88, 2.45, 1.43));
		assertCentre(200, 100, 0, filters.applyShadingFilter(src, Color.YELLOW));
		assertCentre(0, 100, 50, filters.applyShadingFilter(src, Color.CYAN));
		assertCentre(255, 180, 130, filters.BrightnessEffect(src, 80));
		// Factor (170 / 100)^2 = 2.89; green ((100 / 255 - 0.5) * 2.89 + 0.5) * 255 = 48.03.
		assertCentre(255, 48, 0, filters.ContrastEffect(src, 70));
		assertCentre(55, 155, 205, filters.InvertEffect1(src));
		assertCentre(192, 96, 32, filters.DecreaseColorDepthEffect(src, 32));
		// The source itself is left unchanged.
		assertEquals(Color.rgb(200, 100, 50), src.getPixel(1, 1));

		float[] hsv = new float[3];
		Color.colorToHSV(filters.TintEffect1(src, 100).getPixel(1, 1), hsv);
		// The hue of (200, 100, 50) is 20 degrees; turned by 100 gives 120.
		assertEquals(120, hsv[0], 1);
		Color.colorToHSV(filters.SaturationFilter1(src, 1).getPixel(1, 1), hsv);
		// Saturation 150 / 200 = 0.75 doubled caps at 1, and value stays 200 / 255.
		assertEquals(1, hsv[1], 0.01);
		assertEquals(200 / 255f, hsv[2], 0.01);
	}

	@Test
	public void cornersAndNoise() {
		Bitmap square = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.rgb(200, 100, 50));
		Bitmap round = filters.applyRoundCornerEffect(square, 8);
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.rgb(200, 100, 50), round.getPixel(10, 10));

		Bitmap src = sample(), flea = filters.FleaEffect1(src), black = filters.BlackFilter(src);
		for (int i = 0; i < 9; i++) {
			int p = src.getPixel(i % 3, i / 3), f = flea.getPixel(i % 3, i / 3), b = black.getPixel(i % 3, i / 3);
			// One noise value for all three channels: the bits any channel gained.
			int noise = Color.red(f) & ~Color.red(p) | Color.green(f) & ~Color.green(p) | Color.blue(f) & ~Color.blue(p);
			assertEquals(Color.rgb(Color.red(p) | noise, Color.green(p) | noise, Color.blue(p) | noise), f);
			assertTrue(b == p || b == Color.BLACK);
		}
		// White sums to 765, never below a threshold from nextInt(766).
		assertEquals(Color.WHITE, black.getPixel(0, 2));
	}
}
