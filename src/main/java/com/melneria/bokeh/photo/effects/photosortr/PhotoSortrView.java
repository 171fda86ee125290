/*
 * Draws the stickers and edits the one under the first finger. ACTION_DOWN picks it, startGesture
 * records its state and the fingers' start, and each ACTION_MOVE sets position, scale or angle
 * from that record rather than adding up steps; whenever the finger count changes the record is
 * retaken so nothing jumps.
 */
package com.melneria.bokeh.photo.effects.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melneria.bokeh.photo.effects.controller.MultiTouchEntity;

import java.util.ArrayList;

/**
 * Shows stickers over the photo. One finger drags the topmost sticker under it; two fingers scale
 * it by the change of their distance and, unless trackballClicked has switched that off, turn it
 * by the change of their angle.
 */
public class PhotoSortrView extends View {

	/**
	 * Held by reference, so the caller's later changes to the list show on the next draw.
	 */
	private ArrayList<MultiTouchEntity> mImages = new ArrayList<MultiTouchEntity>();
	private MultiTouchEntity selected;
	private boolean rotateEnabled = true;
	// The gesture's start: finger position, or two-finger distance and angle, and the sticker then.
	private float startX, startY, startDistance, startAngle;
	private float startCenterX, startCenterY, startScale, startEntityAngle;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the list; entities not placed yet go to the view's centre at scale 1. */
	public void loadImages(Context context, ArrayList<MultiTouchEntity> images) {
		mImages = images;
		for (MultiTouchEntity entity : images) {
			// Before layout getWidth() is 0, and an entity loaded then stays at (0, 0) because
			// load marks it placed.
			entity.load(getWidth() / 2f, getHeight() / 2f);
		}
	}

	/** Switches whether two-finger gestures also turn the sticker. */
	public void trackballClicked() {
		rotateEnabled = !rotateEnabled;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (MultiTouchEntity entity : mImages) {
			entity.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selected = null;
			// Drawing order puts the last entity on top, so the search runs from the end.
			for (int i = mImages.size() - 1; i >= 0 && selected == null; i--) {
				if (mImages.get(i).containsPoint(event.getX(), event.getY()))
					selected = mImages.get(i);
			}
			startGesture(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startGesture(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The gesture goes on with the fingers that stay.
			startGesture(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected == null)
				break;
			if (event.getPointerCount() == 1) {
				selected.centerX = startCenterX + event.getX() - startX;
				selected.centerY = startCenterY + event.getY() - startY;
			} else {
				// For example, fingers 20 px apart spreading to 40 px double the start scale.
				selected.scale = startScale * distance(event) / startDistance;
				if (rotateEnabled)
					selected.angle = startEntityAngle + angle(event) - startAngle;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = null;
			break;
		}
		// Returning false on ACTION_DOWN, when no sticker is hit, means Android sends the rest of
		// that gesture to this view no more.
		return selected != null;
	}

	/** Records the start of a gesture, leaving out the pointer at index leaving (-1 for none). */
	private void startGesture(MotionEvent event, int leaving) {
		if (selected == null)
			return;
		// When index 0 leaves, index 1 becomes the drag anchor.
		int first = leaving == 0 ? 1 : 0;
		startX = event.getX(first);
		startY = event.getY(first);
		startCenterX = selected.centerX;
		startCenterY = selected.centerY;
		startScale = selected.scale;
		startEntityAngle = selected.angle;
		// Two fingers down to one: 2 - 1 = 1, so only the drag start is taken.
		if (event.getPointerCount() - (leaving < 0 ? 0 : 1) > 1) {
			startDistance = distance(event);
			startAngle = angle(event);
		}
	}

	/**
	 * Only pointers 0 and 1 count; a third finger is ignored.
	 */
	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
	}
}
