/*
 * Fetches an article over the network and turns the reply into Handler messages for the screen
 * that owns the handler. requestSingleContent and requestContent start background GET requests
 * tagged CONTENT or CONTENT_PICS, and the listener callbacks onSuccess and onFail route each reply
 * by that tag. For a plain article, ArticleParserJson parses the JSON, the raw reply is cached to
 * a file, and the body is wrapped into a full HTML page whose layout depends on the list item's
 * info type. Photo-set replies are only parsed. mInfoListEntity is the state shared between a
 * request and its callback, so requestSingleContent must run before its reply is handled.
 */
package com.eldero.android.gnribao.activity.product.components.base.article.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleBlf implements NetRequestListener {

    /**
     * Receives one message per callback: a parsed result, or REQUEST_FAIL.
     */
    private Handler handler;

    /**
     * Serves as the Context for parser toasts and as the source of the screen width in getContent.
     */
    private Activity activity;
    /**
     * Request ids passed to NetRequestOnThread are reused as Message.what, so the handler can tell
     * the reply kinds apart.
     */
    public static int CONTENT = 0;
    public static int CONTENT_PICS = 111;

    /**
     * Holds the list item of the latest requestSingleContent call. onSuccess reads its ids for the
     * cache path, and getContent reads its info type. It starts empty, so a CONTENT reply that
     * arrives before any such call reads an empty entity.
     */
    private InfoListEntity mInfoListEntity =new InfoListEntity();

    public ArticleBlf(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * 请求单个正文
     */
    public void requestSingleContent(InfoListEntity infoListEntity) {
        String titleid = infoListEntity.getInfoId();
        String resourceid = infoListEntity.getResourceId();
        // Stored so that the asynchronous onSuccess can reach the same item. A later call made
        // before the reply arrives replaces it.
        mInfoListEntity=infoListEntity;
        String strUrl = BaseRequestUrl.getInstance().getUrlContent(titleid,resourceid);
        Log.i("sa","普通正文strUrl==="+strUrl);
        NetRequestOnThread.getRequestOnThread(strUrl, CONTENT, this);
    }

    /**
     * Requests a photo-set article. The reply is parsed by parserPicContent and sent as a bare
     * ArticleEntity in message.obj, with no caching and no HTML. This call leaves mInfoListEntity
     * untouched.
     */
    public void requestContent(String titleId,String resId){
        String strUrl = BaseRequestUrl.getInstance().getUrlKuContent(titleId, resId);
        NetRequestOnThread.getRequestOnThread(strUrl, CONTENT_PICS, this);

    }

    @Override
    public void onSuccess(Bundle data, int requestId) {
        String jsonBack = data.getString(Constant.JSON_BACK);
        ArticleParserJson contentParserJson = new ArticleParserJson(activity);
        Message message = new Message();
        if (requestId == CONTENT_PICS) {
            ArticleEntity contentEntity = contentParserJson.parserPicContent(jsonBack);
            message.what = CONTENT_PICS;
            message.obj = contentEntity;
        } else if (requestId == CONTENT) {// 正文信息
            ArticleEntity contentEntity = new ArticleEntity();
            contentEntity = contentParserJson.parserContent(jsonBack);
            String content = contentEntity.getContent();
            // Only non-empty content is cached and turned into HTML. Otherwise the handler gets an
            // empty string with the parsed entity, which also happens when the reply carried
            // modecode.
            if (content!=null&&!"".equals(content)){
                // The cache file is named by the MD5 of the info id and stored in one folder per
                // resource id. The raw JSON is saved, not the built HTML.
                String name = StringUtil.md5(mInfoListEntity.getInfoId());
                //缓存文件
                String path = Constant.SYSTEM_ARTICLEPATH + mInfoListEntity.getResourceId() + "/";
                FileUtil.saveTxtFile(jsonBack, path, name);
                content=getContent(content,contentEntity);
            }else{
                content = "";
            }
            // The handler receives a Bundle with the HTML under content and the entity under
            // contentEntity, unlike the CONTENT_PICS branch, which sends the entity itself.
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putSerializable("contentEntity", contentEntity);
            message.obj = bundle;
            message.what = CONTENT;
        }
        handler.sendMessage(message);
    }

    @Override
    public void onFail(Bundle data, int requestId) {
        String jsonBack = data.getString(Constant.JSON_BACK);
        if (Constant.BAD_NetWork.equals(jsonBack)) {

        }else if (Constant.SERVER_ERROR.equals(jsonBack)) {

        }

        // Whatever the failure text is, the same REQUEST_FAIL message is sent with no payload.
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }

    /**
     * 组合html
     */
    private String getContent(String content,ArticleEntity contentEntity) {
        // The image max-width is the screen width converted by DensityUtils.px2dip, minus 40 for
        // side padding. For example, a converted width of 360 gives 320.
        int size = DensityUtils.px2dip(activity,DensityUtils.getScreenW(activity)) - 40;
        String infotype=mInfoListEntity.getInfoType();
        // A missing info type falls back to layout 1. Any value other than 1, 2 or 3 gets only the
        // shared head and the click script, with no body.
        if (infotype == null || "".equals(infotype)) {
            infotype = "1";
        }
        String contentstr = "";
        // The share text is placed inside a single-quoted JS literal, so it is JS-escaped. The
        // title and source go into HTML, so they are HTML-encoded.
        String picBrowseNeed=escapeJsString(getShareInfo(contentEntity));
        String title = escapeHtml(contentEntity.getTitle());
        String source = escapeHtml(contentEntity.getSource());
        String time = contentEntity.getTime();
        contentEntity.getVideourl();
        // time must be a decimal number string. Long.parseLong throws NumberFormatException on
        // anything else, and that exception leaves onSuccess before any message is sent.
        if (time!=null&&!"".equals(time)){
            time = TimeConvertUtil.formatDate1(Long.parseLong(time));
        }else{
            time="";
        }
        // The shared head holds the viewport, doZoom(fontSize), which resizes the element with id
        // zoom, and CSS that caps image width at size. Each layout below puts the article body in
        // that zoom div so that doZoom can rescale it.
        contentstr+="<html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script><style type=\"text/css\">body {margin: 0px;line-height: "+ BaseConfig.GOL_TEXT_LINEHEIGHT + ";font-family: KannadaSangamMN;font-color: #333333;word-wrap: break-word;overflow: auto;background: #F6F6F6; " +
                "}img {padding: 0px;border: 0px solid #eee;max-width: " + (size) +";}"+
                "a {text-decoration: none;}"+
                "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}" +
                "</style></head>";
        // Layout 1 puts the title and the date/source row in a table, adds a divider image from
        // the app assets, then adds the body.
        if ("1".equals(infotype)){
            contentstr+="<body><br>"+

                "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"+
                    "<tr>"+
                        "<td width=\"4\" valign=\"middle\" bgcolor=\"\">"+"</td>"+
                        "<td valign=\"middle\">"+
                            "<div style=\"padding-left:10px;padding-right:10px;font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE +";color: #333333;\">"
                                +title+"</div>"+
                        "</td>" +
                    "</tr>"+
                    "<tr>" +
                        "<td width=\"4\"></td>" +
                        "<td valign=\"middle\"><div style=\"padding:10px;font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE +";color: #808080;\">"
                            +time+"&nbsp&nbsp"+source+"</div>" +
                        "</td>"+
                    "</tr>"+
                "</table>" +
                "<center style='padding-right: 10px; padding-left: 10px;'>"+
                        "<input style=\"width:100%; outline: none;"+"BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;"+
                        "BORDER-TOP: 0px; BORDER-RIGHT: 0px\" " +
                        "type=\"image\" src=\"file:///android_asset/images/line.png\" />" +
                "</center>"+
                "<div id='zoom' style='color: #333333;font-size: "+ BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE + "; " +
                        "padding-right: 10px; padding-left: 10px; position: relative;  width: inherit;'>" +
                        "<p>"+content+"</p></div></body></html>";
        }else if ("2".equals(infotype)){
            // Layout 2 draws a COLOR_TWO bar with a source tag, places the time on the right, and
            // shifts the title and body 45px down, below the absolutely positioned header.
            contentstr+="<body><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' " +
                    "bgcolor='" + BaseConfig.COLOR_TWO+ "'>" +
                    "<tr><td bgcolor='" + BaseConfig.COLOR_TWO + "' ></td></tr></table>" +
                    "<div style='background-color:" + BaseConfig.COLOR_TWO + "; position:absolute; " +
                    "left:10px ;" +
                    "top:0px; width:inherit; height:30px'>" +
                    "<font style='padding:5px 10px; margin-left:6px; " +
                    "text-align:center;font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE +
                    ";' color='#fff'>"+
                    source+"</font></div>"+
                    "<div style='position:absolute; right:10px;" +
                    "top:0px ;width:inherit;height:30px'>"+
                    "<font align='right' style='margin-right:5px;" +
                    " font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + "; " +
                    "color: #808080;'>"+
                    time+"</font></div>"+
                    "<div align='left' style='color: #333333;font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + "; " +
                    "padding-right: 15px; padding-left: 15px;top:45px; position: " +
                    "relative;  width: inherit;'>"+title+"</div>"+
                    "<div id='zoom' style='color: #333333;font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE +"; " +
                    "padding-right: 15px; padding-left: 15px;top:45px;" +
                    " position: relative;  width: inherit;'><p>"+content+"</p></div></body></html>";
        }else if ("3".equals(infotype)){
            Random random = new Random();
            // Layout 3 picks its header colour at random from the first five COLOR_THREE entries,
            // so that array needs at least five elements.
            int p=random.nextInt(5);//0----4
            contentstr+="<body><div style='background-color:" + BaseConfig.COLOR_THREE[p] + ";" +
                    "padding-top:35px;padding-bottom:30px;padding-left:15px;" +
                    "padding-right:15px;color:white'>"+
                    "<div style='font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";'>"+title+"</div>"+
                    "<div>" +
                    "<span style='font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color:white;'>"+time+"</span>" +
                    "<span>&nbsp;&nbsp;&nbsp;&nbsp;</span>" +
                    "<span style='font-size:"+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color:white;'>"+source+"</span>"+
                    "</div></div>"+
                    "<div id='zoom' style='font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE +"; " +
                    "padding-right: 15px; padding-left: 15px; position: " +
                    "relative;  width: inherit;'><p>"+content+"</p></div></body></html>";
        }

        // This script is appended after </html>. It collects every img src into a ';'-terminated
        // list, for example a.jpg;b.jpg; and makes each image click call
        // window.methods.getUrl(list, clicked src, share info). The hosting page must expose that
        // object.
        return contentstr+ "<script type=\"text/javascript\">" +
                "var picBrowseNeed = '" + picBrowseNeed + "';" +
                "var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++){" +
                "list = list + images[k].src+';';" +
                "}" +
                "c();" +
                "function c(){" +
                "for (var j = 0; j < images.length; j++){" +
                "images[j].onclick = function test() {" +
                "window.methods.getUrl(list,this.src,picBrowseNeed);" +
                "}}}</script>";
    }

    /**
     * Null passes through unchanged. TextUtils.htmlEncode escapes characters such as <, >, & and
     * quotes.
     */
    private static String escapeHtml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    private static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 去掉内容中的第一个视频标签
     */
    public static String handleForVideo(String content) {
        // Finds the first non-greedy <video ...></video> span; '.' does not cross line breaks, so
        // a tag split over lines is not matched. String.replace then removes every occurrence of
        // that exact text, not only the first one. Null or empty input is returned unchanged.
        if(!TextUtils.isEmpty(content)) {
            Pattern pattern = Pattern.compile("<video.*?></video>");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                String video = matcher.group();
                String temp = "";
                content = content.replace(video, temp);
            }
        }
        return content;
    }

    /**
     * Builds subtext;title. For example, subtext Sub and title Head give Sub;Head. StringBuffer
     * appends a null part as the text null.
     */
    public String getShareInfo(ArticleEntity articleEntity){
        StringBuffer stringBuffer = new StringBuffer();
        String title = articleEntity.getTitle();
        String subContent = articleEntity.getTitleSubText();
        stringBuffer.append(subContent);
        stringBuffer.append(";");
        stringBuffer.append(title);
        return String.valueOf(stringBuffer);
    }

}
