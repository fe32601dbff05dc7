/*
 * Shows an image in a GifImageView and sizes it from optional width and height styles given as
 * pixel strings. applyContent reads those styles and the src and defaultsrc attributes, then loads
 * the default image followed by the real one. The setImage action later swaps in a new source.
 * loadImage chooses a path by extension and scheme: local GIFs are decoded into a GifDrawable and
 * scaled by aspect ratio. Other sources go to AsyncImageLoader, and local files are measured first
 * so resizeToImage can set the layout size.
 */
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
	/**
	 * Set by each loadImage call from the source's extension, and IT_UNKNOW until then.
	 */
	private ImageType imageType = ImageType.IT_UNKNOW;
	/**
	 * The style strings are read with Integer.parseInt wherever scaling happens. src is the
	 * current resolved source that getImage reports.
	 */
	private String styleHeight, styleWidth, defaultSrc, src;
	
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
		// Case is folded, so "PHOTO.PNG" matches like "photo.png". Any other ending, including
		// ".jpeg", stays IT_UNKNOW.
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
		// A null or empty source is ignored, so a missing defaultsrc leaves the view untouched.
		if (StringUtils.isEmpty(src)) return; 
		
		GifImageView imageView = (GifImageView) getView();
		
		imageType = detectImageType(src);
		// 网上的 gif 由 AsyncImageLoader 下载
		if (imageType == ImageType.IT_GIF && !src.startsWith("http")) {
			try {
				GifDrawable gf = new GifDrawable(src);
				int h = gf.getIntrinsicHeight();
				int w = gf.getIntrinsicWidth();
				// When both styles are given, only the width drives the scaling here, and only the
				// other side of the layout is set.
				if (width != null) {
					// Keeps the aspect ratio. A 200x100 GIF with width "400" gives h = 100 * (400
					// / 200) = 200, then 201 after the extra pixel.
					h = (int) (h * (Integer.parseInt(width) / (float)w));
					//防止出现现裁剪，增加1像素
					h += 1;
					imageView.getLayoutParams().height = h;
				} else if (height != null)
				{
					// Same ratio on the other axis. A 200x100 GIF with height "50" gives w = 200 *
					// 0.5 = 100, then 101.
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
					// Reads the file's pixel size into options so the layout can be sized before
					// the asynchronous display.
					BitmapFactory.decodeFile(src, options);
					resizeToImage(options.outHeight, options.outWidth);
				}
				// Remote sources skip the local size probe and keep the current layout size. The
				// loader shares the application's image cache.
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
			// Hand-built JSON, for example {"src":"/a.png"}. Before any src is set, the
			// concatenation writes the text null inside the quotes.
			result = "{\"src\":\"" + src + "\"}";
		} else if (name.equalsIgnoreCase("setImage") && StringUtils.isNotEmpty(newSrc = Params.resolvePath(params.getAttribute("src", null)))) {
			loadImage(newSrc, styleWidth, styleHeight);
			// src is updated only after loading, so it holds the last accepted setImage value.
			src = newSrc;
		} else {
			result = super.invokeAction(name, params);
		}
		return result;
	}

	protected void resizeToImage(int height, int width) {
		GifImageView imageView = (GifImageView) getView();
		// With neither style set, the view takes the image's own pixel size.
		if (styleWidth != null || styleHeight != null ) {
			float w = 0, h = 0;
			// One given side sets the factor for both. An image of 300x150 with width "600" gives
			// factor 2 and a layout of 600x300. Giving both styles scales each side on its own.
			if (styleWidth != null) {
				w = Integer.parseInt(styleWidth) / (float)width;
				h = w;
			}
			if (styleHeight != null) {
				h = Integer.parseInt(styleHeight) / (float)height;
				if (styleWidth == null)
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
		styleWidth = params.getStyle("width", null);
		styleHeight = params.getStyle("height", null);
		src = params.getAttribute("src", null);
		src = Params.resolvePath(src);
		defaultSrc = params.getAttribute("defaultsrc", null);
		defaultSrc = Params.resolvePath(defaultSrc);
		// A style value of "-1" is replaced by the view's measured size, which needs the root
		// measured first.
		if (StringUtils.isNotEmpty(styleWidth) && styleWidth.equals("-1") || StringUtils.isNotEmpty(styleHeight) && styleHeight.equals("-1")) {
			ensureRootMeasured();
			if (StringUtils.isNotEmpty(styleWidth) && styleWidth.equals("-1"))
				styleWidth = "" + getView().getMeasuredWidth();
			if (StringUtils.isNotEmpty(styleHeight) && styleHeight.equals("-1"))
				styleHeight = "" + getView().getMeasuredHeight();
		}
		// The default image loads first, so a non-empty src, loaded next, takes its place.
		loadImage(defaultSrc, styleWidth, styleHeight);
		loadImage(src, styleWidth, styleHeight);
	}
}
