/*
 * Container component on a MeasuringFrameLayout whose background is built from CSS-like styles,
 * with an optional pressed variant taken from the down block through PressStyle. A background
 * image becomes a BorderedBitmapDrawable; otherwise a colour becomes a CustomGradientDrawable;
 * both take a corner radius, border width and border colour. When both a normal and a pressed
 * drawable exist, they are combined in a StateListDrawable and the view is made clickable.
 * applyMargin swaps the view for a RelativeLayout when centring is asked for.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

/**
 * 内容容器控件，支持背景设置和宽高设置
 * 
 */
public class StyledWidget extends ViewComponent {

	Context context = null;
	boolean pressedState = false;

	public StyledWidget(Context context) {
		super(new MeasuringFrameLayout(context));
		this.context = context;
		getView().setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void applyBackground(Params params) {

		// Re-parses the params' source so that the down block is available next to the normal
		// styles.
		PressStyle ps = new PressStyle(params);
		// 背景相关
		String normalColor = ps.getStyle("background-color", null);
		String imgPath = Params.extractUrl(ps.getStyle("background-image", null));
		String normalImgPath = Params.resolvePath(imgPath);

		String bgRepeat = ps.getStyle("background-repeat", null);
		String borderColor = ps.getStyle("border-color", null);
		String borderWidth = ps.getStyle("border-width", null);
		String borderRadius = ps.getStyle("border-radius", null);
		Drawable bgDrawable = null;
		Drawable normalDrawable = null;

		// An image takes precedence, so background-color is ignored whenever a background image
		// resolves to a path.
		if (normalImgPath != null) {

			BorderedBitmapDrawable bd = new BorderedBitmapDrawable(normalImgPath);
			normalDrawable = bd;

			// A missing radius, width or colour counts as 0; width must parse as an integer,
			// radius as a float and colour through Color.parseColor.
			bd.setCornerRadius(StringUtils.isEmpty(borderRadius) ? 0
					: Float.parseFloat(borderRadius));
			int bw = StringUtils.isEmpty(borderWidth) ? 0 : Integer
					.parseInt(borderWidth);
			int bc = StringUtils.isEmpty(borderColor) ? 0 : Color
					.parseColor(borderColor);
			bd.setStroke(bw, bc);

			// no-repeat maps to CLAMP and repeat to REPEAT; any other value passes null tile
			// modes.
			if (StringUtils.isNotEmpty(bgRepeat)) {
				Shader.TileMode tileMode = null;
				if (bgRepeat.equalsIgnoreCase("no-repeat")) {
					tileMode = Shader.TileMode.CLAMP;
				} else if (bgRepeat.equalsIgnoreCase("repeat")) {
					tileMode = Shader.TileMode.REPEAT;
				}
				bd.setTileMode(tileMode, tileMode);
			}
		} else if (normalColor != null) {
			try {
				// transparent is accepted by name; a colour or number that fails to parse throws,
				// is caught, and leaves no normal drawable, so no background is set.
				int color = normalColor.equalsIgnoreCase("transparent") ? Color.TRANSPARENT
						: Color.parseColor(normalColor);
				normalDrawable = new CustomGradientDrawable(color,
						StringUtils.isEmpty(borderRadius) ? 0 : Float
								.parseFloat(borderRadius),
						StringUtils.isEmpty(borderWidth) ? 0 : Integer
								.parseInt(borderWidth),
						StringUtils.isEmpty(borderColor) ? 0 : Color
								.parseColor(borderColor));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (ps.isDown()) {
			String downColor = ps.getDownValue("background-color", null);
			String downImgPath = Params.resolvePath(Params.extractUrl(ps.getDownValue("background-image",
					null)));
			// Pressed border, radius and repeat fall back to the normal values, but colour and
			// image do not, so a down block with only border styles yields no pressed drawable.
			String downBgRepeat = ps.getDownValue("background-repeat", bgRepeat);
			String downBorderColor = ps.getDownValue("border-color", borderColor);
			String downBorderWidth = ps.getDownValue("border-width", borderWidth);
			String downBorderRadius = ps.getDownValue("border-radius", borderRadius);
			if (downImgPath != null) {
				BorderedBitmapDrawable bd = new BorderedBitmapDrawable(
						downImgPath);
				bgDrawable = bd;
				bd.setCornerRadius(StringUtils.isEmpty(downBorderRadius) ? 0 : Float
						.parseFloat(downBorderRadius));
				int bw = StringUtils.isEmpty(downBorderWidth) ? 0 : Integer
						.parseInt(downBorderWidth);
				int bc = StringUtils.isEmpty(downBorderColor) ? 0 : Color
						.parseColor(downBorderColor);
				bd.setStroke(bw, bc);

				if (StringUtils.isNotEmpty(downBgRepeat)) {
					Shader.TileMode tileMode = null;
					if (downBgRepeat.equalsIgnoreCase("no-repeat")) {
						tileMode = Shader.TileMode.CLAMP;
					} else if (downBgRepeat.equalsIgnoreCase("repeat")) {
						tileMode = Shader.TileMode.REPEAT;
					}

					bd.setTileMode(tileMode, tileMode);
				}
			} else if (downColor != null) {
				bgDrawable = new CustomGradientDrawable(
						Color.parseColor(downColor),
						StringUtils.isEmpty(downBorderRadius) ? 0 : Float
								.parseFloat(downBorderRadius),
						StringUtils.isEmpty(downBorderWidth) ? 0 : Integer
								.parseInt(downBorderWidth),
						StringUtils.isEmpty(downBorderColor) ? 0 : Color
								.parseColor(downBorderColor));
			}
		}

		// A pressed drawable without a normal one sets no background.
		if (normalDrawable != null) {
			final boolean clickable = bgDrawable != null;
			if (clickable) {
				StateListDrawable sld = new StateListDrawable();

				getView().setClickable(true);

				// The negative id matches any state without pressed; a pressed view skips that
				// entry and matches the next one.
				sld.addState(new int[] { -android.R.attr.state_pressed },
						normalDrawable);
				sld.addState(new int[] { android.R.attr.state_pressed },
						bgDrawable);
				normalDrawable = sld;
			}
			getView().setBackgroundDrawable(normalDrawable);
		}
	}

	/**
	 * 在StyledWidget中实现水平和垂直居中的功能，需要RelativeLayout嵌套实现。因此覆写了基类的某些操作。
	 */
	@Override
	protected void applyMargin(Params params, String varName) {
		super.applyMargin(params, varName);

		String horizonAlign = params.getStyle("horizon-align", null);
		String verticalAlign = params.getStyle("vertical-align", null);

		// && binds tighter than ||, so centring on either axis alone is enough.
		if (horizonAlign != null
				&& horizonAlign.equalsIgnoreCase("center")
				|| (verticalAlign != null && verticalAlign
						.equalsIgnoreCase("center"))) {
			setView(new RelativeLayout(context));
		}
	}
}
