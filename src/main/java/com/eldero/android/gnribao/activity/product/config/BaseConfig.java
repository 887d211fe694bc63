/*
 * Holds app-wide settings as static fields (database name and version, device id, site and client
 * ids, colors, font sizes, default city, storage paths and server bases) plus instance fields that
 * build endpoint URLs by appending paths to HTTP_URL or HTTP_URL_CHAT. Static fields are
 * initialized in textual order on first use of the class, so MyApplication.context and the
 * MyApplication path fields must already be set by then. Values derived from other statics, such
 * as the askgov paths, RecomUrl and LocationCity, are computed once at class load and do not
 * follow later changes to their sources. Instance URL fields are built each time a BaseConfig is
 * created, from the value HTTP_URL has at that moment. getLatLng turns "lat,lng" text into a map
 * LatLng.
 */
package com.eldero.android.gnribao.activity.product.config;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.eldero.android.gnribao.activity.product.application.MyApplication;

public class BaseConfig {

    /**
     * 数据库版本号迭代与修改
     */
    public static final String DB_NAME = "jmportal.db";
    /**
     * DB_NAME and DB_VERSION are compile-time constants, so classes reading them get the values
     * inlined and must be recompiled when these change.
     */
    public static final int DB_VERSION = 18;
    //IMEI
    public static String UUID = ((TelephonyManager) MyApplication.context.getSystemService("phone")).getDeviceId();

    /**
     * Non-final like most fields here, so any code can reassign it at run time and later readers
     * see the new value.
     */
    public static int REQUEST_FAIL = 500;
    /**
     * Both start at 0 and hold no size until something assigns them.
     */
    public static int itemWidth;
    public static int itemHeight;
    /*app的siteid和clientType*/
    public static String SITEID = "1";
    /**
     * SITEID and CLIENTTYPE are kept as strings, ready to be placed into request text as they are.
     */
    public static String CLIENTTYPE = "3";

    /**
     * app版本号
     */
    public static String VERSION = "2.9.2";
    /**
     * Shared mutable flag; every reader sees the last value written, from any screen.
     */
    public static boolean refesh=false;

    public static int APP_FLAG = 26305432;
    /**
     * 首页 Activity 的类名
     */
    public static String HOME_PACKAGE_URL = "com.eldero.android.gnribao.activity.product.application.control.activity.HomeSlideActivity";


    /**
     * 判断是侧边菜单还是向下拉动
     */
    public static int SLIDE_MODE = 1;
    public static int LEFT_MOD_TYPE = 2;
    /**
     * These switches are plain static booleans, read each time, so flipping one takes effect for
     * code that checks it afterwards.
     */
    public static boolean ISAUTO = true;
    public static boolean OPEN_COMMENT = true;
    public static boolean OPEN_SHARE = true;
    /**
     * 首页接口返回tab背景图的id
     */
    public static final String TAB_HOME_BANNERID = "712";

    /**
     * Final string literal, so like the banner id above it is inlined into classes that read it.
     */
    public static final String TAB_HOME_URL = "http://www.zjzwfw.gov.cn/jrobot/robot/m/index.do?webid=1&app=1";
    /**
     * 列表个数
     */
    public static int LIST_COUNT = 10;
    public static int CARD_LIST_COUNT = 2; /*卡片显示的slide个数*/
    public static int BANNER_LIST_COUNT = 6; /*功能滚动分页*/

    /**
     * 颜色配置
     */
    public static String COLOR_ONE = "#009683"; /*一级颜色*/
    public static String COLOR_TWO = "#EB413D"; /*二级颜色*/
    /**
     * Five colors, so valid indexes run from 0 to 4; an index outside that throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] COLOR_THREE = {"#EB413D", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};//三级

    //预留判断位置
    public static int type = -1;

    /**
     * banner定时播放
     */
    public static int BANNER_INTERVAL = 2000;


    /* 文字的字体大小 */
    //标题
    public static String GOL_ARTICAL_TITLE_FONTSIZE = "25px";
    //时间
    public static String GOL_ARTICAL_DATE_FONTSIZE = "14px";

    //正文小
    public static String GOL_ARTICALTEXT_S_FONTSIZE = "17px";

    //正文中
    public static String GOL_ARTICALTEXT_M_FONTSIZE = "19px";

    //正文大
    public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";

    //行间距
    public static String GOL_TEXT_LINEHEIGHT = "30px";


    //默认城市
    public static String CITYCODE = "101240701";

    /**
     * LocationCity is initialized from this value at class load; changing CITYNAME afterwards
     * leaves LocationCity as it was.
     */
    public static String CITYNAME = "赣州";

    /**
     * 定位成功的城市
     */
    public static String LocationCity = CITYNAME;


