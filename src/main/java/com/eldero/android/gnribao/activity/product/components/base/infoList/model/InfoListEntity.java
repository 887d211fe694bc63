/*
 * Maps one news list item to a row of the info table through xUtils annotations, and also carries
 * it to the screen. Items parsed from the server are built here, saved as cached rows, loaded back
 * by InfoListBlf and passed inside a Bundle, which is why the class is Serializable. Fields marked
 * @Transient, such as the read and collection states, exist only in memory and are filled in at
 * load time rather than stored.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name="info")
public class InfoListEntity extends BaseEntity implements Serializable{

    /**
     * Declared explicitly so the serialized form does not depend on the default version id the
     * compiler would compute.
     */
    private static final long serialVersionUID = -5737070976028441031L;

    /**
     * Neither parser sets this, so a new entity carries 0 until the database assigns it.
     */
    @Id(column="tid")
	private int id;//自增id

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Marks the kind of row: cached list items are written with "c", and both the cache reads and
     * the refresh delete filter on mack = "c", so rows with another value are left alone by them.
     */
    @Column(column="mack")
    private String mack;

    public void setMack(String mack) {
        this.mack = mack;
    }

    public String getMack() {
        return mack;
    }

    //infoId
	@Column(column="infoid")
    private String infoId;
	/**
	 * Stored in column live, while the JSON key and the accessors use liveid.
	 */
	@Column(column="live")
    private String liveid;
	//频道ID
	@Column(column="resourceid")
    private String resourceId;
	//频道名称
	@Column(column="resourcename")
    private String resName;
	//是否阅读
	@Transient
    private boolean isRead = false;
	//是否收藏
	@Transient
	private boolean isCollection;
	
    @Column(column="tagid")
    private String tagid;
	//标题
	@Column(column="infotitle")
    private String infotitle;
    //标题备用字段
	@Column(column="titlesubtext")
    private String titleSubtext;

	//摘要
	@Column(column="subtitle")
	private String subTilte;
	//图片
	@Column(column="imageurl")
    private String imageurl;
	//来源
	@Column(column="source")
    private String source;
	//时间
	@Column(column="time")
    private String time;

    //列表发布时间
    @Column(column="sendtime")
    private String sendtime;
	//收藏时间
	@Column(column="collectiontime")
    private String collectionTime;
	
	//信息对应的URL
	@Column(column="url")
    private String url;
	@Column(column="contenturl")
    private String contentUrl;
	@Column(column="downurl")
    private String downUrl;
	//是否置顶
	@Column(column="topid")
    private int topId;
	//排序id
	@Column(column="orderid")
    private int orderId;
	//poiLocation
	@Column(column="poiLocation")
    private String poiLocation;
	//poitype
	@Column(column="poitype")
    private String poitype;
	//位置
	@Column(column="address")
    private String address;
	//样式
	@Column(column="infotype")
    private String infoType;
	//列表类型
	@Column(column="listtype")
    private String listType;
	//专题ID
	@Column(column="ztid")
    private String ztid;
	//专题名称
	@Column(column="zname")
    private String zname;
	//评论数量
	@Column(column="commentcount")
    private int commentcount;
	//是否评论
	@Column(column="iscomment")
    private int iscomment;
	/**
	 * parid and parname are not persisted and are not set by either parser, so they are empty
	 * after an item is reloaded from the cache.
	 */
	@Transient
    private String parid;

	/**
	 * 标签类型
	*/
	@Column(column="infotagtype")
    private String infotagtype;

	/**
	 * 广告
	 */
	@Column(column="isAdvertisement")
	private String isAdvertisement;

	@Transient
    private String parname;

	/**
	 * Starts false and is accessed directly as a public field rather than through accessors.
	 */
	public boolean isVideoShow = false;

	/**
	 * isshow and visitcount are stored as strings; the list parser copies them from the JSON with
	 * empty-string defaults, while the detail parser leaves them null.
	 */
	@Column(column="isshow")
	private String isshow;


	@Column(column="visitcount")
	private String visitcount;//浏览量


	//获取浏览量
	public String getVisitcount() {
		return visitcount;
	}

	//设置浏览量
	public void setVisitcount(String visitcount) {
		this.visitcount = visitcount;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}


	/**
	 * Kept as a string; the list parser defaults it to "0" when the JSON lacks isadvertisement.
	 */
	public String getIsAdvertisement() {
		return isAdvertisement;
	}

	public void setIsAdvertisement(String isAdvertisement) {
		this.isAdvertisement = isAdvertisement;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getParname() {
		return parname;
	}

	public void setParname(String parname) {
		this.parname = parname;
	}

	/**
	 * Also the key of the item's inforead row; the list parser defaults it to an empty string when
	 * titleid is missing.
	 */
	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getLiveid() {
		return liveid;
	}

	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	/**
	 * Both parsers strip every space from this text before storing it.
	 */
	public String getTitleSubtext() {
		return titleSubtext;
	}

	public void setTitleSubtext(String titleSubtext) {
		this.titleSubtext = titleSubtext;
	}

	public String getSubTilte() {
		return subTilte;
	}

	public void setSubTilte(String subTilte) {
		this.subTilte = subTilte;
	}

	/**
	 * List items hold the URL with "_source" replaced by "_middle"; detail entities hold it as
	 * sent.
	 */
	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getCollectionTime() {
		return collectionTime;
	}

	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	/**
	 * Cache queries sort by topid descending, so a larger value places the item earlier; the
	 * parsers default it to 0.
	 */
	public int getTopId() {
		return topId;
	}

	public void setTopId(int topId) {
		this.topId = topId;
	}

	/**
	 * Second sort key, ascending, which only orders items that share a topId. For example, topId 1
	 * with orderId 5 still comes before topId 0 with orderId 1.
	 */
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getPoitype() {
		return poitype;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public String getPoiLocation() {
		return poiLocation;
	}

	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}

	
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getZtid() {
		return ztid;
	}

	public void setZtid(String ztid) {
		this.ztid = ztid;
	}

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	/**
	 * Both parsers default this to 1 when the JSON lacks iscomment, unlike commentcount, which
	 * defaults to 0.
	 */
	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	/**
	 * Not stored; getInfoList and the list parser set it from whether an inforead row exists for
	 * infoId, so a newly built entity reports false.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	/**
	 * Not stored, so after a cache load or a parse it holds the default false until set.
	 */
	public boolean isCollection() {
		return isCollection;
	}

	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	public String getInfotagtype() {
		return infotagtype;
	}

	public void setInfotagtype(String infotagtype) {
		this.infotagtype = infotagtype;
	}
}
