/*
 * Bound service that turns connectivity-change broadcasts into calls on a single listener.
 * onCreate registers a receiver for CONNECTIVITY_ACTION and onDestroy unregisters it, so events
 * flow only while the service exists. A client binds, calls MsgBinder.getService to reach this
 * instance, then sets a GetConnectStateListener. On each broadcast the receiver checks
 * NetStateUtil.NetworkIsAvailable and calls GetState with true or false; before a listener is set,
 * broadcasts are only logged.
 */
package com.eldero.android.gnribao.activity.product.application.control.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.eldero.android.platform.utils.httpRequest.NetStateUtil;

/**
 * 检测网络状态变化
 *(可以应用于监听无网络跳到有网的状态,也可以用于有网跳到无网状态)
 * 	此service 需要在manifes中注册使用
 *Please input GetConnectStateListener and implement method GetState
 *in onCreat method of activity
 */
public class NetworkStateService extends Service {
	
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	private GetConnectStateListener mgetConnectStateListener;
	/**
	 * Every bind gets this same binder; getService hands back the service object itself, so the
	 * caller must run in the same process to use it.
	 */
	public final IBinder mBinder= new MsgBinder();
	public class MsgBinder extends Binder{
		public NetworkStateService getService(){
			return NetworkStateService.this;
		}
	}
	/**
	 * Service callback interface
	 */
	public interface GetConnectStateListener{
		/**
		 * Called with false when no network is available and true otherwise, once per received
		 * connectivity broadcast.
		 */
		public void GetState(boolean isConnectState);
	}
	
	
	/**
	 * 
	 *setCallBack
	 *@param mgetConnectStateListener
	 */
	public void setGetConnectStateListener(
			GetConnectStateListener mgetConnectStateListener) {
		// Holds one listener; a later call replaces the earlier one, and passing null makes
		// broadcasts log only.
		this.mgetConnectStateListener = mgetConnectStateListener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy so the receiver lives exactly as long as
		// the service.
		this.registerReceiver(mbroadcastReceiver, mFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent,flags,startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mbroadcastReceiver);
	}
	
	private BroadcastReceiver mbroadcastReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
		// Checked first so a broadcast arriving before setGetConnectStateListener does not call a
		// null listener.
		if(mgetConnectStateListener==null){
			Log.i("fpp123","broadcast里的监听为空");
		}else if(!NetStateUtil.NetworkIsAvailable(context)){
			Log.i("fpp123","BroadcastReceiver无网络！");
			mgetConnectStateListener.GetState(false);
		}else{
			mgetConnectStateListener.GetState(true);
		}
		}
	};
	
	
	
}
