/*
 * Serves the online survey screens by building request URLs through BaseRequestUrl and running
 * them on NetRequestOnThread with itself as listener. On reply it parses the JSON with
 * OnlineSurveyParserJson and posts a Message to the caller's Handler, using the request code as
 * message.what. It also reads and writes a local xUtils database holding paged survey lists and
 * records of which surveys this phone has joined. The list request's type is kept in a field and
 * read back when that reply arrives. Detail replies are turned into an HTML form page.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OnlineSurveyBlf implements NetRequestListener {
	/**
	 * Request codes passed to NetRequestOnThread and echoed as message.what; a failed request
	 * instead arrives as BaseConfig.REQUEST_FAIL.
	 */
	public static int ONLINE_LIST = 0;
	public static int ONLINE_DETAIL = 111;
	public static int ONLINE_RESULT = 222;
	public static int ONLINE_SUBMIT = 333;
	private Activity activity;
	private DbUtils db;
	private Handler handler;
	private int type;

	public OnlineSurveyBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Opens or creates jmportal.db at schema version 18 with no upgrade listener; transactions
		// and debug logging are switched on for every call through db.
		db = DbUtils.create(activity, "jmportal.db", 18, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * 函数功能：获取网上调查列表
	 * 变量含义：@param nowpage控制分页
	 */

	public ArrayList<OnlineSurveyListEntity> getOnlineList(int nowpage) {
		ArrayList<OnlineSurveyListEntity> arrayList = new ArrayList<OnlineSurveyListEntity>();
		try {
			// Pages are 1-based: with LIST_COUNT 10, page 3 skips 20 rows and reads rows 21–30,
			// ordered by topid descending, then orderid.
			int start = BaseConfig.LIST_COUNT * (nowpage - 1);
			List<OnlineSurveyListEntity> list = db.findAll(Selector
					.from(OnlineSurveyListEntity.class).orderBy("topid desc,orderid").limit(BaseConfig.LIST_COUNT)
					.offset(start));
			// Returns the fresh empty list, never null, when the page has no rows or the query
			// throws.
			if (list != null && list.size() > 0) {
				arrayList = (ArrayList<OnlineSurveyListEntity>) list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * 添加调查和手机的关系
	 */
	public void insertSurveyRelation(String surveyid) {
		try {
			OnlineSurveyedEntity entity = new OnlineSurveyedEntity();
			entity.setSurveyid(surveyid);
			// saveOrUpdate keyed by surveyid, so marking the same survey twice keeps a single
			// record.
			db.saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param surveyid
	 * @return 判断某个调查此手机是否参与
	 */
	public boolean isSurveyed(String surveyid) {
		boolean surveyed = false;
		try {
			// Any stored record for the id counts as participation; a DbException is logged and
			// reported as not surveyed.
			OnlineSurveyedEntity entity = db.findById(OnlineSurveyedEntity.class, surveyid);
			if (entity != null)
				surveyed = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return surveyed;
	}

	
	/**
	 * 函数功能：获取网上调查列表
	 * 变量含义：@param ordertype 0降序 1升序
	 * 			@param topid 第一项的orderid
	 * 			@param orderid 最后一项的orderid
	 * 			@param time 第一项的时间
	 * 			@param flag 请求level级别下的栏目ID
	 * 			@param type 0 上一页，1下一页，其余刷新
	 */

	public void requestOnlineList(int ordertype,String topid, String orderid, String time, String flag, int type) {
		// Kept in a field because onSuccess needs it to tell parserOnline whether the reply is a
		// previous page, next page or refresh.
		this.type =type;
		String url = BaseRequestUrl.getInstance().getOnlineListUrl(ordertype,topid, orderid, time, flag,type);
		NetRequestOnThread.getRequestOnThread(url, ONLINE_LIST, this);
	}

	/**
	 * 函数功能：获取网上调查详情
	 * 变量含义：@param surveyid 调查id
	 */

	public void requestOnlineDetail(String surveyid) {
		String url = BaseRequestUrl.getInstance().getOnlineDetailUrl(surveyid);
		NetRequestOnThread.getRequestOnThread(url, ONLINE_DETAIL, this);
	}

	/**
	 * 函数功能：提交投票结果
	 * 变量含义：@param result 投票结果
	 */

	public void requestOnlineSubmit(String result) {
		// 1.公共参数
		// 2.用户参数
		String url = BaseRequestUrl.getInstance().getOnlineSubmitUrl();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Public parameters (site, client type, device UUID, app version) are sent with every
		// submit, along with the answer string.
		hashMap.put("siteId", BaseConfig.SITEID);
		hashMap.put("clientType", BaseConfig.CLIENTTYPE);
		hashMap.put("uuid", BaseConfig.UUID);
		hashMap.put("version", BaseConfig.VERSION);
		hashMap.put("result", result);
		// 3.时间戳和密钥防网络攻击参数
		Date date = new Date();
		// uniquecode is the current time in milliseconds; tokenuuid is the MD5 of that same time
		// followed by a fixed string and the UUID, so both values must come from one Date.
		hashMap.put("uniquecode", date.getTime() + "");
		hashMap.put("tokenuuid", StringUtil.md5(date.getTime() + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID));
		NetRequestOnThread.postRequestOnThread(url, hashMap, ONLINE_SUBMIT, this);
	}

	/**
	 * 函数功能：获取网上调查结果
	 * 变量含义：@param surveyid 调查id
	 */

	public void requestOnlineResult(String surveyid) {
		String url = BaseRequestUrl.getInstance().getOnlineResultUrl(surveyid);
		NetRequestOnThread.getRequestOnThread(url, ONLINE_RESULT, this);
	}

	/*
	 * @override 
	 * 		网络请求成功后的处理
	 */

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		Message message = new Message();
		// A new parser per reply, built on the same activity and database.
		OnlineSurveyParserJson onlineParserJson=new OnlineSurveyParserJson(activity, db);
		
		if (requestCode == ONLINE_LIST) {
			// List replies post only the code, with no obj.
			onlineParserJson.parserOnline(jsonBack,type);
			message.what = ONLINE_LIST;
		} else if (requestCode == ONLINE_DETAIL) {
			ArrayList<OnlineSurveyDetailEntity> list=onlineParserJson.parserOnlineDetail(jsonBack);
			// Detail replies are sent on as an HTML string built by getContent, while result
			// replies send the parsed list itself as obj.
			String content =getContent(list);
			message.what = ONLINE_DETAIL;
			message.obj = content;
		} else if (requestCode == ONLINE_RESULT) {
			ArrayList<OnlineSurveyDetailEntity> list=onlineParserJson.parserOnlineDetail(jsonBack);
			 message.what = ONLINE_RESULT;
			 message.obj =list;
		} else if (requestCode == ONLINE_SUBMIT) {
			Bundle resultBundle=onlineParserJson.parserOnlineSubmit(jsonBack);
			message.what = ONLINE_SUBMIT;
			message.obj = resultBundle;
		}
		// The receiver casts obj according to what, so each code must keep the payload type set
		// above.
		handler.sendMessage(message);
	}

	/*
	 * @override 
	 * 		网络请求失败后的处理
	 */

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {// 网络异常

		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {// 服务器异常

		}
		// Both error cases end the same way: one REQUEST_FAIL message with no obj, whatever the
		// request code.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

	/**
	 * @param list
	 * @return 返回要显示到webview中的显示内容
	 */

	private String getContent(ArrayList<OnlineSurveyDetailEntity> list) {
		// Builds the page as one string: a fixed head that loads getcheckvalue.js from the app
		// assets, then one table per question, then the closing tags; an empty list gives just the
		// head and an empty body.
		String url = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" /><style type=\"text/css\">.bk {BORDER-bottom: rgb(221,221,221) 1px groove;}body {background-color: #EEE;color:#333333;font-size:16px;}.btfont{font-size:18px;font-weight:bold;}</style><script src=\"file:///android_asset/getcheckvalue.js\" type=\"text/javascript\"></script></head><body bgcolor=\"#eeeeee\">";
		for (int i = 0; i < list.size(); i++) {
			OnlineSurveyDetailEntity detailEntity = list.get(i);
			
			// Type "1" renders radio inputs sharing the name radio+titleId so one answer per
			// question can be chosen; type "2" renders checkboxes named chk+titleId; type "3" and
			// any other type add nothing. Each question also carries a hidden titleid checkbox
			// whose value2 repeats the type.
			if ("1".equals(detailEntity.getType())) {// 单选
				String content1 = "<table align=\"center\" width=\"99%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\" border=\"0\">" +
						"<tr><td colspan=\"2\" align=\"left\" bgcolor=\"#FFFFFF\"><font class=\"btfont\">" + htmlText(detailEntity.getTitleName())+ "</font>" +
						"<input style=\"display:none;\" type=\"checkbox\" name=\"titleid\" id=\"titleid\" " +
						"value=\"" + htmlText(detailEntity.getTitleId()) + "\" value2 = \"1\"/></td></tr>" +
						"<tr><td width=\"50%\" align=\"left\" bgcolor=\"#FFFFFF\" class=\"bk\">单选</td><td align=\"right\" bgcolor=\"#FFFFFF\" class=\"bk\">"+detailEntity.getTotal()+"人已投</td></tr>" +
						"<tr><td colspan=\"2\" align=\"center\" bgcolor=\"#FFFFFF\"><table width=\"98%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\">";
				url = url + content1;
				for (OnlineSurveyAnswerEntity answerEntity : detailEntity.getAnswerEntities()) {
					String content2 = "<tr><td align=\"left\" class=\"bk\">" + htmlText(answerEntity.getAnswerTitle())
							+ "</td><td align=\"center\" valign=\"middle\" class=\"bk\"><input type=\"radio\" name=\"radio"
							+ htmlText(detailEntity.getTitleId())
							+ "\" id=\"radio"
							+ htmlText(detailEntity.getTitleId()) + "\" value=\"" + htmlText(answerEntity.getAnswerId())
							+ "\" /></td></tr>";
					url = url + content2;
				}
				url = url + "</table></td></tr></table><br>";

			} else if ("2".equals(detailEntity.getType())) {// 多选
				String content1 = "<table align=\"center\" width=\"99%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\">" +
						"<tr><td colspan=\"2\" align=\"left\" bgcolor=\"#FFFFFF\"><font class=\"btfont\">"+ htmlText(detailEntity.getTitleName())+"</font>" +
						"<input style=\"display:none;\" type=\"checkbox\" name=\"titleid\" id=\"titleid\" " +
						"value=\"" + htmlText(detailEntity.getTitleId()) + "\" value2 = \"2\"/></td></tr>" +
						"<tr><td width=\"50%\" align=\"left\" bgcolor=\"#FFFFFF\" class=\"bk\">多选</td><td align=\"right\" bgcolor=\"#FFFFFF\" class=\"bk\">"+detailEntity.getTotal()+"人已投</td></tr>" +
						"<tr><td colspan=\"2\" align=\"center\" bgcolor=\"#FFFFFF\"><table width=\"98%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\">";
				url = url + content1;
				for (OnlineSurveyAnswerEntity answerEntity : detailEntity.getAnswerEntities()) {
					String content2 = "<tr><td align=\"left\" class=\"bk\">" + htmlText(answerEntity.getAnswerTitle())
							+ "</td><td align=\"center\" valign=\"middle\" class=\"bk\"><input type=\"checkbox\" name=\"chk"
							+ htmlText(detailEntity.getTitleId())
							+ "\" id=\"chk"
							+ htmlText(detailEntity.getTitleId()) + "\" value=\"" + htmlText(answerEntity.getAnswerId()) + "\" /></td></tr>";
					url = url + content2;
				}
				url = url + "</table></td></tr></table><br>";
				
			} else if ("3".equals(detailEntity.getType())) { // 不添加HTML 标签
				
			}
		}
		url = url + "</body></html>";
	    return url;
	}

	private static String htmlText(Object value) {
		// HTML-escapes text before it goes into the page; String.valueOf turns a null into the
		// text "null" rather than failing.
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
