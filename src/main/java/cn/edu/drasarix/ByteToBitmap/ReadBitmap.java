/*
 * Decodes an image from a file path or a byte array at reduced size, in two passes over the same
 * options object. The first pass reads only the image bounds. From them each method takes ceiling
 * ratios against the 360-high by 300-wide limits, and picks a sample size of 0.6 times the larger
 * ratio, but only when both ratios exceed 1. The second pass decodes the pixels as RGB_565 with
 * that sample size. Only the path version also stores its ratios in H and W.
 */
package cn.edu.drasarix.ByteToBitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/** 读取图片 */
public class ReadBitmap {
	/** 最近一次按路径读取时高、宽相对限定值的比例 全局变量 可直接从此调用*/
	public static int H;
	/**
	 * Overwritten by every readBigBitmap call, so it only describes the most recent path read.
	 */
	public static int W;
	
	static int dw = 300;//图片超出该值将压缩
	static int dh = 360;//图片超出该值将压缩
	
	/** 通过路径读取图片 */
	public static Bitmap readBigBitmap(Context context, String url)throws Exception{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		InputStream is =new FileInputStream(url);
		// The bounds pass reads the file by path rather than through is, so the stream is still at
		// its start when the pixel pass reads it.
		BitmapFactory.decodeFile(url, opt);
		final int rawHeight =opt.outHeight;
		final int rawWidth =opt.outWidth;
		int inSampleSize =1;
		// Example: a 1440x900 image gives heightRatio 1440/360 = 4 and widthRatio ceil(900/300) =
		// 3, so inSampleSize becomes (int)(0.6*4) = 2; ratios of 2 or 3 truncate to 1.
		int heightRatio = (int) Math.ceil((float)rawHeight / dh) ;
		int widthRatio =  (int) Math.ceil((float)rawWidth / dw);
		
		// These are stored before the check below, so they hold the ratios even when no
		// downsampling happens.
		H = heightRatio;
		W = widthRatio;
		// Both sides must exceed the limits; a 1440x200 image gives ratios 4 and 1 and is decoded
		// at full size.
		if (heightRatio > 1 && widthRatio > 1) {
			if (heightRatio > widthRatio) {
				inSampleSize = (int) (0.6f * heightRatio);
			}else{
				inSampleSize = (int) (0.6f * widthRatio);
			}
		}
		opt.inPreferredConfig = Bitmap.Config.RGB_565; 
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = inSampleSize;
		opt.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		is.close();
		return bitmap;
	}
	/** 获取出压缩后的图片(按评估的值压缩) */
	public static Bitmap readByteBitmap(Context context, byte[] b)throws Exception{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds =true;
		InputStream is =new ByteArrayInputStream(b, 0, b.length);
		// As in readBigBitmap, this bounds pass reads the array directly, leaving is unread for
		// the full decode.
		BitmapFactory.decodeByteArray(b, 0, b.length, opt);
		/** 取出原图大小 */
		final int rawHeight =opt.outHeight;
		final int rawWidth =opt.outWidth;
		int inSampleSize =1;
		int heightRatio = (int) Math.ceil((float)rawHeight / dh) ;
		int widthRatio =  (int) Math.ceil((float)rawWidth / dw);
		if (heightRatio > 1 && widthRatio > 1) {
			if (heightRatio > widthRatio) {
				inSampleSize = (int) (0.6f * heightRatio);
			}else{
				inSampleSize = (int) (0.6f * widthRatio);
			}
		}
		opt.inPreferredConfig = Bitmap.Config.RGB_565; 
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = inSampleSize;
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(is, null, opt); 
	}
}
