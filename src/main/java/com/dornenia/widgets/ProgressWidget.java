/*
 * Wraps an Android ProgressBar that is created when margins are applied and driven afterwards by
 * the setMax and setProgress actions. Both actions use progressBar, which exists only once
 * applyMargin has run.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dornenia.support.Params;

public class ProgressWidget extends ViewComponent {
	private ProgressBar progressBar;
	private Context context;

	public ProgressWidget(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	public String invokeAction(String action, Params params) {
		if ("setMax".equalsIgnoreCase(action)) {
			// Parsed with Integer.parseInt, so a non-numeric max throws NumberFormatException.
			String max = params.getAttribute("max", "100");
			progressBar.setMax(Integer.parseInt(max));
			return "success";
		} else if ("setProgress".equalsIgnoreCase(action)) {
			// A missing cur sets progress to 100 here, while applyMargin's default for it is 0.
			String progress = params.getAttribute("cur", "100");
			progressBar.setProgress(Integer.parseInt(progress));
			return "success";
		}
		return super.invokeAction(action, params);
	}

	@Override
	protected void applyMargin(Params params, String tagName) {
		super.applyMargin(params, tagName);

		// Only type "1" gives a horizontal determinate bar with max, progress and layout params
		// applied. Any other value gives the default indeterminate style and ignores max and cur.
		String type = params.getAttribute("type", "0");
		int max = Integer.parseInt(params.getAttribute("max", "100"));
		int progress = Integer.parseInt(params.getAttribute("cur", "0"));

		// Full parent width and 40 pixels high, since LayoutParams sizes are raw pixels.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 40);

		if ("1".equals(type)) {
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					android.R.drawable.progress_horizontal));
			progressBar.setMax(max);
			progressBar.setProgress(progress);
			progressBar.setLayoutParams(lp);
		} else {
			progressBar = new ProgressBar(context);
		}
		setView(progressBar);
	}

}
