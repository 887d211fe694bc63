/*
 * Parses one batch of the offline article index on a background thread and saves it through
 * OfflineInfoData. Each "resource" entry has column fields and a "resourcetitle" array. Every
 * title becomes an OfflineInfoEntity that combines the column fields and the title fields, and it
 * is inserted when its id is new or updated otherwise. The caller makes one call per batch with
 * pos and size. Only the call with pos == size-1 posts what 999, and it does so whether parsing
 * worked or not.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineStartDownloadService {

	private Activity activity;
	/**
	 * Set from the reply's isnext flag and null until a reply sets it. It is true only for "1", it
	 * is set to false when "resource" is missing, and an absent isnext leaves it unchanged.
	 */
	private Boolean isNext;

	public OfflineStartDownloadService(Activity mactivity) {
		this.activity = mactivity;
	}


	/**
	 * 批量解析json入库数据
	 * 
	 * @param json
	 * @param handler
	 * @param pos
	 * @param size
	 */
	public void Parserdownloadinfo(final String json, final Handler handler, final int pos, final int size) {
		new Thread() {
			public void run() {
				
				// An "outime" reply skips parsing but still reaches the completion check below.
				if(!"outime".equals(json)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						JSONArray jsonArray;
						if(!jsonObject.isNull("resource")) {
							jsonArray = jsonObject.getJSONArray("resource");
							if(!jsonObject.isNull("isnext")){
								if("1".equals(jsonObject.getString("isnext"))) {
									isNext = true;
								}else {
									isNext = false;
								}
									
				 			}
							if (jsonArray != null && jsonArray.length() > 0) {
								OfflinedownloadData offlinedownloadData = new OfflinedownloadData(activity);
								OfflineInfoData offinfoData = new OfflineInfoData(activity);
								for (int i = 0; i < jsonArray.length(); i++) {
									// Null or empty elements are skipped. The local json hides the
									// method parameter from here on.
									if(jsonArray.get(i) != null && jsonArray.get(i).toString().length() != 0) {
										JSONObject json = new JSONObject(jsonArray.get(i).toString());
										OfflineInfoEntity infoEntity = new OfflineInfoEntity();			
										if(!json.isNull("resourceid")){
											infoEntity.setI_inforesourceid(json.getInt("resourceid"));
								 		}
										if(!json.isNull("resname")){
											infoEntity.setVc_infofrom(json.getString("resname"));
								 		}
										if(!json.isNull("flag")){
											infoEntity.setKey(json.getString("flag"));
								 		}
										
										// The entity built above is replaced inside the title loop
										// before anything is saved, so an entry without
										// resourcetitle is read but stores nothing.
										if(!json.isNull("resourcetitle")){
											JSONArray resArray = new JSONArray(json.getString("resourcetitle"));
											// resJson keeps the column entry because json is
											// reassigned to each title below. The column fields
											// are copied again onto each new entity.
											JSONObject resJson = json;
											if(resArray != null && resArray.length() > 0){
												for (int j = 0; j < resArray.length(); j++) {
													infoEntity = new OfflineInfoEntity();
													if(!resJson.isNull("resourceid")){
														infoEntity.setI_inforesourceid(resJson.getInt("resourceid"));
													}
													if(!resJson.isNull("resname")){
														infoEntity.setVc_infofrom(resJson.getString("resname"));
													}
													if(!resJson.isNull("flag")){
														infoEntity.setKey(resJson.getString("flag"));
													}
													json = new JSONObject(resArray.get(j).toString());
													if(!json.isNull("titleid")){
														infoEntity.setI_id(json.getString("titleid"));
											 		}
													if(!json.isNull("titletext")){
														infoEntity.setVc_infotitle(json.getString("titletext"));
											 		}
													if(!json.isNull("titlesubtext")){
														// titlesubtext is stored twice: with spaces removed
														// as the subtext here, and unchanged as the content
														// text further down.
														infoEntity.setVc_infosubtext(json.getString("titlesubtext").replaceAll(" ", ""));
											 		}
													if(!json.isNull("time")){
														infoEntity.setVc_infotime(json.getString("time")); 		
											 		}
													if(!json.isNull("orderid")){
														infoEntity.setOrderid(json.getString("orderid"));
											 		}
													if(!json.isNull("imageurl")){
														infoEntity.setVc_infopic(json.getString("imageurl"));
											 		}
													if(!json.isNull("url")){
														infoEntity.setVc_infotitleurl(json.getString("url"));
											 		}
													if(!json.isNull("topid")){
														infoEntity.setTopId(json.getString("topid"));
											 		}
													if(!json.isNull("poilocation")){
														infoEntity.setVc_poiLocation(json.getString("poilocation"));
											 		}
													if(!json.isNull("poitype")){
														infoEntity.setPoiType(json.getInt("poitype"));
											 		}
													if(!json.isNull("titlesubtext")){
														infoEntity.setVc_infocontenttext(json.getString("titlesubtext"));
											 		}
													if(!json.isNull("address")) {
														infoEntity.setAddress(json.getString("address"));
													}
													if(!json.isNull("listtype")) {
														infoEntity.setListtype(json.getString("listtype"));
													}
													// Saves by titleid: if title "34" is already stored
													// it is updated, otherwise it is inserted.
													if (!offinfoData.isExist(String.valueOf(infoEntity.getI_id()))) {
														offinfoData.insertoffinfo(infoEntity);
													}else {
														offinfoData.updateoffinfo(infoEntity);
													}
												}
											}
										} 
									}
								}
							}
						}else {
							isNext = false;
						}
					} catch (JSONException e) {
						// A JSON error abandons the rest of this batch, and titles already saved
						// stay in the database.
						e.printStackTrace();
					}
				}
				// pos is zero-based, so with size 3 only the pos 2 call posts 999. Each call runs
				// on its own thread, so 999 can arrive while earlier batches are still being
				// saved.
				if(pos == size-1) {
					Message msg = new Message();
					msg.what = 999;
					handler.sendMessage(msg);
				}

			}

		}.start();

	}

    

}
