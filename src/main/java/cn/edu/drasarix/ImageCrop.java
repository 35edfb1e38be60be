/*
 * Loads a bitmap from a byte array or a file path passed in the Intent, hands it to a CropImage
 * helper bound to the CropImageView, and returns the cropped result as PNG bytes on confirm. The
 * byte array wins: the path is read only when no "imageByte" extra is present.
 */
package cn.edu.drasarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.edu.drasarix.ByteToBitmap.ReadBitmap;

import com.ixvimex.CropImage;
import com.ixvimex.view.CropImageView;
import com.example.imagedevgui.R;

import java.io.ByteArrayOutputStream;

/*
 * 剪裁图片:
 * 图片来自Intent中的图片路径或byte[],
 * 利用Intent中是否有byte[]来区分
 */
public class ImageCrop extends Activity {
	static final int RESULTCODE_CROP=9999;
	CropImageView cropView;
	CropImage cropImage;
	Bitmap imageBitmap,tempBitmap;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop);
		getView();
	}

	private void getView(){
		//获取图片路径和byte[]
		Intent intent=getIntent();
		String pathName=intent.getStringExtra("imagePath");
		byte[] imageByte=intent.getByteArrayExtra("imageByte");
		cropView=(CropImageView)findViewById(R.id.image);
		cropImage=new CropImage(this, cropView);
		if(imageByte==null){
			try {
				imageBitmap=ReadBitmap.readBigBitmap(
						this, pathName);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				imageBitmap=ReadBitmap.readByteBitmap(this, imageByte);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both read branches swallow exceptions, so a failed read arrives here as null. The return
		// keeps the crop setup from running on it.
		if(imageBitmap==null){
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		cropView.setImageBitmap(imageBitmap);
		
		cropView.setImageBitmapResetBase(imageBitmap, true);
		cropImage.crop(imageBitmap);
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		// Empties mHighlightViews and redraws before closing, as onDestroy also does.
		case R.id.Is_Back:this.cropView.mHighlightViews.clear();
		this.cropView.invalidate();
			finish();
			break;
		case R.id.confirm://保存剪裁并返回
			tempBitmap=cropImage.cropAndSave(imageBitmap);
			//通过intent传递图片的byte[]
			Intent intent=new Intent();
			byte[] imageByte=Bitmap2Bytes(tempBitmap);		
			Log.v("test", ""+imageByte.length);
			// The result goes out under the same key, "imageByte", that this activity reads its
			// input from, with result code 9999.
			intent.putExtra("imageByte", imageByte);
			setResult(RESULTCODE_CROP,intent);
                finish();	
			break;
		default:
			break;
		}
	}
	
	public byte[] Bitmap2Bytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value 100.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	protected void onDestroy() {
		super.onDestroy();
		cropView.mHighlightViews.clear();
		cropView.invalidate();
	}
}
