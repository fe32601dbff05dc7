/*
 * Adds an optional icon to the base themed button. When the theme supplies an icon value, attach
 * extracts and resolves it to a file path and decodes that file into a bitmap. The bitmap is set
 * as a compound drawable on the side named by the pos value, which defaults to left. reset
 * recycles that bitmap after the base reset.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

class IconButton extends PlainButton {
	private Bitmap icon;
	
	public IconButton(Context context) {
		super(context);
	}
	
	/**
	 * A null bitmap, as decodeFile returns for an unreadable file, leaves the button unchanged.
	 */
	private void setButtonIcon(String pos, Bitmap b, Button bu) {
		if (b != null) {
			   Drawable d = new BitmapDrawable(b);
			   // The drawable is as wide as the button's minimum width, and its height is the
			   // minimum height minus the vertical padding: a minimum height of 48 with 8 of
			   // padding above and below gives 32.
			   d.setBounds(0, 0, bu.getMinimumWidth(), bu.getMinimumHeight() - bu.getPaddingTop() - bu.getPaddingBottom());
			   if (pos.equalsIgnoreCase("left")) {
				   bu.setCompoundDrawables(d,null,null,null);   
			   }else if (pos.equalsIgnoreCase("bottom")) {
				   bu.setCompoundDrawables(null,null,null,d);  
			   }else if (pos.equalsIgnoreCase("right")) {
				   bu.setCompoundDrawables(null,null,d,null);  
			   }else if (pos.equalsIgnoreCase("top")) {
				   bu.setCompoundDrawables(null,d,null,null);  
			   }
			   // An unrecognised pos value sets no drawable, but this padding is still applied.
			   bu.setCompoundDrawablePadding(10);		   
		}
		
	}	
	
	@Override
	public void reset() {
		super.reset();
		if (icon != null) {
			icon.recycle();
		}
	}
	
	@Override
	public void attach(StyleParser theme) {
		super.attach(theme);
		String iconPath = theme.getValue("icon", null);
		if (iconPath != null) {
			String pos = theme.getValue("pos", "left");
			iconPath = Params.extractUrl(iconPath);
			iconPath = Params.resolvePath(iconPath);
			// A path that resolves to empty skips decoding, so no icon is set.
			if (StringUtils.isNotEmpty(iconPath)) {
				icon = BitmapFactory.decodeFile(iconPath);
				setButtonIcon(pos, icon, this);
			}
		}
	}
	
	
}