    /*
     *默认搜索 历史纪录还是搜索结果
     */
    //0：代表历史纪录 1：代表搜索结果
    public static int SEARCH_TYPE = 1;
    /**
     * A full media address kept apart from HTTP_URL, so moving the server base does not change it.
     */
    public static String videourl = "http://app.news-portal.example/jmportal//web/site86/info/717/201509/6372/info_video_6372.mp4";
    public static String autiourl = "";

    /**
     * These four paths are read from MyApplication once at class load; reassigning the
     * MyApplication fields later does not update them.
     */
    public static String SYSTEM_OFFICE_SDCARDPATH = MyApplication.SYSTEM_OFFICE_SDCARDPATH;
    public static String OFFLINE_FILEDOWNLOAD = MyApplication.OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_ZIP = MyApplication.SYSTEM_ZIP;
    public static String SYSTEM_QUESTION = MyApplication.SYSTEM_QUESTION_SDCARDPATH;

    /**
     * Every instance endpoint below except gn_report and socialsearch is built by appending a path
     * to this base or to HTTP_URL_CHAT when a BaseConfig is constructed.
     */
    public static String HTTP_URL = "http://app.news-portal.example/jmportal/";
    /**
     * Not a compile-time constant because VERSION is not final. It is fixed at class load as
     * "eldero_android_gnrb/2.9.2", and later changes to VERSION leave it as is.
     */
    public static final String GNWebHttp = "eldero_android_gnrb/" + VERSION;
    /** 联动的第一个频道id */
    public static String channelIdLife = "28";
    /**
     * Fixed full addresses that do not depend on HTTP_URL.
     */
    public static String DownloadUrl = "http://www.news-portal.example/sbhr/appxiazai";
    public static String JiFenUrl = "http://203.0.113.10/jfdh.html";
    /**
     * The device id read into UUID above is appended as a query value at class load; this only
     * works because UUID is declared earlier, and a null id would be appended as the text "null".
     */
    public static String RecomUrl = "http://www.news-portal.example/sbhr/zhhsapp/apptjyl.php?imei=" + UUID;
    public static String gnWeixinUrl="http://mp.weixin.qq.com/s?__biz=MzA3MjQ1NDcwNg==&mid=503495365&idx=1&sn=0bb2be6689f90033014bc4f679b1fd04#rd";
    public static String gnXinLangUrl="http://m.weibo.cn/d/gzwbwb?jumpfrom=weibocom";

    /**
     * The six askgov paths below are concatenated from this base once at class load, so
     * reassigning askgov later leaves them pointing at the old base.
     */
    public static String askgov = "http://app.news-portal.example/jact/interface/transactinfo/";


    /**
     * Base for the interview and live-chat endpoints near the end of the class.
     */
    public static String HTTP_URL_CHAT = "http://app.news-portal.example/vipchat/";


    /*阅读器文件下载路径*/
     public static String READER_FILEDOWNLOAD = MyApplication.SYSTEM_Reader_SDCARDPATH + "jmp_reader/";
    /*问政接口*/
    public static String getAskgovList = askgov + "getTransactList.jsp";
    public static String getAskgovMessage = askgov + "getTransactByIdForJson.jsp";
    public static String searchskgovMessage = askgov + "searchTransactForJson.jsp";
    public static String getAskgovDept = askgov + "subObject.jsp";
    public static String getAskgovType = askgov + "getValueByDicmark.jsp";
    public static String getAskgovSub = askgov + "mailwriteForUUID.jsp";

    /**
     * Accepts text of the form "latitude,longitude" and returns null for anything else.
     * "28.5,115.9" splits into two parts and yields LatLng(28.5, 115.9); null, "" or text without
     * a comma returns null at once; "1,2,3" gives three parts and returns null; "1," gives one
     * part, because split drops trailing empty strings, and returns null.
     */
    public static LatLng getLatLng(String location) {
        LatLng result = null;
        if (TextUtils.isEmpty(location) || !location.contains(",")) {
            return result;
        }

        String[] result1 = location.split(",");
        if (result1 == null || result1.length != 2) {
            return result;
        } else {
            // A part that is not a number makes parseDouble throw NumberFormatException, which
            // reaches the caller because nothing here catches it.
            double latitude = Double.parseDouble(result1[0]);
            double longtitude = Double.parseDouble(result1[1]);
            result = new LatLng(latitude, longtitude);
        }

        return result;
    }

    /**
     * 商城
     */
    public String saleurl = HTTP_URL
            + "resources/discount/apps/view/index.html";
    /**
     * Instance fields like these are evaluated on every new BaseConfig(), so a changed HTTP_URL
     * only affects objects created after the change.
     */
    public String orderlisturl = HTTP_URL
            + "resources/discount/apps/view/saleorderlist.html";

