/*
 * Subclass of the platform MediaController that only passes the context through and adds no
 * behaviour.
 */
package com.eldero.android.gnribao.activity.product.application.util;

import android.content.Context;

/**
 * 视频播放控制条
 */
public class MediaController extends android.widget.MediaController {

	public MediaController(Context context) {
		super(context);
	}
}
