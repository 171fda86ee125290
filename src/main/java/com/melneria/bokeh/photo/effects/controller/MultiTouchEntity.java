/*
 * Keeps a sticker's placement in public fields that PhotoSortrView edits directly and ImageEntity
 * draws from.
 */
package com.melneria.bokeh.photo.effects.controller;

import android.graphics.Canvas;

/**
 * A sticker on a PhotoSortrView: its size, and where its centre is, how far it is scaled and how
 * far it is turned (radians).
 */
public abstract class MultiTouchEntity {

	public float centerX, centerY, scale = 1, angle;
	protected int width, height;
	private boolean placed;

	public abstract void draw(Canvas canvas);

	/** Puts the entity at (x, y) at scale 1, unless it has been placed before. */
	public void load(float x, float y) {
		// The placed flag keeps a moved sticker where it is when loads repeat.
		if (!placed) {
			centerX = x;
			centerY = y;
			scale = 1;
			angle = 0;
			placed = true;
		}
	}

	/** Whether (x, y) lies on the entity, as it is moved, scaled and turned. */
	public boolean containsPoint(float x, float y) {
		double dx = x - centerX, dy = y - centerY;
		double cos = Math.cos(-angle), sin = Math.sin(-angle);
		// Undoes the turn, then the scale, giving bitmap-local coordinates; at scale 2, a point 30
		// px right of a 20 px wide sticker's centre is 15 local, outside.
		double localX = (dx * cos - dy * sin) / scale, localY = (dx * sin + dy * cos) / scale;
		return Math.abs(localX) <= width / 2.0 && Math.abs(localY) <= height / 2.0;
	}
}
