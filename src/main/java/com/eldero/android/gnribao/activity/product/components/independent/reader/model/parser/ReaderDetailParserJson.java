/*
 * Turns one JSON object describing a reader resource into a ReaderDetailEntity and delivers it
 * through a Handler. The entity is wrapped in a list of exactly one element and sent as msg.obj
 * with what set to ReaderService.RESOURCE_DETAIL. Parse errors are printed and nothing is sent.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.model.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.independent.reader.model.blf.ReaderService;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity.ReaderDetailEntity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Json解析器
 */
public class ReaderDetailParserJson {
	private Context context;

	public ReaderDetailParserJson(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Runs synchronously on the caller's thread, and the result reaches the handler's own thread.
	 * If the string is not valid JSON, the exception is caught and no message is sent at all.
	 */
	public void parserDetail(String string, Handler handler) {
		ArrayList<ReaderDetailEntity> list = new ArrayList<>();
		try {
			ReaderDetailEntity mediaDetailModel = new ReaderDetailEntity();
			JSONObject jsonObject = new JSONObject(string);
			// isNull is true both for a missing key and for a JSON null, so either case leaves the
			// matching entity field null.
			if (!jsonObject.isNull("titleid")) {
				mediaDetailModel.setTitleid(jsonObject.getString("titleid"));
			}
			if (!jsonObject.isNull("titletext")) {
				mediaDetailModel.setTitletext(jsonObject.getString("titletext"));
			}
			if (!jsonObject.isNull("titlesubtext")) {
				mediaDetailModel.setTitlesubtext(jsonObject.getString("titlesubtext"));
			}
			if (!jsonObject.isNull("time")) {
				mediaDetailModel.setTime(jsonObject.getString("time"));
			}
			if (!jsonObject.isNull("source")) {
				mediaDetailModel.setSource(jsonObject.getString("source"));
			}
			if (!jsonObject.isNull("size")) {
				mediaDetailModel.setSize(jsonObject.getString("size"));
			}
			if (!jsonObject.isNull("url")) {
				mediaDetailModel.setUrl(jsonObject.getString("url"));
			}
			if (!jsonObject.isNull("imgurl")) {
				mediaDetailModel.setImgurl(jsonObject.getString("imgurl"));
			}
			if (!jsonObject.isNull("downloadurl")) {
				mediaDetailModel.setDownloadurl(jsonObject.getString("downloadurl"));
			}
			// The list therefore always holds exactly one entity when it is sent.
			list.add(mediaDetailModel);
			Message msg = new Message();
			msg.what = ReaderService.RESOURCE_DETAIL;
			msg.obj = list;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
