/*
 * Shows a custom view in its own centred window for a set number of milliseconds and then removes
 * it, much like a Toast. Callers must call setView, and usually setDuration and setAnimation,
 * before show(). Each call to show adds the view once and posts one delayed removal on the main
 * looper.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.praise;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 点赞提示：把一个自定义 View 以指定动画在屏幕中央显示 duration 毫秒后移除（类似 Toast）。
 */
public class PariseToastView {
	private final WindowManager windowManager;
	private View view;
	private int duration;
	private int animation;

	public PariseToastView(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setView(View view) {
		this.view = view;
	}

	/** 显示时长，毫秒 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** 窗口进出动画的 style */
	public PariseToastView setAnimation(int animation) {
		this.animation = animation;
		return this;
	}

	public void show() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		params.windowAnimations = animation;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// Not focusable and not touchable, so the popup never takes input and taps reach the
		// screen beneath it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		windowManager.addView(view, params);
		// The removal runs on the main looper whatever thread called show, after duration ms; a
		// duration of 0 removes the view on the next pass of that looper.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The view may already have been taken off its window, so it is removed only while
				// it still has a parent.
				if (view.getParent() != null) {
					windowManager.removeView(view);
				}
			}
		}, duration);
	}
}
