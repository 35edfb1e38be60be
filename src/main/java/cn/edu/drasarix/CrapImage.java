/*
 * Shows one picture and acts as the hub that sends it to the editing screens and then on to
 * saving. getImage decodes the picture from the "path" or "byte" extra into imageBitmap and shows
 * it. Each edit button forwards the current picture to an editor through startActivityForResult.
 * It sends the last edit's bytes once isByte is set, and otherwise the original path or camera
 * bytes. onActivityResult decodes the returned bytes into tempImage and displays them. The save
 * button encodes tempImage for SaveAndShare. onDestroy recycles both bitmaps.
 */
package cn.edu.drasarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.edu.drasarix.ByteToBitmap.ChangeBitmapOrByte;
import cn.edu.drasarix.ByteToBitmap.ReadBitmap;

import com.example.imagedevgui.R;

import imageUtil.ImageUtil;

public class CrapImage extends Activity {
	Bitmap imageBitmap;
	ImageView imageView;
	/**
	 * Bytes of the most recent edit returned by a child screen, passed on to the next editor so
	 * edits stack.
	 */
	byte[] imageBytes;
	String imagePath;
	byte[] cameraBytes;
	/**
	 * Set once any edit has come back. From then on, editors receive imageBytes instead of the
	 * original source.
	 */
	boolean isByte;
	ImageUtil imageUtil;
	/**
	 * The picture currently on screen: the original until the first edit returns, then each
	 * decoded result.
	 */
	Bitmap tempImage;

	/**
	 * Matched in onActivityResult against the result code the child screen sets.
	 * EditImage_Activity returns 9998 for frame, scene and effects alike, so all three share the
	 * effects branch.
	 */
	final static int RESULTCODE_CROP = 9999;// 裁剪
	final static int RESULTCODE_EFFECTS = 9998;// 特效
	final static int RESULTCODO_DOODLE = 9997;// 涂鸦
	/**
	 * Sent with startActivityForResult, but onActivityResult dispatches on resultCode alone, so
	 * these values are never checked.
	 */
	final static int REQUEST_CROP = 10;
	final static int REQUEST_EFFECTS = 11;
	final static int REQUEST_ADDFRAME = 12;
	final static int REQUEST_ADDCHANGJ = 13;
	final static int REQUEST_DOODLE = 14;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView( R.layout.activity_memu);
		isByte = false;
		getImage();
		// On first creation tempImage is still null, so saving before any edit encodes the
		// original. If decoding failed, both stay null and finish() is already pending.
		if (tempImage== null) {
			this.tempImage= this.imageBitmap;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tempImage can be the same object as imageBitmap, so the second isRecycled check stops it
		// from being recycled twice. Either is null when its picture could not be decoded.
		if (tempImage != null && !tempImage.isRecycled()) {
			tempImage.recycle();
			tempImage = null;
			System.gc();
		}
		if (imageBitmap != null && !imageBitmap.isRecycled()) {
			imageBitmap.recycle();
			imageBitmap = null;
			System.gc();
		}

	}

