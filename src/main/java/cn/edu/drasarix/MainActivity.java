/*
 * Starts the gallery picker once. When a picture comes back, turns its Uri into a file path and
 * opens CrapImage with that path under the "path" extra. The launcher finishes after every result,
 * so it never stays behind the hub.
 */
package cn.edu.drasarix;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/** 启动:从图库选一张图片,交给CrapImage编辑 */
public class MainActivity extends Activity {
	static final int REQUEST_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored state means the picker was already started before recreation, so it is not
		// asked for a second time.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			// A content Uri is looked up in MediaStore; a file Uri carries the path itself.
			Uri uri = data.getData();
			String path = uri.getPath();
			if ("content".equals(uri.getScheme())) {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
			}
			Intent intent = new Intent(this, CrapImage.class);
			intent.putExtra("path", path);
			startActivity(intent);
		}
		// Reached on cancel and on missing data too, so the launcher closes whether or not a
		// picture was chosen.
		finish();
	}
}
