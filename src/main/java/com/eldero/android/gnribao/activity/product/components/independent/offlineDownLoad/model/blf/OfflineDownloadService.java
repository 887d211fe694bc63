/*
 * Gives screens access to offline download data. The three list getters read column lists from
 * OfflinedownloadData on the caller's thread. getInfoList loads one page of downloaded articles on
 * a new thread and delivers it as what 123. clearResDownload deletes stored records and the
 * offline folder on a new thread, while a timer posts what 100 every 40 ms.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.FileUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OfflineDownloadService {

	private Activity activity;
	private Handler handler;
	private OfflinedownloadData offlinedownloadData;

	public OfflineDownloadService(Activity mactivity,Handler handler) {
		this.activity = mactivity;
		this.handler = handler;
		offlinedownloadData = new OfflinedownloadData(activity);
	}
	
	//获取下载栏目数据
	public ArrayList<OfflineSelectEntity> getResDownLoad(String flag) {
		// The flag is passed through unchanged to the database query.
		return offlinedownloadData.getDownloadList(flag);
		
	}
	public ArrayList<OfflineSelectEntity> getResAll() {
		return offlinedownloadData.getList();
		
	}
	
	public ArrayList<OfflineSelectEntity> getDownLoadList() {
		return offlinedownloadData.getSelectList();
		
	}
	
	//分页获取已下载的稿件
	public void getInfoList(final String resids ,final int count ,final int nowpage) {

        // The database read runs on its own thread, and the page arrives as message.obj in an
        // ArrayList of OfflineInfoEntity.
        new Thread(){
        	public void run() {
        		ArrayList<OfflineInfoEntity> infoList = new ArrayList<OfflineInfoEntity>();
                OfflineInfoData infodate = new OfflineInfoData(activity);
                infoList = infodate.getoffinfoById(resids,count,nowpage);
                Message message = new Message();
				message.what = 123;
				message.obj = infoList;
				handler.sendMessage(message);
        	}
        }.start(); 
         
        
	}
	
	/**
	 * Posts through the handler parameter, not the field. The timer belongs to the caller and is
	 * not cancelled here, so the what 100 ticks go on until the caller cancels it. No message
	 * marks the end of the delete.
	 */
	public void clearResDownload(Timer timer,final Context context, final Handler handler) {
		// The first tick comes after 40 ms and then one every 40 ms, whatever state the delete
		// thread is in.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(100);
			}
		}, 40, 40);
		
		new Thread() {
			public void run() {
				try {
					// Database rows are removed before the files on the SD card. Any exception is
					// printed and swallowed.
					OfflinedownloadData offlinedownloadData = new OfflinedownloadData(context);
					offlinedownloadData.deletDownloadRes();
					new FileUtil();
					FileUtil.delFile(BaseConfig.SYSTEM_OFFICE_SDCARDPATH);					
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
