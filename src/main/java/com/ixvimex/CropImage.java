package com.ixvimex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvimex.view.CropImageView;
import com.ixvimex.view.HighlightView;

/** 剪裁:在CropImageView上放一个剪裁框,按剪裁框取出图片 */
public class CropImage {
	Context mContext;
	CropImageView mImageView;
	HighlightView mCrop;

	public CropImage(Context context, CropImageView imageView) {
		mContext = context;
		mImageView = imageView;
	}

	/** Puts a crop rectangle on the picture, four fifths of its size, in its middle. */
	public void crop(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		RectF cropRect = new RectF(width / 10f, height / 10f, width * 9 / 10f, height * 9 / 10f);
		mCrop = new HighlightView(mImageView, new Rect(0, 0, width, height), cropRect);
		mImageView.mHighlightViews.add(mCrop);
		mImageView.invalidate();
	}

	/** A new bitmap of the picture's pixels under the crop rectangle. */
	public Bitmap cropAndSave(Bitmap bm) {
		Rect r = mCrop.getCropRect();
		return Bitmap.createBitmap(bm, r.left, r.top, r.width(), r.height());
	}
}
