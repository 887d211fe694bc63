/*
 * Plays a single video in the Sina video SDK view. Action2HorizonVideo launches the screen with a
 * title and url, and initData wraps them as a one-item play list and starts item 0. onPause and
 * onDestroy pass the lifecycle on to the player.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

/**
 * Plays one video full screen in landscape (extras "title" and "url").
 */
@ContentView(R.layout.reading_video_page)
public class OnlyHorizonActivity extends BaseActivity {
	@ViewInject(R.id.vv1)
	private VDVideoView videoView;
	@ViewInject(R.id.title)
	private TextView titleTxt;

	/**
	 * Static launcher, so callers don't need to know the extra keys that initWidget and initData
	 * read.
	 */
	public static void Action2HorizonVideo(Activity act, String title, String url) {
		Intent intent = new Intent(act, OnlyHorizonActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		act.startActivity(intent);
	}

	@Override
	public void initWidget() {
		titleTxt.setText(getIntent().getStringExtra("title"));
	}

	@Override
	public void initData() {
		VDVideoListInfo list = new VDVideoListInfo();
		VDVideoInfo info = new VDVideoInfo();
		info.mTitle = getIntent().getStringExtra("title");
		info.mPlayUrl = getIntent().getStringExtra("url");
		list.addVideoInfo(info);
		videoView.open(this, list);
		// Index 0 is the only entry added above.
		videoView.play(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player when the activity is destroyed.
		videoView.release(false);
	}
}
