package com.eldero.android.gnribao.activity.product.components.base.user.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 登录用户：kept in table userinfo of jmportal.db by UserBlf and passed between screens in a
 * Bundle under "userInfoEntity". type tells how the user signed in: "0" account login, "1" phone,
 * "2" QQ, "3" Sina Weibo, "4" Tencent Weibo, "5" WeChat; UserBlf.getUserInfo looks the row up by it.
 */
@Table(name = "userinfo")
public class UserInfoEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id(column = "tid")
    private int id;
    /** loginid：手机号或第三方平台的用户 id **/
    @Column(column = "userId")
    private String userId;
    /** 显示的用户名 **/
    @Column(column = "userName")
    private String userName;
    /** 头像地址 **/
    @Column(column = "headUrl")
    private String headUrl;
    /** 登录类型 "0".."5" **/
    @Column(column = "type")
    private String type;
    @Column(column = "phone")
    private String phone;
    /** 注册、改密时输入的明文密码（只随请求发送） **/
    @Column(column = "password")
    private String password;
    /** 短信验证码 **/
    @Column(column = "code")
    private String code;
    @Column(column = "email")
    private String email;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