    /**
     * 启动页
     */
    public String splashapi = HTTP_URL
            + "interfaces/splash.do";
    /**
     * 所有频道的接口
     */
    public String allcolapi = HTTP_URL
            + "interfaces/chancates.do";
    /**
     * 分类接口（栏目）
     */
    public String colapi = HTTP_URL
            + "interfaces/cates.do";
    /**
     * 列表接口
     */
    public String infolistapi = HTTP_URL
            + "interfaces/infolist.do";
    /**
     * 微直播专题
     */
    public String specialinfoapi = HTTP_URL
            + "interfaces/specialtopic.do";
    /**
     * 下拉的推荐列表接口
     */
    public String tjinfolistapi = HTTP_URL
            + "interfaces/recommendcolinfolist.do";
    /**
     * 推送列表避免重复的接口
     */
    public String sendinfoids = HTTP_URL
            + "interfaces/infoidsadd.do";
    /**
     * 文章详情接口
     */
    public String article = HTTP_URL
            + "interfaces/infocontent.do";
    /**
     * 首次进入接口
     */
    public String channelsapi = HTTP_URL
            + "interfaces/first.do";
    /**
     * 更新版本接口
     */
    public String update = HTTP_URL
            + "interfaces/version.do";
    /**
     * 点赞接口
     */
    public String praise = HTTP_URL
            + "interfaces/goodadd.do";
    /**
     * 新闻点赞数接口
     */
    public String praiseNum = HTTP_URL
            + "interfaces/infocount.do";
    /**
     * 评论接口
     */
    public String comment = HTTP_URL
            + "interfaces/commentadd.do";
    /**
     * 评论列表展示接口
     */
    public String commentList = HTTP_URL
            + "interfaces/commentlist.do";

    /**
     * 全科图文
     */
    public String kuarticle = HTTP_URL
            + "interfaces/pic.do";

    /**
     * 新浪四方格
     */

    public String sinablog = HTTP_URL
            + "interfaces/blog_c.do";

    /**
     * 腾讯四方格
     */
    public String qqblog = HTTP_URL
            + "interfaces/blog_c.do";
    /** 天气信息 */
    public String weatherInfo = HTTP_URL
            + "interfaces/weather.do";
    /** 市县联动 */
    public String weatherCity = HTTP_URL
            + "interfaces/area.do";
    /**
     * 推送消息列表
     */
    public String pushlist = HTTP_URL
            + "interfaces/pushinfolist.do";

    /**
     * 搜索列表
     */
    public String searchinfolist = HTTP_URL
            + "interfaces/jrobtsearch.do";

    /**
     * 登录
     */
    public String userlogin = HTTP_URL
            + "interfaces/login.do";
    /**
     * 找回密码
     */
    public String userupdatepass = HTTP_URL
            + "interfaces/updatepass.do";
    /**
     * 注册
     */
    public String userregist = HTTP_URL
            + "interfaces/regist.do";
    /**
     * 发送验证码
     */
    public String sendcode = HTTP_URL
            + "interfaces/sendcode.do";

    /**
     * 发送邀请码
     */
    public String sendrecommendcode = HTTP_URL
            + "interfaces/sharercom/recommendadd.do";
    //	分类标签
    public String subclassify = HTTP_URL
            + "interfaces/bookcatesdimension.do";
    //	分类列表
    public String bookcates = HTTP_URL
            + "interfaces/bookcateslist.do";
    //	我的分类列表
    public String mycateslist = HTTP_URL
            + "interfaces/mybookcateslist.do";

    //	订阅列表
    public String myaddcates = HTTP_URL
            + "interfaces/mybookcates.do";

    //	卡片列表
    public String cardinfo = HTTP_URL
            + "interfaces/cardinfolist.do";

    /**
     * A complete base of its own rather than a path on HTTP_URL, so it ignores changes to the
     * shared base.
     */
    public String gn_report = "http://192.168.89.184:8080/jmp3.1.8/";

    //	爆料分类
    public String factclassfy = HTTP_URL
            + "interfaces/broke/group.do";
    //	爆料提交
    public String factposturl = HTTP_URL
            + "interfaces/broke/brokeadd.do";
    //	爆料列表
    public String factlist = HTTP_URL
            + "interfaces/broke/list.do";

    //	我的爆料
    public String myfactlist = HTTP_URL
            + "interfaces/broke/mylist.do";

    //	爆料详情
    public String factdetail = HTTP_URL
            + "interfaces/broke/detail.do";

