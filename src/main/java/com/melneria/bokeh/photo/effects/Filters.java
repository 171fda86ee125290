/*
 * Photo filters sharing one path: pixels() copies the source into a row-major int array, a
 * per-pixel rule, the 3x3 kernel of convolute() or the HSV step of hsv() rewrites it, and bitmap()
 * puts the array into a new bitmap. Colour rules finish in argb(), and only the round-corner
 * filter draws with a Canvas. No state is kept between calls.
 */
package com.melneria.bokeh.photo.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.Random;

/**
 * The photo filters of CustomActivity. Each returns a new ARGB_8888 bitmap of the source's size
 * and leaves the source as it is; channels are clamped to 0..255 and alpha is kept.
 */
public class Filters {

	public Bitmap SmoothEffect(Bitmap src, double value) {
		// The weights add up to value + 8, the divisor, so a flat area keeps its colour; with
		// neighbour reds summing to 603 and value 100, red becomes (603 + 20000) / 108 = 190.
		return convolute(src, new double[] { 1, 1, 1, 1, value, 1, 1, 1, 1 }, value + 8, 0);
	}

	public Bitmap MeanRemovalEffect(Bitmap src) {
		// Weights sum to 1, so flat areas stay and edges sharpen: 9 * 200 - 603 = 1197 clamps to
		// 255.
		return convolute(src, new double[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 1, 0);
	}

	public Bitmap EmbossEffect(Bitmap src) {
		// Weights sum to 0, so a flat area becomes the offset 127; only differences from the
		// diagonal corners survive.
		return convolute(src, new double[] { -1, 0, -1, 0, 4, 0, -1, 0, -1 }, 1, 127);
	}

	public Bitmap EngraveEffect(Bitmap src) {
		// Twice the centre minus twice the top-left, plus 95; flat areas become 95.
		return convolute(src, new double[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 1, 95);
	}

	public Bitmap GammaEffect1(Bitmap src, double red, double green, double blue) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			// Each channel c becomes 255 * (c / 255)^(1 / factor); factors above 1 lift mid-tones,
			// e.g. 200 at 1.8 becomes 222, while 0 and 255 stay.
			px[i] = argb(p, 255 * Math.pow(Color.red(p) / 255.0, 1 / red),
					255 * Math.pow(Color.green(p) / 255.0, 1 / green),
					255 * Math.pow(Color.blue(p) / 255.0, 1 / blue));
		}
		return bitmap(src, px);
	}

	public Bitmap GreyscaleEffect1(Bitmap src) {
		// Depth 0 leaves plain luma grey.
		return SepiaToningEffect1(src, 0, 0, 0, 0);
	}

