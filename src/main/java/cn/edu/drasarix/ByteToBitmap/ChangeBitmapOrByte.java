package cn.edu.drasarix.ByteToBitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** Bitmap与byte[]互相转换 */
public class ChangeBitmapOrByte {
	/** PNG is lossless, so the quality value 100 has no effect on the output. */
	public static byte[] Bitmap2Bytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/** An empty array gives null, and so does data BitmapFactory cannot decode. */
	public static Bitmap Bytes2Bitmap(byte[] b){
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}
}
