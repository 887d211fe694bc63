/*
 * Turns server JSON into InfoListEntity objects and keeps the local cache in step with it. For
 * each resource in a list reply, parserInfo works out the new-item count shown to the user and
 * stores the server's new flag and item count through the flag table. It also deletes the article
 * cache when the flag changes and replaces the cached rows on a refresh (type 1). It then sends
 * one Message whose Bundle holds all parsed items, with what set to the request code, while any
 * parse or database exception ends in a REQUEST_FAIL message instead. parserInfodetail maps a
 * single detail object and returns it directly.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.components.FlagEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListParserJson {

	private Context context;
    private DbUtils db;
	
	/**
	 * This constructor leaves db null; parserInfo reads and writes db, so list parsing uses the
	 * two-argument form.
	 */
	public InfoListParserJson(Context context) {
		super();
		this.context = context;
	}
	
	public InfoListParserJson(Context context, DbUtils db) {
		super();
		this.context = context;
        this.db = db;
	}

	/**
	 * 解析列表的json
	 * @param json
	 * @param handler
	 * @param type 刷新或者是加载更多
	 * @param requestCode
	 */
	public void parserInfo(String json, Handler handler, int type, int requestCode) {
		ArrayList<InfoListEntity> tempInfoList = new ArrayList<InfoListEntity>();
		// info_newnum and infoisnull are reassigned for each resource that has infonum, so the
		// Bundle carries the values from the last such resource; they stay "" and "0" if none has
		// it.
		String info_newnum="";//列表资源新闻数量
		String infoisnull="0";//下拉刷新状态
		FlagBlf flagsData = new FlagBlf(context,db);

		try {
			JSONObject jsonObject = new JSONObject(json);
			//请求不成功
			if(!jsonObject.isNull("modecode")){
				// A non-null modecode marks a failed reply: the server message, if any, is shown
				// as a toast, and only REQUEST_FAIL is sent, with no list.
				String msg = jsonObject.optString("message", "");
				if (msg != null && !"".equals(msg)) {
					MyToast.getInstance().showToast(msg, context);
				}
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
			} else {

				JSONArray jsonArray = jsonObject.optJSONArray("resource");

				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {

						// Each element is re-parsed from its string form, so a non-object element
						// throws and the whole reply ends as REQUEST_FAIL.
						JSONObject infoJson = new JSONObject(jsonArray.get(i).toString());
						String resourceid = infoJson.optString("resourceid", "");
						String resname = infoJson.optString("resname", "");
						// 返回标识
						String flag = flagsData.queryFlag(resourceid, "4");
						// Both values are read before this resource's infonum block writes the new
						// ones, so they describe the previous reply.
						String oldinfonum = flagsData.queryInfoNum(resourceid, "4");

						//先取最新通知数目
						if (!infoJson.isNull("infonum")) {
							info_newnum = infoJson.optString("infonum","");
							//不等于空，证明以前有，现在只需求更新了哪几条新闻
							if (!StringUtil.isEmpty(oldinfonum)) {
								// With a stored count, the badge shows the difference. Old 50 and
								// new 57 give "7"; new 70 gives 20 and so "10+"; a drop from 60 to
								// 55 gives -5, also "10+". A non-numeric count throws
								// NumberFormatException, and the parse ends as REQUEST_FAIL.
								int old = Integer.parseInt(oldinfonum);
								int cur = Integer.parseInt(info_newnum) - old;
								if (cur >= 0 && cur <= 10) {
									info_newnum = cur+"";
								} else {
									info_newnum = "10+";
								}
								infoisnull = "0";
							} else {
								//等于空，证明以前没有，就是全部更新
								int cur = Integer.parseInt(info_newnum);
								// With no stored count the whole server count is used: "5" stays
								// "5", 12 becomes "10+", and infoisnull "1" tells the caller there
								// was no earlier count.
								if (cur >= 0 && cur <= 10) {
									info_newnum = info_newnum+"";
								} else {
									info_newnum = "10+";
								}
								infoisnull = "1";
							}
							
							// 更新标识
							FlagEntity newflagEntity = new FlagEntity();
							newflagEntity.setInfonum(infoJson.optString("infonum",""));
							newflagEntity.setType("4");
							newflagEntity.setId(resourceid);
							// getString throws if flag is absent, so a resource with infonum but
							// no flag fails the whole parse.
							newflagEntity.setFlag(infoJson.getString("flag")); // 新的flag
							// The flag read earlier decides between update and insert: an existing
							// row for this id and type "4" is updated, otherwise a new one is
							// saved.
							if (!StringUtil.isEmpty(flag)) {
								//更新标识
								db.update(newflagEntity, WhereBuilder.b("id", "=", resourceid).and("type", "=", "4"));
							} else {
								//保存标识
								db.save(newflagEntity);
							}

						}
						//标识变化时删除缓存
						if (!infoJson.isNull("flag")) {
							// 新标识
							String newflag = infoJson.getString("flag");
							// isSame1 stores the flag when infonum did not; the comparison is with flag, read
							// before the infonum block stored the new one.
							boolean flagIssame = flagsData.isSame1(resourceid, "4", newflag) && newflag.equals(flag); // flag是否相同
							// 标识符不同时，删除新闻内容缓存文件
							if (!flagIssame) {
								// Removes the cached article files under this resource's path, so
								// details are fetched again after the server flag changes.
								FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH + resourceid);
							} 
						}
						// On a refresh the cached rows for this resource are cleared before the
						// new items are saved below, so the cache holds only the latest page.
						// Other type values neither delete nor save, and only fill the in-memory
						// list.
						if(type == 1){
                            //刷新数据，不是下拉加载。需要删除列表数据重新添加
                            db.delete(InfoListEntity.class, WhereBuilder.b("resourceid", "=", resourceid).and("mack", "=", "c"));
                        }
                        //解析列表
                        JSONArray array = infoJson.optJSONArray("resourcetitle");
                        if (array != null && array.length() > 0) {
                            // Index in tempInfoList where this resource's items begin, for example
                            // 20 if an earlier resource added 20 items.
                            int start = tempInfoList.size();
                            for (int j = 0; j < array.length(); j++) {
                                InfoListEntity infoEntity = new InfoListEntity();
                                JSONObject jsonObject2 = new JSONObject(array.get(j).toString());
                                // "c" matches the mack filter used by the cache queries and the
                                // refresh delete, so these rows are found and replaced later.
                                infoEntity.setMack("c");
                                infoEntity.setResourceId(resourceid);
                                infoEntity.setResName(resname);
								infoEntity.setInfotagtype(jsonObject2.optString("infotagtype", ""));
                                infoEntity.setInfoId(jsonObject2.optString("titleid", ""));
                                infoEntity.setInfotitle(jsonObject2.optString("titletext", ""));
                                infoEntity.setTitleSubtext(jsonObject2.optString("titlesubtext", "").replaceAll(" ", ""));
                                infoEntity.setTime(jsonObject2.optString("time", ""));
                                infoEntity.setSource(jsonObject2.optString("source", ""));
                                infoEntity.setOrderId(jsonObject2.optInt("orderid", 0));
                                // Switches the image URL to the "_middle" variant by replacing
                                // each "_source" occurrence.
                                String imageurl = jsonObject2.optString("imageurl", "").replaceAll("_source", "_middle");
                                infoEntity.setImageurl(imageurl);
                                infoEntity.setUrl(jsonObject2.optString("url", ""));
                                infoEntity.setTopId(jsonObject2.optInt("topid", 0));
                                infoEntity.setPoiLocation(jsonObject2.optString("poilocation", ""));
                                infoEntity.setPoitype(jsonObject2.optString("poitype", ""));
                                infoEntity.setAddress(jsonObject2.optString("address", ""));
                                infoEntity.setInfoType(jsonObject2.optString("infotype", ""));
                                infoEntity.setListType(jsonObject2.optString("listtype", ""));
                                // 专题需要
                                infoEntity.setZtid(jsonObject2.optString("ztid", ""));
                                infoEntity.setZname(jsonObject2.optString("zname", ""));
                                infoEntity.setCommentcount(jsonObject2.optInt("commentcount", 0));
                                // iscomment defaults to 1 and isadvertisement to "0"; other
                                // missing strings become "" and numbers 0.
                                infoEntity.setIscomment(jsonObject2.optInt("iscomment", 1));
                                infoEntity.setLiveid(jsonObject2.optString("liveid",""));
                                infoEntity.setIsAdvertisement(jsonObject2.optString("isadvertisement", "0"));
						infoEntity.setIsshow(jsonObject2.optString("isshow",""));
						infoEntity.setVisitcount(jsonObject2.optString("visitcount",""));
                                // Read state comes from the inforead table keyed by infoId, the
                                // same way as in InfoListBlf.getInfoList.
                                InfoReadEntity isread =db.findById(InfoReadEntity.class,infoEntity.getInfoId());
                                if(isread != null){
                                    infoEntity.setRead(true);
                                } else {
                                    infoEntity.setRead(false);
                                }
                                tempInfoList.add(infoEntity);
                            }
                            if(type == 1){
                                // Saves only the items of this resource.
                                db.saveAll(tempInfoList.subList(start, tempInfoList.size()));
                            }
                        }
                    }
                }
                // Items of every resource go into one list in reply order; the handler gets it
                // under "infolist" with what equal to requestCode, which is 0 or 222 when called
                // from InfoListBlf.
                Bundle infobundle = new Bundle();
                infobundle.putString("infonewnum", info_newnum);//列表资源新闻数量
                infobundle.putString("infoisnull", infoisnull);//下拉刷新状态
                infobundle.putSerializable("infolist", tempInfoList);
                Message message = new Message();
                message.what = requestCode;
                message.setData(infobundle);
                handler.sendMessage(message);
            }

        } catch (Exception e)
        {
            // Any exception, including a database error after some rows were written, ends as
            // REQUEST_FAIL; cache and flag changes already written before it are not undone here.
            e.printStackTrace();
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
        }
    }

	/**
	 * 解析内容页详情json
	 * @param json
	 * @return
	 */
	public InfoListEntity parserInfodetail(String json) {

		// On a parse error the partly filled entity is still returned, so the caller cannot tell a
		// failure from a sparse reply.
		InfoListEntity infoEntity = new InfoListEntity();
		try {
			JSONObject jsonObject2 = new JSONObject(json);
			 // 资源信息列表
			 infoEntity.setResourceId(jsonObject2.optString("resourceid", ""));
			 infoEntity.setResName(jsonObject2.optString("resname", ""));
			 infoEntity.setInfoId(jsonObject2.optString("titleid", ""));
			 infoEntity.setInfotitle(jsonObject2.optString("titletext", ""));
			 infoEntity.setTitleSubtext(jsonObject2.optString("titlesubtext", "").replaceAll(" ", ""));
			 //资源内容页
			 infoEntity.setSubTilte(jsonObject2.optString("subtitle", ""));
			 infoEntity.setTime(jsonObject2.optString("time", ""));

			 infoEntity.setSource(jsonObject2.optString("source", ""));
			 infoEntity.setOrderId(jsonObject2.optInt("orderid", 0));
			 // Unlike the list parser, this keeps the image URL as sent, without the "_middle"
			 // swap, and does not set mack, read state, isshow or visitcount.
			 String imageurl = jsonObject2.optString("imageurl", "");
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoEntity;
	}

	
	
}