	/** Greyscale, then each channel raised by depth times its own factor. */
	public Bitmap SepiaToningEffect1(Bitmap src, int depth, double red, double green, double blue) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			double grey = 0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p);
			px[i] = argb(p, grey + depth * red, grey + depth * green, grey + depth * blue);
		}
		return bitmap(src, px);
	}

	/** Turns the hue of every pixel by degree degrees. */
	public Bitmap TintEffect1(Bitmap src, int degree) {
		return hsv(src, degree, 1);
	}

	/** The photo inside a rounded rectangle; the corners outside it are transparent. */
	public Bitmap applyRoundCornerEffect(Bitmap src, float round) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), round, round, paint);
		// The mask must be drawn first with the default opaque paint; SRC_IN then keeps the photo
		// only where the mask has alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		return result;
	}

	/** Keeps only the channels that the shading colour has. */
	public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			// The AND covers all four bytes, so the mask's alpha byte also masks alpha; the opaque
			// Color constants keep it.
			px[i] &= shadingColor;
		}
		return bitmap(src, px);
	}

	public Bitmap BrightnessEffect(Bitmap src, int value) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			px[i] = argb(p, Color.red(p) + value, Color.green(p) + value, Color.blue(p) + value);
		}
		return bitmap(src, px);
	}

	/** Multiplies the saturation by 1 + level, up to full saturation. */
	public Bitmap SaturationFilter1(Bitmap src, int level) {
		return hsv(src, 0, 1 + level);
	}

	public Bitmap ContrastEffect(Bitmap src, double value) {
		// value 0 gives factor 1 and no change, -100 gives 0 and all channels 127, 70 gives 2.89.
		double contrast = Math.pow((100 + value) / 100, 2);
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			px[i] = argb(p, ((Color.red(p) / 255.0 - 0.5) * contrast + 0.5) * 255,
					((Color.green(p) / 255.0 - 0.5) * contrast + 0.5) * 255,
					((Color.blue(p) / 255.0 - 0.5) * contrast + 0.5) * 255);
		}
		return bitmap(src, px);
	}

	public Bitmap InvertEffect1(Bitmap src) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			px[i] = argb(p, 255 - Color.red(p), 255 - Color.green(p), 255 - Color.blue(p));
		}
		return bitmap(src, px);
	}

	/** Noise: each pixel's channels ORed with one random value. */
	public Bitmap FleaEffect1(Bitmap src) {
		Random random = new Random();
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i], noise = random.nextInt(256);
			// OR only sets bits, so no channel gets darker.
			px[i] = argb(p, Color.red(p) | noise, Color.green(p) | noise, Color.blue(p) | noise);
		}
		return bitmap(src, px);
	}

	/** Black noise: a pixel darker than its own random threshold becomes black. */
	public Bitmap BlackFilter(Bitmap src) {
		Random random = new Random();
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			// Sums and thresholds both run 0..765, so a pixel with sum s turns black with chance
			// (765 - s) / 766; white never does.
			if (Color.red(p) + Color.green(p) + Color.blue(p) < random.nextInt(766))
				px[i] = argb(p, 0, 0, 0);
		}
		return bitmap(src, px);
	}

	/** Rounds each channel down to a multiple of bitOffset. */
	public Bitmap DecreaseColorDepthEffect(Bitmap src, int bitOffset) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			// Integer division floors: 200 / 32 * 32 = 192; bitOffset 0 throws
			// ArithmeticException.
			px[i] = argb(p, Color.red(p) / bitOffset * bitOffset,
					Color.green(p) / bitOffset * bitOffset, Color.blue(p) / bitOffset * bitOffset);
		}
		return bitmap(src, px);
	}

	/**
	 * 3x3 convolution: each inner pixel becomes the weighted sum of its neighbourhood (weights row
	 * by row), divided by factor, plus offset. Edge pixels keep their source value.
	 */
	private static Bitmap convolute(Bitmap src, double[] matrix, double factor, double offset) {
		int w = src.getWidth(), h = src.getHeight();
		// Reading from in while writing to out keeps new values out of their neighbours' sums; the
		// clone gives the border its source values, and a bitmap under 3 pixels across comes back
		// unchanged.
		int[] in = pixels(src), out = in.clone();
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				double r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					// k / 3 gives the row and k % 3 the column, each offset by -1.
					int p = in[(y + k / 3 - 1) * w + x + k % 3 - 1];
					r += Color.red(p) * matrix[k];
					g += Color.green(p) * matrix[k];
					b += Color.blue(p) * matrix[k];
				}
				out[y * w + x] = argb(in[y * w + x], r / factor + offset, g / factor + offset,
						b / factor + offset);
			}
		}
		return bitmap(src, out);
	}

	/** Turns each pixel's hue by hueTurn degrees and multiplies its saturation, up to 1. */
	private static Bitmap hsv(Bitmap src, float hueTurn, float saturationFactor) {
		int[] px = pixels(src);
		float[] hsv = new float[3];
		for (int i = 0; i < px.length; i++) {
			Color.RGBToHSV(Color.red(px[i]), Color.green(px[i]), Color.blue(px[i]), hsv);
			// For example, hue 20 turned by 100 gives 120.
			hsv[0] = (hsv[0] + hueTurn) % 360;
			hsv[1] = Math.min(1f, hsv[1] * saturationFactor);
			px[i] = Color.HSVToColor(Color.alpha(px[i]), hsv);
		}
		return bitmap(src, px);
	}

	private static int[] pixels(Bitmap src) {
		int[] px = new int[src.getWidth() * src.getHeight()];
		// Stride equals width, so (x, y) sits at y * width + x, which convolute indexes by.
		src.getPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return px;
	}

	private static Bitmap bitmap(Bitmap src, int[] px) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		result.setPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return result;
	}

	/** The pixel's alpha with the given channels, each clamped to 0..255. */
	private static int argb(int pixel, double red, double green, double blue) {
		return Color.argb(Color.alpha(pixel), clamp(red), clamp(green), clamp(blue));
	}

	private static int clamp(double c) {
		// The cast truncates: 190.77 becomes 190.
		return c < 0 ? 0 : c > 255 ? 255 : (int) c;
	}
}
