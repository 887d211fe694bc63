/*
 * Converts one JSON object with upper-case keys into a SocialEntity and posts it with what 999.
 * The trimmed literal "faild" and JSON parse errors both post REQUEST_FAIL instead. Each field is
 * set only when its key is present and not null, so missing keys leave the entity's own default
 * rather than "".
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.application.model.entity.SocialEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialParserJson {

	public SocialParserJson() {

	}

	public void parserInfo(String jsonBack, Handler handler) {
		// Trimming lets a reply with surrounding whitespace or a newline still match the failure
		// marker.
		if (jsonBack.trim().equals("faild")) {
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		} else {

			try {
				SocialEntity socilaEntity = new SocialEntity();
				JSONObject mJSONObject = new JSONObject(jsonBack);
				// With {"NAME":null} the name is left unset; a number value is turned into text,
				// so "MONEY":12 gives "12".
				if (!mJSONObject.isNull("NAME")) {
					socilaEntity.setName(mJSONObject.optString("NAME", ""));
				}
				if (!mJSONObject.isNull("MODIFY_TIME")) {
					socilaEntity.setModify_time(mJSONObject.optString(
							"MODIFY_TIME", ""));
				}
				if (!mJSONObject.isNull("CREATE_TIME")) {
					socilaEntity.setCreate_time(mJSONObject.optString(
							"CREATE_TIME", ""));
				}
				if (!mJSONObject.isNull("MONEY")) {
					socilaEntity.setMoney(mJSONObject.optString("MONEY", ""));
				}
				if (!mJSONObject.isNull("COMPANYNAME")) {
					socilaEntity.setCompanyname(mJSONObject.optString(
							"COMPANYNAME", ""));
				}
				if (!mJSONObject.isNull("LOCAL")) {
					socilaEntity.setLocal(mJSONObject.optString("LOCAL", ""));
				}
				if (!mJSONObject.isNull("YEAR")) {
					socilaEntity.setYear(mJSONObject.optString("YEAR", ""));
				}
				if (!mJSONObject.isNull("ID")) {
					socilaEntity.setId(mJSONObject.optString("ID", ""));
				}
				if (!mJSONObject.isNull("DEL_FLAG")) {
					socilaEntity.setDel_flag(mJSONObject.optString("DEL_FLAG",
							""));
				}
				if (!mJSONObject.isNull("STATUS")) {
					socilaEntity.setStatus(mJSONObject.optString("STATUS", ""));
				}
				if (!mJSONObject.isNull("MONTH")) {
					socilaEntity.setMonth(mJSONObject.optString("MONTH", ""));
				}
				if (!mJSONObject.isNull("IDCARD")) {
					socilaEntity.setIdcard(mJSONObject.optString("IDCARD", ""));
				}

				// Sent even when no key matched, so "{}" yields a blank entity with 999.
				Message message = new Message();
				message.what = 999;
				message.obj = socilaEntity;
				handler.sendMessage(message);

			} catch (JSONException e) {
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
				e.printStackTrace();
			}
		}

	}

}
