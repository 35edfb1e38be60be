/*
 * Shows the picture fitted to the view and lets a finger drag any HighlightView drawn over it. A
 * press asks each rectangle which of its edges, or its inside, is hit, and keeps the first one
 * that answers. Each later move passes that rectangle the change since the last event. Lifting or
 * cancelling releases the rectangle.
 */
package com.ixvimex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/** 显示待剪裁的图片和剪裁框,手指拖动框内移动剪裁框,拖动边缩放剪裁框 */
public class CropImageView extends ImageView {
	public ArrayList<HighlightView> mHighlightViews = new ArrayList<HighlightView>();
	HighlightView mMotionHighlightView;
	int mMotionEdge;
	float mLastX, mLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the bitmap fitted to the view; this view never zooms, so it is always at that base. */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setScaleType(ScaleType.FIT_CENTER);
		setImageBitmap(bitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (HighlightView hv : mHighlightViews) {
			hv.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (HighlightView hv : mHighlightViews) {
				int edge = hv.getHit(event.getX(), event.getY());
				if (edge != HighlightView.GROW_NONE) {
					mMotionEdge = edge;
					mMotionHighlightView = hv;
					mLastX = event.getX();
					mLastY = event.getY();
					// The first rectangle that is hit wins, and later ones in the list are not
					// asked.
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMotionHighlightView != null) {
				mMotionHighlightView.handleMotion(mMotionEdge, event.getX() - mLastX, event.getY() - mLastY);
				// The move is passed as a difference, so the last point must be updated after
				// every move or the next delta would repeat this one.
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMotionHighlightView = null;
			break;
		}
		return true;
	}
}
