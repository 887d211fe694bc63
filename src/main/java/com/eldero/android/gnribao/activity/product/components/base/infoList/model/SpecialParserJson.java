/*
 * Parses special-topic JSON into a three-level structure and reports it to a Handler as one
 * Message. An object with a non-null modecode is an error: its message, if not empty, is shown as
 * a toast and REQUEST_FAIL is sent. Otherwise each resource element's infolist entries become
 * SpecialClassifyEntity objects, each holding InfoListEntity items built from its resourcetitle
 * array. The header strings and the flat category list go into a Bundle sent with the caller's
 * request code, and any exception while parsing also ends in REQUEST_FAIL.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析接口返回的专题数据
 */
public class SpecialParserJson
{
	private Context context;
	/**
	 * Header values live on the instance, so each resource element overwrites them and the bundle
	 * carries those of the last element, or null if no element has been read by this instance.
	 */
	private String topimage, title, subtitle, channelid;

	public SpecialParserJson(Context context)
	{
		this.context = context;
	}

	public void parserInfo(String json, Handler handler, int requestCode)
	{
		ArrayList<SpecialClassifyEntity> specialclassifylist = new ArrayList<SpecialClassifyEntity>();

		try
		{
			JSONObject jsonObject = new JSONObject(json);
			// isNull is true both for a missing key and for JSON null, so only a present, non-null
			// modecode takes the error branch.
			if (!jsonObject.isNull("modecode"))
			{
				String msg = jsonObject.optString("message", "");
				if (msg != null && !"".equals(msg))
				{
					MyToast.getInstance().showToast(msg, context);
				}

				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
			else
			{
				JSONArray jsonArray = jsonObject.optJSONArray("resource");
				if (jsonArray != null && jsonArray.length() > 0)
				{
					for (int i = 0; i < jsonArray.length(); i++)
					{
						// Each element is re-parsed from its string form, so an element that is
						// not an object throws and the whole call falls to the catch branch.
						JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
						topimage = infoJson.optString("topimage", "");
						title = infoJson.optString("title", "");
						subtitle = infoJson.optString("subtitle", "");
						channelid = infoJson.optString("resourceid", "");

						// 第二层
						infoJson.optJSONArray("cols");
						JSONArray array1 = infoJson.optJSONArray("infolist");
						if (array1 != null && array1.length() > 0)
						{
							for (int k = 0; k < array1.length(); k++)
							{
								SpecialClassifyEntity specialClassifyEntity = new SpecialClassifyEntity();

								JSONObject jsonObject0 = new JSONObject(array1.get(k).toString());
								// The category's resourceid and resname are also copied into every
								// item below, so each item carries the category it came from.
								String resourceid = jsonObject0.optString("resourceid", "");
								String resname = jsonObject0.optString("resname", "");
								specialClassifyEntity.setResourceId(resourceid);
								specialClassifyEntity.setTitle(resname);

								// 第三层 每个具体内容包含的数据数组
								JSONArray arrayresouce = jsonObject0.optJSONArray("resourcetitle");

								ArrayList<InfoListEntity> specialinfolist = new ArrayList<InfoListEntity>();
								if (arrayresouce != null && arrayresouce.length() > 0)
								{
									for (int l = 0; l < arrayresouce.length(); l++)
									{
										InfoListEntity infoEntity = new InfoListEntity();
										JSONObject jsonObject2 = new JSONObject(arrayresouce.get(l).toString());
										infoEntity.setMack("c");
										infoEntity.setParid(jsonObject2.optString("pid", ""));
										infoEntity.setParname(jsonObject2.optString("pname", ""));
										infoEntity.setResourceId(resourceid);
										infoEntity.setResName(resname);
										infoEntity.setInfotagtype(jsonObject2.optString("infotagtype", ""));
										infoEntity.setInfoId(jsonObject2.optString("titleid", ""));
										infoEntity.setInfotitle(jsonObject2.optString("titletext", ""));
										String titleSubtext = jsonObject2.optString("titlesubtext", "");
										// Every space is removed from the subtitle text, e.g. "a b
										// c" becomes "abc".
										infoEntity.setTitleSubtext(titleSubtext.replaceAll(" ", ""));
										infoEntity.setTime(jsonObject2.optString("time", ""));
										infoEntity.setSource(jsonObject2.optString("source", ""));
										infoEntity.setOrderId(jsonObject2.optInt("orderid", 0));
										// Every "_source" in the image URL is replaced with
										// "_middle", e.g. pic_source.jpg becomes pic_middle.jpg.
										String imageurl=jsonObject2.optString("imageurl", "").replaceAll("_source", "_middle");
										infoEntity.setImageurl(imageurl);
										infoEntity.setUrl(jsonObject2.optString("url", ""));
										infoEntity.setTopId(jsonObject2.optInt("topid", 0));
										infoEntity.setPoiLocation(jsonObject2.optString("poilocation", ""));
										infoEntity.setPoitype(jsonObject2.optString("poitype", ""));
										infoEntity.setAddress(jsonObject2.optString("address", ""));
										infoEntity.setInfoType(jsonObject2.optString("infotype", ""));
										infoEntity.setListType(jsonObject2.optString("listtype", ""));
										infoEntity.setZtid(jsonObject2.optString("ztid", ""));
										infoEntity.setZname(jsonObject2.optString("zname", ""));
										infoEntity.setCommentcount(jsonObject2.optInt("commentcount", 0));
										infoEntity.setIscomment(jsonObject2.optInt("iscomment", 1));
										infoEntity.setLiveid(jsonObject2.optString("liveid",""));
										infoEntity.setIsAdvertisement(jsonObject2.optString("isadvertisement", "0"));
										infoEntity.setIsshow(jsonObject2.optString("isshow",""));
										infoEntity.setVisitcount(jsonObject2.optString("visitcount", ""));
										specialinfolist.add(infoEntity);
										// The same list object is set after each add, so the
										// category ends up holding all its items; a category with
										// no resourcetitle entries never has its item list set.
										specialClassifyEntity.setSpecialInfoEntities(specialinfolist);
									}

								}
								// Categories from all resource elements are gathered into one flat
								// list in JSON order.
								specialclassifylist.add(specialClassifyEntity);
							}
						}
					}
				}
				Bundle infobundle = new Bundle();
				infobundle.putString("topimage", topimage);
				infobundle.putString("title", title);
				infobundle.putString("subtitle", subtitle);
				// ArrayList is Serializable, so the whole category list travels in the bundle
				// under the key specialclassifylist.
				infobundle.putSerializable("specialclassifylist", specialclassifylist);

				Message message = new Message();
				message.what = requestCode;
				message.setData(infobundle);
				handler.sendMessage(message);
			}
		}
		catch (Exception e)
		{
			// Malformed input lands here; the caller then gets only REQUEST_FAIL and no partial
			// list.
			e.printStackTrace();
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
}
