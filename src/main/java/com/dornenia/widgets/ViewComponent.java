/*
 * Wraps an Android View as a scriptable component that is styled by CSS-like parameters and placed
 * by writing margins inside its parent's view. applyAttributes runs the setup steps in a fixed
 * order: applyMargin decides whether auto centring applies, then layoutInFlow either uses the
 * centred path or calls layoutChild. layoutChild places the view as fixed, absolute, or in a
 * block/inline flow after the parent's last child. Flow layout depends on state shared through the
 * parent component: its lastChild, its rootView and the margins already written into the previous
 * sibling's layout params. invokeAction lets scripts restyle the view later by action name, and
 * the click listeners send their action text to runScript.
 */
package com.dornenia.widgets;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dornenia.activity.H5Activity;
import com.dornenia.support.Dimension;
import com.dornenia.support.DimensionUnit;
import com.dornenia.support.DeviceUtils;
import com.dornenia.support.Logger;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

public class ViewComponent extends BaseWidget{

	/**
	 * Default of 40 dp, converted to pixels when the component is constructed.
	 */
	protected int defaultHeight = DeviceUtils.dpToPx(40.0F);
	
	private View view = null;
	private ViewComponent previousSibling = null;
	private ViewComponent nextSibling = null;
	private ViewComponent parent = null;
	/**
	 * Set on a parent by each visible flow-positioned child in layoutChild; the next flow child
	 * reads it as its previous sibling.
	 */
	private ViewComponent lastChild = null;
	
	protected Insets margin = new Insets(this);
	/**
	 * Stored padding, used as the default when a padding-* key is absent; every side starts at 0.
	 */
	protected Insets padding = new Insets(this);
	/**
	 * Parsed left/top/right/bottom offsets; a side keeps its old value unless its key is present,
	 * and a flow sibling subtracts left/top from this view's margins.
	 */
	protected Insets offset = new Insets(this);
	
	/**
	 * The display key rewrites width to MATCH_PARENT or WRAP_CONTENT, and both values are the
	 * Dimension defaults when no width or height key is given.
	 */
	protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
	protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	/**
	 * True makes this component start a new line in flow layout; display inline-block sets it
	 * false.
	 */
	private boolean block = true;

	/**节点的 tagname*/
	protected String tagName = "";
	/**节点的 id*/
	protected String componentId = "";

	/**节点的 text*/
	protected String innerText = "";
	
	/**
	 * View measured by ensureRootMeasured; inherited from the parent in layoutChild and replaced
	 * by the activity's content frame for fixed positioning.
	 */
	private View rootView = null;
	
	/** 是否自动调整边距 */
	protected boolean autoMargin = false;
	/**
	 * Set by applyMargin when a horizontal or vertical margin is auto; nothing here resets them
	 * once they are true.
	 */
	protected boolean horizontalAuto = false;
	protected boolean verticalAuto = false;

	public ViewComponent(View view){
		setView(view);
	}

	public void setPreviousSibling(ViewComponent previousSibling) {
		this.previousSibling = previousSibling;
	}

	@SuppressLint("NewApi")
	private void applyOpacity(Params params) {
		// Applied only when the key exists; the text goes straight to Float.parseFloat, so a
		// non-numeric value throws NumberFormatException to the caller, and the float becomes the
		// view alpha (0 transparent, 1 opaque).
		String opacity = params.getString("opacity", null);
		if (opacity != null) {
			float alpha = Float.parseFloat(opacity);
			getView().setAlpha(alpha);
		}
	}

