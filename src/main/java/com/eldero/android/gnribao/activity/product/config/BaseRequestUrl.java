/*
 * Builds request URL strings for the app's server endpoints through one shared instance. Most
 * builders start from a base address held in a BaseConfig field and append the shared site id,
 * client type, version and UUID from BaseConfig. They then add the caller's arguments as query
 * pairs and finish with a uniquecode timestamp plus a tokenuuid digest that md5 computes from that
 * same timestamp. Some builders return a bare endpoint, some use fixed addresses, and the shop and
 * payment builders add a second token hashed from request fields. Nothing here performs a request;
 * each method only returns a string.
 */
package com.eldero.android.gnribao.activity.product.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class BaseRequestUrl {

	/**
	 * Holds the single instance, created lazily by getInstance on its first call and reused after
	 * that.
	 */
	private static BaseRequestUrl mRequest = null;
	/**
	 * Base addresses are read from this instance (config.splashapi and similar), while the shared
	 * query values are read from static BaseConfig members (BaseConfig.SITEID, BaseConfig.UUID),
	 * so both must be set up before any builder runs.
	 */
	private BaseConfig config = new BaseConfig();

	/**
	 * Private so the only way to obtain an instance is getInstance.
	 */
	private BaseRequestUrl() {

	}

	public static BaseRequestUrl getInstance() {
		// The first call finds null and creates the instance; every later call skips this branch
		// and returns the same object, so all callers share one config.
		if (mRequest == null) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}
	/**
	 * 闪屏
	 */
	public String getUrlSplash(String flag){
		// One Date is captured and getTime() is read from it twice, so uniquecode and the value
		// hashed into tokenuuid are the same millisecond count; two separate clock reads could
		// differ.
		Date date=new Date();
		// tokenuuid is md5 of the timestamp text, then the fixed literal suffix, then the UUID.
		// With a timestamp of 1234 the hashed text is "1234" followed by the suffix and the UUID.
		// Arguments are appended exactly as passed, and a null flag becomes the text "null"
		// through string concatenation.
		String getUrlSplash=config.splashapi+"?siteid="+BaseConfig.SITEID+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&clienttype="+BaseConfig.CLIENTTYPE+"&flag="+flag+"&uniquecode="+(date.getTime())+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);	
		return getUrlSplash;
	}
	
	
	/**
	 * 订阅号集合
	 */
	public String getAllcolUrl(String channelId,String flag){
		Date date=new Date();
		// Same signed pattern as the splash URL, with channelId added as channelid before the
		// timestamp pair.
		String getUrl=config.allcolapi+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&channelid="+channelId+"&flag="+flag+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);	
		return getUrl;
	
	}
	
	/**
	 * 订阅号集合--栏目集合
	 * @return
	 */
	public String getColUrl(String cateId,String flag){
		Date date=new Date();
		// cateId is sent under the key cateid; the rest follows the common signed layout.
		String getUrl=config.colapi+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&cateid="+cateId+"&flag="+flag+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);	
		return getUrl;
	}
	
	
	/**
	 * 订阅列表的接口创建
	 * @param resourceids
	 * String   信息资源id
	 * @param ordertype
	 * int      排序类型            
	 * @param topid
	 * String   上页最上边(排序最前面)文章的ID
	 * @param orderid
	 * String   文章列表最后一篇文章的ID
	 * @param time
	 * String   文章列表最后一篇文章的发布时间,格式：yyyy-MM-dd HH:mm:ss
	 * @param type
	 * int      刷新类型 0：加载下页数据,1：刷新数据
	 * @param page
	 * int      页容量
	 * @return
	 */
	public String getUrlInfo(String resourceids,int ordertype,String topid,String orderid,String time,String flag,int type,int page){
		Date date=new Date();
		// Paging state goes out as given: topid, orderid and time come from the caller's current
		// list, and type chooses between the next page and a refresh as the javadoc describes. The
		// time text, with its space and colons, is appended without any encoding step.
		String u=config.infolistapi + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&resourceid="+resourceids+"&ordertype="+ordertype+"&topid="+topid+"&orderid="+orderid+"&time="+time+"&flag="+flag+"&type="+type+"&page="+page+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);	
		return u;
	}
	
	
	/**
	 * 个人订制获取数据
	 */
	public String getTJUrlInfo(int count,String loginname,String topid,int page){
		Date date=new Date();
		// count and page are ints, so they always appear as decimal digits; topid and loginname
		// are appended as text.
		String u=config.tjinfolistapi+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&count="+count+"&page="+page+"&topid="+topid+"&loginname="+loginname+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}
	/**
	 * 获取edm推送消息的接口拼装
	 * @return
	 */
	public String getSendinfoids(String infoids,String loginname){
		Date date=new Date();
		// infoids is appended as one value, so any joining of several ids is left to the caller.
		String getUrlSendinfoids=config.sendinfoids+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&infoids="+infoids+"&loginname="+loginname+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);	
		return getUrlSendinfoids;
	}
	
	/**
	 * 订阅内容
	 * @param cateid
	 * @param resourceid
	 * @return
	 */
	public String getUrlContent(String cateid,String resourceid){
		Date date=new Date();
		// The cateid argument is sent under the key titleid, not cateid, and resourceid keeps its
		// own name.
		String u=config.article + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&resourceid="+resourceid+"&titleid="+cateid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);	
		return u;
	}
	
	/**
	 * 知识内容
	 * @param cateid
	 * @param resourceid
	 * @return
	 */
	public String getUrlKuContent(String cateid,String resourceid){
		Date date=new Date();
		// Same query as getUrlContent but against the kuarticle base address, again mapping cateid
		// to titleid.
		String u=config.kuarticle + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&resourceid="+resourceid+"&titleid="+cateid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);	
		return u;
	}
	
	/**
	 * 获取频道列表接口的拼装
	 * 
	 * @return
	 */
	public String getChannleUrl() {
		Date date=new Date();
		// Only the shared parameters and the timestamp pair; there are no arguments to add.
		String getChannelUrl = config.channelsapi + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return getChannelUrl;
	}
	/**
	 * 获取更新提示接口的拼装
	 * 
	 * @return
	 */
	public String getUpdateUrl() {
		Date date=new Date();
		// Same shared-parameter layout as getChannleUrl against the update base address.
		String updateUrl = config.update+ "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return updateUrl;
	}
	/**
	 * 点赞接口
	 * 
	 * @return
	 */
	public String getPraiseUrl(String titleid, String resourceid, int type) {
		Date date=new Date();
		// The int type is appended as decimal text next to titleid and resourceid.
		String u = config.praise + "?siteid=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&titleid=" + titleid +"&resourceid=" + resourceid+ "&type=" + type+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 文章赞数量
	 * 
	 * @return
	 */
	public String getNumUrl(String titleid, String resourceid, int type) {
		Date date=new Date();
		// Same query shape as getPraiseUrl, but built on the praiseNum base address, so the two
		// differ only in endpoint.
		String u = config.praiseNum + "?siteid=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&titleid=" + titleid +"&resourceid=" + resourceid+ "&type=" + type+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 评论提交接口
	 * 
	 * @return
	 */
	public String getCommentUrl() {
		// Returns the bare address with no query, timestamp or token, so the caller supplies every
		// parameter.
		return config.comment;
	}

	/**
	 * 评论列表接口
	 * 
	 * @return
	 */
	public String getCommentListUrl(String titleid, String resourceid,
			String commentid, String ctype, int type) {
		Date date=new Date();
		// The page key receives BaseConfig.LIST_COUNT, a fixed count, not a page number; the
		// caller's position in the list travels in commentid and type.
		String u = config.commentList + "?siteid=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&titleid=" + titleid +"&resourceid=" + resourceid + "&commentid=" + commentid+ "&page=" + BaseConfig.LIST_COUNT + "&ctype=" + ctype+ "&type=" + type+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}
	
	/**EDM推送信息列表
	 * @return
	 */
	public String getMessageUrl(String sendtime, String flag,int type) {
		Date date=new Date();
		// As with the comment list, page carries the fixed LIST_COUNT; sendtime, flag and type
		// mark where the list continues.
		String u = config.pushlist+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&sendtime="+sendtime+"&type="+type+"&flag="+flag+"&page="+BaseConfig.LIST_COUNT+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}
	
	/**EDM推送信息，点击推送消息跳转到文章
	 * @return
	 */
	public String getInfoDetailUrl(String titleid, String infoid) {
		Date date=new Date();
		// The infoid argument is sent under the key resourceid.
		String u = config.infodetail + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&titleid="+titleid +"&resourceid="+infoid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}
	
	/**
	 * 根据关键词搜索文章列表
	 * 
	 * @return
	 */
	public String getSearchInfoUrl(String keyword, String resourceids, int page) {
		Date date=new Date();
		// type is always BaseConfig.SEARCH_TYPE, page is the caller's page number and num is the
		// fixed LIST_COUNT.
		String getUrl = config.searchinfolist + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&keyword=" + keyword+"&type="+BaseConfig.SEARCH_TYPE+"&resourceid="+resourceids+"&page=" + page + "&num=" + BaseConfig.LIST_COUNT+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return getUrl;
	}


	/**
	 * 官方新浪微博
	 *
	 * @return
	 */
	public String getMicroBlogSinaUrl( String lastid,int nowpage) {
		Date date=new Date();
		// The keys siteId and clientType are camel-cased here, unlike the lowercase keys most
		// builders use, and lastid is sent as resourceid with LIST_COUNT as count.
		String getUrl = config.sinablog + "?siteId=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID+"&clientType="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&resourceid="+lastid+"&count="+BaseConfig.LIST_COUNT+"&page=" + nowpage+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return getUrl;
	}


	/**
	 * 官方微博（rss获取）
	 *
	 * @return
	 */
	public String getMicroBlogQQUrl(String resourceid, int pageflag,
									String pagetime, String lastid) {
		Date date=new Date();
		// Uses the same camel-cased siteId and clientType keys; pageflag, pagetime and lastid pass
		// through as given and reqnum takes LIST_COUNT.
		String qqUrl = config.qqblog+"?siteId=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID+"&clientType="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&resourceid="+resourceid+"&pageflag="+pageflag+"&pagetime="+pagetime+"&lastid="+lastid+"&reqnum="+BaseConfig.LIST_COUNT+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5(date.getTime()+"318qwe"+BaseConfig.UUID);
		return qqUrl;
	}

	/**
	 * 获取城市天气信息
	 *
	 * @return
	 */
	public String getWeatherInfoUrl(String lastid, String cityid, String cityname) {
		Date date=new Date();
		// lastid goes out as resourceid and cityid as citycode; cityname is appended as raw text.
		String weatherUrl = config.weatherInfo+"?siteid=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&resourceid="+lastid+"&citycode="+cityid+"&cityname="+cityname+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5(date.getTime()+"318qwe"+BaseConfig.UUID);
		return weatherUrl;
	}

	/**
	 * 获取城市信息
	 *
	 * @return
	 */
	public String getWeatherCityUrl(String lastid, String flag) {
		Date date=new Date();
		// lastid is sent as resourceid, together with the caller's flag.
		String weatherCityUrl = config.weatherCity+"?siteid=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&resourceid="+lastid+"&flag="+flag+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5(date.getTime()+"318qwe"+BaseConfig.UUID);
		return weatherCityUrl;
	}

	/**
	 * 用户登录
	 *
	 * @return
	 */
	public String getUserLoginUrl() {
		// Bare address; the caller posts the login fields itself.
		return config.userlogin;
	}

	/**
	 * 用户注册
	 *
	 * @return
	 */
	public String getUserRegisterUrl() {
		// Bare address, with no signing added here.
		return config.userregist;
	}

	/**
	 * 用户注册/修改密码
	 *
	 * @return
	 */
	public String getUserUpdateUrl() {
		// Bare address; shared parameters and tokens are the caller's job.
		return config.userupdatepass;
	}

	/**
	 * 获取手机信息接口的拼装
	 * @param phonenum  手机号
     * @param type
     *            手机号类型(0:注册,1:找回密码)
	 * @return
	 */
	public String getPhoneCode(String phonenum,String type,String operator) {
		Date date=new Date();
		// phonenum, type and operator are appended as the phone, type and operator keys; type is a
		// String here even though the javadoc lists numeric meanings.
		String getPhoneUrl = config.sendcode + "?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+ "&uuid="+BaseConfig.UUID+"&phone="+ phonenum+"&type=" + type+"&operator=" + operator
				+ "&uniquecode=" + ((date.getTime())) + "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return getPhoneUrl;
	}
	
	/**
     * 按登录名获取验证码接口的拼装
     * @param loginid  
     * @return
     */

    public String getMailCode(String loginid) {
        Date date=new Date();
        // Shares the sendcode base address with getPhoneCode but sends loginid in place of phone,
        // type and operator.
        String getPhoneUrl = config.sendcode + "?siteid=" + BaseConfig.SITEID
                + "&clienttype=" + BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+ "&uuid="+BaseConfig.UUID+"&loginid="+ loginid+"&uniquecode=" + ((date.getTime())) + "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return getPhoneUrl;
    }
	
	
	/**
	 * 发送推荐人接口
	 * */
	
	public String getRecommendCode(String recommendcode) {
		 // Sends only uuid and code, with no site id, version, timestamp or tokenuuid.
		 String getPhoneUrl = config.sendrecommendcode + "?uuid="+BaseConfig.UUID+"&code="+recommendcode;
		return getPhoneUrl;
	}
	
	
	
	

	/**
	 * 获取订阅号的二级分类接口
	 *
	 * @return
	 */
	public String getSubClassify(String cid) {
		Date date=new Date();
		// The cid argument is sent under the key flag.
		String subClassifyUrl = config.subclassify+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&flag="+cid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return subClassifyUrl;
	}
	/**
	 * 获取订阅号分类接口
	 * @param cid
	 * @param loginid
	 * @return
	 */
	public String getBookcates(String cid,String loginid){
		Date date=new Date();
		// cid again travels as flag, alongside loginid.
		String getUrl=config.bookcates+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&flag="+cid+"&loginid="+loginid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return getUrl;
	}
	
	/**
	 * 获取我的订阅号管理列表
	 * @param loginid
	 * @param cid  2  已有订阅号管理   3提供订阅号管理    
	 * @return
	 * String
	 */
	public String getMyCateslist(String loginid,String cid){
		Date date=new Date();
		// Same key mapping as getBookcates, cid as flag and loginid, against the mycateslist base
		// address.
		String u=config.mycateslist+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&flag="+cid+"&loginid="+loginid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}
	/**
	 * 我添加删除订阅号
	 */
	public String getMyaddcates(String resourceid,String loginid,int type){
		Date date=new Date();
		// resourceid is sent under the plural key resourceids.
		String u=config.myaddcates+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&loginid="+loginid+"&resourceids="+resourceid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 便民生卡接口
	 * @return
	 */
	public String getCardInfo(String resourceid,String lastid,int type){

		Date date=new Date();
		// lastid is sent as orderid and page takes BaseConfig.CARD_LIST_COUNT, a separate constant
		// from the LIST_COUNT used by the other lists.
		String cardInfo=config.cardinfo+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+ "&resourceid=" + resourceid + "&orderid=" + lastid + "&type=" + type+"&page=" + BaseConfig.CARD_LIST_COUNT+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return cardInfo;
	}

	/**
	 * 公共服务
	 */
	public String getPublicFact(String pagesize,int pagenum,String classid){
		Date date=new Date();
		// pagesize is passed as text and the int pagenum is sent under the key maxid; classid
		// filters the list.
		String factUrl=config.factlist+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&pagesize="+pagesize+"&maxid="+pagenum+"&classid="+classid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return factUrl;
	}

	/**
	 * 我的服务
	 */
	public String getMySelfFact(String pagesize,int pagenum,String loginid){
		Date date=new Date();
		// Same paging keys as getPublicFact (pagenum as maxid), with loginid in place of classid.
		String factUrl=config.myfactlist+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&pagesize="+pagesize+"&maxid="+pagenum+"&loginid="+loginid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return factUrl;
	}


	/**
	 * 事务分类
	 */
	public String getFactClassfy(){
		Date date=new Date();
		// No arguments; only the shared parameters and the timestamp pair.
		String factUrl=config.factclassfy+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return factUrl;
	}

	/**
	 * 事务详情
	 */
	public String getFactDetial(String infoid){
		Date date=new Date();
		// infoid picks the item; the rest is the common signed layout.
		String factUrl=config.factdetail+"?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&infoid="+infoid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return factUrl;
	}

	/**
	 * 在线诉求接口
	 * 
	 * @return
	 */
	public String responseOpinion() {
		// Bare submission address with no query attached.
		return config.opinionSubmit;
	}

	/**
	 * 意见征集、在线调查、网上调查
	 * 
	 * @return
	 */
	public String responseOpinionlist( String sendtime,
			int type,String loginname) {
		Date date=new Date();
		// page is the fixed LIST_COUNT; sendtime, type and loginname choose the slice of results.
		String u = config.opinionList + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&sendtime=" + sendtime
				+ "&type=" + type + "&loginname=" + loginname + "&page="
				+ BaseConfig.LIST_COUNT+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	//========================================智慧大厅接口===============================================
	//社保接口
	public String getUrlSheBao(String code,String sfz){
		// This address and the others in this group are fixed literals, not BaseConfig fields, so
		// moving these services means editing the strings here.
		return "http://api.govportal.example/Interface/SBCX/SBCX.jsp";
	}

	//公积金接口
	public String getUrlFunds(String code,String sfz){
		return "http://api.govportal.example/Interface/GJJCX/GJJCX.jsp";
	}

	//个人账号
	public String getUrlPFA(String code,String pfa_id,String sfz){
		return "http://api.govportal.example/Interface/GJJCX/GJJZH.jsp";
	}

	//贷款账号
	public String getUrlLoan(String code,String loan_id,String sfz){
		return "http://api.govportal.example/Interface/GJJCX/GJJDKZH.jsp";
	}

	//获取食品安全手机号
	public String getPhoneGridUrl(){
		return "http://api.govportal.example/Interface/HMT/HMTCX.jsp";
}

	//获取食品安全列表
	public String getPhoneListUrl(){
		return "http://api.govportal.example/Interface/HMT/HMTList.jsp";
	}

	//获取食品安全详情
	public String getPhoneDetailListUrl(){
		return "http://api.govportal.example/Interface/HMT/HMTArtical.jsp";
	}


	//------------------------------议事征集-----------------------


	/**
	 * 议事征集列表
	 *
	 * @param ordertype
	 * int      排序类型
	 * @param topid
	 * String   上页最上边(排序最前面)文章的ID
	 * @param orderid
	 * String   文章列表最后一篇文章的ID
	 * @param time
	 * String   文章列表最后一篇文章的发布时间,格式：yyyy-MM-dd HH:mm:ss
	 * @param type
	 * int      刷新类型 0：加载下页数据,1：刷新数据
	 * @return
	 */
	public String getIdeaLevyList(int ordertype,String topid,String orderid,String time,String flag,int type){
		Date date=new Date();
		// Fixed list address with the same paging keys as getUrlInfo, and page set to LIST_COUNT.
		String u="http://api.govportal.example/Interface/YJZJ/OpinionTopic.jsp" + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID
				+"&version="+BaseConfig.VERSION+"&ordertype="+ordertype+"&topid="+topid+"&orderid="+orderid+"&time="+time
				+"&flag="+flag+"&type="+type+"&page="+BaseConfig.LIST_COUNT
				+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 议事征集内容页
	 */
	public String getIdeaLevyContent(String solicitationid){
		Date date=new Date();
		// solicitationid picks the topic; the base address is a fixed literal.
		String u=  "http://api.govportal.example/Interface/YJZJ/OpinionDetail.jsp"+"?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=" + BaseConfig.VERSION + "&solicitationid=" +solicitationid
				+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 评论提交
	 */
	public String commitIdeaUrl(){
		// Fixed bare address with no query, timestamp or token.
		return "http://api.govportal.example/Interface/YJZJ/OpinionSubmit.jsp";
	}

	/**
	 * 所有评论
	 */
	public String getIdeaListUrl(String solicitationid,int ordertype,String topid,String orderid,String time,String flag,int type){
		Date date=new Date();
		// Combines solicitationid with the same paging keys used by getIdeaLevyList, page again
		// being LIST_COUNT.
		String u=  "http://api.govportal.example/Interface/YJZJ/OpinionList.jsp"+"?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=" + BaseConfig.VERSION + "&solicitationid=" +solicitationid
				+"&ordertype="+ordertype+"&topid="+topid+"&orderid="+orderid+"&time="+time
				+"&flag="+flag+"&type="+type+"&page="+BaseConfig.LIST_COUNT
				+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	//========================================在线调查接口===============================================

	/**
	 * 在线调查列表
	 *
	 * @param ordertype
	 * int      排序类型
	 * @param topid
	 * String   上页最上边(排序最前面)文章的ID
	 * @param orderid
	 * String   文章列表最后一篇文章的ID
	 * @param time
	 * String   文章列表最后一篇文章的发布时间,格式：yyyy-MM-dd HH:mm:ss
	 * @param type
	 * int      刷新类型 0：加载下页数据,1：刷新数据
	 * @return
	 */
	public String getOnlineListUrl(int ordertype,String topid,String orderid,String time,String resourceid,int type){

		Date date=new Date();
		// The resourceid argument is sent under the key flag; the other paging keys match the
		// topic list.
		String u="http://api.govportal.example/Interface/WSDC/OnlineSurveyList.jsp" + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
				+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&ordertype="+ordertype
				+"&topid="+topid+"&orderid="+orderid+"&time="+time+"&flag="+resourceid
				+"&type="+type+"&page="+BaseConfig.LIST_COUNT
				+"&uniquecode="+((date.getTime()))
				+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 在线调查内容
	 *
	 * @param surveyid
	 *  String   在线调查id
	 * @return
	 */
	public String getOnlineDetailUrl(String surveyid){

		Date date=new Date();
		// surveyid picks the survey on the fixed detail address.
		String u="http://api.govportal.example/Interface/WSDC/OnlineSurveyDetail.jsp" + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
				+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&surveyid="+surveyid
				+"&uniquecode="+((date.getTime()))
				+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 在线调查提交
	 */
	public String getOnlineSubmitUrl(){
		// Fixed bare address, so the caller adds all parameters.
		return "http://api.govportal.example/Interface/WSDC/OnlineSurveySubmit.jsp";
	}


	/**
	 * 在线调查结果
	 *
	 * @param surveyid
	 *  String   在线调查id
	 * @return
	 */
	public String getOnlineResultUrl(String surveyid){

		Date date=new Date();
		// Same query as getOnlineDetailUrl against the fixed result address.
		String u="http://api.govportal.example/Interface/WSDC/OnlineSurveyResult.jsp" + "?siteid=" + BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
				+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&surveyid="+surveyid
				+"&uniquecode="+((date.getTime()))
				+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}


	/**
	 * 离线文章下载
	 */
	public String offlinedownload(String resourceid){
		Date date=new Date();
		// resourceid picks what to download; this is the common signed layout on the
		// offlinedownload base address.
		String u=config.offlinedownload+"?siteid=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID
				+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&resourceid="+resourceid
				+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 离线订阅号列表
	 */
	public String offlinelist(){
		Date date=new Date();
		// No arguments beyond the shared parameters and timestamp pair.
		String u=config.offlinelist+"?siteid=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID
				+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION
				+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 个人中心离线更新列表
	 */
	public String offlinelistupdate(String resourceid,String ziptime){
		Date date=new Date();
		// resourceid is sent under the short key resid, and ziptime is appended as given.
		String u=config.offlineupdate+"?siteid=" + BaseConfig.SITEID+"&uuid="+BaseConfig.UUID
				+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION
				+"&resid="+resourceid+"&ziptime="+ziptime
				+"&uniquecode="+((date.getTime()))
				+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}


	/**
	 * 商品列表
	 */
	public String getsaleinfolist(int classify, int area, int shopsort, int pagesize, int pagenum){
		Date date=new Date();
		// resourceid is always 0 here; classify, area and shopsort become classifyid, areaid and
		// sortid, then pagesize and pagenum follow.
		String getInfoListUrl=config.saleinfolist + "?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=" + BaseConfig.VERSION + "&resourceid=0"
				+"&classifyid="+classify+"&areaid="+area+"&sortid="+shopsort+"&pagesize="+pagesize+"&pagenum="+pagenum
				+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return getInfoListUrl;
	}

	/**
	 * 我的订单
	 */
	public String getMyorder(String userid){
		Date date=new Date();
		// Uses the camel-cased clientType key, and userid is sent as loginid.
		String getMyorderUrl=config.myorder+"?siteid=" + BaseConfig.SITEID
				+ "&uuid=" + BaseConfig.UUID
				+ "&clientType=" + BaseConfig.CLIENTTYPE
				+ "&version=" + BaseConfig.VERSION
				+"&loginid="+userid+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return getMyorderUrl;
	}

    /**
     * 商品详情
     */
    public String getShopContent(String resourceid){
        Date date=new Date();
        // The resourceid argument is sent as gid.
        String getShopContentUrl=config.saleinfocontent + "?siteid=" + BaseConfig.SITEID
                + "&clienttype=" + BaseConfig.CLIENTTYPE
				+ "&uuid=" + BaseConfig.UUID
                + "&version=" + BaseConfig.VERSION
                + "&gid=" + resourceid
				+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return getShopContentUrl;
    }

     /** * 商城中省市三级列表
     */
    public String getprovincecity(int area_type, String area_code){

        Date date=new Date();
        // The int area_type goes out as type and area_code as areacode.
        String getAreaUrl=config.area_list+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
                +"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION
                +"&type="+area_type+"&areacode="+area_code
                +"&uniquecode="+((date.getTime()))
                +"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return getAreaUrl;
    }
    /** * 收货地址列表
     */
    public String getShopplacemanage(String userid){
        Date date=new Date();
        // userid is sent as loginid; nothing else is added beyond the common layout.
        String getManageUrl=config.shopaddresslist+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
                +"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION
                +"&loginid="+userid
                +"&uniquecode="+((date.getTime()))
                +"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return getManageUrl;
    }
    /** * 删除收获地址
     */
    public String getdeleteplace(String userid, String placeid){
        Date date=new Date();
        // Carries a second digest: token is md5 of placeid, the timestamp and the literal "token",
        // and currenttime carries the same timestamp that went into it. With placeid "5" and time
        // 1234 the hashed text is "51234token".
        String deletePlaceUrl=config.deleteshipaddress+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
                +"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION
                +"&loginid="+userid
                +"&addressid="+placeid
                +"&currenttime="+date.getTime()
                +"&token="+md5(placeid+date.getTime()+"token")
                +"&uniquecode="+((date.getTime()))
                +"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return deletePlaceUrl;
    }
    /** * 设置默认地址
     */
    public String setdefaultplace(String userid, String placeid){
        Date date=new Date();
        // Same two-token layout as getdeleteplace, on the changedefaultaddress base address.
        String defaultupdateUrl=config.changedefaultaddress+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
                +"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION
                +"&loginid="+userid
                +"&addressid="+placeid
                +"&currenttime="+date.getTime()
                +"&token="+md5(placeid+date.getTime()+"token")
                +"&uniquecode="+((date.getTime()))
                +"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return defaultupdateUrl;
    }
    /** 修改/增加收获地址
     */
    public String shopChangeAddress(String userid, String name, String tel, String sheng, String shengdi, String shi, String shidi, String xian, String xiandi, String detailplace, String youbian, String addressid, int isdefault){
        Date date=new Date();
        // token hashes tel, then addressid, then the timestamp and "token". A null addressid
        // becomes "null" in both the addressid value and the hashed text, so the two stay
        // consistent.
        String changeplaceUrl=config.changeaddress+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
                +"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION
                +"&loginid="+userid
                +"&name="+name
                +"&phone="+tel
				+"&provinces="+sheng
				+"&city="+shi
				+"&district="+xian
				+"&provincescode="+shengdi
				+"&citycode="+shidi
				+"&districtcode="+xiandi
                +"&addressdetail="+detailplace
                +"&postcode="+youbian
                +"&addressid="+addressid
				+"&isdefaultaddress="+isdefault
                +"&currenttime="+date.getTime()
                +"&token="+md5(tel+addressid+date.getTime()+"token")
                +"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return changeplaceUrl;
    }
    /** 删除订单记录
     */
    public String getdeleteorder(String loginid, String orderid){
        Date date=new Date();
        // The order token is computed before the URL so the same timestamp feeds token,
        // currenttime and uniquecode. With orderid "9" and time 1234 the hashed text is
        // "91234token".
        String orderString=orderid+date.getTime()+"token";
        orderString=md5(orderString);
        String orderUrl=config.deleteorder+"?siteid="+BaseConfig.SITEID+
                "&uuid="+BaseConfig.UUID+
                "&clienttype="+BaseConfig.CLIENTTYPE+
				"&version="+BaseConfig.VERSION+
                "&loginid="+loginid+
                "&orderid="+orderid+
                "&currenttime="+date.getTime()+
                "&token="+orderString+
                "&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return orderUrl;
    }
    /** 获得订单列表
     */
    public String getorderlist(String loginid, String ispay, int pagenum, int pagesize){
        Date date=new Date();
        // Unsigned by the second token; ispay, pagenum and pagesize pass through as given.
        String orderlistUrl=config.orderlist+"?siteid="+BaseConfig.SITEID+
                "&uuid="+BaseConfig.UUID+
                "&clienttype="+BaseConfig.CLIENTTYPE+
				"&version="+BaseConfig.VERSION+
                "&loginid="+loginid+
                "&ispay="+ispay+
                "&pagenum="+pagenum+
                "&pagesize="+pagesize+
                "&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return orderlistUrl;
    }
    /** 获得订单内容
     */
    public String getordercontent(String userid, String orderid){
        Date date=new Date();
        // orderid and userid (as loginid) pick the order.
        String orderUrl=config.orderlistdetail+"?siteid="+BaseConfig.SITEID+
                "&uuid="+BaseConfig.UUID+
                "&clienttype="+BaseConfig.CLIENTTYPE+
				"&version="+BaseConfig.VERSION+
                "&orderid="+orderid+
                "&loginid="+userid+
                "&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return orderUrl;
    }
    /** 提交订单判断
     */
    public String gettijiaopanduan(String userid, String uuid, int distribution, int number,
                        float price, String name, String tel, String place, String youbian){
        Date date=new Date();
        // Concatenation runs left to right from the String uuid, so number and price are appended
        // as text, not added. With uuid "g1", number 2, price 9.5f and time 1234 the hashed text
        // is "g129.51234token". A whole price such as 10f prints as "10.0".
        String token=uuid+number+price+date.getTime()+"token";
        token=md5(token);
        // The uuid argument is sent as gid and distribution as express, while fptt is always
        // empty. allprice prints the float with the same text that went into the token.
        String searchUrl=config.submitorder+"?siteid="+BaseConfig.SITEID+
                "&uuid="+BaseConfig.UUID+
                "&clienttype="+BaseConfig.CLIENTTYPE+
				"&version="+BaseConfig.VERSION+
                "&gid="+uuid+
                "&number="+number+
                "&allprice="+price+
                "&loginid="+userid+
                "&express="+distribution+
                "&name="+name+
                "&phone="+tel+
                "&place="+place+
				"&fptt="+""+
                "&postcode="+youbian+
                "&currenttime="+date.getTime()+
                "&token="+token+
                "&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return searchUrl;
    }
    /** 支付成功后更新数据库
     */
    public String getzhifufinish(String userid, String orderid, String price){
        Date date=new Date();
        // The hashed text is orderid, price text, timestamp and "token". With orderid "7", price
        // "12.00" and time 1234 it is "712.001234token".
        String token=orderid+price+date.getTime()+"token";
        token=md5(token);
        // paytime and currenttime both take date.getTime(), so they are always equal.
        String updateUrl=config.updateorderpay+"?siteid="+BaseConfig.SITEID+
                "&uuid="+BaseConfig.UUID+
                "&clienttype="+BaseConfig.CLIENTTYPE+
				"&version="+BaseConfig.VERSION+
                "&allprice="+price+
                "&loginid="+userid+
                "&orderid="+orderid+
                "&paytime="+date.getTime()+
                "&currenttime="+date.getTime()+
                "&token="+token+
                "&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
        return updateUrl;
    }

	/**
	 * Builds the signed category URL from cateid on the numsensecates base address.
	 */
	public String getContactsClassifyUrl(String cateid) {
		Date date = new Date();
		String url = config.numsensecates+"?siteid="+BaseConfig.SITEID+"&cateid="+cateid+"&clienttype="
					+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID
					+ "&uniquecode="+((date.getTime()))
					+ "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return url;
	}

	/**
	 * 根据频道得到文章列表的接口拼装，栏目id=0表示默认
	 * @param cateid  栏目id
	 * @param pagenum  分页页数
	 * @return
	 */
	public String getContactsListUrl(String cateid,String pagenum) {
		Date date = new Date();
		// pagesize is fixed at 10, and pagenum arrives as text.
		String url = config.numsenselist+"?siteid="+BaseConfig.SITEID+"&cateid="+cateid
				+"&pagesize=10&pagenum="+pagenum+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION
				+ "&uuid="+BaseConfig.UUID+"&uniquecode="+((date.getTime()))	+ "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);


		return url;
	}

	/**
	 * 根据文章id请求文章详情
 	 * @param cateid 栏目id
     * @return
     */
	public String getContactsDetailUrl(String cateid) {
		Date date = new Date();
		// cateid picks the detail on the numsensedetail base address, with the timestamp pair
		// added last.
		String url = config.numsensedetail+"?siteid="+BaseConfig.SITEID+"&cateid="+cateid+"&clienttype="+BaseConfig.CLIENTTYPE
				+"&version=1.0&uuid="+BaseConfig.UUID
							+ "&uniquecode="+((date.getTime()))
							+ "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return url;
	}

	/**
	 * Searches the childsearch base address with a fixed pagesize of 10.
	 */
	public String getContactsSearchUrl(String keyword,String page) {
		Date date = new Date();
		// keyword is appended exactly as passed.
		String url = config.childsearch+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+ BaseConfig.UUID
				+"&pagesize=10&pagenum="+page+"&keyword="+ keyword
				+"&uniquecode="+((date.getTime()))
				+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return url;
	}
	/**
	 * 获取文章列表页的接口 文管
	 *
	 * @param cateId
	 *            栏目id
	 *
	 * @return
	 */
	public String getReaderShelfUrl(String cateId) {

		Date date = new Date();
		// The cateId argument is sent under the key parid.
		String url = config.readershelf + "?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&parid="+cateId
							+ "&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return url;
	}


	/**
	 * 获取文章详情页的接口
	 *
	 * @param resourceId
	 *            文章resourceid
	 *
	 * @return
	 */
	public String getReaderDetailUrl(String resourceId) {
		Date date = new Date();
		// resourceId picks the article on the readerdetail base address.
		String url = config.readerdetail + "?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&resourceid="+resourceId
							+ "&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return url;
	}

	public String getlivelist(String zbid,int pagesize,int pagenum,int type){
		// This builder and the interview builders after it add no uniquecode or tokenuuid; zbid,
		// pagesize, pagenum and type go out as given.
		String seller_url=config.interviewlivelist+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
				+"&version="+ BaseConfig.VERSION +"&uuid="+BaseConfig.UUID+"&zbid="+zbid+"&pagesize="+pagesize+"&pagenum="+pagenum+"&type="+type;
		return seller_url;
	}

	public String getVipInfo(int pagesize,int pagenum ){
		// Only paging values are appended to the shared parameters.
		String seller_url=config.interviewlist+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
				+"&version="+ BaseConfig.VERSION +"&uuid="+BaseConfig.UUID+"&pagesize="+pagesize+"&pagenum="+pagenum;

		return seller_url;
	}

	public String getInfoContentlUrl( String titleId,String resourceId) {

		// titleId is sent as zbid.
		String seller_url=config.interviewcontent+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE
				+"&version="+ BaseConfig.VERSION +"&uuid="+BaseConfig.UUID+"&zbid="+titleId;
		return seller_url;
	}


	public String getchatlist(String zbid,int pagesize,int pagenum,int type){
		// Same keys as getlivelist against the interviewchatlist base address.
		String seller_url=config.interviewchatlist+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="
				+ BaseConfig.VERSION +"&uuid="+BaseConfig.UUID+"&zbid="+zbid+"&pagesize="+pagesize+"&pagenum="+pagenum+"&type="+type;
		return seller_url;
	}
	public String getchatlistnone(String zbid,int pagesize,int pagenum,int type){
		// Identical query to getchatlist; only the base address (internochatlist) differs.
		String seller_url=config.internochatlist+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="
				+ BaseConfig.VERSION +"&uuid="+BaseConfig.UUID+"&zbid="+zbid+"&pagesize="+pagesize+"&pagenum="+pagenum+"&type="+type;
		return seller_url;
	}

	public String getmysubmit(String zbid,String userid,String content,String headphoto){
		// content and headphoto (as headimg) are appended as raw text, and userid keeps its own
		// key.
		String mysubmiturl=config.interviewlivesubmit+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="
				+ BaseConfig.VERSION +"&userid="+userid+"&headimg="+headphoto+"&content="+content+"&zbid="+zbid;
		return mysubmiturl;
	}

	public String getsocialsearch(int which,String idnum){
		// Sends only IDCARD and LOCAL, with the int which as LOCAL; there are no shared parameters
		// or tokens.
		String socialurl=config.socialsearch+"?IDCARD="+idnum+"&LOCAL="+which;
		return socialurl;
	}
	/**
	 * 关联新闻
	 * @param resourceid
	 * 资源ID
	 * @param titleid
	 * 标题ID
	 * @param size
	 * 文章数
	 * @return
	 * String
	 */
	public String getRelatedSearch( String resourceid,String titleid,int size){
		Date date = new Date();
		// titleid is sent as attrid and size as count, followed by the timestamp pair.
		String url = config.relatednews + "?siteid=" + resourceid +"&attrid=" + titleid +"&count=" + size
				+"&uniquecode="+((date.getTime())) + "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return url;
	}

	/**
	 * 网上信访
	 */

	public String getAskgovList(int pagenum,int pagesize){
		// These builders read static BaseConfig addresses, not config fields, always send sysid=1,
		// and send pagesize under num.
		String getAskgovListUrl= BaseConfig.getAskgovList+"?sysid=1"+"&pagenum="+pagenum+"&num="+pagesize+"&dicmark=transacttype";
		return getAskgovListUrl;
	}
	public String getAskgovMyList(int pagenum,int pagesize){
		// Same list address as getAskgovList, but with uuid in place of dicmark.
		String getAskgovMyListUrl= BaseConfig.getAskgovList+"?sysid=1"+"&pagenum="+pagenum+"&num="+pagesize+"&uuid="+BaseConfig.UUID;
		return getAskgovMyListUrl;
	}
	public String getAskgovMessage(String resourceid){
		// The resourceid argument is sent as transactid.
		String getAskgovMessageUrl= BaseConfig.getAskgovMessage +"?sysid=1"+"&transactid="+resourceid+"&dicmark=transacttype";
		return getAskgovMessageUrl;
	}
	public String searchAskgovMessage(String messageid,String messagecode){
		// messageid becomes mailnumber and messagecode becomes querycode.
		String getsearchMessageUrl=BaseConfig.searchskgovMessage+"?sysid=1"+"&mailnumber="+messageid+"&querycode="+messagecode+"&dicmark=transacttype";
		return getsearchMessageUrl;
	}
	/**
	 * 获取部门信息
	 * @return
	 */
	public String getAskgovDept(){
		// Adds only sysid=1.
		String askgovDept= BaseConfig.getAskgovDept+"?sysid=1";
		return askgovDept;

	}
	/**
	 * 获取部门二级分类
	 * @return
	 */
	public String getAskgovType(){
		// sysid=1 plus the dicmark key used across this group.
		String askgovType= BaseConfig.getAskgovType+"?sysid=1"+"&dicmark=transacttype";
		return askgovType;

	}
	/**
	 * 提交
	 */

	public String getAskgovSub(String title, String department,String type,String content, String username,String mphone){
		// ispublic is always 1, and department appears twice, once after the fixed userids prefix
		// and once as groupid. type becomes dicvalue and username becomes name.
		String sub= BaseConfig.getAskgovSub+"?sysid=1"+"&ispublic="+1+"&title="+title+"&name="+username+"&content="+content+"&mphone="+mphone+"&uuid="+BaseConfig.UUID+"&dicmark=transacttype&userids=G|"+department+"&dicvalue="+type+"&groupid="+department;
		return sub;
	}


	/**
	 * 积分变更
	 * @param loginname
	 * 登录名
	 * @param type
	 * 0:积分添加，1:积分消耗
	 * @return
	 */

	public String responseIntegralUpload(String loginname,int type){
		Date date=new Date();
		// type is the int code the javadoc lists; loginname picks the member.
		String u = config.integralAdd + "?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=" + BaseConfig.VERSION + "&loginname=" + loginname
				+"&type=" + type+"&uniquecode="+((date.getTime()))
				+ "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 获取积分
	 * @param loginname
	 * @return
	 */

	public String responseIntegralQuery(String loginname){
		Date date=new Date();
		// loginname is the only argument, placed before the timestamp pair.
		String u = config.integralQuery + "?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=" + BaseConfig.VERSION + "&loginname="
				+ loginname+"&uniquecode="+((date.getTime()))
				+ "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 判断会员是否签到
	 * @param loginname
	 *
	 * @return
	 */

	public String responseIsCheckin(String loginname){
		Date date=new Date();
		// Same query as responseIntegralQuery against the checkIn base address.
		String u = config.checkIn + "?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=" + BaseConfig.VERSION + "&loginname="
				+ loginname+"&uniquecode="+((date.getTime()))
				+ "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return u;
	}

	/**
	 * 积分支付
	 * @param loginid
	 * @param orderid
	 * @param integral
	 * @return
	 */
	public String responsePay(String loginid,String orderid,String integral){
		Date date=new Date();
		// currenttime comes from a second clock read, so it can differ slightly from uniquecode.
		// The token hashes loginid, orderid, currenttime and "token", so it always matches the
		// currenttime parameter.
		long currenttime = new Date().getTime();
		String paymentUrl=config.payment+"?siteid=" + BaseConfig.SITEID
				+ "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
				+ "&version=" + BaseConfig.VERSION + "&loginid="+loginid+"&orderid="+orderid
				+ "&integral=" + integral + "&currenttime=" + currenttime + "&token=" + md5(loginid + orderid + currenttime + "token")
				+ "&uniquecode="+((date.getTime()))
				+ "&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);
		return paymentUrl;

	}


	/**
	 * 积分商城url
	 * @return
	 */

	public String SaleUrl(){
		// colid is always 0, and no timestamp or token is added.
		String saleUrl=config.saleurl+"?siteid="+BaseConfig.SITEID+"&colid=0&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION;
		return saleUrl;
	}
	/**
	 * 我的订单
	 */
	public String SaleOrderListUrl(String uuid){
		// The uuid argument is sent as loginid, while the uuid key carries BaseConfig.UUID.
		String orderurl=config.orderlisturl+"?siteid="+BaseConfig.SITEID+"&colid="+0+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&loginid="+uuid;
		return orderurl;
	}

	/**
	 * 专版文档请求拼装
	 * @param resourceids
	 * @return
	 */
	public String getSpecialInfo(String resourceids){
		Date date=new Date();

		// The unsigned part is built first, and the timestamp pair is appended to it below.
		String u=config.specialinfoapi+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&version="+BaseConfig.VERSION+"&uuid="+BaseConfig.UUID+"&resourceid="+resourceids;

		// Appends the same uniquecode and tokenuuid pair the other signed builders use, taken from
		// the Date captured above.
		u=u+"&uniquecode="+((date.getTime()))+"&tokenuuid="+md5((date.getTime())+"318qwe"+BaseConfig.UUID);

		return u;
	}



	/**
	 * MD5加密
	 * @param s
	 * @return
	 */
	public String md5(String s) {
		// Returns the MD5 digest of s as lowercase hex. A null s throws NullPointerException at
		// getBytes.
		byte[] hash;
		try {
			// Hashes the UTF-8 bytes, so non-ASCII input such as names hashes the same on every
			// device.
			hash = MessageDigest.getInstance("MD5").digest(
					s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown as RuntimeException, so builders calling md5
			// need no throws clause.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// MD5 yields 16 bytes, so the capacity is 32 characters, which is exactly the result
		// length.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops leading zeros, so values below 16 need a padding zero.
			// Byte 0x0A gives 10, so "0" is added before "a" to make "0a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			// b & 0xFF turns a signed byte into 0 to 255 first, so byte -1 becomes 255 and prints
			// "ff", not a negative value.
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

}
