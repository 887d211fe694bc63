/*
 * A full-screen popup that covers the window with a translucent dark backdrop from the
 * sale_popwindowback layout and closes itself on any touch of that backdrop.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.eldero.android.gnribao.activity.R;

/**
 * 弹窗背景效果
 * 
 * 
 */
public class SpinerPopWindowBackground extends PopupWindow {
	private Context mContext;
	private View view;

	public SpinerPopWindowBackground(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.sale_popwindowback, null);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		// Focusable and outside-touchable together let the popup take focus and receive touches
		// outside its bounds.
		setFocusable(true);
		setOutsideTouchable(true);
		// ARGB colour: alpha 0x26 (38 of 255, about 15% opaque) over black.
		ColorDrawable dw = new ColorDrawable(0x26000000);
		this.setBackgroundDrawable(dw);
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The first touch event of any kind dismisses the popup, and returning true
				// consumes it.
				dismiss();
				return true;
			}
		});

	}
}
