/*
 * A plain Dialog whose layout is built in code on a transparent window. A full-screen LinearLayout
 * centres a 52dp circle drawn with bg_circle_loading. Inside the circle, the inflated view_loading
 * sits at 32dp square.
 */
package com.quavotia.guigui.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.quavotia.guigui.R;
import com.quavotia.guigui.utils.AppInfo;

public class LoadingDialog extends Dialog {

	/**
	 * Kept so onCreate can construct the layouts with the context given at creation.
	 */
	private Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.ThemeTransparentDialog_Level);
		this.setContext(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = this.getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}

		LinearLayout linearLayout = new LinearLayout(context);

		linearLayout.setGravity(Gravity.CENTER);

		//圆圈形状
		LinearLayout circleLayout = new LinearLayout(context);
		circleLayout.setGravity(Gravity.CENTER);
		circleLayout.setBackgroundResource(R.drawable.bg_circle_loading);
		// Inflated with a null parent, so its size comes from vieLp rather than from the layout's
		// own root params.
		View viewLoading = getLayoutInflater().inflate(R.layout.view_loading, null);
		LinearLayout.LayoutParams vieLp = new LinearLayout.LayoutParams(AppInfo.dpToPx(32.0f), AppInfo.dpToPx(32.0f));
		circleLayout.addView(viewLoading, vieLp);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(AppInfo.dpToPx(52.0f), AppInfo.dpToPx(52.0f));
		linearLayout.addView(circleLayout, p);

		// Match-parent on both axes lets the outer layout's centre gravity place the circle in the
		// middle of the window.
		setContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
