/*
 * Shows one shelf book and can start its PDF download. prepareParams reads the book and its list
 * position, and initWidget fills in the title and cover with the download button disabled.
 * initData asks ReaderService for the details, and the reply enables the button only when a
 * download URL came back. Any click finishes the screen with result 44. A click on the download
 * button first marks the book "2" in the shelf database and starts DownloadThread, which outlives
 * the activity and then stores "1" on success or "0" on failure.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.independent.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.gnribao.activity.product.components.independent.reader.dao.ReaderShelfData;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.blf.ReaderService;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity.ReaderDetailEntity;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * A book of the shelf (extras "shelfentity", "position"): its cover and details from
 * ebookdetail.do, and 下载 to fetch its PDF. The download runs on after this screen closes; its
 * progress goes to the shelf's handler kept in MyApplication (CHANGED, then DownloadSuccess or
 * DownloadFailed), and the shelf gets result 44 with the book's "parid" and "position".
 */
@ContentView(R.layout.reader_detail)
public class ReaderDetailActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.reader_detail_img)
	private ImageView coverImg;
	@ViewInject(R.id.reader_detail_info)
	private TextView infoTxt;
	@ViewInject(R.id.reader_detail_btn)
	private Button downloadBtn;

	/**
	 * The book passed in; the download thread also changes and saves it.
	 */
	private ReaderShelfEntity shelfEntity;
	private int position;
	private ReaderDetailEntity detail;
	private Handler detailHandler;

	@Override
	public void prepareParams() {
		shelfEntity = (ReaderShelfEntity) getIntent().getSerializableExtra("shelfentity");
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	public void initWidget() {
		titleTxt.setText(shelfEntity.getResourcename());
		findViewById(R.id.top_arrow_back_img).setVisibility(View.VISIBLE);
		ImageLoadUtil.loadNetImage(shelfEntity.getCateimgurl(), coverImg, null);
		backRl.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);
		downloadBtn.setEnabled(false);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initData() {
		// Runs on the main thread; any reply other than RESOURCE_DETAIL is treated as a network
		// error.
		detailHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ReaderService.RESOURCE_DETAIL) {
					// Only the first entry of the returned list is used.
					detail = ((ArrayList<ReaderDetailEntity>) msg.obj).get(0);
					showDetail();
				} else {
					MyToast.getInstance().showToast(getResources().getString(R.string.bad_net), ReaderDetailActivity.this);
				}
			}
		};
		new ReaderService(this, detailHandler).requestDetailUrl(shelfEntity.getResourceid());
	}

	private void showDetail() {
		// A null or empty time shows as blank; otherwise the string is parsed as a long before
		// formatting.
		String time = detail.getTime() == null || detail.getTime().length() == 0 ? ""
				: TimeConvertUtil.formatDate4(Long.parseLong(detail.getTime()));
		infoTxt.setText(detail.getTitletext() + "\n" + detail.getSource() + "  " + time + "\n" + detail.getSize());
		downloadBtn.setEnabled(detail.getDownloadurl() != null && detail.getDownloadurl().length() > 0);
	}

	@Override
	public void onClick(View v) {
		// Only the download button starts a download; both back and download fall through to the
		// result below.
		if (v.getId() == R.id.reader_detail_btn) {
			shelfEntity.setIsdownload("2");
			new ReaderShelfData(this).updateResource(shelfEntity);
			ReaderShelfFragment.resourceid = shelfEntity.getResourceid();
			new DownloadThread(detail.getDownloadurl()).start();
		}
		Intent data = new Intent();
		data.putExtra("parid", shelfEntity.getParid());
		data.putExtra("position", position);
		setResult(44, data);
		finish();
	}

	/**
	 * Saves the PDF as book_source<id>.pdf and tells the shelf how far it got.
	 */
	private class DownloadThread extends Thread {
		private final String url;
		/**
		 * Field initializers run when the thread is built on the main thread, so the application's
		 * handler is read once then; a null handler turns every message into a no-op.
		 */
		private final Handler shelf = ((MyApplication) getApplication()).getHandler();
		/**
		 * Uses the application context, not the finishing activity.
		 */
		private final ReaderShelfData shelfData = new ReaderShelfData(getApplicationContext());

		DownloadThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			File dir = new File(BaseConfig.READER_FILEDOWNLOAD);
			File file = new File(dir, "book_source" + shelfEntity.getResourceid() + ".pdf");
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				// mkdirs is harmless when the folder already exists.
				dir.mkdirs();
				conn = (HttpURLConnection) new URL(url).openConnection();
				// This is -1 when the server sends no length, and progress then stays at 0 until
				// the end.
				int length = conn.getContentLength();
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n, done = 0, shown = -1;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					// 100L keeps done * 100 in long range for files past about 21 MB; with length
					// 200000 and done 50000 this gives 25.
					int percent = length > 0 ? (int) (done * 100L / length) : 0;
					// Sending only on a change caps progress messages at 101 when the length is
					// known.
					if (percent != shown) {
						shown = percent;
						sendProgress(percent);
					}
				}
				// Closing here, before the success mark, sends any close failure to the catch
				// branch; the second close in finally has no effect.
				out.close();
				in.close();
				shelfEntity.setIsdownload("1");
				shelfData.updateResource(shelfEntity);
				send(ReaderShelfFragment.DownloadSuccess);
			} catch (Exception e) {
				// The partial file is removed before the book is saved with "0" and the failure is
				// reported.
				file.delete();
				shelfEntity.setIsdownload("0");
				shelfData.updateResource(shelfEntity);
				send(ReaderShelfFragment.DownloadFailed);
			} finally {
				closeQuietly(out);
				closeQuietly(in);
				if (conn != null) conn.disconnect();
			}
		}

		/**
		 * Close errors are dropped so cleanup goes on for the other resources.
		 */
		private void closeQuietly(Closeable c) {
			if (c == null) return;
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}

		private void sendProgress(int percent) {
			if (shelf == null) return;
			Message msg = shelf.obtainMessage(ReaderShelfFragment.CHANGED);
			Bundle data = new Bundle();
			data.putInt("progressnum", percent);
			data.putString("resourceId", shelfEntity.getResourceid());
			data.putString("parId", shelfEntity.getParid());
			msg.setData(data);
			shelf.sendMessage(msg);
		}

		private void send(int what) {
			// arg1 carries the list position from the "position" extra.
			if (shelf != null) shelf.sendMessage(shelf.obtainMessage(what, position, 0));
		}
	}
}
