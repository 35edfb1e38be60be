/*
 * Lets the user type text, pick a colour, a size and a bubble image, then draws the text onto a
 * copy of the bubble and returns it to the caller as bytes. The paint field is shared state: the
 * colour buttons and the seek bar change it as the user works, and drawText reads it when OK is
 * pressed. The EditText gets the same colour and a matching size, so it acts as a live preview.
 * The bitmap in qipao is replaced whenever another bubble is chosen and is the base for the final
 * image.
 */
package cn.edu.drasarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import cn.edu.drasarix.ByteToBitmap.ChangeBitmapOrByte;

import com.example.imagedevgui.R;

/*
 * 对应textView中的内容,点击OK,将EditText的文字投射到当前气泡图片上
 */
public class ImageAddFont extends Activity implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Result code sent back with the text image; ImageDoodle reads the extra only when it gets
	 * this value, 9995.
	 */
	static final int RESULTCODE_FONT=9995;
	ImageView imageView;
	EditText text;
	//默认气泡图片
	Bitmap qipao;
	//画笔工具
	Paint paint;
	SeekBar seek;
	RadioButton bt1,bt2,bt3;
	//字动态背景层
	HorizontalScrollView horizontal1,horizontal2,horizontal3;
	Bitmap requestBitmap;
	String addText;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edite_font);
		imageView=(ImageView)findViewById(R.id.paopaoView);
		text=(EditText)findViewById(R.id.editText);
		paint=new Paint();
		//字号seekBar
		seek = (SeekBar) findViewById(R.id.seekBar1);
		// Progress runs from 0 to 70, so the drawn size spans 0 to 280 pixels. The listener is
		// attached later, so the starting 20 never reaches onProgressChanged, and drawText reads
		// the size from the bar itself.
		seek.setMax(70);
		seek.setProgress(20);
		bt1=(RadioButton)findViewById(R.id.btn_effect1);
		bt2=(RadioButton)findViewById(R.id.btn_effect2);
		bt3=(RadioButton)findViewById(R.id.btn_effect3);
		horizontal1=(HorizontalScrollView)findViewById(R.id.horizontal1);
		horizontal2=(HorizontalScrollView)findViewById(R.id.horizontal2);
		horizontal3=(HorizontalScrollView)findViewById(R.id.horizontal3);
		//RadioButton显示不同界面监听事件
		bt1.setOnClickListener(new View.OnClickListener(){

			// Each radio button shows its own effect row and hides the other two, so one scroll
			// view is visible after any click.
			public void onClick(View v) {
				horizontal1.setVisibility(View.VISIBLE);
				horizontal2.setVisibility(View.GONE);
				horizontal3.setVisibility(View.GONE);
			}
		});
		
		bt2.setOnClickListener(new View.OnClickListener(){

			
			public void onClick(View v) {
				horizontal2.setVisibility(View.VISIBLE);
				horizontal1.setVisibility(View.GONE);
				horizontal3.setVisibility(View.GONE);
			}
		});
		
		bt3.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
				horizontal3.setVisibility(View.VISIBLE);
				horizontal1.setVisibility(View.GONE);
				horizontal2.setVisibility(View.GONE);
				}
			});
		seek.setOnSeekBarChangeListener(this);
		qipao=BitmapFactory.decodeResource(getResources(), R.drawable.text_bg_05);
        imageView.setImageBitmap(qipao);
        Log.v("font", "123");
	}
	
	/**
	 * Dispatches on view id: bubble ids swap the base image, colour ids set one colour on both the
	 * paint and the EditText, cancel frees bitmaps, and OK renders and returns.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qipao1:qipao=BitmapFactory.decodeResource(getResources(), R.drawable.text_bg_05);
		imageView.setImageBitmap(qipao);
			break;
		case R.id.qipao2:qipao=BitmapFactory.decodeResource(getResources(), R.drawable.text_bg_06);
		imageView.setImageBitmap(qipao);
			break;
		// Recycles any earlier render and the bubble, then closes without setting a result.
		case R.id.paopao_no:if(requestBitmap!=null){		
			requestBitmap.recycle();}
			qipao.recycle();
		      finish();
			break;
		case R.id.paopao_ok:requestBitmap=drawText();
			//保存并通过Intent将图片的byte数组传递
			byte[] fontByte=ChangeBitmapOrByte.Bitmap2Bytes(requestBitmap);
			Log.v("font", "123"+fontByte.length);
			Intent intent=new Intent();
			intent.putExtra("imageByte123", fontByte);
			setResult(RESULTCODE_FONT,intent);
		    finish();
			break;
		case R.id.red:paint.setColor(Color.RED); 
		text.setTextColor(Color.RED); 
			break;
		case R.id.purple:paint.setColor(Color.rgb(135, 31, 120)); 
		text.setTextColor(Color.rgb(135, 31, 120)); 
			break;
		case R.id.blue:paint.setColor(Color.BLUE); 
		text.setTextColor(Color.BLUE); 
			break;
		case R.id.yellow:paint.setColor(Color.YELLOW); 
		text.setTextColor(Color.YELLOW); 
			break;
		case R.id.black:paint.setColor(Color.BLACK); 
		text.setTextColor(Color.BLACK); 
		break;
		case R.id.green:paint.setColor(Color.GREEN); 
		text.setTextColor(Color.GREEN); 
		break;
		default:
			break;
		}
	}
	/*
	 * 将输入的文字画到气泡图片上
	 * 返回画好文字后的新Bitmap
	 */
	private  Bitmap drawText() {
		addText= text.getText().toString();
		Bitmap newBitmap=Bitmap.createBitmap(qipao.getWidth(), qipao.getHeight(), qipao.getConfig());
		Canvas canvas=new Canvas(newBitmap);
		canvas.drawBitmap(qipao, 0, 0, null);
		// The size the bar gives, four times its progress: the starting 20 gives 80.
		paint.setTextSize(seek.getProgress()*4);
		paint.setStrokeWidth(7);
		paint.setAntiAlias(true);
		// Bitmap pixels are mixed with the EditText's on-screen size under integer division: a
		// 400x300 bubble and a 200x60 EditText give x 100 and y 120. The y value is the text
		// baseline, so the glyphs sit above it.
		canvas.drawText(addText, (qipao.getWidth()-text.getWidth())/2,(qipao.getHeight()-text.getHeight())/2,paint);
		return newBitmap;
	}

	
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The drawn size is four times the progress, while the EditText takes the raw progress in
		// scaled pixels.
		paint.setTextSize(progress*4);
		text.setTextSize(progress);
		Log.v("555", progress+"");
	}

	
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		
	}

}
