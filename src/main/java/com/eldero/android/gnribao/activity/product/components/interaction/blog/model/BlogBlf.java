/*
 * Loads microblog posts for a resource id from two sources and hands every result to the caller's
 * Handler as a Message. A background database read returns cached rows with code 123. Two network
 * requests, one paged by page number and one by cursor, pass successful replies to BlogParserJson
 * or send REQUEST_FAIL. One DbUtils instance is opened in the constructor and shared by the cache
 * read and the parsers. The class also renders a single BlogEntity as a self-contained HTML page
 * whose images report their URLs through a JavaScript object named methods.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.blog.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class BlogBlf {

    private Activity activity;
    private Handler handler;
    private DbUtils db;

    /**
     * The handler is the only channel back to the caller, so it must be ready before any request
     * method runs.
     */
    public BlogBlf(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        // Opens or creates the named database with schema version 18, with transactions allowed
        // and debug mode on.
        db = DbUtils.create(this.activity, "jmportal.db", 18, null);
        db.configAllowTransaction(true);
        db.configDebug(true);
    }

    /***
     * 在正式请求数据前，先请求本地数据库取得数据，保证进入此模块视图立即显示
     *
     */
    public void getMicroBlogList(final String resourceid) {
        // Runs the query on a new thread so the caller is not blocked; the result comes back only
        // through the handler.
        new Thread() {
            public void run() {
                List<BlogEntity> microblogList;
                ArrayList<BlogEntity> microblogEntities = new ArrayList<BlogEntity>();
                try {
                    // Reads newest first: orderBy with true sorts weibotime in descending order.
                    // At most BaseConfig.LIST_COUNT rows with this resource id are read.
                    microblogList = db.findAll(Selector.from(
                            BlogEntity.class).where("weiboresid", "=",
                            resourceid).orderBy("weibotime",true).limit(BaseConfig.LIST_COUNT));
                    // A null or empty result, or a DbException, leaves the empty list in place, so
                    // the handler always gets a code 123 message, possibly with no rows.
                    if (microblogList != null && microblogList.size() > 0) {
                        microblogEntities = (ArrayList<BlogEntity>) microblogList;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                Message message = new Message();
                // 123：本地缓存数据
                message.what = 123;
                message.obj = microblogEntities;
                handler.sendMessage(message);
            }
        }.start();
    }

    /****
     * 请求新浪微博
     *
     * @param resourceid
     * 微博所属栏目的ID
     * @param nowpage
     * 当前微博的页数
     */
    public void requestMicroBlogSina(final String resourceid, final int nowpage) {
        // Request code 111 is the same value the fragment's handler treats as a network success.
        String jsonUrl = BaseRequestUrl.getInstance().getMicroBlogSinaUrl(resourceid, nowpage);
        NetRequestOnThread.getRequestOnThread(jsonUrl,111, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                // The reply body goes to a new BlogParserJson that is given the handler and
                // database, along with resourceid and nowpage.
                String json = values.getString(Constant.JSON_BACK);
                BlogParserJson parserJson = new BlogParserJson(activity,
                        handler, db);
                parserJson.parserMicroBlogSina(json, resourceid,
                        nowpage);

            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String json = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(json)) {

                } else if (Constant.SERVER_ERROR.equals(json)) {

                }
                // Every failure, whatever JSON_BACK holds, sends REQUEST_FAIL with no payload; the
                // fragment's handler treats any code other than 111 and 123 as a failure.
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }

        });
    }

    /**
     * 请求腾讯微博
     *
     * @param resourceid
     * 微博所属栏目的ID
     * @param pageflag
     * 0：第一页，1：向下翻页
     * @param pagetime
     * 第一页时，传空，继续向下翻页，传上一页数据的最后一条记录的时间
     * @param lastid
     * 1.第一页，传空
     * 2.向下翻页，传上一页数据的最后一条记录的id
     */
    public void requestMicroBlogQQ(final String resourceid, final int pageflag, final String pagetime, final String lastid) {
        // pagetime and lastid go only into the URL; of the paging values, only pageflag is passed
        // on to the parser.
        String jsonUrl = BaseRequestUrl.getInstance().getMicroBlogQQUrl(resourceid,
                pageflag, pagetime, lastid);
        NetRequestOnThread.getRequestOnThread(jsonUrl,111, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String json = values.getString(Constant.JSON_BACK);
                BlogParserJson parserJson = new BlogParserJson(activity,
                        handler, db);
                parserJson.parserMicroBlogQQ(json, resourceid,
                        pageflag);

            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String json = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(json)) {

                } else if (Constant.SERVER_ERROR.equals(json)) {

                }
                // This is the same failure path as the page-number request, so the fragment rolls
                // back and shows failure the same way for both types.
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }

        });
    }

    /**
     * Builds the whole page as one string: a head with viewport, styles and a geturls helper, a
     * header table with user name, formatted time and source, a divider image from assets, then
     * the body text and an optional picture. Each string field taken from the entity passes
     * through escapeHtml before it enters the markup.
     */
    public String getWeiboContent(BlogEntity infoEntity) {
        String html = "";
        String istransform = infoEntity.getIstransform();
        String imgUrl = infoEntity.getWeibobigpic();
        // geturls joins every img src, each followed by a semicolon, and calls
        // window.methods.getUrl, so the WebView showing this page must expose an object named
        // methods.
        html += "<html><head>"
                + "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"
                + "<script type=\"text/javascript\">" + "function geturls() {"
                + "var images = document.getElementsByTagName('img');" + "var list = '';"
                + "for (var i = 0; i < images.length; i++) {" + "list += images[i].src + \";\";" + "}"
                + "window.methods.getUrl(list);" + "}" + "</script>" + "<style type=\"text/css\">" + "body {"
                + "margin: 0px;" + "line-height: " + BaseConfig.GOL_TEXT_LINEHEIGHT + ";"
                + "font-family: KannadaSangamMN;"
                + "font-color: #555555;" + "word-wrap: break-word;" + "overflow: auto;"
                + "background: #EEEEEE;"
                + " }"
                + "img {" + "padding: 0px;"
                + "border: 0px solid #eee;" + "-moz-box-shadow: 3px 3px 4px #eee;" + "-webkit-box-shadow: 3px 3px 4px #eee;" + "background: #fff;"
                + "filter: progid : DXImageTransform.Microsoft.Shadow ( Strength = 4,"
                + "Direction = 135, Color = '#eee' );"
                + "}"
                + "a {" + "text-decoration: none;" + "}" + "* {" + "-webkit-tap-highlight-color: rgba(0,0,0,0);"
                + "}" + "</style>" + "</head>";
        /*标题*/
        html += "<body>" + "<br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">" + "<tr>"
                + "<td width=\"4\" valign=\"middle\" bgcolor=\"\"></td><td valign=\"middle\"><div style=\"color: #333333;font-size: "
                + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";" + "padding-left:10px;padding-right:10px\">" + escapeHtml(infoEntity.getUsername()) + "</div></td>"
                + "</tr>" + "<tr>"
                ;
        html += "<td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:10px; font-size: "
                + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color: #808080;\">"
                + TimeConvertUtil.formatDate2(infoEntity.getWeibotime()) + "&nbsp&nbsp来自:" + escapeHtml(infoEntity.getWeibofrom()) + "</div>"
                + "</td>" + "</tr>" + "</table>";
        html += "<center style='padding-right: 15px; padding-left: 15px;'>"
                + "<input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;"
                + "BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center>";
        // Only the exact string "false" selects the layout that shows the subtext alone; any other
        // value, null included, selects the layout that shows the subtext followed by weibotext.
        if("false".equals(istransform)){
            // 内容
            html += "<div style='padding-right: 15px; padding-left: 15px; font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; position: relative;  width: inherit;'>"
                    + "<p>" + escapeHtml(infoEntity.getWeibosubtext())+"</p></div>";
            // The picture is added only when weibobigpic is neither null nor empty.
            if(imgUrl!=null&&!"".equals(imgUrl)){
                html+="<center style='padding-right: 15px; padding-left: 15px;'>"
                + "<img alt=\"\" src=\""+ escapeHtml(infoEntity.getWeibobigpic()) + "\" style=\"width:100%;\">" + "</center>";
            }
        }else{
            html += "<div style='padding-right: 15px; padding-left: 15px; font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; position: relative;  width: inherit;'>"
                    + "<p>" + escapeHtml(infoEntity.getWeibosubtext())+"</p></div>";
            html += "<div style='padding-right: 15px; padding-left: 15px; font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; position: relative;  width: inherit;'>"
            + "<p>" + escapeHtml(infoEntity.getWeibotext())+"</p></div>";
            if(imgUrl!=null&&!"".equals(imgUrl)){
                html+="<center style='padding-right: 15px; padding-left: 15px;'>"
                + "<img alt=\"\" src=\""+ escapeHtml(infoEntity.getWeibobigpic()) + "\" style=\"width:100%;\">" + "</center>";
            }
        }
        html += "</body></html>";
        // This script sits after the closing html tag and runs as the page loads. It collects all
        // image URLs, for example "A;B;" for two images. It then makes each image, when tapped,
        // call getUrl with that list, its own src and an empty picBrowseNeed.
        html += "<script type=\"text/javascript\">" + "var picBrowseNeed = '';" + "var list = '';"
                +"var images = document.getElementsByTagName(\"img\");"
                +"for (var k = 0; k < images.length; k++)"
                +"{"
                +"list = list + images[k].src+';';"
                +"}"
                + "c();"
                + "function c(){"
                + "for (var j = 0; j < images.length; j++){" + "images[j].onclick = function test() {"
                + "window.methods.getUrl(list,this.src,picBrowseNeed);" + "}" + "}" + "}" + "</script>";
        return html;
    }

    /**
     * Returns null for null; otherwise TextUtils.htmlEncode replaces characters such as <, >, &
     * and quotes with entities.
     */
    private static String escapeHtml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}
