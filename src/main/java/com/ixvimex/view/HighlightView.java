/*
 * Holds a crop rectangle in picture pixels together with the picture's bounds. It recomputes the
 * rectangle's place in view pixels from the view's image matrix whenever it draws or is hit.
 * getHit is called on a press and handleMotion on each move. handleMotion converts the move to
 * picture pixels and keeps the rectangle inside the picture and at least MIN_SIZE on each side.
 */
package com.ixvimex.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/** 剪裁框:在图片像素中的矩形,画在CropImageView上,随手指移动或缩放 */
public class HighlightView {
	/**
	 * Bit flags: edge flags can be ORed together, so a corner gives two flags, while MOVE is only
	 * ever returned alone.
	 */
	public static final int GROW_NONE = 0;
	public static final int GROW_LEFT_EDGE = 1;
	public static final int GROW_RIGHT_EDGE = 2;
	public static final int GROW_TOP_EDGE = 4;
	public static final int GROW_BOTTOM_EDGE = 8;
	public static final int MOVE = 16;
	/** How near an edge, in view pixels, a touch grabs it. */
	static final float HYSTERESIS = 20f;
	/** The smallest side, in picture pixels. */
	static final float MIN_SIZE = 10f;

	private final CropImageView mView;
	private final RectF mImageRect;
	final RectF mCropRect;
	private final Paint mPaint = new Paint();

	public HighlightView(CropImageView view, Rect imageRect, RectF cropRect) {
		mView = view;
		mImageRect = new RectF(imageRect);
		mCropRect = new RectF(cropRect);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(Color.WHITE);
	}

	/** The crop rectangle in picture pixels. */
	public Rect getCropRect() {
		return new Rect(Math.round(mCropRect.left), Math.round(mCropRect.top),
				Math.round(mCropRect.right), Math.round(mCropRect.bottom));
	}

	/** The crop rectangle in view pixels. */
	RectF computeLayout() {
		RectF r = new RectF();
		mView.getImageMatrix().mapRect(r, mCropRect);
		return r;
	}

	void draw(Canvas canvas) {
		canvas.drawRect(computeLayout(), mPaint);
	}

	/** Which edges, or the inside, a touch at view point (x, y) takes hold of. */
	int getHit(float x, float y) {
		RectF r = computeLayout();
		// An edge counts only within the rectangle's span widened by HYSTERESIS. For example, with
		// r.left 100 and r.top 50, a touch at (110, 60) is within 20 of both, so it gives
		// GROW_LEFT_EDGE | GROW_TOP_EDGE = 5.
		boolean verticalCheck = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizCheck = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		int retval = GROW_NONE;
		if (verticalCheck && Math.abs(r.left - x) < HYSTERESIS) {
			retval |= GROW_LEFT_EDGE;
		}
		if (verticalCheck && Math.abs(r.right - x) < HYSTERESIS) {
			retval |= GROW_RIGHT_EDGE;
		}
		if (horizCheck && Math.abs(r.top - y) < HYSTERESIS) {
			retval |= GROW_TOP_EDGE;
		}
		if (horizCheck && Math.abs(r.bottom - y) < HYSTERESIS) {
			retval |= GROW_BOTTOM_EDGE;
		}
		// Only a touch clear of every edge zone but inside the rectangle moves it whole.
		if (retval == GROW_NONE && r.contains(x, y)) {
			retval = MOVE;
		}
		return retval;
	}

	/** Moves or resizes by a finger's move of (dx, dy) view pixels, kept inside the picture. */
	void handleMotion(int edge, float dx, float dy) {
		float[] values = new float[9];
		mView.getImageMatrix().getValues(values);
		// The finger moves in view pixels, so dividing by the matrix scale gives picture pixels. A
		// 30 px drag on a picture shown at scale 1.5 moves the rectangle 20 picture pixels.
		dx /= values[Matrix.MSCALE_X];
		dy /= values[Matrix.MSCALE_Y];
		if (edge == MOVE) {
			// The offset is clamped so that no side leaves the picture. With left at 5 and a move
			// of -20, dx becomes 0 - 5 = -5.
			dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
			dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
			mCropRect.offset(dx, dy);
		} else {
			if ((edge & GROW_LEFT_EDGE) != 0) {
				// Each edge stops at the picture's border and MIN_SIZE short of the opposite edge,
				// so the rectangle never turns inside out.
				mCropRect.left = Math.max(mImageRect.left, Math.min(mCropRect.right - MIN_SIZE, mCropRect.left + dx));
			}
			if ((edge & GROW_RIGHT_EDGE) != 0) {
				mCropRect.right = Math.min(mImageRect.right, Math.max(mCropRect.left + MIN_SIZE, mCropRect.right + dx));
			}
			if ((edge & GROW_TOP_EDGE) != 0) {
				mCropRect.top = Math.max(mImageRect.top, Math.min(mCropRect.bottom - MIN_SIZE, mCropRect.top + dy));
			}
			if ((edge & GROW_BOTTOM_EDGE) != 0) {
				mCropRect.bottom = Math.min(mImageRect.bottom, Math.max(mCropRect.top + MIN_SIZE, mCropRect.bottom + dy));
			}
		}
		mView.invalidate();
	}
}