	private void getImage() {
		// 获取照片的路径或者byte[]
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("path");
		cameraBytes = intent.getByteArrayExtra("byte");
		// Must run after setContentView in onCreate, or the view lookup finds nothing.
		imageView = (ImageView) findViewById(R.id.editView);
		try {
			// A file path wins over camera bytes. If decoding fails, imageBitmap stays null and the
			// screen closes below.
			if (imagePath != null) {
				// 读图
				imageBitmap = ReadBitmap.readBigBitmap(this, imagePath);
			} else {
				imageBitmap = ReadBitmap.readByteBitmap(this, cameraBytes);
			}
			imageView.setImageBitmap(imageBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (imageBitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	public void onClick( View v) {

		Intent intent;
		switch (v.getId()) {
		// Every edit case picks its source in the same priority: edited bytes, then the file path,
		// then the camera bytes. Only one key is set, so the receiver takes whichever is present.
		case R.id.memu_scrawl:// 涂鸦
			intent = new Intent(this, ImageDoodle.class);
			if (isByte) {
				intent.putExtra("imageByte", imageBytes);
			} else {
				if (imagePath != null) {
					intent.putExtra("imagePath", imagePath);
				} else {
					intent.putExtra("imageByte", cameraBytes);
				}
			}
			startActivityForResult(intent, REQUEST_DOODLE);
			break;
		case R.id.memu_cut:// 剪裁
			intent = new Intent(this, ImageCrop.class);
			if (isByte) {
				intent.putExtra("imageByte", imageBytes);
			} else {
				if (imagePath != null) {
					intent.putExtra("imagePath", imagePath);
				} else {
					intent.putExtra("imageByte", cameraBytes);
				}
			}
			startActivityForResult(intent, REQUEST_CROP);
			break;
		case R.id.memu_frame:// 边框
			intent = new Intent(this, EditImage_Activity.class);
			if (isByte) {
				intent.putExtra("imageByte", imageBytes);
			} else {
				if (imagePath != null) {
					intent.putExtra("imagePath", imagePath);
				} else {
					intent.putExtra("imageByte", cameraBytes);
				}
			}
			// "Id" tells EditImage_Activity which button strip to show; the same screen serves
			// frame, scene and effects.
			intent.putExtra("Id", R.id.framelayout);
			startActivityForResult(intent, REQUEST_ADDFRAME);
			break;
		case R.id.memu_scene:// 场景
			intent = new Intent(this, EditImage_Activity.class);
			if (isByte) {
				intent.putExtra("imageByte", imageBytes);
			} else {
				if (imagePath != null) {
					intent.putExtra("imagePath", imagePath);
				} else {
					intent.putExtra("imageByte", cameraBytes);
				}
			}
			intent.putExtra("Id", R.id.scenellayout);
			startActivityForResult(intent, REQUEST_ADDCHANGJ);
			break;
		case R.id.memu_effects:// 特效
			intent = new Intent(this, EditImage_Activity.class);
			if (isByte) {
				intent.putExtra("imageByte", imageBytes);
			} else {
				if (imagePath != null) {
					intent.putExtra("imagePath", imagePath);
				} else {
					intent.putExtra("imageByte", cameraBytes);
				}
			}
			intent.putExtra("Id", R.id.editlayout2);
			startActivityForResult(intent, REQUEST_EFFECTS);
			break;
		case R.id.Is_Back:// 返回
			finish();
			break;
		case R.id.saveandshare:// 下一页
			// 把bitmap放到intent中
			byte[] saveByte = ChangeBitmapOrByte.Bitmap2Bytes(tempImage);
			intent = new Intent( this, SaveAndShare.class);
			intent.putExtra("saveByte", saveByte);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled or unmatched return falls through every case, so the possibly null intent is
		// never read.
		switch (resultCode) {
		case RESULTCODE_CROP:
			imageBytes = intent.getByteArrayExtra("imageByte");
			tempImage = Bytes2Bitmap(imageBytes);
			imageView.setImageBitmap(tempImage);
			imageView.invalidate();
			isByte = true;
			break;
		case RESULTCODE_EFFECTS:
			imageBytes = intent.getByteArrayExtra("effectByte");
			tempImage = Bytes2Bitmap(imageBytes);
			imageView.setImageBitmap(tempImage);
			imageView.invalidate();
			isByte = true;
			break;
		case RESULTCODO_DOODLE:
			// The extra key differs per result code ("imageByte", "effectByte", "ImageByte") and
			// must match what each child screen writes exactly.
			imageBytes = intent.getByteArrayExtra("ImageByte");
			tempImage = Bytes2Bitmap(imageBytes);
			imageView.setImageBitmap(tempImage);
			imageView.invalidate();
			// From now on, onClick forwards these bytes, so the next editor starts from this
			// edited picture.
			isByte = true;
			break;
		}
	}

	public Bitmap Bytes2Bitmap(byte[] b) {
		// An empty array returns null without decoding; BitmapFactory also returns null for bytes
		// it cannot decode.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

}
