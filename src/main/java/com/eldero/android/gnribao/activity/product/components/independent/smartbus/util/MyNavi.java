/*
 * Starts turn-by-turn navigation with BaiduNaviManager between two LatLng points for a held
 * Activity. When the SDK calls back to open its navigator, it starts BNavigatorActivity with the
 * SDK's own configuration Bundle.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;

public class MyNavi {
	private Activity context;

	public MyNavi(Activity context) {
		this.context = context;
	}

	/**
	 * Both start and end must be non-null, because their latitude and longitude are read at once;
	 * the two words are passed to the SDK as the point labels.
	 */
	public void launchNavigator(final String startword, LatLng start, final String endword,
			LatLng end) {
		double slat = start.latitude;
		double slon = start.longitude;
		double elat = end.latitude;
		double elon = end.longitude;
		Log.i("fpp123", "单身了么" + startword + "   " + start + "   " + endword+"   "+end);
		BaiduNaviManager.getInstance().launchNavigator(context,
			 slat, slon, startword, elat, elon, endword,
				2,
				true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {
					
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Log.i("fpp123", "单身前");
						// Uses the stored Activity as the Context and forwards configParams
						// unchanged as extras, so BNavigatorActivity receives the SDK's settings.
						Intent intent = new Intent(context, BNavigatorActivity.class);
						intent.putExtras(configParams);
						context.startActivity(intent);
					}
					
					@Override
					public void onJumpToDownloader() {
						Log.i("fpp123", "单身后");
						
					}
				});
	}
}
