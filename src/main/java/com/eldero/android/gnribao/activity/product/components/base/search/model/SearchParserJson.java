/*
 * Turns a search reply in JSON into a flat list of InfoListEntity rows. A reply with both modecode
 * and message set is an error: the message is shown as a toast and an empty list is returned.
 * Otherwise each item of the resource array holds a resourcetitle array, and every object in those
 * nested arrays becomes one entity, in order. A parse error is logged and ends the loops,
 * returning whatever was built so far, so the result is never null.
 */
package com.eldero.android.gnribao.activity.product.components.base.search.model;

import android.content.Context;

import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.mydefinedview.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索 解析Json
 */
public class SearchParserJson {
	private Context context;

	public SearchParserJson(Context context) {
		this.context = context;
	}

	public ArrayList<InfoListEntity> parserInfo(String json) {
		ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Both keys must be present and non-null to count as a server error; a reply with only
			// one of them goes on to look for resource.
			if (!jsonObject.isNull("modecode")
					&& !jsonObject.isNull("message")) {
				MyToast.getInstance().showToast(jsonObject.getString("message"),
						context);
			} else {
				if (!jsonObject.isNull("resource")) {
					JSONArray jsonArray = jsonObject.getJSONArray("resource");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element is re-parsed from its string form, so elements must be
							// JSON objects; any other element throws and stops parsing.
							JSONObject jsonObject1 = new JSONObject(jsonArray
									.get(i).toString());
							if (!jsonObject1.isNull("resourcetitle")) {
								// getString returns a JSON array's text as well as a plain string,
								// so resourcetitle works whether it is sent as an array or as a
								// string holding one.
								JSONArray jsonArray1 = new JSONArray(
										jsonObject1.getString("resourcetitle"));
								if (jsonArray1 != null && jsonArray1.length() > 0) {
									for (int j = 0; j < jsonArray1.length(); j++) {
										InfoListEntity infoEntity = new InfoListEntity();
										JSONObject jsonObject2 = new JSONObject(
												jsonArray1.get(j).toString());
										// Each field is copied only when present and not JSON
										// null; missing fields keep the entity's defaults.
										if (!jsonObject2.isNull("infotagtype")) {
											infoEntity.setInfotagtype(jsonObject2
													.getString("infotagtype"));
										}
										if (!jsonObject2.isNull("resourceid")) {
											infoEntity.setResourceId(jsonObject2
													.getString("resourceid"));
										}
										if (!jsonObject2.isNull("resname")) {
											infoEntity.setResName(jsonObject2
													.getString("resname"));
										}
										if (!jsonObject2.isNull("titleid")) {
											infoEntity.setInfoId(jsonObject2
													.getString("titleid"));
										}
										if (!jsonObject2.isNull("titletext")) {
											infoEntity.setInfotitle(jsonObject2
													.getString("titletext"));
										}
										// All spaces are removed from the subtitle, so "a b c"
										// becomes "abc".
										if (!jsonObject2.isNull("titlesubtext")) {
											infoEntity
													.setTitleSubtext(jsonObject2
															.getString(
																	"titlesubtext")
															.replaceAll(" ",
																	""));
										}
										if (!jsonObject2.isNull("time")) {
											infoEntity.setTime(jsonObject2
													.getString("time"));
										}
										if (!jsonObject2.isNull("source")) {
											infoEntity.setSource(jsonObject2
													.getString("source"));
										}
										if (!jsonObject2.isNull("orderid")) {
											// getInt accepts numbers or numeric strings; any other
											// value throws, dropping this entity and every one
											// after it.
											infoEntity.setOrderId(jsonObject2
													.getInt("orderid"));
										}
										// Each "_source" in the image URL becomes "_middle", e.g.
										// pic_source.jpg becomes pic_middle.jpg.
										if (!jsonObject2.isNull("imageurl")) {
											String imageurl = jsonObject2
													.getString("imageurl")
													.replaceAll("_source",
															"_middle");
											infoEntity.setImageurl(imageurl);
										}
										if (!jsonObject2.isNull("url")) {
											infoEntity.setUrl(jsonObject2
													.getString("url"));
										}
										if (!jsonObject2.isNull("topid")) {
											infoEntity.setTopId(jsonObject2
													.getInt("topid"));
										}
										if (!jsonObject2.isNull("poilocation")) {
											infoEntity
													.setPoiLocation(jsonObject2
															.getString("poilocation"));
										}
										if (!jsonObject2.isNull("poitype")) {
											infoEntity.setPoitype(jsonObject2
													.getString("poitype"));
										}
										if (!jsonObject2.isNull("address")) {
											infoEntity.setAddress(jsonObject2
													.getString("address"));
										}
										if (!jsonObject2.isNull("infotype")) {
											infoEntity
													.setInfoType(jsonObject2
															.getString("infotype"));
										}
										if (!jsonObject2.isNull("listtype")) {
											infoEntity
													.setListType(jsonObject2
															.getString("listtype"));
										}
										if (!jsonObject2.isNull("ztid")) {
											infoEntity
													.setZtid(jsonObject2
															.getString("ztid"));
										}
										if (!jsonObject2.isNull("zname")) {
											infoEntity
													.setZname(jsonObject2
															.getString("zname"));
										}
										arrayList.add(infoEntity);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Entities added before the failure stay in the returned list.
			e.printStackTrace();
		}
		return arrayList;
	}
}
