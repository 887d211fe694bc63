/*
 * A dialog that lets the user pick where a report attachment comes from. The constructor builds
 * one text row per choice for the given type, each tagged with its request code; a tap closes the
 * dialog, builds the matching intent and starts it for a result on the given activity, so results
 * come back to that activity's onActivityResult under the same code. The cancel row carries code 0
 * and only closes the dialog.
 */
package com.eldero.android.gnribao.activity.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.product.components.interaction.report.activity.ReportGNSendActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 爆料附件来源选择：图片（相册多选、拍照）、视频（选取、录制）、录音，结果回到 activity 的 onActivityResult。
 */
public class SubmitChooseDialog extends Dialog implements View.OnClickListener {
	public static final int CAPTURE_CODE = 1;/** 拍照 */
	public static final int VIDEO_CODE = 2;/** 选取视频 */
	public static final int TAKE_VIDEO_CODE = 3;/** 录制视频 */
	public static final int TAKE_AUDIO_CODE = 4;/** 系统录音 */
	/**
	 * At most 9 pictures per report in total, counting those already chosen.
	 */
	private static final int MAX_PICTURES = 9;

	private final Activity activity;
	private final int chosen;

	/** type 1 图片（chosen 为已选张数），2 录音，3 视频 */
	public SubmitChooseDialog(Activity activity, int chosen, int type) {
		super(activity);
		this.activity = activity;
		this.chosen = chosen;
		setTitle("请选择");
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(40, 20, 40, 20);
		// Type 1 offers pictures, type 2 audio, and any other value video.
		if (type == 1) {
			item(root, "从相册选择", ReportGNSendActivity.CHOOSEIMG);
			item(root, "拍照", CAPTURE_CODE);
		} else if (type == 2) {
			item(root, "录音", TAKE_AUDIO_CODE);
		} else {
			item(root, "选择视频", VIDEO_CODE);
			item(root, "录制视频", TAKE_VIDEO_CODE);
		}
		// Every dialog ends with a cancel row; its code 0 matches none of the branches in onClick.
		item(root, "取消", 0);
		setContentView(root);
	}

	public SubmitChooseDialog(Activity activity, int type) {
		this(activity, 0, type);
	}

	private void item(LinearLayout root, String text, int requestCode) {
		TextView t = new TextView(getContext());
		t.setText(text);
		t.setTextSize(18);
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 24, 0, 24);
		// The request code is stored as the row's tag so one listener can serve every row.
		t.setTag(requestCode);
		t.setOnClickListener(this);
		root.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before anything else, so it is gone even when cancel starts nothing.
		dismiss();
		int requestCode = (Integer) v.getTag();
		Intent intent;
		if (requestCode == ReportGNSendActivity.CHOOSEIMG) {
			intent = new Intent(activity, MultiImageSelectorActivity.class);
			// The picker may select only what is left; with 3 pictures already chosen it allows 9
			// - 3 = 6 more.
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_PICTURES - chosen);
		} else if (requestCode == CAPTURE_CODE) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else if (requestCode == VIDEO_CODE) {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		} else if (requestCode == TAKE_VIDEO_CODE) {
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		} else if (requestCode == TAKE_AUDIO_CODE) {
			intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		} else {
			return;
		}
		// The request code doubles as the result code the activity sees, so CHOOSEIMG must not
		// equal codes 1 to 4 or the branches above would clash.
		activity.startActivityForResult(intent, requestCode);
	}
}
