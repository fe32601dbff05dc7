package com.dornenia.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.image.loader.AsyncImageLoader;
import com.dornenia.app.H5Application;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageWidget extends ViewComponent {
	private ImageType imageType = ImageType.IT_UNKNOW;
	private String height2, width2, defaultSrc, src;
	
	public ImageWidget(Context context) {
		super(new GifImageView(context));
		((GifImageView) getView()).setScaleType(ImageView.ScaleType.FIT_XY);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBlock(false);
	}

	@SuppressLint("DefaultLocale")
	private ImageType detectImageType(String value) {
		ImageType type = ImageType.IT_UNKNOW;
		String url = value.toLowerCase();
		if (url.endsWith(".png"))
			type = ImageType.IT_PNG;
		else if (url.endsWith(".gif"))
			type = ImageType.IT_GIF;
		else if (url.endsWith(".jpg"))
			type = ImageType.IT_JPG;
		return type;
	}

	private void loadImage(String src, String width, String height) {
		if (StringUtils.isEmpty(src)) return; 
		
		GifImageView imageView = (GifImageView) getView();
		
		imageType = detectImageType(src);
		// 网上的 gif 由 AsyncImageLoader 下载
		if (imageType == ImageType.IT_GIF && !src.startsWith("http")) {
			try {
				GifDrawable gf = new GifDrawable(src);
				int h = gf.getIntrinsicHeight();
				int w = gf.getIntrinsicWidth();
				if (width != null) {
					h = (int) (h * (Integer.parseInt(width) / (float)w));
					//防止出现现裁剪，增加1像素
					h += 1;
					imageView.getLayoutParams().height = h;
				} else if (height != null)
				{
					w = (int) (w * (Integer.parseInt(height) / (float) h));
					//防止出现现裁剪，增加1像素
					w += 1;
					imageView.getLayoutParams().width = w;
				}
				imageView.setImageDrawable(gf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (!src.startsWith("http")) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					BitmapFactory.decodeFile(src, options);
					resizeToImage(options.outHeight, options.outWidth);
				}
				AsyncImageLoader imageLoader = new AsyncImageLoader(imageView.getContext(), H5Application.getInstance().getImageCache());
				imageLoader.displayImage(imageView, src);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String invokeAction(String name, Params params) {
		String result = "";
		String newSrc;
		if (name.equalsIgnoreCase("getImage")) {
			result = "{\"src\":\"" + src + "\"}";
		} else if (name.equalsIgnoreCase("setImage") && StringUtils.isNotEmpty(newSrc = Params.resolvePath(params.getAttribute("src", (String) null)))) {
			loadImage(newSrc, width2, height2);
			src = newSrc;
		} else {
			result = super.invokeAction(name, params);
		}
		return result;
	}

	protected void resizeToImage(int height, int width) {
		GifImageView imageView = (GifImageView) getView();
		if (width2 != null || height2 != null ) {
			float w = 0, h = 0;
			if (width2 != null) {
				w = Integer.parseInt(width2) / (float)width;
				h = w;
			}
			if (height2 != null) {
				h = Integer.parseInt(height2) / (float)height;
				if (width2 == null)
					w = h;
			}
			width = (int) (width * w);
			height = (int) (height * h);
		} 
			
		imageView.getLayoutParams().width = width;
		imageView.getLayoutParams().height = height;
	}
	
	@Override
	protected void applyMargin(Params params, String onLoad){
		super.applyMargin(params, onLoad);
	}
	@Override
	protected void applyContent(Params params, String text) {
		super.applyContent(params, text);
		width2 = params.getStyle("width", null);
		height2 = params.getStyle("height", null);
		src = params.getAttribute("src", (String) null);
		src = Params.resolvePath(src);
		defaultSrc = params.getAttribute("defaultsrc", (String) null);
		defaultSrc = Params.resolvePath(defaultSrc);
		if (StringUtils.isNotEmpty(width2) && width2.equals("-1") || StringUtils.isNotEmpty(height2) && height2.equals("-1")) {
			ensureRootMeasured();
			if (StringUtils.isNotEmpty(width2) && width2.equals("-1"))
				width2 = "" + getView().getMeasuredWidth();
			if (StringUtils.isNotEmpty(height2) && height2.equals("-1"))
				height2 = "" + getView().getMeasuredHeight();
		}
		loadImage(defaultSrc, width2, height2);
		loadImage(src, width2, height2);
	}
}
