/*
 * Keeps one decoded bitmap per drawable id in a static map shared by all callers. An entry is
 * decoded again when it is missing or was recycled. clear recycles every entry and empties the
 * map.
 */
package imageUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/** 边框图片缓存:解码过的边框图片在各次选择之间保留 */
public class ImageCache {
	private static final HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();

	/** The drawable's bitmap, decoded on first use. */
	public static synchronized Bitmap get(Resources res, int id) {
		Bitmap bitmap = cache.get(id);
		// A recycled bitmap can't be drawn, so it is decoded anew and replaces the old entry.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(res, id);
			cache.put(id, bitmap);
		}
		return bitmap;
	}

	/** 回收并清除所有缓存图片 */
	public static synchronized void clear() {
		for (Bitmap bitmap : cache.values()) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		cache.clear();
	}
}
