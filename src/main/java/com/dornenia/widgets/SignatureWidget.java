/*
 * Signature pad widget. applyMargin reads size, pen, border and background styles into package
 * fields, then builds a fixed-size LinearLayout holding a SignatureView that reads those fields.
 * invokeAction passes erase and clear to the view. getSignature and save write the view's bitmap
 * as a PNG, named with a timestamp, under the application storage path. Actions use signatureView,
 * which applyMargin creates.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dornenia.app.H5Application;
import com.dornenia.support.Logger;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.tools.ant.util.DateUtils;

public class SignatureWidget extends ViewComponent {

	private SignatureView signatureView;

	/**
	 * Defaults used when no style overrides them. SignatureView reads these fields when it sets up
	 * its canvas and pen.
	 */
	int backgroundColor = Color.WHITE;
	int penColor = Color.BLACK;
	/**
	 * applyMargin sets this, falling back to the background colour when no border-color is given.
	 */
	int borderColor;
	int penThickness = 5;
	int borderWidth = 0;
	private Context context;

	public SignatureWidget(Context context) {
		super(null);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Writes the bitmap to the given path as PNG.
	 * 
	 * @param path
	 * @param bitmap
	 * @param quality
	 * @return whether the file was written
	 */
	private boolean saveBitmap(String path, Bitmap bitmap, int quality) {
		// A null bitmap or an empty path returns false without touching the file system.
		if (bitmap == null)
			return false;
		if (StringUtils.isEmpty(path))
			return false;
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(path));
			// PNG is lossless, so compress ignores the quality hint.
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
			bos.flush();
			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The close runs on every path, including after the true return.
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public String invokeAction(String action, Params params) {
		// Matching here is case-sensitive. erase and clear do not return, so after acting they
		// fall through to super.invokeAction.
		if (action.equals("erase")) {
			signatureView.erase();
		} else if (action.equals("clear")) {
			signatureView.clear();
		} else if (action.equals("getSignature")) {
			Bitmap bitmap = signatureView.getBitmap();
			if (bitmap != null) {
				Logger.debug(logTag, "保存成功");

				// hh is the 12-hour hour, so 09:15:00 and 21:15:00 on the same day both give
				// 091500 in the file name.
				String fileName = H5Application.getInstance().getStoragePath() + File.separator + "signature_"
						+ DateUtils.format(System.currentTimeMillis(), "yyyyMMddhhmmss") + ".png";
				// If saving fails, control falls through to super.invokeAction.
				if (saveBitmap(fileName, bitmap, 100))
					return "{\"signature\":\"" + fileName + "\"}";
			} else {
				Logger.debug(logTag, "保存失败");
			}
		} else if (action.equals("save")) {
			Bitmap bitmap = signatureView.getBitmap();
			if (bitmap != null) {
				String fileName = H5Application.getInstance().getStoragePath() + File.separator + "signature_"
						+ DateUtils.format(System.currentTimeMillis(), "yyyyMMddhhmmss") + ".png";
				// Answers with the strings "true" or "false".
				return saveBitmap(fileName, bitmap, 100) ? "true" : "false";
			}
			return "false";
		}
		return super.invokeAction(action, params);
	}


	@Override
	protected void applyMargin(Params params, String value) {
		super.applyMargin(params, value);

		// Defaults are 600x300 pixels and pen thickness 6, which replaces the field default of 5.
		// Non-numeric values throw NumberFormatException.
		int width = Integer.parseInt(params.getStyle("width", "600"));
		int height = Integer.parseInt(params.getStyle("height", "300"));
		penThickness = Integer.parseInt(params.getStyle("pen-thickness", "6"));

		String bgColor = params.getStyle("background-color", null);
		String border = params.getStyle("border-color", null);
		String borderW = params.getStyle("border-width", null);
		if (bgColor != null) {
			backgroundColor = Color.parseColor(bgColor);
		}
		// The border width changes only for a numeric style and otherwise keeps its current value.
		if (StringUtils.isNumeric(borderW)) {
			borderWidth = Integer.parseInt(borderW);
		}
		// Without a border-color, the border takes the background colour.
		if (StringUtils.isNotEmpty(border)) {
			borderColor = Color.parseColor(border);
		} else {
			borderColor = backgroundColor;
		}
		String penc = params.getStyle("pen-color", "");
		if (!TextUtils.isEmpty(penc)) {
			penColor = Color.parseColor(penc);
		}

		// The container has a fixed pixel size, and the SignatureView is added with MATCH_PARENT
		// so it fills it.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(layoutParams);
		signatureView = new SignatureView(this, context);
		linearLayout.addView(signatureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setView(linearLayout);
	}
}
