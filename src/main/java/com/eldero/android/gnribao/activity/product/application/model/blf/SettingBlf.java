/*
 * Two cache jobs for settings, both reporting through the handler given to the one-argument
 * constructor. initCacheSize measures the SD-card directory on a new thread and posts a readable
 * size with what 1. ClearCache is an inner AsyncTask that deletes the app's cache directories and
 * the image loader cache, then posts what 789; being non-static, it needs an outer instance to
 * create.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ImageLoadUtil;

import java.io.File;
import java.text.DecimalFormat;

/** 
 *********************************************************** 
 * 
 * @Description: 设置的数据逻辑规则类
 */
public class SettingBlf {
	
	private Handler handler;
	
	public SettingBlf(Handler handler){
		this.handler = handler;
	}
	public SettingBlf() {
	}
	/** initialize the size of cache **/
	public void initCacheSize(){
		new Thread(){
			@Override
			public void run() {
				DecimalFormat df = new DecimalFormat("#,##0.00");
				double Cachesize;
				String cachesize = "";
				// Creating the directory first means getDirSize always measures an existing
				// folder.
				File file = new File(Constant.SYSTEM_SDCARDPATH);
				if(!file.exists()) {
					file.mkdirs();
				}
				Cachesize = FileUtil.getDirSize(file);
				// The size is treated as megabytes: 2.5 gives "2.50MB", 1234.5 gives "1,234.50MB",
				// 0.5 gives "512.00KB", and 0 leaves the empty string.
				if (Cachesize >= 1) {
					cachesize = df.format(Cachesize) + "MB";
				} else if (Cachesize != 0) {
					cachesize = df.format(Cachesize * 1024) + "KB";
				}
				Message msg = new Message();
				// The formatted text travels in obj; the receiver reads it for what 1.
				msg.obj = cachesize;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/** clear the cache **/
	public class ClearCache extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			FileUtil.delFile(Constant.SYSTEM_SPLASHPATH);		//清除闪屏图片
			FileUtil.delFile(Constant.SYSTEM_INFOPICPATH);		//清除图片
			FileUtil.delFile(Constant.SYSTEM_DOWNLOADPATH);		//清除下载的文件
			FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH);		//清除html缓存
			FileUtil.delFile(Constant.APP_UPDATEPATH);			//清除下载的升级文件
			ImageLoadUtil.clearImageCache();					//清除通用加载图片的缓存
			// No step returns another value, so onPostExecute always sends 789.
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, after all deletions above have finished.
			if("success".equals(result)){
				Message message = new Message();
				message.what = 789;
				handler.sendMessage(message);
			}
			super.onPostExecute(result);
		}
	}
}
