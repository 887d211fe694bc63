/*
 * Loads cards for one resource from two sources and reports both to a UI Handler. getCardTag reads
 * tags and their items from the local xUtils database on a worker thread, groups each tag's items
 * into rows with initList and posts them as message 123. requestCard starts a network request: on
 * success the JSON goes, with the stored type, to CardInfoParserJson, and on failure
 * BaseConfig.REQUEST_FAIL is posted. Both paths share the same Handler and database handle.
 */
package com.eldero.android.gnribao.activity.product.components.base.cardInfoList.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class CardInfoBlf implements NetRequestListener {

	/**
	 * Serves as the request code for the card request and as the what value the fragment's handler
	 * matches for network success.
	 */
	public static int CARD_INFO = 111;
	private Context context;
	private DbUtils db;
	private Handler handler;
	/**
	 * Stored by requestCard and passed to the parser in onSuccess; a second request made before
	 * the first answers overwrites it.
	 */
	private int type;
	
	public CardInfoBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		db = DbUtils.create(context, "jmportal.db", 18, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	/**
	 * Runs on its own thread so the queries stay off the UI thread; the result reaches the UI only
	 * through the handler.
	 */
	public void getCardTag(final String resourceid, final int nowpage) {
		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<CardTagEntity> tagInfoList = new ArrayList<CardTagEntity>();// 有值的list
					ArrayList<CardEntity> cardlist = new ArrayList<CardEntity>();// 有值的list
					// Gets at most CARD_LIST_COUNT tags for this resource, in orderid order.
					List<CardTagEntity> list = db.findAll(Selector.from(CardTagEntity.class).where("resourceid", "=", resourceid)
							.orderBy("orderid").limit(BaseConfig.CARD_LIST_COUNT));
					if (list != null && list.size() > 0) {
						tagInfoList = (ArrayList<CardTagEntity>) list;
					}
					
					for(int i = 0;i < tagInfoList.size();i++){
						List<InfoListEntity> infolist = new ArrayList<InfoListEntity>();// 有值的list
						// Gets the items of one tag whose mack column equals "t", in orderid
						// order; a tag with no such items adds no rows.
						infolist = db.findAll(Selector.from(InfoListEntity.class).where("tagid", "=", tagInfoList.get(i).getTagid())
								.and("resourceid", "=", resourceid).and("mack", "=", "t")
								.orderBy("orderid"));
						if(infolist != null && infolist.size() > 0){
							ArrayList<InfoListEntity> cardInfolist = (ArrayList<InfoListEntity>) infolist;
							cardlist.addAll(initList(tagInfoList.get(i), cardInfolist));
						}
					}
					
					Message message = new Message();
					message.what = 123;
					message.obj = cardlist;
					handler.sendMessage(message);
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}
	
	/**
	 * Splits one tag's items into a carousel row followed by item rows. The carousel takes the
	 * first item when there are 2 to 4, the first two for 5 and the first three for 6 or more. The
	 * other items become type 2 rows, except the last, which is type 4. For example, 5 items give
	 * carousel [0,1], then items 2 and 3 as type 2 and item 4 as type 4. A single item becomes one
	 * type 3 row with no carousel.
	 */
	public ArrayList<CardEntity> initList(CardTagEntity cardTagEntity , ArrayList<InfoListEntity> cardInfoList){
		ArrayList<CardEntity> list = new  ArrayList<CardEntity>();
		ArrayList<InfoListEntity> viewpagerList = new ArrayList<InfoListEntity>();
		if(cardInfoList.size() == 1){
			CardEntity cardEntity = new CardEntity();
			cardEntity.setCardTagEntity(cardTagEntity);
			cardEntity.setCardInfoEntity(cardInfoList.get(0));
			cardEntity.setInfotype(3);
			list.add(0,cardEntity);
		}else{
			if(cardInfoList.size() > 1 && cardInfoList.size() <= 4){//list  viewpager
				for(int i = 0;i < cardInfoList.size();i++){
					if(i == 0){
						viewpagerList.add(cardInfoList.get(0));
					}else{
						CardEntity cardEntity = new CardEntity();
						cardEntity.setCardTagEntity(cardTagEntity);
						cardEntity.setCardInfoEntity(cardInfoList.get(i));
						if(i == cardInfoList.size()-1){
							cardEntity.setInfotype(4);//typeview
						}else{
							cardEntity.setInfotype(2);
						}
						list.add(cardEntity);
					}
				}
			}else if(cardInfoList.size() == 5){
				for(int i = 0;i < cardInfoList.size();i++){
					if(i <= 1){
						viewpagerList.add(cardInfoList.get(i));
					}else{
						CardEntity cardEntity = new CardEntity();
						cardEntity.setCardTagEntity(cardTagEntity);
						cardEntity.setCardInfoEntity(cardInfoList.get(i));
						if(i == cardInfoList.size()-1){
							cardEntity.setInfotype(4);//typeview
						}else{
							cardEntity.setInfotype(2);
						}
						list.add(cardEntity);
					}
				}
			}else if(cardInfoList.size() >= 6){
				for(int i = 0;i < cardInfoList.size();i++){
					if(i <= 2){
						viewpagerList.add(cardInfoList.get(i));
					}else{
						CardEntity cardEntity = new CardEntity();
						cardEntity.setCardTagEntity(cardTagEntity);
						cardEntity.setCardInfoEntity(cardInfoList.get(i));
						if(i == cardInfoList.size()-1){
							cardEntity.setInfotype(4);//typeview
						}else{
							cardEntity.setInfotype(2);
						}
						list.add(cardEntity);
					}
				}
			}
			
			//添加viewpager
			CardEntity cardEntity = new CardEntity();
			cardEntity.setCardTagEntity(cardTagEntity);
			cardEntity.setInfotype(1);
			cardEntity.setInfolist(viewpagerList);
			// The carousel row goes first; with an empty input it is the only row and holds an
			// empty list.
			list.add(0,cardEntity);
		}
		return list;
	}
	
	
	//请求卡片服务
	public void requestCard(String resourceid,String orderid,int type){
		this.type = type;
		// type is kept in the field because onSuccess runs later, from the network callback.
		String requestUrl = BaseRequestUrl.getInstance().getCardInfo(resourceid,orderid,type);
		NetRequestOnThread.getRequestOnThread(requestUrl, CARD_INFO, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		//获取卡片数据成功后，需解析并入库卡片数据
		CardInfoParserJson cardInfoParserJson = new CardInfoParserJson(context,db);
		if (requestCode == CARD_INFO) {
			cardInfoParserJson.parserCardInfo(jsonBack, handler,type);
		}
	}
	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)||!Constant.SERVER_ERROR.equals(jsonBack)) {
		}
		// Every failure posts REQUEST_FAIL, which the fragment's handler treats as a failure and,
		// for a load-more, uses to step the page back.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
