/*
 * Serializable carrier for one article or picture gallery as received. It holds text for title,
 * source, time, body, links, counters and location, plus a video url, a cover picture, a boolean
 * tag and a list of gallery pictures. Being Serializable, it can travel in an Intent or Bundle,
 * and every field, including the ArticlePicsEntity items in picsList, must stay serializable for
 * that to work. Counters such as comment, read and like counts, and the video marker, are strings
 * rather than numbers, so callers parse or compare their text.
 */
package com.eldero.android.gnribao.activity.product.components.base.article.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文章正文或图集：标题、来源、时间、正文、视频与图片。
 */
public class ArticleEntity implements Serializable {

    private String titleId;
    private String title;
    private String subtitle;
    private String time;
    private String source;
    private String content;
    private String titleSubText;
    private String url;
    private String downUrl;
    /**
     * Counts arrive as text and are stored unchanged, with no parsing or range check.
     */
    private String commentnum;
    private String readnum;
    private String poitype;
    private String poiLocation;
    private String address;
    private String goodcount;
    private String isgood;
    private String videourl;
    private String picurl;
    private String isVideo;
    /**
     * Defaults to false until setTag is called.
     */
    private boolean tag;
    /**
     * Null until setPicsList is called, so callers check it before iterating.
     */
    private ArrayList<ArticlePicsEntity> picsList;

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitleSubText() {
        return titleSubText;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGoodcount(String goodcount) {
        this.goodcount = goodcount;
    }

    public void setIsgood(String isgood) {
        this.isgood = isgood;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    /**
     * A string marker rather than a boolean, so callers compare its text.
     */
    public String getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public ArrayList<ArticlePicsEntity> getPicsList() {
        return picsList;
    }

    /**
     * Stores the list that is passed in, not a copy, so later changes to that list show here.
     */
    public void setPicsList(ArrayList<ArticlePicsEntity> picsList) {
        this.picsList = picsList;
    }
}
