/*
 * Offers one editing screen in three modes, chosen by the "Id" extra: small frames, scene frames
 * or effects. getView decodes the incoming picture from "imageByte", or else "imagePath", into
 * imageBitmap and reveals the matching button strip. Frame and scene buttons build tempBitmap at
 * once on the main thread. Effect buttons open a progress dialog and run a filter on a new thread,
 * which posts the result to mHandler to be shown. Confirm encodes tempBitmap and returns it to the
 * caller under "effectByte". onDestroy calls reset to free the bitmaps and any open dialog.
 */
package cn.edu.drasarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.drasarix.ByteToBitmap.ChangeBitmapOrByte;
import cn.edu.drasarix.ByteToBitmap.ReadBitmap;

import com.example.imagedevgui.R;
import com.imageFilters.ColorToneFilter;
import com.imageFilters.ComicFilter;
import com.imageFilters.FilmFilter;
import com.imageFilters.IceFilter;
import com.imageFilters.SoftGlowFilter;

import imageUtil.ImageCache;
import imageUtil.ImageFrameAdder;
import imageUtil.ImageSketch;
import imageUtil.ImageUtil;

public class EditImage_Activity extends Activity {
	/**
	 * The strip shown for the current mode. It stays null when "Id" matches none of the three
	 * layouts.
	 */
	HorizontalScrollView buttonLayout;// 存放按钮的布局
	Bitmap imageBitmap;
	/**
	 * Latest edit result, the one confirm sends back. It is written both by worker threads and by
	 * mHandler on the main thread.
	 */
	Bitmap tempBitmap;
	ImageView imageView;
	TextView text;
	ProgressDialog dialog;
	ImageFrameAdder addFrame;
	int viewId;

	/**
	 * Must equal the effects result code in CrapImage, which reads "effectByte" for this value.
	 */
	final static int RESULTCODE_EFFECTS = 9998;// 特效

	/**
	 * The only message code mHandler acts on; every effect thread posts it once its bitmap is
	 * ready.
	 */
	private final int PROGRESS_WAIT_OK = 1111;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature( Window.FEATURE_NO_TITLE);

		setContentView( R.layout.activity_edit);
		this.text = (TextView) findViewById(R.id.textView);
		this.imageView = (ImageView) findViewById(R.id.editView);

