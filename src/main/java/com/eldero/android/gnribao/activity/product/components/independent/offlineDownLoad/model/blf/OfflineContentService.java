/*
 * Builds the HTML for a downloaded article and hands it to the UI through a Handler.
 * Parserdownloadcontent maps a JSON reply onto a ContentEntity. requestSingleContent rewrites
 * relative image paths to the local download folder, wraps the body with getContent, and posts the
 * result with what 101. getContent adds the styles, the title, time and source header, the divider
 * image, and a script that sends each image tap to the page's methods object along with the
 * getShareInfo string. getWidth fills the density and windowWidth fields from the display metrics.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.ContentEntity;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.TimeConvertUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineContentService {
	
	private int windowWidth;
	private double density;
	private JSONObject jsonObject;
	private Handler handler;
	private ContentEntity contentEntity;
	private Activity activity;

	public OfflineContentService(Activity mactivity, Handler handler) {
		this.handler = handler;
		this.activity = mactivity;

	}
	
	/**
	 * Copies each key only when it is present and not JSON null. A new entity is created on every
	 * call. If the JSON is malformed, the error is printed and the entity is returned with only
	 * the fields set before the failure.
	 */
	public ContentEntity Parserdownloadcontent(String jsonback) {
		contentEntity = new ContentEntity();
		try {
			jsonObject = new JSONObject(jsonback);
			if(!jsonObject.isNull("address")){
				contentEntity.setAddress(jsonObject.getString("address"));
	 		}
			if(!jsonObject.isNull("author")){
				contentEntity.setAuthor(jsonObject.getString("author"));
	 		}
			if(!jsonObject.isNull("downurl")){
				contentEntity.setDownurl(jsonObject.getString("downurl"));
	 		}
			if(!jsonObject.isNull("iscomment")){
				contentEntity.setIscomment(jsonObject.getString("iscomment"));
	 		}
			if(!jsonObject.isNull("orderid")){
				contentEntity.setOrderid(jsonObject.getString("orderid"));
	 		}
			if(!jsonObject.isNull("poilocation")){
				// Spaces are stripped from the location before it is stored.
				contentEntity.setPoilocation(jsonObject.getString("poilocation").replaceAll(" ", ""));
	 		}
			if(!jsonObject.isNull("poitype")){
				contentEntity.setPoitype(jsonObject.getString("poitype"));
	 		}
			if(!jsonObject.isNull("source")){
				contentEntity.setSource(jsonObject.getString("source"));
	 		}
			if(!jsonObject.isNull("subtitle")){
				contentEntity.setSubtitle(jsonObject.getString("subtitle"));
	 		}
			if(!jsonObject.isNull("time")){
				contentEntity.setTime(jsonObject.getString("time"));
	 		}
			if(!jsonObject.isNull("titlecontent")){
				contentEntity.setTitlecontent(jsonObject.getString("titlecontent"));
	 		}
			if(!jsonObject.isNull("titleid")){
				contentEntity.setTitleid(jsonObject.getString("titleid"));
	 		}
			if(!jsonObject.isNull("titlesubtext")){
				contentEntity.setTitlesubtext(jsonObject.getString("titlesubtext"));
	 		}
			if(!jsonObject.isNull("titletext")){
				contentEntity.setTitletext(jsonObject.getString("titletext"));
	 		}
			if(!jsonObject.isNull("topid")){
				contentEntity.setTopid(jsonObject.getString("topid"));
	 		}
			if(!jsonObject.isNull("url")){
				contentEntity.setUrl(jsonObject.getString("url"));
	 		}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentEntity;

	}
	
	
	/**
	 * Runs on the caller's thread. The HTML arrives as message.obj with what 101, and it is null
	 * when the entity has no title content.
	 */
	public void requestSingleContent(OfflineInfoEntity infoEntity,ContentEntity titleEntity) {
		String resourceid =String.valueOf(infoEntity.getI_inforesourceid());
		String.valueOf(titleEntity.getTitleid());
		String dataStr = titleEntity.getTitlecontent();
		// Every src starting with "./" is made absolute. For resourceid 12 and I_id 34, '
		// src="./img/a.jpg"' becomes OFFLINE_FILEDOWNLOAD + "res12/12/info34/img/a.jpg".
		if (dataStr != null && isContain(dataStr, " src=\".")) {
			String imgstr = BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + resourceid
					+ "/" + resourceid + "/info" + infoEntity.getI_id();
			dataStr = dataStr.replace(" src=\".", " src=\"" + imgstr);
		}
		Log.i("fpp123","getTitlecontent()"+dataStr);
		// Only non-empty content is wrapped into a full page.
		if (dataStr != null && !"".equals(dataStr)) {
			dataStr = getContent(dataStr,infoEntity);
		}
		
        Message message = new Message();
		message.obj = dataStr;
		message.what = 101;
		handler.sendMessage(message);
	}

	// 包含
	public static boolean isContain(String str1, String str2) {
		return str1.contains(str2);
	}

	// 获取本地文章地址
	public static String getArticle(int resourceid, String infoId) {
		String htmlStr = BaseConfig.OFFLINE_FILEDOWNLOAD + "/" +"res" + resourceid + "/" +"info"+infoId+"/"+infoId+".html";
		return htmlStr;
	}
	
	/**   
	 * 拼接正文页html
	 */ 
	private String getContent(String content,OfflineInfoEntity contentEntity) {

		// The image max-width is the screen width in dp minus 40. For example, a 360 dp screen
		// gives 320. getWidth is called only to refresh the density and windowWidth fields.
		int size = DensityUtils.px2dip(activity, DensityUtils.getScreenW(activity)) - 40;
		getWidth();

		String contentstr = "";
		String title = contentEntity.getVc_infotitle();
		String titleHtml = title == null ? null : TextUtils.htmlEncode(title);
		String picBrowseNeed = getShareInfo(contentEntity);
		// 转义后放入js单引号字符串
		String picBrowseNeedJs = picBrowseNeed.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\u003c");
		
		String source = contentEntity.getSource();

		// A null or empty source becomes "" before it is HTML-encoded.
		if (source == null || "".equals(source)) {
			source = "";
		}
		source = TextUtils.htmlEncode(source);
		// vc_infotime must be a numeric millisecond string, otherwise Long.parseLong throws.
		String time = TimeConvertUtil
				.formatDate2(Long.parseLong(contentEntity.getVc_infotime()));

		contentstr = contentstr
				+ "<html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"
				+ "<script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script>"
				+ "<style type=\"text/css\">body {margin: 0px;line-height: "
				+BaseConfig.GOL_TEXT_LINEHEIGHT
				+ ";font-family: KannadaSangamMN;font-color: #333333;word-wrap: break-word;overflow: auto;background: #F6F6F6; }"
				+ "img {padding: 0px;border: 0px solid #eee;max-width: "+size+";}"
				+ "a {text-decoration: none;}* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"
				+ "</style></head>";
		
		// The content goes inside the div with id zoom so the head's doZoom function can change
		// its font size. line.png is the same asset that getUrl leaves out of the photo list.
		contentstr = contentstr
				+ "<body>"
				+ "<br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
				+ "<tr><td width=\"4\" valign=\"middle\" bgcolor=\"\"></td><td valign=\"middle\">"
				+ "<div style=\"padding-left:10px;padding-right:10px;font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+";color: #333333;\">"
				+ ""+titleHtml+""
				+ "</div></td></tr>"
				+ "<tr><td width=\"4\"></td><td valign=\"middle\">"
				+ "<div style=\"padding:10px;font-size: "+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color: #808080;\">"
				+ time  + "&nbsp&nbsp" + source + "</div></td></tr></table>"
				+ "<center style='padding-right: 10px; padding-left: 10px;'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: "
				+ "0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>"
				+ "<div id='zoom' style='color: #333333;font-size: "
				+ BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE
				+ "; padding-right: 10px; padding-left: 10px; position: relative;  width: inherit;'>" 
				+ "<p>"+ content + ""
				+ "</p></div>" + "</body></html>";

		// The script comes after the closing html tag. It joins every img src into a list where
		// each src ends with ';', then gives each img an onclick that calls getUrl(list, this.src,
		// picBrowseNeed) on the object exposed to the page as methods.
		contentstr = contentstr+"<script type=\"text/javascript\">var picBrowseNeed = '" + picBrowseNeedJs+"';var list = '';var images = document.getElementsByTagName(\"img\");"
				+ "for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}c();function c(){for (var j = 0; j < images.length; j++){images[j].onclick = "
								+ "function test() {window.methods.getUrl(list,this.src,picBrowseNeed);}}}"
								+ "</script>";
		
		return contentstr;

	}
	
	/**   
	 * 拼接图片浏览所需的摘要和标题，以";"分隔
	 */ 
	
	public String getShareInfo(OfflineInfoEntity contentEntity) {
		// Builds "summary;title" for the photo browser. For example, summary "abc" and title "T"
		// give "abc;T". A null summary becomes empty, while a null title is appended by
		// StringBuffer as the text "null".
		StringBuffer sb = new StringBuffer();
		String title = contentEntity.getVc_infotitle();
		String subContent = contentEntity.getVc_infosubtext();
		sb.append(subContent == null ? "" : subContent);
		sb.append(";");
		sb.append(title);
        return String.valueOf(sb);
	}
	
	/**   
	 * 获取屏幕宽度
	 */ 
	private void getWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int density = dm.densityDpi;
		// densityDpi / 160 is integer division done before widening to double. So 240 dpi gives
		// 1.0, which the check below raises to 1.5, and 480 dpi gives 3.0.
		this.density = density / 160;
		if (this.density <= 1.0)
			this.density = 1.5;
		this.windowWidth = dm.widthPixels;
        
	}
	
}
