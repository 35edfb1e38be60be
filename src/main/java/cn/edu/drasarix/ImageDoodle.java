/*
 * Loads an image and lets the user choose a pattern, either a built-in drawable or a text image
 * made in ImageAddFont. It records where the image was last touched, and on OK draws the pattern
 * there and returns the result as bytes. State flows through fields: onTouch writes downX and
 * downY, onClick or onActivityResult sets tempBitmap, and doodle reads all three.
 */
package cn.edu.drasarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.edu.drasarix.ByteToBitmap.ChangeBitmapOrByte;
import cn.edu.drasarix.ByteToBitmap.ReadBitmap;

import com.ixvimex.view.TouchView;
import com.example.imagedevgui.R;

/*
 * 涂鸦:
 * 1:添加字,将字作为涂鸦图案;
 * 2:将涂鸦图案画到图片上触摸的位置,通过Intent返回合成后的图片
 */
public class ImageDoodle extends Activity implements View.OnTouchListener {
	/**
	 * Request code for starting ImageAddFont; onActivityResult checks only the result code, not
	 * this value.
	 */
	static final int REQUESTCODE_FONT=19;
	//Activity回传标志(输入)
	static final int RESULTCODE_FONT=9995;
	static final int RESULTCODO_DOODLE=9997;
	TouchView patternView;
	Bitmap imageBitmap,fontBitmap;
	//当前的涂鸦图案
	Bitmap tempBitmap;
	/**
	 * downX and downY hold the last touch point in ImageView coordinates.
	 */
	float downX,downY,upX,upY;
	//屏幕的宽和高
	float screenW,screenH;
	Matrix matrix=new Matrix();
	ImageView imageView;
	//Canvas,Paint
	Canvas canvas;
	Paint paint;
	Path path;
	LinearLayout layout;
	LinearLayout.LayoutParams params ;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doodle);
		screenW=getWindowManager().getDefaultDisplay().getWidth();
		screenH=getWindowManager().getDefaultDisplay().getHeight();
		getView();
	}
   
	private void getView(){
		//获取图片路径和byte[]
		Intent intent=getIntent();
		String pathName=intent.getStringExtra("imagePath");
		byte[] imageByte=intent.getByteArrayExtra("imageByte");
		imageView=(ImageView)findViewById(R.id.doodleView);
		patternView=(TouchView)findViewById(R.id.zhuangshi);
		imageView.setOnTouchListener(this);
		try {
			if(imageByte==null){
			imageBitmap=ReadBitmap.readBigBitmap(
					this, pathName);
			}else{
				imageBitmap=ReadBitmap.readByteBitmap(this, imageByte);
			}
		} catch (Exception e) {
			
		}
		if(imageBitmap==null){
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
			finish();
		}
		imageView.setImageBitmap(imageBitmap);
	}

	/*
	 * 将涂鸦图案watermark和imageBitmap进行拼接
	 * 方法:利用canvas空白画布,调用DrawBitmap()方法
	 */
	public Bitmap doodle(Bitmap watermark){
		Log.v("123", " "+imageView.getWidth()+",,"+imageView.getHeight()+"bitW"+imageBitmap.getWidth());
		// The output has the image's own size, so it keeps full resolution however the ImageView
		// scales the picture.
		Bitmap newBitmap=Bitmap.createBitmap(imageBitmap.getWidth(),imageBitmap.getHeight() , Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(newBitmap);
		canvas.drawBitmap(imageBitmap, 0, 0, null);
		//将图案放到触摸的(x,y)坐标处:触摸点由ImageView的坐标换算为图片的像素
		float[] point={downX,downY};
		// The inverted image matrix maps view coordinates to bitmap pixels. If the view shows the
		// image at half size with no offset, a touch at (100, 50) becomes pixel (200, 100).
		imageView.getImageMatrix().invert(matrix);
		matrix.mapPoints(point);
		// The pattern is centred horizontally on the point and hangs below it: an 80-pixel-wide
		// pattern at (200, 100) gets its top-left corner at (160, 100).
		canvas.drawBitmap(watermark, point[0]-watermark.getWidth()/2, point[1], null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// Recycling the pattern here leaves tempBitmap pointing at a recycled bitmap once OK has
		// run.
		watermark.recycle();
		return newBitmap;
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addFont:Intent font=new Intent(this,ImageAddFont.class);
			startActivityForResult(font, REQUESTCODE_FONT);
			break;
		case R.id.doodle_no:
			if(tempBitmap!=null){
				tempBitmap.recycle();
				imageBitmap.recycle();
				if(fontBitmap!=null){
					fontBitmap.recycle();
				}
				System.gc();
			}
				finish();
			break;
		case R.id.doodle_ok://调用方法将涂鸦图案和imageBitmap进行拼接并通过intent返回
			// With no pattern chosen, OK closes without setting a result.
			if(tempBitmap==null){
				finish();
			}else{
				Bitmap bitmap=doodle(tempBitmap);
				byte[] ImageByte=ChangeBitmapOrByte.Bitmap2Bytes(bitmap);
				Intent intent=new Intent();
				// This key is "ImageByte", while the input extra is read as "imageByte".
				intent.putExtra("ImageByte", ImageByte);
				setResult(RESULTCODO_DOODLE,intent);
				finish();
			}
			break;
		case R.id.doodle01:
			tempBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.cloudy);
			patternView.setImageBitmap(tempBitmap);
			break;
		default:
			break;
		}
	}

	
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Only MOVE and UP update the point, so a plain tap records where the finger lifts.
		// Returning true keeps the view delivering the rest of the gesture.
		case MotionEvent.ACTION_MOVE:downX=event.getX();
		downY=event.getY();
		Log.v("TEST", " x"+downX+"y"+downY);
		
			break;
		case MotionEvent.ACTION_UP:downX=event.getX();
		downY=event.getY();
			break;
		default:
			break;
		}
		return true;
	}


	/* 获取从ImageAddFont.class返回的文字图片,
	 * 作为当前的涂鸦图案显示
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULTCODE_FONT){
			byte[] fontByte=data.getByteArrayExtra("imageByte123");
			// The returned text image becomes the current pattern and replaces any drawable picked
			// earlier.
			tempBitmap=ChangeBitmapOrByte.Bytes2Bitmap(fontByte);
			patternView.setImageBitmap(tempBitmap);
			patternView.invalidate();
		}
	}

	
	protected void onDestroy() {
		super.onDestroy();
		//回收BITMAP对象
		if(tempBitmap!=null&&fontBitmap!=null){
			tempBitmap.recycle();
			imageBitmap.recycle();
			fontBitmap.recycle();
			System.gc();
		}
	}
	
}
