/*
 * Draws a frame over a copy of a picture and leaves the input bitmap as it was. A small frame is
 * chosen by index in SMALL_FRAMES and built from eight pieces. The corners keep their own size,
 * and the edge pieces are stretched to fill the span between corners. A big frame is one drawable
 * stretched over the whole picture. Pieces come from ImageCache, so repeated calls reuse decoded
 * bitmaps.
 */
package imageUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.example.imagedevgui.R;

/** 给图片加边框(小边框由八块拼成)或场景(一张图铺满) */
public class ImageFrameAdder {
	/**
	 * Pieces of each small frame, index 0 to 6, in the order left top, top, right top, left,
	 * right, left bottom, bottom, right bottom.
	 */
	private static final int[][] SMALL_FRAMES = {
		{ R.drawable.frame_around1_left_top, R.drawable.frame_around1_top, R.drawable.frame_around1_right_top,
			R.drawable.frame_around1_left, R.drawable.frame_around1_right, R.drawable.frame_around1_left_bottom,
			R.drawable.frame_around1_bottom, R.drawable.frame_around1_right_bottom },
		{ R.drawable.frame_around2_left_top, R.drawable.frame_around2_top, R.drawable.frame_around2_right_top,
			R.drawable.frame_around2_left, R.drawable.frame_around2_right, R.drawable.frame_around2_left_bottom,
			R.drawable.frame_around2_bottom, R.drawable.frame_around2_right_bottom },
		{ R.drawable.frame_around3_left_top, R.drawable.frame_around3_top, R.drawable.frame_around3_right_top,
			R.drawable.frame_around3_left, R.drawable.frame_around3_right, R.drawable.frame_around3_left_bottom,
			R.drawable.frame_around3_bottom, R.drawable.frame_around3_right_bottom },
		{ R.drawable.frame_around4_left_top, R.drawable.frame_around4_top, R.drawable.frame_around4_right_top,
			R.drawable.frame_around4_left, R.drawable.frame_around4_right, R.drawable.frame_around4_left_bottom,
			R.drawable.frame_around4_bottom, R.drawable.frame_around4_right_bottom },
		{ R.drawable.frame_around6_left_top, R.drawable.frame_around6_top, R.drawable.frame_around6_right_top,
			R.drawable.frame_around6_left, R.drawable.frame_around6_right, R.drawable.frame_around6_left_bottom,
			R.drawable.frame_around6_bottom, R.drawable.frame_around6_right_bottom },
		{ R.drawable.frame_around7_left_top, R.drawable.frame_around7_top, R.drawable.frame_around7_right_top,
			R.drawable.frame_around7_left, R.drawable.frame_around7_right, R.drawable.frame_around7_left_bottom,
			R.drawable.frame_around7_bottom, R.drawable.frame_around7_right_bottom },
		{ R.drawable.frame_around8_left_top, R.drawable.frame_around8_top, R.drawable.frame_around8_right_top,
			R.drawable.frame_around8_left, R.drawable.frame_around8_right, R.drawable.frame_around8_left_bottom,
			R.drawable.frame_around8_bottom, R.drawable.frame_around8_right_bottom } };

	private Context context;

	public ImageFrameAdder(Context context) {
		this.context = context;
	}

	/** Draws small frame index around a new copy of bm: corners at the corners, edges along the sides. */
	public Bitmap addSmallFrame(Bitmap bm, int index) {
		// index must be 0 to 6, the rows of SMALL_FRAMES; any other value throws
		// ArrayIndexOutOfBoundsException.
		Bitmap[] p = new Bitmap[8];
		for (int i = 0; i < 8; i++) {
			p[i] = ImageCache.get(context.getResources(), SMALL_FRAMES[index][i]);
		}
		int w = bm.getWidth();
		int h = bm.getHeight();
		// The output keeps the picture's size, so the frame covers its outer pixels instead of
		// enlarging it.
		Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(bm, 0, 0, null);
		// Each Rect is a destination, and drawBitmap with a null source scales the piece to fill
		// it. On a 200x160 picture with 16 px square pieces, the top piece fills (16, 0)-(184, 16)
		// and the left piece fills (0, 16)-(16, 144).
		Rect[] places = {
			new Rect(0, 0, p[0].getWidth(), p[0].getHeight()),
			new Rect(p[0].getWidth(), 0, w - p[2].getWidth(), p[1].getHeight()),
			new Rect(w - p[2].getWidth(), 0, w, p[2].getHeight()),
			new Rect(0, p[0].getHeight(), p[3].getWidth(), h - p[5].getHeight()),
			new Rect(w - p[4].getWidth(), p[2].getHeight(), w, h - p[7].getHeight()),
			new Rect(0, h - p[5].getHeight(), p[5].getWidth(), h),
			new Rect(p[5].getWidth(), h - p[6].getHeight(), w - p[7].getWidth(), h),
			new Rect(w - p[7].getWidth(), h - p[7].getHeight(), w, h) };
		for (int i = 0; i < 8; i++) {
			// Pieces are drawn after the picture, in array order, so they lie on top of it.
			canvas.drawBitmap(p[i], null, places[i], null);
		}
		return newBitmap;
	}

	/** Stretches the drawable over a new copy of bm. */
	public Bitmap addBigFrame(Bitmap bm, int res) {
		// Drawn with a null paint, so wherever the drawable is transparent the picture underneath
		// shows through.
		Bitmap frame = ImageCache.get(context.getResources(), res);
		Bitmap newBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(bm, 0, 0, null);
		// Stretching to the picture's rectangle makes the frame take the picture's aspect ratio
		// instead of its own.
		canvas.drawBitmap(frame, null, new Rect(0, 0, bm.getWidth(), bm.getHeight()), null);
		return newBitmap;
	}
}