	private void applyVisibility(Params params) {
		// A missing or empty value leaves visibility unchanged; only "hidden" in any case hides
		// the view, and any other text shows it, with INVISIBLE keeping the view's space.
		String visible = params.getString("visibility", "");
		if (StringUtils.isNotEmpty(visible)) {
			if ("hidden".equalsIgnoreCase(visible)) {
				getView().setVisibility(View.INVISIBLE);
			} else {
				getView().setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Dispatches a script action by case-insensitive name; handled actions return an empty string,
	 * getValue returns the component value, and an unknown name returns "not found action" without
	 * touching the view.
	 */
	@Override
	public String invokeAction(String action, Params vars) {
		if("setBackground".equalsIgnoreCase(action)){
			applyBackground(vars);
		}
		else if("setBorder".equalsIgnoreCase(action)){
			applyBorder(vars);
		}
		else if("setOpacity".equalsIgnoreCase(action)){
			applyOpacity(vars);
		}
		else if("setVisible".equalsIgnoreCase(action)){
			applyVisibility(vars);
		}
		else if("setStyle".equalsIgnoreCase(action)){
			// setStyle reapplies most styling in one call; applyContent gets empty text, so
			// innerText is cleared, and applyClickable follows the listener setters because
			// installing a click listener makes an Android view clickable again.
			applyBackground(vars);
			applyClickListener(vars);
			applyLongClickListener(vars);
			applyClickable(vars);
			applyContent(vars, "");
			applyTextColor(vars);
			applyVisibility(vars);
			applyOpacity(vars);
		}
		else if("setClicker".equalsIgnoreCase(action)){
			applyClickListener(vars);
		}
		else if("setTextColor".equalsIgnoreCase(action)){
			applyTextColor(vars);
		}
        else if("setTextFont".equalsIgnoreCase(action)){
            applyTextFont(vars);
        }
		else if("setTextAlign".equalsIgnoreCase(action)){
			applyTextAlign(vars);
		}
		else if("setValue".equalsIgnoreCase(action)){
			applyValue(vars);
		}
		else if("getValue".equalsIgnoreCase(action)){
			return getValue();
		}
		else if("setLongClicker".equalsIgnoreCase(action)){
			applyLongClickListener(vars);
		}
		else
			return "not found action";
		
		return "";
	}

	/**
	 * Base component ignores setValue and reports an empty value; subclasses override both.
	 */
	protected void applyValue(Params vars) {}

	protected String getValue(){
		return "";
	}
	
	@Override
	public void onReset(){
		
	}
	
	protected void setView(View view) {
		this.view = view;
	}
	
	public View getView(){
		return this.view;
	}
	
	/**
	 * Only stores the text in innerText; the Params are not read here.
	 */
	protected void applyContent(Params vars, String text){
		this.innerText = text;
	}

	public void show(){
		getView().setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE rather than GONE, so the hidden view still takes up its space.
	 */
	public void hide(){
		getView().setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Empty hooks for setTextFont, setTextColor and setTextAlign; subclasses holding a TextView
	 * can call applyFont, applyColor and applyGravity from them.
	 */
	protected void applyTextFont(Params vars) {
	}
	
	/**
	 * A null TextView does nothing; font-size goes to setTextSize as a plain float, which Android
	 * reads as sp.
	 */
	protected void applyFont(Params vars, TextView title) {
		if (title != null) {
			String fontSize = vars.getString("font-size", null);
			String fontStyle = vars.getString("font-style", null);
			String fontWeight = vars.getString("font-weight", null);
		
			if(fontSize != null) //字体大小
				title.setTextSize(Float.parseFloat(fontSize));
		
			// Starts from the current typeface's style so bold and italic can change
			// independently; e.g. an existing BOLD with font-style italic becomes BOLD|ITALIC, and
			// font-weight normal then clears only BOLD.
			int style = 0;
			Typeface font = title.getTypeface();
			if (font != null) {
				style = font.getStyle();
			}
			if (fontWeight != null) { //粗体
				if(fontWeight.equalsIgnoreCase("bold"))
					style |= Typeface.BOLD;
				else if(fontWeight.equalsIgnoreCase("normal"))
					style &= ~Typeface.BOLD;
			}
		
			if(fontStyle != null) { //斜体
				if (fontStyle.equalsIgnoreCase("italic"))
					style |= Typeface.ITALIC;
				else if (fontStyle.equalsIgnoreCase("normal"))
					style &= ~Typeface.ITALIC;
			}
		
			// The family is always reset to sans serif; only the style bits carry over from the
			// old typeface.
			title.setTypeface(Typeface.SANS_SERIF, style);
		}
	}
	
	protected void applyTextColor(Params vars){}
	
	protected void applyColor(Params vars, TextView title) {
		// A missing color leaves the text color unchanged; the value must be a form
		// Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
		String color = vars.getString("color", null);
		if (color != null) {
			title.setTextColor(Color.parseColor(color));
		}
	}
	
	protected void applyTextAlign(Params vars) {
	}
	
	protected void applyGravity(Params vars, TextView title) {
		// A missing key means left; an empty value leaves gravity 0, and any text other than
		// center or right maps to LEFT.
		String textAlign = vars.getString("text-align", "left");
	
		int gravity = 0;
		if (StringUtils.isNotEmpty(textAlign)) {
			if (textAlign.equalsIgnoreCase("center")) {
				gravity = Gravity.CENTER_HORIZONTAL;
			} else {
				if (textAlign.equalsIgnoreCase("right")) {
					gravity = Gravity.RIGHT;
				} else {
					gravity = Gravity.LEFT;
				}
			}
		}
	
		title.setGravity(gravity);
	}
	
	public void setNextSibling(ViewComponent nextSibling) {
		this.nextSibling = nextSibling;
	}
	
	public void setParent(ViewComponent parent) {
		this.parent = parent;
	}
	
	public ViewComponent getParent(){
		return parent;
	}
	
	public ViewComponent getLastChild() {
		return lastChild;
	}
	
	public void setLastChild(ViewComponent lastChild) {
		this.lastChild = lastChild;
	}
	
	public void setBlock(boolean block) {
		this.block = block;
	}
	
	public boolean isBlock() {
		return block;
	}
	
	public void setWidth(int width){
		this.width = width;
	}
	
	public void setHeight(int height){
		this.height = height;
	}
	
	protected void applyClickListener(Params vars) {
    	// Replaces any earlier click listener on the content view; a missing onclick key keeps the
    	// current one.
    	String action = vars.getText("onclick", null);
    	
    	if (action != null) {
    		getContentView().setOnClickListener(new ActionClickListener(this, action));
    	}
	}
	
	protected void applyLongClickListener(Params vars) {
		// Same pattern as clicks: a missing onlongclick key leaves the existing long-press
		// listener in place.
		String action = vars.getText("onlongclick", null);
		
		if (action != null) {
			getContentView().setOnLongClickListener(new ActionLongClickListener(this, action));
		}
	}
	
	/**
	 * Target for listeners and the container that children are added to during layout; subclasses
	 * may return an inner view instead of the wrapped one.
	 */
	protected View getContentView() {
		return this.view;
	}
	
	/**
	 * A non-empty id becomes the view's tag; with no view, only a warning is logged.
	 */
	protected void applyId(Params vars) {
        if (getView() != null) {
		    String id = vars.getText("id", "");
		
		    if (StringUtils.isNotEmpty(id)) {
			    getView().setTag(id);
		    }
        } else {
            Logger.warn(logTag, "the current view is null, maybe is fatal.");
        }
	}
	
	/**
	 * Only auto margins are handled here; numeric margins are parsed later by layoutInFlow or
	 * layoutChild.
	 */
	protected void applyMargin(Params vars, String text) {
		String marginLeft = vars.getString("margin-left", null);
		String marginRight = vars.getString("margin-right", null);
		String marginTop = vars.getString("margin-top", null);
		String marginBottom = vars.getString("margin-bottom", null);

		// 判断是否需要处理居中属性
		if (marginLeft != null && marginLeft.equalsIgnoreCase("auto") || (marginRight != null && marginRight.equalsIgnoreCase("auto"))) {
			// Either horizontal side being auto turns on horizontal centring, and likewise either
			// vertical side for vertical centring.
			horizontalAuto = true;
		}
		
		if (marginTop != null && marginTop.equalsIgnoreCase("auto") || (marginBottom != null && marginBottom.equalsIgnoreCase("auto"))) {
			verticalAuto = true;
		}
		if(horizontalAuto || verticalAuto)
			autoMargin = true;
		
		// 设置居中
		if (autoMargin) {
			// Replaces the view's layout params with RelativeLayout params carrying the centring
			// rules; layoutInFlow later writes size and margins onto these same params.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (horizontalAuto)
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			if (verticalAuto)
				lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			getView().setLayoutParams(lp);
		}
	}
	
	/**
	 * An image takes precedence over a color; with neither key present, the current background is
	 * left untouched.
	 */
	protected void applyBackground(Params vars) {
		String backgroundColor = vars.getString("background-color", null);
		String backgroundImage = vars.getString("background-image", null);
		backgroundImage = Params.extractUrl(backgroundImage);
		backgroundImage = Params.resolvePath(backgroundImage);

		String borderColor = vars.getString("border-color", null);
		String borderWidth = vars.getString("border-width", null);
		String radiusSize = vars.getString("border-radius", null);

		boolean applied = false;

		Drawable drawable = null;
		if(backgroundImage != null){
			// A missing radius, border width or border color falls back to 0; radius parses as
			// float and width as int.
			drawable = new BorderedBitmapDrawable(backgroundImage);
			((BorderedBitmapDrawable)drawable)
					.setCornerRadius(StringUtils.isEmpty(radiusSize) ? 0 : Float.parseFloat(radiusSize));
			((BorderedBitmapDrawable)drawable)
					.setStroke(StringUtils.isEmpty(borderWidth) ? 0 : Integer.parseInt(borderWidth),
							StringUtils.isEmpty(borderColor) ? 0 : Color.parseColor(borderColor));
			applied = true;
		}
		else if(backgroundColor != null){
			// The color path builds a CustomGradientDrawable with the same radius, stroke width
			// and stroke color defaults.
			drawable = new CustomGradientDrawable(Color.parseColor(backgroundColor),
					StringUtils.isEmpty(radiusSize) ? 0 : Float.parseFloat(radiusSize),
					StringUtils.isEmpty(borderWidth) ? 0 : Integer.parseInt(borderWidth),
					StringUtils.isEmpty(borderColor) ? 0 : Color.parseColor(borderColor));
			applied = true;
		}
		if(applied)
			getView().setBackgroundDrawable(drawable);
	}

	/*
	 * 应用各种属性
	 */
	@Override
	public void applyAttributes(Params vars, String text) {
		// applyMargin must run before layoutInFlow, which reads the autoMargin flag it sets, and
		// applyClickable must follow applyClickListener so that a disabled view is not made
		// clickable again by the listener.
		applyMargin(vars, text);
		applyBackground(vars);
		layoutInFlow(vars);
		applyLongClickListener(vars);
		applyClickListener(vars);
		applyClickable(vars);
		applyId(vars);
		applyContent(vars, text);
		applyOpacity(vars);
	}
	
	@Override
	public void attachTo(BaseWidget parent) {
		// The parent link is set only for ViewComponent parents; otherwise getParent stays null
		// and layout finds no container to add the view to.
		super.attachTo(parent);
		
		if ((parent instanceof ViewComponent)) {
            setParent((ViewComponent) parent);
        } else {
        	Log.w(logTag, "the father of current view component is not view component. need get fathter\ufffd\ufffds father");
        }
	}
	
	@Override
    public void handleMessage(Message msg) {
        // Messages are only logged; no state changes.
        Logger.debug(ViewComponent.class, "H5ViewComponent#handleMessage() \n");
    }

	/**
	 * 测量视图的布局參数
	 * @param view 需要測量的视图.
	 * @return	测量得到的尺寸，失败时为 null.
	 */
	public Size measure(View view){
		Size outSize = null;
		// A null view gives null, and so does any exception in the try block, such as a view whose
		// getLayoutParams returns null.
		if(view == null){
			return null;
		}
        try{
            int lpWidth = view.getLayoutParams().width;
            int lpHeight = view.getLayoutParams().height;
            // -1/-2 (MATCH_PARENT/WRAP_CONTENT) 不限尺寸, 测得视图本身的大小
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(lpWidth, 0), lpWidth < 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
            // Sizes of 0 or more are measured EXACTLY, while negative MATCH_PARENT/WRAP_CONTENT
            // use size 0 with UNSPECIFIED; e.g. width 200 gives EXACTLY 200, while WRAP_CONTENT
            // lets the view report its own width.
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(lpHeight, 0), lpHeight < 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
            view.measure(childWidthSpec, childHeightSpec);
            int h = view.getMeasuredHeight();
            int w = view.getMeasuredWidth();
            outSize = new Size(this, w, h);

        }catch(Exception ex){
            ex.printStackTrace();
        }
		
		return outSize;
	}
	
	/** "12" 或 "12px" 为 12, 其他为 0 */
	int parseDimension(String dim){
		// Values that isNumeric rejects after Params.parseDimension yield 0 instead of throwing.
		dim = Params.parseDimension(dim);
		return StringUtils.isNumeric(dim) ? Integer.parseInt(dim) : 0;
	}

	/**
	 * Without auto margins the full positioning in layoutChild runs; with them the view keeps the
	 * centring params from applyMargin and only gets size, padding and margins before being added
	 * to the parent.
	 */
	protected void layoutInFlow(Params vars) {
		if(!autoMargin)
			layoutChild(vars);
		else{
			// Padding keys fall back to the stored padding values, which start at 0.
			int top = parseDimension(vars.getString("padding-top", "" + padding.top));
			int right = parseDimension(vars.getString("padding-right", "" + padding.right));
			int bottom = parseDimension(vars.getString("padding-bottom", "" + padding.bottom));
			int left = parseDimension(vars.getString("padding-left", "" + padding.left));
			
			String display = vars.getString("display", null);
		
			// display none leaves width unchanged on this path; only block and inline-block
			// override it.
			if (display != null && !"none".equalsIgnoreCase(display)) {
				if ("block".equalsIgnoreCase(display)) {
					width = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				else if ("inline-block".equalsIgnoreCase(display)) {
					width = ViewGroup.LayoutParams.WRAP_CONTENT;

				}
			}
			
			Dimension ww = vars.getDimension("width", new Dimension("" + width));
			Dimension hh = vars.getDimension("height", new Dimension("" + height));
			
			// Resolved with a base of 0, unlike layoutChild, which passes the parent's measured
			// size for percent values.
			int globalwidth = ww.toPixels(0);
			int globalheight = hh.toPixels(0);
			
			// process margins
			
			int marginTop = 0;
			int marginBottom = 0;
			
			// An auto margin reaches parseDimension here too; any exception only prints a stack
			// trace and leaves that margin at 0.
			try {
				String st = vars.getString("margin-top", "0");
				marginTop = parseDimension(st);
				
				st = vars.getString("margin-bottom", "0");
				marginBottom = parseDimension(st);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			int marginLeft = 0;
			int marginRight = 0;
			
			try {
				String st = vars.getString("margin-left", "0");
				marginLeft = parseDimension(st);
				
				st = vars.getString("margin-right", "0");
				marginRight = parseDimension(st);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			getView().setPadding(left, top, right, bottom);
		
			// Size and margins are written only on RelativeLayout params, which applyMargin
			// installed when it enabled autoMargin.
			if (this.view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
				lp.width = globalwidth;
				lp.height = globalheight;
				lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
				this.view.setLayoutParams(lp);
			}
			this.view.requestLayout();
			View parentView = null;
			// The view goes into the parent component's content view; with no such parent, or a
			// container that is not a ViewGroup, only a warning is logged.
			if (this.getParent() != null) {
				parentView = this.getParent().getContentView();
			}
			if (parentView != null && parentView instanceof ViewGroup) {
				((ViewGroup) parentView).addView(this.getView());
                Logger.info(logTag, "the current container("+ parentView.getClass().getSimpleName() +") add sub view is success what is "
                        + this.getView().getClass().getSimpleName().toString());
			}else{
                Logger.warn(logTag, "the add current widget(" + this.getView().getClass().getSimpleName().toString()+ ") to parent is fail.");
            }
		}
	}
	
	/**
	 * Any exception is caught at the end and only printed, so steps after the failing one are
	 * skipped.
	 */
	protected void layoutChild(Params vars) {
		try{
			// Previous flow sibling's measured size and its positions and margins; all stay 0 when
			// there is no previous sibling.
			int lastWidth = 0;
			int lastHeight = 0;
			int lastMarginLeft = 0;
			int lastMarginRight = 0;
			int lastMarginTop = 0;
			int lastMarginBottom = 0;
			int top = 0;
			int left = 0;
			boolean canShow = true;
			
			View parentView = null;
			if (getParent() != null) {
                parentView = getParent().getContentView();
                // The root view is inherited from the parent so that ensureRootMeasured measures
                // the same root all the way down the tree.
                rootView = getParent().rootView;
            }

			String display = vars.getString("display", null);
		
			// display none keeps the view invisible and out of the sibling chain, but it is still
			// added to the parent below.
			if (display != null) {
				if ("none".equalsIgnoreCase(display)) {
					canShow = false;
				}
				else if ("block".equalsIgnoreCase(display)) {
					block = true;
					width = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				else if ("inline-block".equalsIgnoreCase(display)) {
					block = false;
					width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
			}
			
			Dimension ww = vars.getDimension("width", new Dimension("" + width));
			Dimension hh = vars.getDimension("height", new Dimension("" + height));
			
			int globalWidth = 0;
			int globalHeight = 0;
			
			// If either axis is a percentage, both axes resolve against the parent content view's
			// measured size after the parent measures its root; without a parent view both stay 0.
			if(ww.getUnit() == DimensionUnit.UT_PERCENT || hh.getUnit() == DimensionUnit.UT_PERCENT){
				if(parentView != null){
					getParent().ensureRootMeasured();
					globalWidth = ww.toPixels(parentView.getMeasuredWidth());
					globalHeight = hh.toPixels(parentView.getMeasuredHeight());
				}
			}
			else{
				globalWidth = ww.toPixels(0);
				globalHeight = hh.toPixels(0);
			}
			
			String left1 = vars.getString("left", null);
			String top1 = vars.getString("top", null);
			String bottom1 = vars.getString("bottom", null);
			String right1 = vars.getString("right", null);
			
			
			// Each offset side is overwritten only when its key is given, so a restyle without
			// that key keeps the earlier value.
			if (left1 != null) {
				offset.left = parseDimension(left1);
			}
			if (top1 != null) {
				offset.top = parseDimension(top1);
			}
			if (bottom1 != null) {
				offset.bottom = parseDimension(bottom1);
			}
			if (right1 != null) {
				offset.right = parseDimension(right1);
			}
			
			// Margins default to 0, and padding defaults to the stored padding values.
			int marginTop = parseDimension(vars.getString("margin-top", "0"));
			int marginRight = parseDimension(vars.getString("margin-right", "0"));
			int marginBottom = parseDimension(vars.getString("margin-bottom", "0"));
			int marginLeft = parseDimension(vars.getString("margin-left", "0"));
			
			int paddingTop = parseDimension(vars.getString("padding-top", "" + padding.top));
			int paddingRight = parseDimension(vars.getString("padding-right", "" + padding.right));
			int paddingBottom = parseDimension(vars.getString("padding-bottom", "" + padding.bottom));
			int paddingLeft = parseDimension(vars.getString("padding-left", "" + padding.left));
			
			String visibility = vars.getString("visibility", "visible");

			// Shown only when visibility is not hidden and display is not none.
			if(!"hidden".equalsIgnoreCase(visibility) && canShow){
				getView().setVisibility(View.VISIBLE);
			} else {
				getView().setVisibility(View.INVISIBLE);
			}

			String position = vars.getString("position", "relative");
			// Fixed positioning ignores the component parent: the activity's content frame becomes
			// both container and rootView, and the view's context must be an H5Activity or the
			// cast throws into the catch below.
			if("fixed".equalsIgnoreCase(position)){	//固定定位应该相对于窗口定位
				parentView = ((H5Activity)getView().getContext()).getContentFrame();
				rootView = parentView;
				int screenWidth = ((H5Activity)getView().getContext()).getScreenWidth();
				int screenHeigth = ((H5Activity)getView().getContext()).getScreenHeight();
				// left/top win over right/bottom, and with neither the plain margin is used; e.g.
				// right 20 and width 200 on a 1080-pixel screen give left 1080 - 20 - 200 = 860.
				if (left1 != null) {
					left = offset.left + marginLeft;
				}
				else if (right1 != null) {
					left = screenWidth - offset.right - globalWidth;
				}
				else {
					left = marginLeft;
				}
				if (top1 != null) {
					top = offset.top + marginTop;
				}
				else if (bottom1 != null) {
					top = screenHeigth - offset.bottom - globalHeight;
				}
				else {
					top = marginTop;
				}
				Log.w(logTag, "-----------------root view height:" + parentView.getHeight() + "real height" + screenHeigth);
			}
			else if("absolute".equalsIgnoreCase(position)){
				int screenWidth = 0;
				int screenHeigth = 0;
				if (parentView != null) {
					ensureRootMeasured();
					screenWidth = parentView.getMeasuredWidth();
					screenHeigth = parentView.getMeasuredHeight();
				}
				if (left1 != null) {
					// Example: left 10, margin-left 5 and parent padding-left 8 give 23.
					left = offset.left + marginLeft + (parentView != null ? parentView.getPaddingLeft(): 0);
				}
				else if (right1 != null) {
					left = screenWidth - offset.right - globalWidth - (parentView != null ? parentView.getPaddingRight(): 0);
				}
				else {
					left = marginLeft;
				}
				if (top1 != null) {
					top = offset.top + marginTop + (parentView != null ? parentView.getPaddingTop(): 0);
				}
				else if (bottom1 != null) {
					top = screenHeigth - offset.bottom - globalHeight -(parentView != null ? parentView.getPaddingBottom(): 0) ;
				}
				else {
					top = marginTop;
				}
			}
			else {
				// Flow layout: the parent's last visible flow child becomes the previous sibling,
				// and this component takes its place only when it is shown.
				ViewComponent lastChild = getParent() == null ? null : getParent().getLastChild();
		
				if (canShow && getParent() != null) {
					getParent().setLastChild(this);
				}

				if (lastChild != null)  {
					setPreviousSibling(lastChild);
				
					lastChild.setNextSibling(this);

					View contentView = lastChild.getView();
                    if (contentView != null ) {
                        // The previous view is measured again for its size; its
                        // leftMargin/topMargin hold the left/top computed for it, so subtracting
                        // its offset recovers its unshifted flow position.
                        Size outSize = measure(contentView);
                        lastWidth = outSize.width;
                        lastHeight = outSize.height;
                        if(contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                            lastMarginLeft = ((ViewGroup.MarginLayoutParams)contentView.getLayoutParams()).leftMargin - lastChild.offset.left;
                            lastMarginTop = ((ViewGroup.MarginLayoutParams)contentView.getLayoutParams()).topMargin - lastChild.offset.top;
                            lastMarginRight = ((ViewGroup.MarginLayoutParams)contentView.getLayoutParams()).rightMargin;
                            lastMarginBottom = ((ViewGroup.MarginLayoutParams)contentView.getLayoutParams()).bottomMargin;
                        }else{
                            // Without margin params the previous sibling's positions stay 0, and
                            // the warning is logged three times.
                            for (int i = 0 ; i < 3 ;i++ ){
                                Log.w(logTag, "the current to instanceof ViewGroup.MarginLayoutParams is error, maybe is fatal.");
                            }
                        }
				    }
		        }
			
				// A new line starts when this component or the previous one is a block: top is the
				// previous top plus its height plus the larger of margin-top and its bottom
				// margin, e.g. 15 + 40 + max(10, 6) = 65, and left resets to margin-left.
				if (block ||( lastChild != null && lastChild.isBlock())) {
					top += Math.max(marginTop, lastMarginBottom) + lastHeight + ((lastChild != null) ? lastMarginTop : 0);
					
					left = marginLeft;
				}
				else {
					// Inline: same row as the previous sibling, after its right edge with the
					// larger gap between margin-left and its right margin, e.g. left 0, width 100
					// and gaps 8 and 4 give 108; with no previous sibling, top is margin-top.
					top = (lastChild != null) ? lastMarginTop : marginTop;
					
					left += Math.max(marginLeft, lastMarginRight) + lastWidth + ((lastChild != null) ? lastMarginLeft : 0);
				}

				// 如果是相对定位则基于静态定位移动，否则使用默认定位
				if ("relative".equals(position)) {
					// Relative positioning shifts the flow position by the offset; any other value
					// clears the left/top offsets so the next sibling subtracts nothing.
					top += offset.top;
					left += offset.left;
				}
				else {
					offset.top = 0;
					offset.left = 0;
				}
			
			}

			// Left and top start at 0 for fixed and absolute positions and are only assigned, so
			// only flow positioning reads the previous sibling.
			if (parentView != null && parentView instanceof ViewGroup) {
				((ViewGroup) parentView).addView(this.getView());
                Logger.info(logTag, "the current container("+ parentView.getClass().getSimpleName() +") add sub view is success what is "
                        + this.getView().getClass().getSimpleName().toString());
			}else{
                Logger.warn(logTag, "the add current widget(" + this.getView().getClass().getSimpleName().toString()+ ") to parent is fail.");
            }
			
			this.view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		
			if (this.view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
				lp.width = globalWidth;
				lp.height = globalHeight;

				// The computed left and top become the view's left and top margins; right and
				// bottom take the raw margin values.
				lp.setMargins(left, top, marginRight, marginBottom);

				this.view.setLayoutParams(lp);
				this.view.requestLayout();
			} else {
				// Without margin params only the size is written, so the computed left and top are
				// not applied.
				ViewGroup.LayoutParams lp = this.view.getLayoutParams();
				lp.width = globalWidth;
				lp.height = globalHeight;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any non-empty clickdisable value disables clicks; nothing here sets clickable back to true.
	 */
	protected void applyClickable(Params vars) {
        if (getView() != null) {
		String clickdisable = vars.getText("clickdisable", "");
		
		if (StringUtils.isNotEmpty(clickdisable)) {
			getView().setClickable(false);
		}
        } else {
            Logger.warn(logTag, "the current view is null, maybe is fatal.");
        }
	}
	
	protected void applyBorder(Params vars) {
		String borderColor = vars.getString("border-color", null);
		String borderWidth = vars.getString("border-width", null);
		String radiusSize = vars.getString("border-radius", null);


		// Only updates a background made by applyBackground, and any other or missing background
		// is left as is; a missing width, color or radius resets that part to 0.
		Drawable background = getView().getBackground();
		if(background instanceof BorderedBitmapDrawable)	//设置圆角和边框
		{
			((BorderedBitmapDrawable) background)
					.setStroke(StringUtils.isEmpty(borderWidth) ? 0 : Integer.parseInt(borderWidth),
					StringUtils.isEmpty(borderColor) ? 0 : Color.parseColor(borderColor));
			((BorderedBitmapDrawable) background)
					.setCornerRadius(StringUtils.isEmpty(radiusSize) ? 0 : Float.parseFloat(radiusSize));
		}
		else if(background instanceof CustomGradientDrawable){
			((CustomGradientDrawable) background)
					.setStroke(StringUtils.isEmpty(borderWidth) ? 0 : Integer.parseInt(borderWidth),
							StringUtils.isEmpty(borderColor) ? 0 : Color.parseColor(borderColor));
			((CustomGradientDrawable) background)
					.setCornerRadius(StringUtils.isEmpty(radiusSize) ? 0 : Float.parseFloat(radiusSize));
		}

	}

	/**
	 * Must run before reading a container's measured size in percent and absolute layout; with no
	 * rootView it measures the Android parent of the parent component's content view, so that case
	 * needs a parent component.
	 */
	protected void ensureRootMeasured(){
		//确保 rootview 被测量过
		if(rootView != null)
			measure(rootView);
		else
			measure((View)getParent().getContentView().getParent());
	}
}