		getView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		reset();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so getView runs twice on first start. Each
		// later resume decodes the source again and resets the view to the original, while
		// tempBitmap keeps the last result for confirm.
		getView();
	}

	private void getView() {

		Intent intent = getIntent();
		viewId = intent.getIntExtra("Id", 0);
		String pathName = intent.getStringExtra("imagePath");
		byte[] imageByte = intent.getByteArrayExtra("imageByte");
		Log.v("Test", pathName + " " + imageByte);
		// Bytes take precedence over the path; the calling hub sets only one of the two keys.
		if (imageByte == null) {
			try {
				imageBitmap = ReadBitmap.readBigBitmap(this, pathName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				imageBitmap = ReadBitmap.readByteBitmap(this, imageByte);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (imageBitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
			// finish() does not stop this method: the lines below still run, with a null bitmap.
			finish();
		}
		this.imageView.setImageBitmap(imageBitmap);

		// 寻找当前布局
		switch (viewId) {
		case R.id.framelayout:
			buttonLayout = (HorizontalScrollView) findViewById(R.id.framelayout);
			buttonLayout.setVisibility(View.VISIBLE);
			text.setText("边框");
			// addFrame exists only in frame and scene modes; the frame and scene button cases
			// below depend on it.
			addFrame = new ImageFrameAdder(this);
			break;
		case R.id.scenellayout:
			buttonLayout = (HorizontalScrollView) findViewById(R.id.scenellayout);
			buttonLayout.setVisibility(View.VISIBLE);
			text.setText("场景");
			addFrame = new ImageFrameAdder(this);
			break;
		case R.id.editlayout2:
			Log.v("TESSSSSSSSSSSSSSSSSSS", "this is R.id.number2");
			buttonLayout = (HorizontalScrollView) findViewById(R.id.editlayout2);
			buttonLayout.setVisibility(View.VISIBLE);
			text.setText("特效");
			break;

		}

	}

	@SuppressWarnings("deprecation")
	public void onClick( View v) throws Exception {
		Intent intent = null;
		byte[] bytes = null;
		switch (v.getId()) {
		case R.id.confirm:
			// With nothing chosen yet, confirm closes without a result, as Is_Back does.
			if (tempBitmap == null) {
				finish();
				break;
			}
			bytes = ChangeBitmapOrByte.Bitmap2Bytes(tempBitmap);
			intent = new Intent();
			intent.putExtra("effectByte", bytes);
			setResult(RESULTCODE_EFFECTS, intent);
			finish();
			break;
		case R.id.Is_Back:
			this.buttonLayout.setVisibility(View.GONE);
			finish();
			break;
		case R.id.ice:
			// Each effect case follows the same pattern. Show a modal dialog, filter imageBitmap
			// on a new thread, then post the result with PROGRESS_WAIT_OK. The view is only
			// updated on the main thread, through mHandler.
			dialog = ProgressDialog.show(this, "请稍等", "努力处理中");
			new Thread() {
				@Override
				public void run() {
					IceFilter iceFilter = new IceFilter(imageBitmap);
					// Assigned on the worker thread before posting, and the same bitmap travels in
					// msg.obj, so mHandler re-sets the value it already holds.
					tempBitmap = iceFilter.imageProcess().getDstBitmap();
					Message msg = new Message();
					msg.what = PROGRESS_WAIT_OK;
					msg.obj = tempBitmap;
					mHandler.sendMessage(msg);

				}
			}.start();
			break;
		case R.id.sumiao:
			dialog = ProgressDialog.show( this, "请稍等", "努力处理中");
			new Thread() {
				@Override
				public void run() {
					tempBitmap = ImageSketch.createPencli(imageBitmap);
					Message msg = new Message();
					msg.what = PROGRESS_WAIT_OK;
					msg.obj = tempBitmap;
					mHandler.sendMessage(msg);
				}

			}.start();
			break;
		case R.id.manhua:
			dialog = ProgressDialog.show(this, "请稍等", "努力处理中");
			new Thread() {
				@Override
				public void run() {
					tempBitmap = new ComicFilter(imageBitmap).imageProcess().getDstBitmap();
					Message msg = new Message();
					msg.what = PROGRESS_WAIT_OK;
					msg.obj = tempBitmap;
					mHandler.sendMessage(msg);
				}
			}.start();
			break;
		case R.id.minghong:
			dialog = ProgressDialog.show( this, "请稍等", "努力处理中");
			new Thread() {
				@Override
				public void run() {
					tempBitmap = new SoftGlowFilter(imageBitmap, 10, 0.1F, 0.1F).imageProcess().getDstBitmap();
					Message msg = new Message();
					msg.what = PROGRESS_WAIT_OK;
					msg.obj = tempBitmap;
					mHandler.sendMessage(msg);
				}
			}.start();
			break;
		case R.id.film:
			dialog = ProgressDialog.show(this, "请稍等", "努力处理中");
			new Thread() {
				@Override
				public void run() {
					tempBitmap = new FilmFilter(imageBitmap, 80.0F).imageProcess().getDstBitmap();
					Message msg = new Message();
					msg.what = PROGRESS_WAIT_OK;
					msg.obj = tempBitmap;
					mHandler.sendMessage(msg);

				}
			}.start();

			break;
		case R.id.fugu:
			dialog = ProgressDialog.show(this, "请稍等", "努力处理中");
			new Thread() {
				@Override
				public void run() {
					tempBitmap = new ColorToneFilter(imageBitmap, 0xcc9966, 192).imageProcess().getDstBitmap();
					Message msg = new Message();
					msg.what = PROGRESS_WAIT_OK;
					msg.obj = tempBitmap;
					mHandler.sendMessage(msg);
				}
			}.start();

			break;
		case R.id.guangzhao:
			dialog = ProgressDialog.show( this, "请稍等", "努力处理中");
			new Thread() {
				@Override
				public void run() {
					// Passes the image's midpoint, for example 400 and 300 for an 800 by 600
					// picture.
					tempBitmap = ImageUtil.sunshine(imageBitmap, imageBitmap.getWidth() / 2,
							imageBitmap.getHeight() / 2);
					Message msg = new Message();
					msg.what = PROGRESS_WAIT_OK;
					msg.obj = tempBitmap;
					mHandler.sendMessage(msg);
				}
			}.start();

			break;
		case R.id.huaijiu:
			dialog = ProgressDialog.show( this, "请稍等", "努力处理中");
			new Thread() {
				@Override
				public void run() {
					tempBitmap = ImageUtil.oldRemeber(imageBitmap);
					Message msg = new Message();
					msg.what = PROGRESS_WAIT_OK;
					msg.obj = tempBitmap;
					mHandler.sendMessage(msg);
				}
			}.start();
			break;
		case R.id.frame01:
			// Small frames are picked by index: frame01 to frame07 map to 0 to 6. Each result
			// replaces tempBitmap; it is not layered on an earlier frame.
			tempBitmap = addFrame.addSmallFrame(imageBitmap, 0);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.frame02:
			tempBitmap = addFrame.addSmallFrame(imageBitmap, 1);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.frame03:
			tempBitmap = addFrame.addSmallFrame(imageBitmap, 2);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.frame04:
			tempBitmap = addFrame.addSmallFrame(imageBitmap, 3);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.frame05:
			tempBitmap = addFrame.addSmallFrame(imageBitmap, 4);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.frame06:
			tempBitmap = addFrame.addSmallFrame(imageBitmap, 5);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.frame07:
			tempBitmap = addFrame.addSmallFrame(imageBitmap, 6);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.changj01:
			// Scene frames are chosen by drawable resource rather than by index, and always start
			// from the untouched imageBitmap.
			tempBitmap = addFrame.addBigFrame(imageBitmap, R.drawable.scene_frame_12);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.changj02:
			tempBitmap = addFrame.addBigFrame(imageBitmap, R.drawable.scene_frame_07);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.changj03:
			tempBitmap = addFrame.addBigFrame(imageBitmap, R.drawable.scene_frame_10);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.changj04:
			tempBitmap = addFrame.addBigFrame(imageBitmap, R.drawable.scene_frame_11);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.changj05:
			tempBitmap = addFrame.addBigFrame(imageBitmap, R.drawable.scene_frame_05);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.changj06:
			tempBitmap = addFrame.addBigFrame(imageBitmap, R.drawable.mtxx);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.changj07:
			tempBitmap = addFrame.addBigFrame(imageBitmap, R.drawable.scene_frame_03);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;
		case R.id.changj08:
			tempBitmap = addFrame.addBigFrame(imageBitmap, R.drawable.scene_frame_04);
			imageView.setImageBitmap(tempBitmap);
			imageView.invalidate();
			break;

		}

	}

	/**
	 * Created during construction on the main thread, so its messages are handled there. It takes
	 * the filtered bitmap from msg.obj and closes the progress dialog. A message that comes after
	 * onDestroy has closed the dialog is dropped.
	 */
	private Handler mHandler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == PROGRESS_WAIT_OK && dialog != null) {
				tempBitmap = (Bitmap) msg.obj;
				imageView.setImageBitmap(tempBitmap);
				dialog.dismiss();
				dialog = null;
			}
		}
	};

	private void reset() {
		// Hides the mode strip first, so the screen shows no buttons while its resources are
		// released.
		this.buttonLayout.setVisibility(View.GONE);
		// 清除所有缓存图片
		ImageCache.clear();
		imageView.invalidate();

		// Safe to recycle here because confirm has already turned the result into bytes before
		// finishing.
		if (tempBitmap != null) {
			if (!tempBitmap.isRecycled()) {
				tempBitmap.recycle();
				System.gc();
			}

		}
		// imageBitmap is null when it could not be decoded, and a filter still running (its
		// dialog still open) reads it, so it is then left to the garbage collector.
		if (imageBitmap != null && !imageBitmap.isRecycled() && dialog == null) {
			imageBitmap.recycle();
			System.gc();
		}
		// Dismissed last, so the imageBitmap check above can still see whether a filter was
		// running.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}

}
