/*
 * Draws its bitmap centred on the entity's placement, sized from the bitmap at construction.
 */
package com.melneria.bokeh.photo.effects.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A sticker that shows a bitmap. */
public class ImageEntity extends MultiTouchEntity {

	private Bitmap bitmap;

	public ImageEntity(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		// Translate, rotate, scale in that order turn and grow the bitmap about its own centre;
		// restore keeps the change off later draws.
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, -width / 2f, -height / 2f, null);
		canvas.restore();
	}
}