    //	文章分享的详情接口
    public String infodetail = HTTP_URL
            + "interfaces/infodetail.do";
    /**
     * 意见反馈提交
     */
    public String opinionSubmit = HTTP_URL
            + "interfaces/feedback/uploadfeed.do";
    /**
     * 意见反馈列表
     */
    public String opinionList = HTTP_URL
            + "interfaces/feedback/list.do";
    /**
     * 离线下载
     */
    public String offlinedownload = HTTP_URL
            + "interfaces/offlinedownload.do";
    /**
     * 离线列表
     */
    public String offlinelist = HTTP_URL
            + "interfaces/offlinelist.do";
    /**
     * 离线更新
     */
    public String offlineupdate = HTTP_URL
            + "interfaces/offlineupdate.do";

    /**
     * 卖场商品列表
     */
    public String saleinfolist = HTTP_URL
            + "interfaces/saleinfolist.do";
    /**
     * 我的订单
     */
    public String myorder = HTTP_URL
            + "interfaces/myorder.do";
    /**
     * 商品详情
     */
    public String saleinfocontent = HTTP_URL
            + "interfaces/saleinfocontent.do";
    /**
     * 地区列表
     */
    public String area_list = HTTP_URL
            + "interfaces/area_list.do";
    /**
     * 收货地址列表
     */
    public String shopaddresslist = HTTP_URL
            + "interfaces/shopaddresslist.do";
    /**
     * 删除收货地址
     */
    public String deleteshipaddress = HTTP_URL
            + "interfaces/deleteshipaddress.do";

    /**
     * 修改默认收货地址
     */
    public String changedefaultaddress = HTTP_URL
            + "interfaces/changedefaultaddress.do";

    /**
     * 添加和编辑 收货地址 / lbs
     */
    public String changeaddress = HTTP_URL
            + "interfaces/changeaddress.do";

    /**
     * 删除订单
     */
    public String deleteorder = HTTP_URL
            + "interfaces/deleteorder.do";

    /**
     * 订单列表
     */
    public String orderlist = HTTP_URL
            + "interfaces/orderlist.do";
    /**
     * 订单详情
     */
    public String orderlistdetail = HTTP_URL
            + "interfaces/orderlistdetail.do";

    /**
     * 订单提交
     */
    public String submitorder = HTTP_URL
            + "interfaces/submitorder.do";


    /**
     * 修改订单支付状态
     */

    public String updateorderpay = HTTP_URL
            + "interfaces/updateorderpay.do";

    //数字报分类
    public String numsensecates = HTTP_URL
            + "interfaces/numsensecates.do";

    //数字报列表
    public String numsenselist = HTTP_URL
            + "interfaces/numsenselist.do";

    //数字报内容
    public String numsensedetail = HTTP_URL
            + "interfaces/numsensedetail.do";

    //	搜孩子
    public String childsearch = HTTP_URL
            + "interfaces/childsearch.do";

    //电子书架
    public String readershelf = HTTP_URL
            + "interfaces/ebookcates.do";

    //电子书内容
    public String readerdetail = HTTP_URL
            + "interfaces/ebookdetail.do";

    //监督预问列表
    public String interviewlist = HTTP_URL_CHAT
            + "interface/mobile/getchat.jsp";
    //说说详情
    public String interviewcontent = HTTP_URL_CHAT
            + "interface/mobile/getonechat.jsp";
    //直播内容
    public String interviewlivelist = HTTP_URL_CHAT
            + "interface/mobile/getlivemsg.jsp";

    //获取监督预问回复
    public String interviewchatlist = HTTP_URL_CHAT
            + "interface/mobile/getchatmsg.jsp";

    //首页的问政广垣接口
    public String internochatlist = HTTP_URL_CHAT
            + "interface/mobile/getfrontmsg.jsp";
    //互动直播提交
    public String interviewlivesubmit = HTTP_URL_CHAT
            + "interface/mobile/insertmsg.jsp";


    //微聊的接口
    public String socialsearch = "http://203.0.113.11:8080/wlkjappy/open/social";


    /**
     * 相关推荐
     */
    public String relatednews = HTTP_URL + "interfaces/relatedinfolist.do";

    /**
     * 积分接口
     */
    public String integralAdd = HTTP_URL + "interfaces/integral/add.do";
    /**
     * Shares the integral path prefix with integralAdd above, so moving that service means
     * changing all three.
     */
    public String integralQuery = HTTP_URL + "interfaces/integral/query.do";
    /**
     * Like the other instance fields it reads HTTP_URL when the object is built, not each time it
     * is used.
     */
    public String checkIn = HTTP_URL + "interfaces/integral/checkin.do";

    /**
     * 付费混合阅读
     */
    public String payment = HTTP_URL + "interfaces/integraltopay.do";


}
