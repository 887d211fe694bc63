/*
 * Downloads the update package into the app update directory and shows its progress in a custom
 * notification. Once the download ends, it opens the system installer if the package's signing
 * certificates match those of the running app. onPreExecute removes any earlier copy and posts the
 * notification. doInBackground reads the content length over a first connection, then streams the
 * body through a second GET while a timer publishes the byte count every two seconds.
 * onPostExecute clears the notification and launches the installer only when the background step
 * returned "downover". fileSize and curSize are shared by the download thread, the timer thread
 * and the UI thread.
 */
package com.eldero.android.gnribao.activity.product.components.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * apk下载服务类
 * 
 */
public class DownLoadApp extends AsyncTask<Void, Integer, String> {
	private NotificationManager notificationManager;
	private Notification notification;
	private Context context;
	private String downloadUrl;
	/**
	 * Limited to two fraction digits in onPreExecute for the percentage text.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();
	private String apkName = "weidoor_product.apk";
	/**
	 * Byte total from the Content-Length header; it is 0 until doInBackground sets it and -1 when
	 * the server sends no length.
	 */
	private int fileSize;
	/**
	 * Volatile because the timer thread reads it while the download thread adds to it.
	 */
	private volatile int curSize;
	private Timer timer;
	/**
	 * file: URI of the target path, shared by the notification's tap intent and the final install
	 * intent.
	 */
	private String fileUri;
	/**
	 * One id for the first post, every update and the cancel, so all of them act on a single
	 * notification.
	 */
	private final int NOTIFICATION_ID = 1;

	public DownLoadApp(Context context, String downloadUrl) {
		this.context = context;
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Runs on the UI thread before the download and deletes any earlier package at the target path
	 * first.
	 */
	protected void onPreExecute() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		fileUri = "file://" + Constant.APP_UPDATEPATH + apkName;
		deleteFile(Constant.APP_UPDATEPATH + apkName);
		intent.setDataAndType(Uri.parse(fileUri),
				"application/vnd.android.package-archive");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		notification = new Notification(R.drawable.version_download, context
				.getResources().getString(R.string.check_version_download_now),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		RemoteViews view = new RemoteViews(context.getPackageName(),
				R.layout.version_download_notify);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// fileSize is still 0 here, so the bar starts with maximum 0 and gets its real maximum on
		// the first progress update.
		view.setProgressBar(R.id.notify_pb, fileSize, 0, false);
		view.setImageViewResource(R.id.notify_image, R.drawable.icon);
		view.setTextViewText(
				R.id.notify_tv,
				context.getResources().getString(
						R.string.check_version_downloaded)
						+ "：0%");
		notification.contentView = view;
		notification.contentView.setOnClickPendingIntent(R.id.update_layout,
				pendingIntent);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(NOTIFICATION_ID, notification);
		numberFormat.setMaximumFractionDigits(2);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl)
					.openConnection();
			// Identity encoding asks the server not to compress the body, so Content-Length
			// matches the bytes written to disk.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setConnectTimeout(4000);
			conn.connect();
			// This first connection serves only to learn the length; the body comes from the
			// separate GET below.
			fileSize = conn.getContentLength();
			conn.disconnect();
			timer = new Timer();
			File newVerfile = new File(Constant.APP_UPDATEPATH, apkName);
			// Progress is sampled every 2000 ms after a 2000 ms delay rather than per 8912-byte
			// chunk, which limits notification redraws; the check skips publishing once more bytes
			// arrive than the header promised.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (curSize <= fileSize)
						publishProgress(curSize);
				}
			}, 2000, 2000);

			org.apache.http.client.methods.HttpGet httpGet = new HttpGet(
					downloadUrl);
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpGet);
			// Any status other than 200 returns null, and onPostExecute then does nothing.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = httpResponse.getEntity().getContent();
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(newVerfile);
					byte[] buffer = new byte[8912];
					int length;
					while ((length = is.read(buffer)) != -1) {
						fos.write(buffer, 0, length);
						curSize += length;

					}
				} finally {
					if (fos != null) {
						fos.close();
					}
					is.close();
				}
				// Setting the count to the full size makes the last redraw read 100%; the timer
				// stops before the signature check.
				curSize = fileSize;
				timer.cancel();
				// A package that cannot be parsed, or whose set of signers differs from the
				// installed app's, is deleted, and no installer is launched.
				if (!hasSameSignature(newVerfile)) {
					newVerfile.delete();
					return null;
				}
				return "downover";
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// timer is still null if the failure comes before it is created, such as a 4000 ms
			// connect timeout on the first connection.
			if (timer != null) {
				timer.cancel();
			}
		}
		return null;
	}

	/**
	 * Compares the certificates of the archive and of the installed package as sets, so order is
	 * ignored but each must appear on both sides; an unreadable archive, missing signatures or an
	 * unknown package name give false.
	 */
	private boolean hasSameSignature(File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null
					|| installedInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installedInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Reached from the timer through publishProgress and directly from onPostExecute; for example,
	 * 1,500,000 of 6,000,000 bytes formats as "25" and 1,000,000 of 3,000,000 as "33.33".
	 */
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		notification.contentView.setProgressBar(R.id.notify_pb, fileSize,
				values[0], false);
		String result = numberFormat.format(values[0] / (double) fileSize * 100);
		notification.contentView.setTextViewText(
				R.id.notify_tv,
				context.getResources().getString(
						R.string.check_version_downloaded)
						+ "：" + result + "%");
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Runs on the UI thread; it draws the full bar, cancels the notification at once and opens the
	 * install screen for the saved file.
	 */
	protected void onPostExecute(String result) {
		if ("downover".equals(result)) {
			onProgressUpdate(fileSize);
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(NOTIFICATION_ID);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse(fileUri),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	/**
	 * Returns the whole private file as a string in the default charset, or the empty string if it
	 * cannot be opened or read.
	 */
	private String readFile(String filename) {
		String reads = "";
		try {
			FileInputStream fis = context.openFileInput(filename);
			byte[] b = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int count;
			while ((count = fis.read(b)) != -1) {
				baos.write(b, 0, count);
			}
			baos.close();
			fis.close();
			reads = baos.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reads;
	}

	/**
	 * Overwrites the named private file with the content's default-charset bytes; errors are only
	 * logged.
	 */
	private void saveFile(String content, String filename) {
		try {
			FileOutputStream fos = context.openFileOutput(filename,
					context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a regular file is deleted; a missing path or a directory is left alone.
	 */
	public void deleteFile(String sPath) {
		File file = new File(sPath);
		if (file.isFile() && file.exists()) {
			file.delete();
		}
	}

	/**
	 * Renames the file at sPath to a fixed .apk name in its own directory, whatever its current
	 * name; the result of renameTo is discarded.
	 */
	public void renameFile(String sPath) {
		File file = new File(sPath);
		String name = "weidoor_product";
		String filename = file.getAbsolutePath();
		if (filename.indexOf(".") >= 0) {
			filename = filename.substring(0, filename.lastIndexOf("."));
		}
		file.renameTo(new File(file.getParentFile(), name + ".apk"));
	}

}
