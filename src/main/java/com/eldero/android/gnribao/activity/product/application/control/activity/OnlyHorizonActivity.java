package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldero.android.gnribao.activity.product.application.util.MediaController;
import com.eldero.android.platform.BaseActivity;

/**
 * Plays one video full screen in landscape (extras "title" and "url"), with the play controls.
 */
public class OnlyHorizonActivity extends BaseActivity {
	private String title = "";
	private String url = "";
	private VideoView videoView;

	public static void Action2HorizonVideo(Activity act, String title, String url) {
		Intent intent = new Intent(act, OnlyHorizonActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		act.startActivity(intent);
	}

	@Override
	public void prepareParams() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
	}

	@Override
	public void initWidget() {
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		TextView titleText = new TextView(this);
		titleText.setTextColor(Color.WHITE);
		titleText.setText(title);
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(titleText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		setContentView(root);
		MediaController controller = new MediaController(this);
		controller.setAnchorView(videoView);
		controller.setMediaPlayer(videoView);
		videoView.setMediaController(controller);
	}

	@Override
	public void initData() {
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}
}
