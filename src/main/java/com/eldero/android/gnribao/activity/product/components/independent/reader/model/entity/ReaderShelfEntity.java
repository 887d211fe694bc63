/*
 * Serializable record for one resource shown on the reader shelf, built by ReaderShelfParserJson
 * from server JSON and written to local storage through ReaderShelfData. Every field is a String
 * with a plain getter and setter, and there is no validation. The parser sets channelid from its
 * request argument rather than from the JSON. It sets changetime and newtime together, so that the
 * two can differ for a downloaded resource.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity;

import java.io.Serializable;

/**
 * 分类下的资源实体类
 */
public class ReaderShelfEntity implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -5737070976028441031L;
    private String resourceid;  //资源id
    private String resourcename;    //资源名称
    private String type;    //资源类型
    private String cateimgurl;  //资源图片地址
    private String orderid; //排序id
    private String parid;//资源对应分类id
    private String channelid;   //频道id
    /**
     * The parser only ever sets this to "1", copied from the stored row when the resource was
     * downloaded; otherwise it stays null.
     */
    private String isdownload;   //是否下载
    private String parname; //父节点名称
    /**
     * For a downloaded resource whose stored time differs from the server's, the parser keeps the
     * stored time here; in every other case it is the server's changetime.
     */
    private String changetime;
    /**
     * Always set by the parser to the changetime just received from the server, even when
     * changetime keeps the older stored value.
     */
    private String newtime;

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getResourcename() {
        return resourcename;
    }

    public void setResourcename(String resourcename) {
        this.resourcename = resourcename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCateimgurl() {
        return cateimgurl;
    }

    public void setCateimgurl(String cateimgurl) {
        this.cateimgurl = cateimgurl;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getParid() {
        return parid;
    }

    public void setParid(String parid) {
        this.parid = parid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public String getParname() {
        return parname;
    }

    public void setParname(String parname) {
        this.parname = parname;
    }

    public String getChangetime() {
        return changetime;
    }

    public void setChangetime(String changetime) {
        this.changetime = changetime;
    }

    public String getNewtime() {
        return newtime;
    }

    public void setNewtime(String newtime) {
        this.newtime = newtime;
    }
}
