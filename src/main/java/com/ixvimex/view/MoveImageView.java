/*
 * Provides an ImageView whose frame can be placed by its bottom-left corner, plus a touch helper
 * that moves it there on move events and reports whether it did.
 */
package com.ixvimex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MoveImageView extends ImageView {  
	  
    public MoveImageView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
    public MoveImageView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
    public MoveImageView(Context context) {  
        super(context);  
    }  
    /**
     * Keeps the current size and treats cy as the bottom edge; a view 50 high given (10, 100) gets
     * the frame left 10, top 50, right 10+width, bottom 100.
     */
    public void setLocation(int dx, int cy) {
    	setFrame(dx, cy-getHeight(), dx+getWidth(), cy);
    }
      
    /**
     * Returns true only for ACTION_MOVE, which puts the view's bottom left corner at the touch;
     * other actions leave the frame untouched.
     */
    public boolean autoMouse(MotionEvent event){  
        int downx = 0, downy = 0;  
        int upx = 0, upy = 0;  
        boolean rb =false;  
        switch (event.getAction()){  
        case MotionEvent.ACTION_MOVE:  
        	// The event coordinates are used as given, as the new left and bottom edges.
        	setLocation((int) event.getX(), (int) event.getY());
        	rb = true;
            upx= (int) event.getX();  
            upy= (int) event.getY();
        	break;  
  
        case MotionEvent.ACTION_DOWN:  
            downx= (int) event.getX();  
            downy= (int) event.getY(); 
            break;  
        }  
        return rb;
    }  
}
