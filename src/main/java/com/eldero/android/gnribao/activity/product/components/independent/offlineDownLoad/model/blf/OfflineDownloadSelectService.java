/*
 * Downloads the list of columns that can be saved for offline reading and stores it in the local
 * database through OfflinedownloadData. getofflinelist sends a background request with code 123.
 * On success it parses the "resource" array into OfflineSelectEntity objects and saves them
 * together. A failed request, an empty reply or a JSON error posts what 0 to the handler, and a
 * successful save posts nothing.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDownloadSelectService {
	
	private Activity activity;
	private Handler handler;
	private OfflinedownloadData offlinedownloadData;

	public OfflineDownloadSelectService(Activity actvitiy,Handler handler) {
		this.activity = actvitiy;
		this.handler = handler;
	}
	
	 //获取离线下载栏目列表并入库
	public void getofflinelist() {
		// A new data object is created on each call and kept in the field so the callback can use
		// it.
		offlinedownloadData = new OfflinedownloadData(activity);
		String url = BaseRequestUrl.getInstance().offlinelist();
		Log.i("fpp123", "离线下载列表url===="+url);
		NetRequestOnThread.getRequestOnThread(url, 123,
				new NetRequestListener() {
					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String jsonback = values
								.getString(Constant.JSON_BACK);
						
						// Only the request code passed to getRequestOnThread above is handled. Any
						// other code is ignored without a message.
						if (requestCode == 123) {
							if(!"".equals(jsonback) && jsonback != null) {
								try {
									ArrayList<OfflineSelectEntity> downloadList = new ArrayList<OfflineSelectEntity>();
									JSONObject jsonObject = new JSONObject(jsonback);
									JSONArray jsonArray = jsonObject.getJSONArray("resource");
									for (int i = 0; i < jsonArray.length(); i++) {
										// Each element is parsed again from its string form. Keys
										// that are absent or null are left unset on the entity.
										jsonObject = new JSONObject(jsonArray.get(i).toString());
										OfflineSelectEntity offlineSelectEntity = new OfflineSelectEntity();
										if(!jsonObject.isNull("resourceid")){
											offlineSelectEntity.setCateId(jsonObject.getString("resourceid"));
								 		}
										if(!jsonObject.isNull("cateimgurl")){ 
											offlineSelectEntity.setCateImg(jsonObject.getString("cateimgurl"));
								 		}
										if(!jsonObject.isNull("resourcename")){
											offlineSelectEntity.setCateName(jsonObject.getString("resourcename"));
								 		}
										if(!jsonObject.isNull("resourcetype")){
											offlineSelectEntity.setCateType(jsonObject.getString("resourcetype"));
								 		}
										if(!jsonObject.isNull("ziptime")){
											offlineSelectEntity.setZipTime(jsonObject.getString("ziptime"));
								 		}
										
										downloadList.add(offlineSelectEntity);
									}
									// The list is saved in one call only after every element has
									// parsed. A JSON error partway through saves nothing.
									offlinedownloadData.addDownloadSelectList(downloadList);
								} catch (JSONException e) {
									e.printStackTrace();
									Message message = new Message();
									message.what = 0;
									handler.sendMessage(message);
								}
							}else{
								Message message = new Message();
				   				message.what = 0;
				   				handler.sendMessage(message);
							}
						}

					}

					@Override
					public void onFail(Bundle values, int requestCode) {

						Message message = new Message();
		   				message.what = 0;
		   				handler.sendMessage(message);
					}
				});
	}

}
