/*
 * Lets an ImageView be dragged with one finger and scaled with two, using its own layout frame
 * rather than a matrix. The mode field carries the gesture state across touch events: down starts
 * a drag, a second finger switches to zoom, and lifting either finger ends the gesture. On the
 * final release, a view that has left the screen size given to the constructor is re-laid inside
 * it and slides there through a 500 ms translate animation. upX and upY keep the last raw touch
 * position for getBitmapX and getBitmapY.
 */
package com.ixvimex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TouchView extends ImageView{
	final static int NONE = 0;
	final static int DRAG = 1;
	final static int ZOOM = 2;
	private int mode = NONE;// 设置触摸模式
	private float beforeLenght;// 两触点距离
	private float afterLenght;// 两触点距离
	final static int BIGGER = 3;
	final static int SMALLER = 4;
	private float scale = 0.04f;// 拖放图片缩放的比例，可根据需要改变
	private TranslateAnimation trans;
	private int stop_x;// 终点x坐标
	private int stop_y;// 终点y坐标
	private int start_x;
	private int start_y;// 起始点x,y坐标
	private int screenW;
	private int screenH;
	public float upX;
	public float upY;
	
	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TouchView(Context context) {
		super(context);
	}
	/**
	 * Only this constructor sets the screen size that the release handling clamps to; the others
	 * leave both at 0.
	 */
	public TouchView(Context context, int screenW1, int screenH1) {
		super(context);
		setPadding(0, 0, 0, 0);
		screenW = screenW1;
		screenH = screenH1;
	}
	//计算两手指之间的距离
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 设置ImageView的变换位置
	 */
	private void setPosition(int left, int top, int right, int bottom) {
		this.layout(left, top, right, bottom);
	}

//设置所有触摸效果
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking off the pointer index lets POINTER_DOWN and POINTER_UP match whichever finger
		// caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			// stop_x and stop_y are in screen coordinates, while start_x and start_y are the
			// finger's offset inside the view, so stop minus start gives a left and top that keep
			// the finger on the same spot.
			stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
			start_x = (int) event.getX();
			start_y = stop_y - this.getTop();
			// 双触点距离
			if (event.getPointerCount() == 2)
				beforeLenght = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A spacing of 10 px or less is ignored, so nearly coincident fingers do not start a
			// zoom.
			if (spacing(event) > 10f) {
				mode = ZOOM;
				beforeLenght = spacing(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			int disX = 0, disY = 0;
			
			// 抬起时把越出屏幕的图片拉回屏幕内，并以动画过渡
			if (this.getHeight() > screenH && this.getTop() >= 0) {

			} else {
				// Example: a top of -40 is moved to 0, and disY is -40, so the animation starts 40
				// px higher and slides down into place.
				if (this.getTop() < 0) {
					int tempTop = this.getTop();
					this.layout(this.getLeft(), 0, this.getRight(),
							0 + this.getHeight());
					disY = tempTop - this.getTop();
				} else if (this.getBottom() > screenH) {
					// This equals bottom minus screenH; with top 500, height 400 and screenH 800,
					// disY is 100 and the new top is 400.
					disY = this.getHeight() - screenH + this.getTop();
					this.layout(this.getLeft(), screenH - this.getHeight(),
							this.getRight(), screenH);
				}
			}
			if (this.getWidth() > screenW) {

			} else {

				if (this.getLeft() < 0) {
					disX = this.getLeft();
					this.layout(0, this.getTop(), 0 + this.getWidth(),
							this.getBottom());
				} else if (this.getRight() > screenW) {
					disX = this.getWidth() - screenW + this.getLeft();
					this.layout(screenW - this.getWidth(), this.getTop(),
							screenW, this.getBottom());
				}
			}
			if (disX != 0 || disY != 0) {
				// The animation runs from the pre-clamp offset back to zero, so the snap looks
				// continuous.
				trans = new TranslateAnimation(disX, 0, disY, 0);
				trans.setDuration(500);
				startAnimation(trans);
			}
			mode = NONE;
			upX=event.getRawX();
			upY=event.getRawY();
			Log.v("Test", upX+"  up "+upY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// 是一个手指拖动
				if (Math.abs(stop_x - start_x - this.getLeft()) < 88
						&& Math.abs(stop_y - start_y - this.getTop()) < 85) {
					setPosition(stop_x - start_x, stop_y - start_y, stop_x
							- start_x + this.getWidth(), stop_y - start_y
							+ this.getHeight());
					stop_x = (int) event.getRawX();
					stop_y = (int) event.getRawY();
				}
			} else if (mode == ZOOM) {
				// 是两个手指缩放
				if (spacing(event) > 10f) {
					afterLenght = spacing(event);
					float gapLenght = afterLenght - beforeLenght;// 变化的长度
					if (gapLenght == 0) {
						// This break leaves the switch, so upX and upY below are not updated for
						// this event.
						break;
					} else if (Math.abs(gapLenght) > 5f) {

						if (gapLenght > 0) {
							this.setScale(scale, BIGGER);
						} else {
							this.setScale(scale, SMALLER);
						}
						// The baseline only moves after a scale step, so changes of 5 px or less
						// build up until they pass the threshold.
						beforeLenght = afterLenght;
					}
				}
			}
			upX=event.getRawX();
			upY=event.getRawY();
			Log.v("Test", upX+"  move "+upY);
			break;
		}
		return true;
	}

	/**
	 * Each side moves by temp times the current size; a width of 500 at 0.04 gains or loses 20 px
	 * per side.
	 */
	private void setScale(float temp, int flag) {
		if (flag == BIGGER) {
			this.setFrame(this.getLeft() - (int) (this.getWidth() * temp),
					this.getTop() - (int) (this.getHeight() * temp),
					this.getRight() + (int) (this.getWidth() * temp),
					this.getBottom() + (int) (this.getHeight() * temp));
		} else if (flag == SMALLER) {
			this.setFrame(this.getLeft() + (int) (this.getWidth() * temp),
					this.getTop() + (int) (this.getHeight() * temp),
					this.getRight() - (int) (this.getWidth() * temp),
					this.getBottom() - (int) (this.getHeight() * temp));
		}
	}
	/**
	 * Returns a raw screen coordinate from the last move or release, not a position within the
	 * bitmap.
	 */
	public float getBitmapX(){
		return upX;
	}
	public float getBitmapY(){
		return upY;
	}
}
