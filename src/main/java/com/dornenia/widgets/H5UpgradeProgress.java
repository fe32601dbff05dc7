/*
 * A progress bar that draws its current percentage as white, anti-aliased text centered over the
 * bar. setProgress recomputes the text before the bar itself updates.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

class H5UpgradeProgress extends ProgressBar{
	public H5UpgradeProgress(Context context) {
		super(context);
		initPaint();
	}

	public H5UpgradeProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public H5UpgradeProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private String text;  
    private Paint paint;  
      
    private void initPaint() {  
        paint = new Paint();  
        paint.setAntiAlias(true);  
        paint.setColor(Color.WHITE);  
        paint.setTextSize(25);  
    }  
      
    private void updateText(int progress) {  
        // Integer division truncates: progress 37 of max 200 gives 3700 / 200 = 18, shown as
        // "18%".
        int percent = (progress * 100) / this.getMax();  
        text = String.valueOf(percent) + "%";  
    }  

    protected synchronized void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        Rect rect = new Rect();  
        paint.getTextBounds(text, 0, text.length(), rect);   
        // Text bounds are measured from the baseline origin, so subtracting their center from the
        // view's center puts the middle of the text at the middle of the view.
        int x = (getWidth() / 2) - rect.centerX();  
        int y = (getHeight() / 2) - rect.centerY();  
        canvas.drawText(text, x, y, paint);  
    }  
      
    public synchronized void setProgress(int progress) {  
        updateText(progress);  
        super.setProgress(progress);      
    }  
	
}
