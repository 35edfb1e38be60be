/*
 * Decodes the bytes passed under "saveByte" and writes them at once as a JPEG named after the
 * current time. A save-as button then asks for a file name and writes the same bitmap again under
 * that name. Both saves go through saveMyBitmap, which creates the directory if needed and reports
 * the outcome in a toast.
 */
package cn.edu.drasarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.drasarix.ByteToBitmap.ChangeBitmapOrByte;

import com.ixvimex.CropImage;
import com.example.imagedevgui.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

/*
 * 负责保存图片
 */
public class SaveAndShare extends Activity implements View.OnClickListener{
	//存储剪切或者涂鸦后的图像
	Bitmap saveImage;
	String path;
	String saveFileName;
	//分享按钮
	Button sina,tencent,renren;
	CropImage cropImage;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.saveandshare);
			getImage();
			//获取当前系统时间
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");       
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
			String str = formatter.format(curDate);
			TextView tv=(TextView) findViewById(R.id.picturesavepath);
			tv.setText("图片保存在mnt/sdcard/picture/"+str+".jpg");
			saveFileName=str;
			saveMyBitmap(saveFileName, saveImage);
			//分享
			sina=(Button)findViewById(R.id.sina);
			tencent=(Button)findViewById(R.id.tencent);
			renren=(Button)findViewById(R.id.renren);
			
		}
		
	public void getImage(){
		byte[] saveByte=this.getIntent().getByteArrayExtra("saveByte");
		saveImage = ChangeBitmapOrByte.Bytes2Bitmap(saveByte);
	}


		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.saveButton://另存为，路径是mnt/sdcard/picture/saveFileName.jpg(弹出输入框),saveImage是最终处理好的图片;
				inputDialog();
				break;

			default:
				break;
			}
		}
		
		public void inputDialog(){
			// Cleared first and set only when the positive button is pressed; cancel leaves it
			// null and writes nothing.
			saveFileName=null;
			final View textEntryView = LayoutInflater.from(this).inflate(
					R.layout.input_dialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("保存的文件名");
			builder.setView(textEntryView);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					EditText filename = (EditText) textEntryView.findViewById(R.id.filename);
					saveFileName=filename.getText().toString();
					saveMyBitmap(saveFileName, saveImage);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
				}
			});
			builder.show();
		}
		private void saveMyBitmap(String fileName,Bitmap bm){
			File file = new File("mnt/sdcard/picture/");
			//保存之前先判断该目录存不存在
			if (!file.exists()) {
			// mkdir creates only the last directory level and its result is not checked. If the
			// folder is still missing, opening the stream below throws and the failure toast is
			// shown.
			file.mkdir();
			}
		try {
		//保存的名字
			File myImageFile  = new File("mnt/sdcard/picture/"+fileName+".jpg" );
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myImageFile)); 
		//压缩图片
			try {
				// Encodes as JPEG at quality 100. The finally block closes the stream even if
				// compress or flush throws.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			Toast.makeText(getApplicationContext(), "图片保存为:mnt/sdcard/picture/"+fileName+".jpg", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			Toast.makeText(this, "保存失败"+e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
}
