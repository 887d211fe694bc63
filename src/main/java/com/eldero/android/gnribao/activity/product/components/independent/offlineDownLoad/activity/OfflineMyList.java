/*
 * Shows the locally stored offline resource packages, asks the server which ones need updating,
 * and downloads and unpacks their zip archives one after another. Work is coordinated through
 * message codes sent to the main-thread handler mHandler by the services, the list adapter and the
 * download task: 101 progress, 202 one archive fetched, 999 run finished, 0 and 302 failures, 100
 * a clearing step, 212 update info and 707 a single-item update. A run starts in offlineCheck,
 * which launches an OfflineDownLoad task for resdownloadList at currentIndex. On success, 202
 * unzips on a worker thread and advances the index, and a 100 ms timer starts the next task once
 * upzipFile is set. Static Boolean flags carry the run's mode (full download, update all, single
 * update) across these steps.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.adapter.OfflineMYListAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf.OfflineDownloadSelectService;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf.OfflineStartDownloadService;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf.OfflineUpdateService;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class OfflineMyList extends BaseActivity implements View.OnClickListener {

	private LinearLayout popwin;
	private TextView offdownload_add;
	private Button settingBtn;
	private RelativeLayout download_clear, download_setting;
	private ListView offListView;
	private LinearLayout nodatalayout;
	private OfflineMYListAdapter offlineMYListAdapter;
	private ProgressBar progressBar;
	/**
	 * Items currently shown in the list; reloaded from offlineDownloadService.getDownLoadList()
	 * after most state changes.
	 */
	private ArrayList<OfflineSelectEntity> resList = new ArrayList<OfflineSelectEntity>();
	// 刷新图标
	private Button update;
	private TextView offdownload_title;
	private RelativeLayout backBtn;
	private OfflineDownloadService offlineDownloadService;
	private OfflineDownloadSelectService offlineDownloadSelectService;
	private OfflineUpdateService offlineUpdateService;
	private SharedPreferences sharedPreferences;
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialog1;
	private ProgressDialog mProgressDialog;
	private Boolean issetting_wifi;
	private OfflinedownloadData offlinedownloadData;
	private Handler mHandler;

	private TextView startdownload_explode;
	private RelativeLayout startdownload_state;
	private TextView startdownload_cancel;
	private ProgressBar startdownload_progress;
	private TextView startdownload_text;
	private TextView startdownload_pro;
	private TextView startdownload_no;

	private String date;

	private MaterialDialog md;
	private ArrayList<OfflineSelectEntity> downloadList = new ArrayList<OfflineSelectEntity>();
	/**
	 * List the current run walks by currentIndex; it is the same object as downlist, updateList or
	 * resList, depending on how the run was started.
	 */
	private ArrayList<OfflineSelectEntity> resdownloadList = new ArrayList<OfflineSelectEntity>();
	/**
	 * Items to refresh, built on message 212: entries flagged isupdate "1" plus entries from
	 * redownList whose cateId is not already present.
	 */
	private ArrayList<OfflineSelectEntity> updateList = new ArrayList<OfflineSelectEntity>();
	/**
	 * Items with an empty CateTime, filled by reDown; a time is only written once an archive
	 * finishes (message 202), so these never completed.
	 */
	private ArrayList<OfflineSelectEntity> redownList = new ArrayList<OfflineSelectEntity>();
	/**
	 * Server update info delivered with message 212; entry positionUpdate supplies the new zip
	 * time for a single-item update.
	 */
	private ArrayList<OfflineSelectEntity> uplist = new ArrayList<OfflineSelectEntity>();
	/**
	 * These static flags outlive the activity instance, so onDestroy and the failure paths reset
	 * isLoading and updateAll.
	 */
	public static Boolean isWhere = false;
	public static Boolean isUpdate = true;
	public static Boolean isUp = false;
	public static Boolean updateAll = false;
	public static Boolean updateSingle = false;

	// 当前下载
	public static Boolean isLoading = false;
	// 是否显示下载状态界面
	public static Boolean isShow = false;
	/**
	 * Index in resdownloadList of the archive being fetched; the unzip thread increments it under
	 * the activity's monitor.
	 */
	private int currentIndex = 0;
	public int positionUpdate = 0;
	/**
	 * True while a run is active; offlineCheck stops instead of starting while it is set, and list
	 * item clicks are ignored.
	 */
	private boolean downLoadFlag = false;
	// 停止下载
	private boolean stopFlag = false;
	// 控制zip解压状态
	private boolean upzipFile = false;
	private boolean isExist = false;
	/**
	 * Cleared by messages 111 and 222 on the task handler; the read loop then returns "stop".
	 */
	private boolean isgoon = true;
	private Timer timer;
	private Timer timer1;
	/**
	 * Content length of the current response, used as the progress bar maximum; HttpEntity reports
	 * a negative value when the length is unknown.
	 */
	private long FileLength;
	public int downloadNum = 0;
	private int DownedFileLength;
	/**
	 * Countdown for clearing, reset to 50 by showView; each message 100 lowers it and clearing
	 * completes at zero.
	 */
	private int resDownloadSize;
	private String progress = "0";
	private OfflineDownLoad offlineLoader;
	/**
	 * Handler created by the newest OfflineDownLoad on the main looper; the stop, back, clear and
	 * setting actions send 111 or 222 to it.
	 */
	private Handler handler;

	private File file;

	/**
	 * Category ids and zip times, joined into comma strings by updateData for the update request.
	 */
	private ArrayList<String> idlist = new ArrayList<String>();
	private ArrayList<String> timelist = new ArrayList<String>();
	private String idlist1;
	private String timelist1;

	private OfflineStartDownloadService offlineStartDownloadService;

	private OfflineSelectEntity downEntity = new OfflineSelectEntity();
	private ArrayList<OfflineSelectEntity> downlist = new ArrayList<OfflineSelectEntity>();

	private ArrayList<OfflineSelectEntity> loadList = new ArrayList<OfflineSelectEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_mylist);
		// findView runs before initView because initView attaches listeners to the views and
		// adapter it looks up.
		findView();
		initView();
	}

	private void findView() {
		update = (Button) findViewById(R.id.updatedownload);
		startdownload_state = (RelativeLayout) findViewById(R.id.startdownload_state);
		startdownload_progress = (ProgressBar) findViewById(R.id.startdownload_progress);
		startdownload_text = (TextView) findViewById(R.id.startdownload_text);
		startdownload_no = (TextView) findViewById(R.id.startdownload_no);
		startdownload_pro = (TextView) findViewById(R.id.startdownload_pro);
		offdownload_title = (TextView) findViewById(R.id.top_title_txt);
		offdownload_title.setText("离线下载");
		startdownload_explode = (TextView) findViewById(R.id.startdownload_explode);
		startdownload_explode.setVisibility(View.GONE);
		startdownload_cancel = (TextView) findViewById(R.id.startdownload_cancel);
		offdownload_add = (TextView) findViewById(R.id.my_offline_add);
		backBtn = (RelativeLayout) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_offline_set);
		offListView = (ListView) findViewById(R.id.my_offline_info_list);
		download_clear = (RelativeLayout) findViewById(R.id.download_clear);
		download_setting = (RelativeLayout) findViewById(R.id.download_setting);
		popwin = (LinearLayout) findViewById(R.id.popwin);// 设置菜单

		nodatalayout = (LinearLayout) findViewById(R.id.nodata_layout);// 无数据提示
		progressBar = (ProgressBar) findViewById(R.id.my_offline_progressbar);// 加载进度条

		offlineDownloadService = new OfflineDownloadService(this, mHandler);
		offlineStartDownloadService = new OfflineStartDownloadService(this);

		// This preference file holds the issetting_wifi flag read after settings return and the
		// issetting_all flag reset when clearing.
		sharedPreferences = getSharedPreferences("Weimenhui", MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		progressDialog1 = new ProgressDialog(this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.offline_download));
		mProgressDialog.setCancelable(true);
	}

	/**
	 * Creates mHandler first because showView and the services hand it to the adapter and
	 * background work. It then shows the stored list, requests the offline list and update info,
	 * and wires the listeners.
	 */
	private void initView() {

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// A clearing step. offlineDownloadService.clearResDownload receives the timer and
				// this handler. After 50 of these messages (showView resets the count to 50), the
				// dialog and timer are closed and the list is redrawn.
				if (msg.what == 100) {
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					update.setVisibility(View.GONE);
					updateAll = false;
					resDownloadSize--;
					if (resDownloadSize == 0) {// 清空
						md.dismiss();
						timer.cancel();
						showView();// 显示数据
						popwin.setVisibility(View.GONE);
					}

				} else if (msg.what == 212) {

					// The update service's result; the adapter is rebuilt with isShow true so the
					// rows reflect the fresh data.
					uplist = (ArrayList<OfflineSelectEntity>) msg.obj;
					resList.clear();
					resList.addAll(offlineDownloadService.getDownLoadList());
					offlineMYListAdapter = new OfflineMYListAdapter(resList, OfflineMyList.this, mHandler, true);
					offListView.setAdapter(offlineMYListAdapter);

					// 所有要更新的资源
					updateList.clear();
					for (int j = 0; j < resList.size(); j++) {
						if ("1".equals(resList.get(j).getIsupdate())) {
							updateList.add(resList.get(j));
						}
					}
					// 找到更新和重新下载
					reDown();
					// Merge by cateId so an item that is both outdated and incomplete is fetched
					// once. Example: updateList ids {3,5} and redownList {5,8} give {3,5,8}.
					if (redownList.size() > 0) {
						if (updateList.size() > 0) {// 有更新又有重新下载
							for (int i = 0; i < redownList.size(); i++) {
								boolean found = false;
								for (int k = 0; k < updateList.size(); k++) {
									if (updateList.get(k).getCateId().equals(redownList.get(i).getCateId())) {
										found = true;
										break;
									}
								}
								if (!found) {
									updateList.add(redownList.get(i));
								}
							}
						} else { // 有重新下载
							updateList.addAll(redownList);
						}
					}
					// The refresh button appears only when at least one item needs fetching.
					if (updateList.size() > 0) {
						update.setVisibility(View.VISIBLE);
					} else {
						update.setVisibility(View.GONE);
					}
					// 单条更新
				} else if (msg.what == 707) {

					// Single-item update from the adapter: obj is the entity, arg1 its index into
					// uplist. The run state is reset as for update-all, but updateSingle is set.
					downEntity = (OfflineSelectEntity) msg.obj;
					positionUpdate = msg.arg1;

					downlist.clear();
					downlist.add(downEntity);

					if (downlist.size() > 0) {
						isLoading = true;
						isShow = true;
						updateSingle = true;
						if (timer1 != null) {
							timer1.cancel();
						}
						// A cancelled java.util.Timer rejects new tasks, so a fresh one is made
						// for each run.
						timer1 = new Timer();
						currentIndex = 0;
						downLoadFlag = false;
						stopFlag = false;
						upzipFile = false;
						isExist = false;
						isgoon = true;
						isUpdate = true;
						progress = "0";
						DownedFileLength = 0;
						downloadNum = 0;
						startdownload_no.setText("");
						startdownload_text.setText("");
						startdownload_pro.setText("");
						startdownload_state.setVisibility(View.GONE);
						popwin.setVisibility(View.GONE);
						// offlineCheck runs before downloadNum and resdownloadList are set. This
						// works because progress message 101, which reads them, is handled on this
						// main thread only after this handler returns.
						offlineCheck(downlist);
						downloadNum = downlist.size();
						resdownloadList = downlist;
					}

				}

				else if (msg.what == 101) {

					// After a stop, late progress messages from the read loop are ignored.
					if (stopFlag) {
						return;
					}

					NumberFormat numberFormat = NumberFormat.getInstance();
					numberFormat.setMaximumFractionDigits(2);
					// Percentage with at most two fraction digits. Example: 512 of 2048 bytes
					// gives "25", 1000 of 3000 gives "33.33".
					progress = numberFormat.format((double) DownedFileLength / FileLength * 100.0);
					startdownload_progress.setMax((int) FileLength);
					startdownload_progress.setProgress(DownedFileLength);
					startdownload_pro.setText(progress + "%");
					startdownload_text.setText("正在下载：" + resdownloadList.get(currentIndex).getCateName());
					startdownload_no.setText((currentIndex + 1) + " / " + downloadNum);

				} else if (msg.what == 202) {
					// For a single-item update, the zip time from the server's entry is stored so
					// the item no longer reports as outdated.
					if (updateSingle) {
						resdownloadList.get(currentIndex).setZipTime(uplist.get(positionUpdate).getZipTime());
						offlinedownloadData.updateSelectlist2(resdownloadList);
					}
					DownedFileLength = 0;
					FileLength = 0;
					startdownload_text.setText("下载完成");
					// Today's date in yyyy-MM-dd becomes the item's CateTime, which marks it as
					// completed for reDown.
					date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					resdownloadList.get(currentIndex).setCateTime(date);
					offlinedownloadData.addDownloadRes(resdownloadList.get(currentIndex));
					offlinedownloadData.updateSelectlist1(resdownloadList.get(currentIndex).getCateId(), resdownloadList.get(currentIndex).getCateTime());

					offListView.setSelection(currentIndex);
					// Unzipping happens off the main thread. It holds the activity's monitor so
					// the timer never sees upzipFile set before currentIndex has advanced.
					new Thread() {
						public void run() {
							synchronized (OfflineMyList.this) {
								zipFile(resdownloadList);
								currentIndex++;
							}
						}
					}.start();

					// Every 100 ms after a 100 ms delay, checks for a finished unzip. Checking and
					// clearing upzipFile under the lock means one unzip starts at most one next
					// download. Example: with downloadNum 3, after index 2 is unzipped,
					// currentIndex becomes 3 and nothing more starts.
					timer1.schedule(new TimerTask() {
						@Override
						public void run() {
							synchronized (OfflineMyList.this) {
								if (upzipFile && currentIndex < downloadNum) {
									upzipFile = false;
									offlineLoader = new OfflineDownLoad(resdownloadList.get(currentIndex));
									offlineLoader.execute();
								}
							}
						}

					}, 100, 100);

					resList = offlineDownloadService.getDownLoadList();
					offlineMYListAdapter = new OfflineMYListAdapter(resList, OfflineMyList.this, mHandler, isShow);
					offListView.setAdapter(offlineMYListAdapter);

				} else if (msg.what == 999) {

					// Run finished. Update runs store the new zip times (updateSelectlist2 with
					// uplist for update-all) and ask the server again via updateData. Then the
					// status bar is hidden and the timer stopped.
					if (updateSingle) {
						resList = offlineDownloadService.getDownLoadList();
						updateData();
					} else if (updateAll) {
						updateAll = false;
						OfflinedownloadData offlinedownloadData = new OfflinedownloadData(OfflineMyList.this);
						offlinedownloadData.updateSelectlist2(uplist);
						resList = offlineDownloadService.getDownLoadList();
						updateData();
					}
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					downLoadFlag = false;
					isLoading = false;
					timer1.cancel();

					resList = offlineDownloadService.getDownLoadList();

					offlineMYListAdapter = new OfflineMYListAdapter(resList, OfflineMyList.this, mHandler, true);
					offListView.setAdapter(offlineMYListAdapter);

				} else if (msg.what == 0) {

					isLoading = false;
					updateAll = false;
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					MyToast.getInstance().showToast(getString(R.string.bad_net), OfflineMyList.this);
				} else if (msg.what == 302) {
					isLoading = false;
					updateAll = false;
					startdownload_explode.setVisibility(View.GONE);
					startdownload_state.setVisibility(View.GONE);
					MyToast.getInstance().showToast("压缩文件不合法,可能被损坏!", OfflineMyList.this);
					isShow = true;
					resList = offlineDownloadService.getDownLoadList();
					updateData();
				}
				super.handleMessage(msg);
			}
		};

		// offlinedownloadData must exist before messages 202 or 999 arrive, since both write
		// through it.
		offlinedownloadData = new OfflinedownloadData(this);
		isShow = true;
		showView();
		offlineDownloadSelectService = new OfflineDownloadSelectService(this, mHandler);
		offlineDownloadSelectService.getofflinelist();

		offlineUpdateService = new OfflineUpdateService(this, mHandler);
		updateData();

		offListView.setOnItemClickListener(childListener);
		backBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		download_clear.setOnClickListener(this);
		download_setting.setOnClickListener(this);
		offdownload_add.setOnClickListener(this);
		startdownload_cancel.setOnClickListener(this);
		// Touching the list hides the settings popup. Returning false leaves scrolling and item
		// clicks to the list.
		offListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popwin.isShown()) {
					popwin.setVisibility(View.GONE);
				}
				return false;
			}

		});
		update.setOnClickListener(this);
	}

	// 显示数据
	private void showView() {

		resDownloadSize = 50;
		resList = offlineDownloadService.getDownLoadList();
		Log.i("sa", "resList.size()===" + resList.size());
		progressBar.setVisibility(View.GONE);
		offlineMYListAdapter = new OfflineMYListAdapter(resList, this, mHandler, isShow);
		offListView.setAdapter(offlineMYListAdapter);
		if (resList.size() > 0) {
			nodatalayout.setVisibility(View.GONE);
		} else {
			nodatalayout.setVisibility(View.VISIBLE);
		}

	}

	// 重新下载
	public void reDown() {

		redownList.clear();
		for (int i = 0; i < resList.size(); i++) {
			if (TextUtils.isEmpty(resList.get(i).getCateTime())) {
				redownList.add(resList.get(i));
			}
		}
	}

	// 更新资源
	public void updateData() {

		if (resList.size() > 0) {
			idlist.clear();
			timelist.clear();
			for (int i = 0; i < resList.size(); i++) {
				idlist.add(resList.get(i).getCateId());
				timelist.add(resList.get(i).getZipTime());
			}

			idlist1 = idlist.toString();
			idlist1 = idlist1.replace("[", "");
			idlist1 = idlist1.replace("]", "");
			idlist1 = idlist1.replace(" ", "");

			timelist1 = timelist.toString();
			timelist1 = timelist1.replace("[", "");
			timelist1 = timelist1.replace("]", "");
			timelist1 = timelist1.replace(" ", "");

			offlineUpdateService.getofflineupdate(idlist1, timelist1);
		}
	}

	/**
	 * Acts as a toggle. When idle, it starts downRes. During a run, it sets stopFlag, cancels the
	 * running task and hides the status bar.
	 */
	public void offlineCheck(ArrayList<OfflineSelectEntity> list) {
		if (!downLoadFlag) {
			stopFlag = false;
			downLoadFlag = true;
			downRes(list);
		} else {

			stopFlag = true;
			DownedFileLength = 0;
			if (offlineLoader != null) {
				if (offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
					offlineLoader.cancel(true);
				}
			}
			startdownload_text.setText("准备下载");
			downLoadFlag = false;
			startdownload_state.setVisibility(View.GONE);
		}
	}

	private void downRes(final ArrayList<OfflineSelectEntity> list) {
		// isUpdate is false only for a full download started from settings; then the stored
		// download records are deleted on a background thread first.
		if (!isUpdate) {
			new Thread() {
				public void run() {
					OfflinedownloadData offlinedownloadData = new OfflinedownloadData(context);
					offlinedownloadData.deletDownloadResdown();

				}
			}.start();
		}

		update.setVisibility(View.GONE);
		startdownload_state.setVisibility(View.VISIBLE);
		downLoadFlag = true;
		// Starts with list.get(currentIndex). The callers shown here reset the index to 0 and pass
		// a non-empty list.
		offlineLoader = new OfflineDownLoad(list.get(currentIndex));
		offlineLoader.execute();

	}

	/**
	 * Fetches one category's zip archive over HTTP into the zip directory. It reports byte
	 * progress to mHandler and, on success, posts 202 so the activity unzips it and moves on.
	 */
	private class OfflineDownLoad extends AsyncTask<String, Integer, String> {
		private OfflineSelectEntity homeEntity;

		private OfflineDownLoad(OfflineSelectEntity info) {
			this.homeEntity = info;
			// 创建一个监听
			handler = new Handler(getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 111) {
						isgoon = false;
						startdownload_explode.setVisibility(View.GONE);
						startdownload_state.setVisibility(View.GONE);
					} else if (msg.what == 222) {
						isgoon = false;
						startdownload_explode.setVisibility(View.GONE);
						startdownload_state.setVisibility(View.GONE);
					}

				}
			};
		}

		/**
		 * Connection timeout is 10 s and read timeout 30 s. The archive is saved as
		 * res<cateId>.zip. Returns "badNet" on a non-200 status or an IOException, "stop" when
		 * isgoon is cleared, and null otherwise.
		 */
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			String zipUrl = BaseRequestUrl.getInstance().offlinedownload(String.valueOf(homeEntity.getCateId()));
			Log.i("sa", "zipUrl===" + zipUrl);
			HttpGet getRequest = new HttpGet(zipUrl);
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				final HttpResponse response = client.execute(getRequest);
				int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) {
					is = response.getEntity().getContent();
					FileLength = response.getEntity().getContentLength();
					File zipDir = new File(BaseConfig.SYSTEM_ZIP);
					if (!zipDir.exists()) {
						zipDir.mkdirs();
					}
					File file = new File(BaseConfig.SYSTEM_ZIP + "res" + homeEntity.getCateId() + ".zip");
					fos = new FileOutputStream(file);
					// Reads 1 KB at a time; each chunk adds to DownedFileLength and posts a 101
					// progress message.
					byte[] buff = new byte[1024];
					while (true) {
						int len = is.read(buff);
						if (len == -1) {
							break;
						}

						// Flags are checked only after a read returns, so a stop takes effect at
						// the next chunk.
						if (!isgoon) {
							return "stop";// 停止下载

						}
						if (stopFlag) {
							break;
						}
						fos.write(buff, 0, len);

						DownedFileLength += len;
						Message message = mHandler.obtainMessage();
						message.what = 101;
						mHandler.sendMessage(message);
					}

					// 下载完毕后，关闭所有链接
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} else {
					return "badNet";
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "badNet";
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Shutting down the connection manager releases the client's connection on every
				// exit path, including early returns.
				client.getConnectionManager().shutdown();
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		// 当后台执行完毕并通过return语句进行返回时，这个函数就会被调用
		@Override
		protected void onPostExecute(String result) {
			if ("badNet".equals(result)) {
				downLoadFlag = false;
				updateAll = false;
				isLoading = false;
				startdownload_state.setVisibility(View.GONE);

				if (offlineLoader != null) {
					if (offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
						Message message = handler.obtainMessage();
						message.what = 222;
						handler.sendMessage(message);
					}
				}
				isShow = true;
				resList = offlineDownloadService.getDownLoadList();
				updateData();
				MyToast.getInstance().showToast(getString(R.string.bad_net), OfflineMyList.this);
			} else if ("stop".equals(result)) {
				downLoadFlag = false;
				updateAll = false;
				isLoading = false;
				startdownload_state.setVisibility(View.GONE);
				startdownload_explode.setVisibility(View.GONE);
				if (offlineLoader != null) {
					if (offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
						Message message = handler.obtainMessage();
						message.what = 222;
						handler.sendMessage(message);
					}
				}
				isShow = true;
				resList = offlineDownloadService.getDownLoadList();
				updateData();
				MyToast.getInstance().showToast("停止下载", OfflineMyList.this);
			} else {
				// Success: message 202 records the item and schedules unzip and the next download.
				Message message = mHandler.obtainMessage();
				message.what = 202;
				mHandler.sendMessage(message);
				super.onPostExecute(result);
			}

		}
	}

	/**
	 * Runs on the unzip thread while holding the activity's monitor. It unpacks res<id>.zip into
	 * OFFLINE_FILEDOWNLOAD/res<id> and reads <id>/json.txt from there. The parser service gets the
	 * text with currentIndex and downloadNum. upzipFile is set even when the text is missing, so
	 * the chain continues.
	 */
	public void zipFile(final ArrayList<OfflineSelectEntity> list) {
		FileUtil.upzipFile(BaseConfig.SYSTEM_ZIP + "res" + list.get(currentIndex).getCateId() + ".zip",
				BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + list.get(currentIndex).getCateId(), mHandler);// 解压到指定文件夹中
		String jsonUrl = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + list.get(currentIndex).getCateId() + "/" + list.get(currentIndex).getCateId() + "/json.txt";
		FileUtil fileUtil = new FileUtil();
		String json = fileUtil.readTxtFile(jsonUrl);
		if (json != null && !"".equals(json)) {
			offlineStartDownloadService.Parserdownloadinfo(json, mHandler, currentIndex, downloadNum);
			upzipFile = true;
		} else {
			upzipFile = true;// 没有该资源文件
		}
	}

	/**
	 * Ignored during a run. It opens the detail screen only if a stored record exists for the
	 * category, otherwise it reports the download as failed.
	 */
	private AdapterView.OnItemClickListener childListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int child, long arg3) {
			if (!downLoadFlag) {
				downloadList = offlineDownloadService.getResDownLoad(resList.get(child).getCateId());

				isExist = new OfflinedownloadData(OfflineMyList.this).isExist(String.valueOf(resList.get(child).getCateId()));
				if (isExist) {
					Intent intent = new Intent();
					intent.setClass(OfflineMyList.this, OfflineInfolist.class);
					intent.putExtra("offlineSelectEntity", (Serializable) downloadList.get(0));
					startActivity(intent);
				} else {
					MyToast.getInstance().showToast(resList.get(child).getCateName() + "下载已失败！", getApplicationContext());
				}
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_btn:// 返回
				onBack();
				break;
			case R.id.top_offline_set:// 设置
				if (popwin.isShown()) {
					popwin.setVisibility(View.GONE);
				} else {
					popwin.setVisibility(View.VISIBLE);
				}
				break;
			// Update-all: the run state is reset, with isUpdate true so stored records are kept.
			// Nothing starts when updateList is empty.
			case R.id.updatedownload:// 刷新更新资源
				if (timer1 != null) {
					timer1.cancel();
				}
				timer1 = new Timer();
				isShow = true;
				isLoading = true;
				currentIndex = 0;
				downLoadFlag = false;
				stopFlag = false;
				upzipFile = false;
				isExist = false;
				isgoon = true;
				isUpdate = true;
				isUp = true;
				updateAll = true;
				updateSingle = false;
				progress = "0";
				DownedFileLength = 0;
				downloadNum = 0;
				startdownload_no.setText("");
				startdownload_text.setText("");
				startdownload_pro.setText("");
				startdownload_state.setVisibility(View.GONE);
				popwin.setVisibility(View.GONE);

				if (updateList.size() > 0) {
					offlineCheck(updateList);
					downloadNum = updateList.size();
					resdownloadList = updateList;
				}
				break;
			// Sends 222 so the read loop returns "stop", then requests update info again.
			case R.id.startdownload_cancel:// 停止下载，取消
				if (offlineLoader != null) {
					if (offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
						Message message = handler.obtainMessage();
						message.what = 222;
						handler.sendMessage(message);
					}
				}
				isShow = true;
				resList = offlineDownloadService.getDownLoadList();
				updateData();
				break;
			case R.id.my_offline_add:// 去添加
				Intent it = new Intent();
				it.setClass(OfflineMyList.this, OfflineSetting.class);
				startActivityForResult(it, 33);
				break;

			case R.id.download_clear:// 清空
				// A new timer for each clear. Any running task is stopped with 111 first, then an
				// indeterminate dialog shows while the service clears and reports back with
				// message 100.
				timer = new Timer();
				if (offlineLoader != null) {
					if (offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
						Message message = handler.obtainMessage();
						message.what = 111;
						handler.sendMessage(message);
					}
				}
				md = new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.offline_clearnow).progress(true, 0).progressIndeterminateStyle(false).show();
				sharedPreferences.edit().putBoolean("issetting_all", false).commit();
				offlineDownloadService.clearResDownload(timer, OfflineMyList.this, mHandler);
				break;
			// Stops a running task before opening settings; the settings result may start a full
			// download.
			case R.id.download_setting:// 下载设置
				if (offlineLoader != null) {
					if (offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
						Message message = handler.obtainMessage();
						message.what = 111;
						handler.sendMessage(message);
					}
				}

				Intent intent = new Intent();
				intent.setClass(OfflineMyList.this, OfflineSetting.class);
				startActivityForResult(intent, 33);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 44 from the settings screen (request 33) starts a full download of every listed
		// item. isUpdate is false, so old records are deleted first. The saved WiFi setting
		// decides whether mobile data needs confirmation or is refused.
		if (requestCode == 33 && resultCode == 44) {
			if (timer1 != null) {
				timer1.cancel();
			}
			timer1 = new Timer();
			currentIndex = 0;
			isLoading = true;
			downLoadFlag = false;
			stopFlag = false;
			upzipFile = false;
			isExist = false;
			isgoon = true;
			isUpdate = false;
			isUp = false;
			updateSingle = false;
			progress = "0";
			DownedFileLength = 0;
			downloadNum = 0;
			startdownload_no.setText("");
			startdownload_text.setText("");
			startdownload_pro.setText("");
			startdownload_state.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			isShow = false;
			showView();
			popwin.setVisibility(View.GONE);

			issetting_wifi = sharedPreferences.getBoolean("issetting_wifi", false);
			downloadNum = resList.size();
			resdownloadList = resList;
			if (resList.size() > 0) {
				if (issetting_wifi) {
					OffDownloadOn(resList);
				} else {
					OffDownloadOff(resList);

				}
			}
		}
	}

	/**
	 * Downloads only on WiFi; on 2G/3G a toast is shown. On neither network, nothing happens.
	 */
	public void OffDownloadOn(ArrayList<OfflineSelectEntity> list) {
		if (NetStateUtil.isWifi(this)) {// 如果设置仅在wifi下下载
			offlineCheck(list);
		} else if (NetStateUtil.is3GOr2G(this)) {
			MyToast.getInstance().showToast("当前非WiFi网络,请设置！", this);
		}
	}

	/**
	 * The list is kept in loadList for the dialog listener. On mobile data, the user may cancel or
	 * continue.
	 */
	public void OffDownloadOff(ArrayList<OfflineSelectEntity> list) {
		loadList = list;
		if (NetStateUtil.isWifi(this)) {
			offlineCheck(loadList);
		} else if (NetStateUtil.is3GOr2G(this)) {
			new AlertDialog.Builder(this).setPositiveButton(R.string.cancle, null).setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					offlineCheck(loadList);
				}
			}).setMessage("当前非WiFi网络，是否继续下载？").show();
		}
	}

	/**
	 * Stops a running download with 111 before finishing the screen.
	 */
	public void onBack() {
		if (offlineLoader != null) {
			if (offlineLoader.getStatus() == AsyncTask.Status.RUNNING) {
				Message message = handler.obtainMessage();
				message.what = 111;
				handler.sendMessage(message);
			}
		}
		updateAll = false;
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer and task, and drops pending 202 messages, so no unzip or next download
		// starts after the screen is gone. The static flags are reset because they outlive the
		// activity.
		if (timer1 != null) {
			timer1.cancel();
		}
		if (offlineLoader != null) {
			offlineLoader.cancel(true);
		}
		mHandler.removeMessages(202);
		isLoading = false;
		updateAll = false;
		super.onDestroy();
	}

	/**
	 * Touching empty screen area hides the settings popup on press and on release.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == event.ACTION_DOWN) {
			popwin.setVisibility(View.GONE);
		}
		if (event.getAction() == event.ACTION_UP) {
			popwin.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}

}
