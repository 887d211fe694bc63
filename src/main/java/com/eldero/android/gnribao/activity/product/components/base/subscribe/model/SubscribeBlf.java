/*
 * Handles subscription data for the subscribe screens, combining a local xUtils SQLite store with
 * network requests. SubscribeEntity rows carry an isfrom code: changeMySub writes 1 or 0 for a
 * subscription and 3 or 2 for an unsubscription, depending on whether the user is logged in, and
 * the readers below filter by those codes. A separate SubscribeMyEntity table, keyed by resource
 * id, records what the user has subscribed to and drives each entity's subscribed flag through
 * isExist. Requests go through NetRequestOnThread, replies are parsed by SubscribeParserJson, and
 * results reach the UI as messages on the handler passed to the constructor.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SubscribeBlf implements NetRequestListener {

	private Context context;
	/**
	 * Set by requestAllcolUrl1 and read in onSuccess when the MY_ARESOURCE_INFO reply arrives; a
	 * later call overwrites it.
	 */
	private String parid;

	/**
	 * Request codes passed to NetRequestOnThread and routed in onSuccess; MY_ADDORCANCLE_CATES and
	 * MYCATES_ADD are also used as message what values.
	 */
	public static int SUBCLASSIFY = 111;
	public static int BOOKCATES = 222;
	public static int BOOKCATES1 = 2222;
	public static int MYCATES_LIST = 333;
	public static int MY_ADDORCANCLE_CATES = 444;
	public static int MYCATES_ADD = 555;
	public static int MY_ARESOURCE_INFO = 666;

	// 本地
	private DbUtils db;
	/**
	 * Stored by requestMyCateslist and requestMyCatesAdd so the MYCATES_LIST reply is parsed for
	 * that login.
	 */
	private String mLoginid = "";
	private Handler handler;

	public SubscribeBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Opens or creates the local database at schema version 18 with no upgrade listener; every
		// query in this class goes through this handle.
		db = DbUtils.create(context, "jmportal.db", 18, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * 从本地获取订阅分类数据
	 * 
	 * @return
	 */
	public ArrayList<SubscribeClassifyEntity> getSubClassify() {
		ArrayList<SubscribeClassifyEntity> classifyList = new ArrayList<SubscribeClassifyEntity>();
		try {
			// Returns classifications sorted by orderid; on an empty table or a DbException the
			// empty list created above is returned instead of null.
			List<SubscribeClassifyEntity> list = db.findAll(Selector.from(SubscribeClassifyEntity.class).orderBy("orderid"));
			if (list != null && list.size() > 0) {
				classifyList = (ArrayList<SubscribeClassifyEntity>) list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return classifyList;
	}
	
	/**
	 * 获取我的订阅订阅信息
	 */
	public void getSubInfo1(final boolean islogin) {
		// Runs the query off the calling thread and posts the result as message 144, whose obj is
		// a list, empty on failure.
		new Thread() {
			@Override
			public void run() {
				ArrayList<SubscribeEntity> subscribeList = new ArrayList<SubscribeEntity>();
				try {
					List<SubscribeEntity> list = null;
					// Logged-in users get rows tagged 3, others rows tagged 2, the tags
					// changeMySub writes for unsubscriptions.
					if(islogin){
						list = db.findAll(Selector.from(SubscribeEntity.class).where("isfrom", "=", "3").orderBy("orderid"));
					}else{
						list = db.findAll(Selector.from(SubscribeEntity.class).where("isfrom", "=", "2").orderBy("orderid"));
					}
					if (list != null && list.size() > 0) {
						for (SubscribeEntity entity : list) {
							// The subscribed flag is recomputed from the SubscribeMyEntity table,
							// overwriting whatever the stored row held.
							boolean isExist = isExist(entity.getResourceId());
							entity.setSubscribed(isExist);
							subscribeList.add(entity);
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 144;
				message.obj = subscribeList;
				handler.sendMessage(message);
			}
		}.start();
		
	 }
	
	/**
	 * 获取全部订阅订阅信息
	 * @return
	 */
	public ArrayList<SubscribeEntity> getSubInfo() {
		ArrayList<SubscribeEntity> subscribeList = new ArrayList<SubscribeEntity>();
		try {
			// Synchronous counterpart of getSubInfo1 for the not-logged-in case, reading only rows
			// tagged 2.
			List<SubscribeEntity> list = db.findAll(Selector.from(SubscribeEntity.class).where("isfrom", "=", "2").orderBy("orderid"));
			if (list != null && list.size() > 0) {
				for (SubscribeEntity entity : list) {
					boolean isExist = isExist(entity.getResourceId());
					entity.setSubscribed(isExist);
					subscribeList.add(entity);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return subscribeList;
	}

	/**
	 * 判断改订阅内容是否在我的订阅中存在
	 * @param resourceid
	 * @return
	 */
	public boolean isExist(String resourceid) {
		boolean isExist = false;
		try {
			// Looks the resource id up as the primary key of the my-subscription table; a database
			// error is reported as not subscribed.
			SubscribeMyEntity entity = db.findById(SubscribeMyEntity.class, resourceid);
            if (entity != null) {
            	isExist = true;
            }
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isExist;
	}
	

	/**
	 * 订阅显示列表配置排序
	 * @param resourceid
	 * @param topid
	 */
	public void updateTopid(String resourceid,int topid) {
		// Only the topid column is written for the row whose id is resourceid.
		SubscribeMyEntity entity = new SubscribeMyEntity();
		entity.setResourceId(resourceid);
		entity.setTopid(topid);
		try {
			db.findDbModelFirst(Selector.from(SubscribeMyEntity.class).select("MAX(topid)"));
			db.update(entity, "topid");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取最大排序值
	 * @return
	 */
	public int getMaxTopid() {
		int topid = 0;
		try {
			// Aliases the aggregate as topid so DbModel can read it by that name; with no row or
			// on error the result stays 0.
			DbModel dbModel = db.findDbModelFirst(Selector.from(SubscribeMyEntity.class).select("MAX(topid) as topid"));
			if (dbModel != null) {
				topid = dbModel.getInt("topid");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return topid;
	}

	/**
	 * 清空机构登录的订阅数据
	 */
	public void deleteAll() {
		try {
			// Removes the logged-in rows, tags 1 and 3, leaving the 0 and 2 rows used without
			// login.
			db.delete(SubscribeEntity.class, WhereBuilder.b("isfrom", "=", "1").or("isfrom", "=", "3"));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我的订阅信息（订阅界面）
	 * @return
	 */
	public ArrayList<SubscribeEntity> getMycateslist0() {
		ArrayList<SubscribeEntity> subscribeList = new ArrayList<SubscribeEntity>();
		try {
			// Orders by orderid and oprtime with the descending flag set, skipping null entries
			// while recomputing each subscribed flag.
			List<SubscribeEntity> list = db.findAll(Selector.from(SubscribeEntity.class).where("isfrom", "=", "1").orderBy("orderid, oprtime", true));
			if (list != null && list.size() > 0) {
				for (SubscribeEntity entity : list) {
					if (entity != null) {
						entity.setSubscribed(isExist(entity.getResourceId()));
						subscribeList.add(entity);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return subscribeList;
	}
	/**
	 * 获取我的订阅信息（订阅界面）
	 */
	public void getMycateslist1() {
		// Background variant reading tag 1 rows in orderid order only; the list is posted as
		// message 133.
		new Thread(){
			@Override
			public void run() {
				ArrayList<SubscribeEntity> subscribeList = new ArrayList<SubscribeEntity>();
				try {
					List<SubscribeEntity> list = db.findAll(Selector.from(SubscribeEntity.class).where("isfrom", "=", "1").orderBy("orderid"));
					if (list != null && list.size() > 0) {
						for (SubscribeEntity entity : list) {
							if (entity != null) {
								entity.setSubscribed(isExist(entity.getResourceId()));
								subscribeList.add(entity);
							}
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 133;
				message.obj = subscribeList;
				handler.sendMessage(message);
			}
		}.start();
	}
	/**
	 * 获取原始订阅信息
	 */
	public void  getAllcolInfo(final String channelid) {
		new Thread(){
			@Override
			public void run() {
		        	ArrayList<SubscribeEntity> columnList = new ArrayList<SubscribeEntity>();
		            try {  
		            	// Waits half a second before reading tag 0 rows; the result is also posted
		            	// as message 133, so a receiver gets the same code from this and
		            	// getMycateslist1.
		            	Thread.sleep(500);
		            	List<SubscribeEntity> list = db.findAll(Selector.from(SubscribeEntity.class).where("isfrom", "=", "0").orderBy("orderid"));
		            	if (list != null && list.size() > 0) {
		            		columnList = (ArrayList<SubscribeEntity>) list;
		            	}
		            } catch (Exception ex) {
		            	ex.printStackTrace();
		            }
					Message message = new Message();
					message.what = 133;
					message.obj = columnList;
					handler.sendMessage(message);
			    
			}
		}.start();
	}
	
	/**
	 * 获取我的订阅信息
	 * @return
	 */
	public ArrayList<SubscribeMyEntity> getMycateslist() {
		ArrayList<SubscribeMyEntity> subscribeList = new ArrayList<SubscribeMyEntity>();
		try {
			List<SubscribeMyEntity> list = db.findAll(Selector.from(SubscribeMyEntity.class).orderBy("orderid, oprtime", true));
			if (list != null && list.size() > 0) {
				for (SubscribeMyEntity entity : list) {
					if (entity != null) {
						boolean isExist = isExist(entity.getResourceId());
						entity.setSubscribed(isExist);
						subscribeList.add(entity);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return subscribeList;
	}
	
	// 获取订阅id
		public String getResid(boolean islogin) {
			List<SubscribeEntity> list = null;
			// Example: rows with ids a and b build "a,b," and the trailing comma is cut to "a,b";
			// with no rows the empty string is returned.
			String resourceids = "";
			try {
				if(islogin){//机构用户
					list = db.findAll(Selector.from(SubscribeEntity.class).where("isfrom", "=", "1").orderBy("orderid"));
				}else{//普通用户
					list = db.findAll(Selector.from(SubscribeEntity.class).where("isfrom", "=", "0").orderBy("orderid"));
				}
				if (list != null && list.size() > 0) {
					for (SubscribeEntity entity : list) {
						if (entity != null) {
							resourceids += entity.getResourceId() + ",";
						}
					}
				}
				if (resourceids.length() > 0) {
					resourceids = resourceids.substring(0, resourceids.length() - 1);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			return resourceids;
		}

	// 订阅列表更新
	public void update(final List<SubscribeEntity> entities,final boolean islogin) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Replaces the whole cached set for the current mode: both the subscribed and
					// unsubscribed tags of that mode are deleted before the new list is saved.
					if(islogin){//如果是机构登录 
						db.delete(SubscribeEntity.class, WhereBuilder.b("isfrom", "=", "1").or("isfrom", "=", "3"));
					}else{
						db.delete(SubscribeEntity.class, WhereBuilder.b("isfrom", "=", "0").or("isfrom", "=", "2"));
					}
					for (int i = 0; i < entities.size(); i++) {
						SubscribeEntity entity = entities.get(i);
						// Order ids start at 100 and follow list position, so the third entity
						// gets 102.
						entity.setOrderid(i + 100);
						db.save(entity);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}.start();	
	}
	
	// 单个订阅改变
		public void changeMySub(final SubscribeEntity entity,final boolean isdy,final boolean islogin) {
			if (entity != null) {
				new Thread() {
					@Override
					public void run() {
						try {
							// Tags: subscription 1 when logged in, 0 otherwise; unsubscription 3
							// when logged in, 2 otherwise.
							if(isdy){
								if(islogin){//订阅
									entity.setIsfrom("1");
								}else{
									entity.setIsfrom("0");
								}
							}else{
								if(islogin){//退订
									entity.setIsfrom("3");
								}else{
									entity.setIsfrom("2");
								}
								
							}
							// Deletes any earlier unsubscribed row for this resource in the same
							// mode before saving the entity with its new tag.
							if(islogin){
								db.delete(SubscribeEntity.class, WhereBuilder.b("resourceid", "=", entity.getResourceId()).and("isfrom", "=", "3"));
							}else{
								db.delete(SubscribeEntity.class, WhereBuilder.b("resourceid", "=", entity.getResourceId()).and("isfrom", "=", "2"));
							}							
							db.save(entity);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
	
	/**
	 * 请求订阅分类数据
	 */
	public void requestSubClassify() {
		FlagBlf flagsData = new FlagBlf(context, db);
		// The flag read through FlagBlf from the same database is sent with the URL.
		String flag = flagsData.queryFlag("1", "8");
		String strUrl = BaseRequestUrl.getInstance().getSubClassify(flag);
		Log.i("sa", "订阅分类strUrl===" + strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, SUBCLASSIFY, this);
	}

	/**
	 * 请求全部订阅
	 */
	public void requestBookcates(String loginid,boolean islogin) {
		FlagBlf flagsData = new FlagBlf(context, db);
		String flag;
		if(islogin){//机构用户
			flag = flagsData.queryFlag("1", "12");
		}else{//普通用户
			flag = flagsData.queryFlag("1", "9");
		}
		String strUrl = BaseRequestUrl.getInstance().getBookcates(flag,loginid);
		Log.i("sa", "全部订阅strUrl===" + strUrl);
		// Logged-in requests use BOOKCATES1 so onSuccess sends their reply to parserBookCates1
		// rather than parserBookCates.
		if(islogin){//机构登录
			NetRequestOnThread.getRequestOnThread(strUrl, BOOKCATES1, this);
		}else{
			NetRequestOnThread.getRequestOnThread(strUrl, BOOKCATES, this);
		}
		
	}

	/**
	 * 请求我的订阅列表信息
	 */
	public void requestMyCateslist(String loginid) {
		mLoginid = loginid;
		FlagBlf flagsData = new FlagBlf(context, db);
		String flag = flagsData.queryFlag("1", "11");
		String strUrl = BaseRequestUrl.getInstance().getMyCateslist(loginid, flag);
		Log.i("sa", "我的订阅strUrl===" + strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, MYCATES_LIST, this);
	}

	/**
	 * 请求我的订阅添加订阅/退订
	 * @param resourceid  资源id
	 * @param loginid    登录id
	 */
	public void requestMyCatesAdd(String resourceid, String loginid) {
		mLoginid = loginid;
		// This request sends option flag 0, and its reply is forwarded as a MYCATES_ADD message
		// whose obj is the parsed bundle.
		int optflag = 0;
		String strUrl = BaseRequestUrl.getInstance().getMyaddcates(resourceid, loginid, optflag);
		Log.i("sa", "订阅/退订strUrl===" + strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, MYCATES_ADD, this);
	}

	
	
	
	/**
	 * 请求订阅分类下栏目信息
	 */
	public void requestAllcolUrl1(String id) {
		parid = id;
		FlagBlf flagsData = new FlagBlf(context, db);
		String flag = flagsData.queryFlag(id, "2");
		String strUrl = BaseRequestUrl.getInstance().getAllcolUrl(id, flag);
		Log.i("sa", "频道下栏目信息strUrl===" + strUrl);
		NetRequestOnThread.getRequestOnThread(strUrl, MY_ARESOURCE_INFO, this);
	}
	
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		SubscribeParserJson subscribeParserJson = new SubscribeParserJson(context, db);
		

		// Each branch hands the JSON to the parser matching the request code; unknown codes are
		// ignored.
		if (requestCode == SUBCLASSIFY) {
			subscribeParserJson.parserSubClassify(jsonBack, handler);
		} else if (requestCode == BOOKCATES) {
			subscribeParserJson.parserBookCates(jsonBack, handler);
		} else if (requestCode == BOOKCATES1) {
			subscribeParserJson.parserBookCates1(jsonBack, handler);
		} else if (requestCode == MYCATES_LIST) {
			subscribeParserJson.parserMycateslist(jsonBack, mLoginid, handler);
		} else if (requestCode == MYCATES_ADD) {
			Bundle bundle = subscribeParserJson.parserMyaddcates(jsonBack);
			Message msg = new Message();
			msg.what = MYCATES_ADD;
			msg.obj = bundle;
			handler.sendMessage(msg);
		} else if (requestCode == MY_ARESOURCE_INFO) {
			subscribeParserJson.parserResource(jsonBack, handler, parid, "2");
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// 连接服务器失败
		String responseMsg = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(responseMsg)) {
			// 提示网络不可用
			// 缓存机制
		} else if (!Constant.SERVER_ERROR.equals(responseMsg)) {
			// 非服务器错误
		}
		// Every failure, whatever the response text, is reported to the handler as
		// BaseConfig.REQUEST_FAIL.
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * 请求我的订阅添加订阅/退订
	 * @param resourceid  资源id
	 * @param loginid    登录id
	 * @param type 1：订阅 2：退订
	 */
	public void requestMyaddcates(final String resourceid, String loginid, final int type,final int position,final ImageView imageview,final ProgressBar progressbar) {
		String strUrl = BaseRequestUrl.getInstance().getMyaddcates(resourceid, loginid, type);
		// Uses its own listener instead of this object so the reply can reach the row views, type
		// and position given to this call.
		NetRequestOnThread.getRequestOnThread(strUrl, MY_ADDORCANCLE_CATES, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				SubscribeParserJson subscribeParserJson = new SubscribeParserJson(context, db);
				if (requestCode == MY_ADDORCANCLE_CATES) {
					progressbar.setVisibility(View.GONE);
					Bundle data = new Bundle();
					Bundle bundle = subscribeParserJson.parserMyaddcates(jsonBack);
					String result = bundle.getString("result");
					// The button is shown again and the progress bar hidden whether or not the
					// server reports success.
					if(imageview!=null){
						imageview.setVisibility(View.VISIBLE);
					}
					progressbar.setVisibility(View.GONE);
					if ("success".equals(result)) {
						if(type==1){//订阅
							// The local my-subscription row stores the resource id and the current
							// time in milliseconds as oprtime; isExist finds it from then on.
							long oprtime = System.currentTimeMillis();
							SubscribeMyEntity entity = new SubscribeMyEntity();
							entity.setResourceId(resourceid);
							entity.setOprtime(String.valueOf(oprtime));
							try {
								db.save(entity);
								
							} catch (DbException e) {
								e.printStackTrace();
							}
							if(imageview!=null){
								imageview.setBackgroundResource(R.drawable.subscribe_cancel);
							}
								
							MyToast.getInstance().showToast(context.getString(R.string.subscribe_success), context);
						}else if(type==2){//退订
							try {
								// Deleting the row makes isExist report false for this resource.
								db.deleteById(SubscribeMyEntity.class, resourceid);
							} catch (DbException e) {
								e.printStackTrace();
							}
								if(imageview!=null){
									imageview.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
								}
							
							
							MyToast.getInstance().showToast(context.getString(R.string.subscribe_cancle), context);
						}
						// Marks the my-subscription screen for reload, then posts the type as arg1
						// and the row position as arg2, which the list adapter uses to update its
						// entity.
						SubscribeMyListActivity.isNeedRefresh = true; //订阅界面需要刷新
						Message message = new Message();
						message.what = MY_ADDORCANCLE_CATES;
						message.arg1 = type;
						message.arg2 = position;
						handler.sendMessage(message);
					} else {
						// On a non-success result the server message is shown only when non-empty,
						// and no result message is posted.
						String message = bundle.getString("message");
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message, context);
						}
					}
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				// 连接服务器失败
				String responseMsg = values.getString(Constant.JSON_BACK);
				// Restores the button and hides the progress bar before reporting REQUEST_FAIL, as
				// the success path does.
				if(imageview!=null){
					imageview.setVisibility(View.VISIBLE);
				}
				progressbar.setVisibility(View.GONE);
				if (Constant.BAD_NetWork.equals(responseMsg)) {
					// 提示网络不可用
					// 缓存机制
				} else if (!Constant.SERVER_ERROR.equals(responseMsg)) {
					// 非服务器错误
				}
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			}
		});

	}

}
