/*
 * Stamps one randomly rotated, tinted, semi-transparent sprite onto a shared canvas near a given
 * point, using state held in QuickActivity statics. BokehEffect picks a random offset, size and
 * color, fades one of two source images with makeTransparent, then rotates and tints the result
 * with ColorFilter, which renders through convertToBitmap. It then scales, draws and invalidates
 * the view. QuickActivity's canvas, paint, images, color list and view must be set before calling.
 */
package com.melneria.bokeh.photo.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class BokehEffectActivity {

    static Bitmap ColorBitmap;
    Bitmap bitmap;


    private static Bitmap ColorFilter(Bitmap orig, int color) {
        Matrix matrix = new Matrix();

       // The rotation angle falls in [-30, 39] degrees.
       int x = new Random().nextInt(70) - 30;

        //rotate image
        matrix.postRotate(x);
        Bitmap rotatedBitmap = Bitmap.createBitmap(orig, 0, 0, orig.getWidth(), orig.getHeight(), matrix, true);

        /**
         * Tint the rotated bitmap with the given color and render it into a new bitmap
         */
        Drawable drawable = new BitmapDrawable(rotatedBitmap);
        ColorFilter colorFilter = new LightingColorFilter(color, color);
        drawable.setColorFilter(colorFilter);
        // Both dimensions use the intrinsic height, so the output is a height-by-height square.
        return convertToBitmap(drawable, drawable.getIntrinsicHeight(), drawable.getIntrinsicHeight());
    }

    public static Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        // ARGB_8888 keeps the alpha channel, so the transparency from makeTransparent survives.
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

    public static Bitmap makeTransparent(Bitmap src) {
        // The alpha value falls in [100, 254].
        int value = new Random().nextInt(155) + 100;

        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap transBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transBitmap);
        // Clears the canvas to fully transparent, so only the faded source shows.
        canvas.drawARGB(0, 0, 0, 0);

        // config paint
        final Paint paint = new Paint();
        paint.setAlpha(value);
        canvas.drawBitmap(src, 0, 0, paint);

        return transBitmap;
    }

    public static void BokehEffect(float downx2,float downy2)
    {
        Random randomX = new Random();
        // The offset falls in [-20, 19] pixels around the touch point; y uses the same range.
        int x = randomX.nextInt(40) - 20;

        Random randomY = new Random();
        int y = randomY.nextInt(40) - 20;

        // The sprite is drawn as a square of 5 to 54 pixels.
        int Bitmapsize = new Random().nextInt(50) + 5;
        // The index falls in 2..31, so commonSrc needs at least 32 entries. An even index such as
        // 6 picks imageBitmap1, and an odd index such as 7 picks imageBitmap2.
        int colorPos = new Random().nextInt(30) + 2;
        QuickActivity.color1 =  QuickActivity.commonSrc[colorPos];
        QuickActivity. color = Color.parseColor(QuickActivity.color1);
        if (colorPos % 2 == 0) {
            ColorBitmap = ColorFilter(makeTransparent(QuickActivity.imageBitmap1), QuickActivity.color);
        } else {
            ColorBitmap = ColorFilter(makeTransparent(QuickActivity.imageBitmap2), QuickActivity.color);
        }
        QuickActivity.canvas.drawBitmap(Bitmap.createScaledBitmap(ColorBitmap, Bitmapsize, Bitmapsize, false),
                x + downx2, y + downy2, QuickActivity.paint);
        // Invalidating makes the view redraw with the new stamp.
        QuickActivity.imageView.invalidate();
    }
}
