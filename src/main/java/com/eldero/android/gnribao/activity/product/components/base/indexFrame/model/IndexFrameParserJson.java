/*
 * Turns the server's channel JSON into IndexFrameEntity rows, stores them, and tells the caller's
 * Handler the outcome. An error reply, an unchanged flag, or any exception sends REQUEST_FAIL. A
 * changed flag clears the channels table, rebuilds it from the "channels" array, and sends
 * BASE_CHANNElS.
 */
package com.eldero.android.gnribao.activity.product.components.base.indexFrame.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexFrameParserJson {
	private Context context;
	private DbUtils db;

	/**
	 * Leaves db null. parserChannles uses db on the changed-flag path, so IndexFrameBlf uses the
	 * two-argument constructor.
	 */
	public IndexFrameParserJson(Context context) {
		this.context = context;
	}

	public IndexFrameParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	public void parserChannles(String json, Handler handler) {
		ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
		FlagBlf flagsData = new FlagBlf(context, db);
		Message message = new Message();
		try {
			JSONObject jsonobject = new JSONObject(json);
			// A non-null "modecode" marks an error reply. Its "message", if not empty, is shown as
			// a toast before REQUEST_FAIL is sent.
			if (!jsonobject.isNull("modecode")) {
				String msg = jsonobject.optString("message", "");
				if(msg != null && !"".equals(msg)) {
					MyToast.getInstance().showToast(msg, context);
				}
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				String newflag = jsonobject.optString("flag", "");
				// When FlagBlf.isSame1 returns true for the new flag, the stored channels are kept
				// and REQUEST_FAIL is sent even though the JSON was valid.
				if (!flagsData.isSame1("1", "1", newflag)) { // 频道标识有变化，重新保存频道列表
					// The table is cleared before the array is read. A missing or empty "channels"
					// array therefore leaves it empty while still sending BASE_CHANNElS.
					db.deleteAll(IndexFrameEntity.class);
					JSONArray jsonarray = jsonobject.optJSONArray("channels");
					if (jsonarray != null && jsonarray.length() > 0) {
						for (int i = 0; i < jsonarray.length(); i++) {
							IndexFrameEntity indexFrameEntity = new IndexFrameEntity();
							// A non-object element gives null here. The next line then throws, and
							// the catch sends REQUEST_FAIL after the table has already been
							// cleared.
							JSONObject object = jsonarray.optJSONObject(i);
							indexFrameEntity.setId(object.optString("id", ""));
							indexFrameEntity.setName(object.optString("name",""));
							indexFrameEntity.setType(object.optString("type",""));
							indexFrameEntity.setChanneltype(object.optInt("channeltype", 2));
							indexFrameEntity.setColtype(object.optString("coltype",""));
							indexFrameEntity.setCommontype(object.optString("commontype", ""));
							indexFrameEntity.setHudongType(object.optString("hudongtype", ""));
							indexFrameEntity.setHudongUrl(object.optString("hudongurl", ""));
							String firstPic = object.optString("firstpic", "");
							// Clears any cached image for this URL before the URL is stored.
							ImageLoadUtil.deleteCache(firstPic);
							indexFrameEntity.setFirstPic(firstPic);
							indexFrameEntity.setBannerid(object.optString("bannerid", ""));
							indexFrameEntity.setIslogin(object.optString("islogin",""));
							indexFrameEntity.setOrderid(object.optInt("orderid", 0));
							indexFrameEntity.setHavenew(object.optString("havenew", ""));
							indexFrameEntity.setWeibotype(object.optString("weibotype", ""));
							indexFrameEntity.setIssearch(object.optInt("issearch", 0));
							list.add(indexFrameEntity);
						}
						// All rows are saved in one call after the loop. If any element throws
						// earlier, none are saved.
						db.saveOrUpdateAll(list);
					}
					// A successful rebuild sends what 0, the same value as the request code.
					message.what = IndexFrameBlf.BASE_CHANNElS;
				} else {
					message.what = BaseConfig.REQUEST_FAIL;
				}
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Any exception, including malformed JSON, sends REQUEST_FAIL.
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
}
