/*
 * Turns a list item's info type into a navigation target. intentActivity builds an Intent, usually
 * for WrapFragmentActivity with arguments in a "bundle" extra and a numeric "type" that
 * WrapFragmentActivity.addFragmentByType maps back to a fragment class. getFragmentByInfotype
 * builds the matching fragment directly so a host can embed it. Both branch on the same info-type
 * strings and use the same argument keys, and both can return null, which callers must check. md5
 * signs the survey links built for info types 10 and 11.
 */
package com.eldero.android.gnribao.activity.product.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.gnribao.activity.product.application.control.activity.OnlyHorizonActivity;
import com.eldero.android.gnribao.activity.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.gnribao.activity.product.components.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.photoBrowse.PhotoFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity.VipContentActivity;
import com.eldero.android.gnribao.activity.product.components.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.gnribao.activity.product.components.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Fragment或Activity中栏目跳转条目的方法
 */
public class ListIntentMethod {

    /**
     * 用来处理infotype来跳转的情况，外联部分
     * 装载Activity的方法
     */
    public static Intent intentActivity(Context activity,
                                        InfoListEntity entity, String from, String tragetName) {
        // Null is returned for a video without a URL and for a map item without a location. Every
        // WrapFragmentActivity branch pairs a Bundle with a type code, and those codes must stay
        // in step with the switch in addFragmentByType.
        Intent intent = new Intent();
        String infotype = entity.getInfoType();
        // Code 13 opens PhotoFragment, with resourceid and titleid identifying the photo set.
        if ("4".equals(infotype)) {
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", entity.getResourceId());
            bundle.putString("titleid", entity.getInfoId());
            bundle.putSerializable("infoListEntity", entity);
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);

            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 13);
            intent.setClass(activity, WrapFragmentActivity.class);
        } else if ("5".equals(infotype)) {
            // Code 9 opens ArticleLinkWebView, which loads hudongurl; here that is the item's own
            // URL unchanged, titled by the resource name.
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", entity);
            bundle.putString("hudongurl", entity.getUrl());
            bundle.putString("title", entity.getResName());
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 9);
            intent.setClass(activity, WrapFragmentActivity.class);
        } else if ("6".equals(infotype)) {
            String videoUrl = entity.getUrl();
            // A missing or empty URL shows a toast and yields null, so the caller launches
            // nothing.
            if (videoUrl == null || "".equals(videoUrl)) {
                MyToast.getInstance().showToast("没有视频地址", activity);
                intent = null;
            } else {
                intent.putExtra("title", entity.getInfotitle());
                intent.putExtra("url", videoUrl);
                // OnlyHorizonActivity gets title and url as plain extras rather than inside a
                // bundle.
                intent.setClass(activity, OnlyHorizonActivity.class);
            }

        } else if ("7".equals(infotype)) {
            // The location is a "lat,lng" string; poitype "3" goes to street view (code 11), and
            // any other poitype goes to the map (code 10).
            String mLocation = entity.getPoiLocation();
            String poitype = entity.getPoitype();
            if ("3".equals(poitype)) {
                if (mLocation != null && !"".equals(mLocation)) {
                    String[] loca = mLocation.split(",");
                    // Street view takes integer microdegrees: "30.5,114.25" gives 30500000 and
                    // 114250000, and the cast truncates toward zero past the sixth decimal.
                    int lat = (int) (Double.parseDouble(loca[0]) * 1E6);
                    int lont = (int) (Double.parseDouble(loca[1]) * 1E6);
                    Bundle bundle = new Bundle();
                    bundle.putInt("latitude", lat);
                    bundle.putInt("longitude", lont);
                    bundle.putSerializable("listEntity", entity);
                    bundle.putString("tragetName", tragetName);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", 11);
                    intent.setClass(activity, WrapFragmentActivity.class);

                } else {
                    intent = null;
                }
            } else {
                if (mLocation != null && !"".equals(mLocation)) {
                    String[] loca = mLocation.split(",");
                    // The map branch keeps both coordinates as the original strings and also
                    // passes the address.
                    String latitude = loca[0];
                    String longitude = loca[1];
                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", latitude);
                    bundle.putString("longitude", longitude);
                    bundle.putString("address", entity.getAddress());
                    bundle.putSerializable("listEntity", entity);
                    bundle.putString("tragetName", tragetName);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", 10);
                    intent.setClass(activity, WrapFragmentActivity.class);

                } else {
                    intent = null;
                }
            }

        } else if ("8".equals(infotype)) {
            // Code 4 opens InfoListFragment with ztid passed as resourceid, while infotype 9
            // passes the same ztid as channelId for ColumnScrollFragment (code 1).
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", entity.getZtid());
            bundle.putString("title", entity.getZname());// 栏目的name
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);

            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 4);
            intent.setClass(activity, WrapFragmentActivity.class);
        } else if ("9".equals(infotype)) {
            Bundle bundle = new Bundle();
            bundle.putString("channelId", entity.getZtid());
            bundle.putString("title", entity.getZname());// 栏目的name
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);

            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 1);
            intent.setClass(activity, WrapFragmentActivity.class);
        } else if ("10".equals(infotype)) {// 在线调查
            // A single Date is read, so uniquecode and the time inside the token are the same
            // millisecond value. The token is md5 of that time, a fixed string and the device
            // UUID. "?" is appended unconditionally, so the item URL is expected to carry no query
            // string.
            Date d = new Date();
            String siteId = BaseConfig.SITEID;
            String clienttype = BaseConfig.CLIENTTYPE;
            String uuid = BaseConfig.UUID;
            String link = entity.getUrl(); // http地址
            link += "?" + "surveyId=" + entity.getZtid(); // 调查id
            link += "&" + "siteId=" + siteId; // 站点号
            link += "&" + "titleid=" + entity.getInfoId(); // infoid
            link += "&" + "clienttype=" + clienttype; // 客户端类型
            link += "&" + "uuid=" + uuid; // 用户唯一标示
            link += "&" + "uniquecode=" + d.getTime() + "&tokenuuid="
                    + md5(d.getTime() + "TOKEN_SALT_PLACEHOLDER" + uuid);

            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", entity);
            bundle.putString("hudongurl", link);
            bundle.putString("title", entity.getInfotitle());
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 9);
            intent.setClass(activity, WrapFragmentActivity.class);
        } else if ("11".equals(infotype)) {
            // Same link scheme as infotype 10, but without surveyId and with the key spelled
            // siteid instead of siteId.
            Date d = new Date();
            String siteId = BaseConfig.SITEID;
            String clienttype = BaseConfig.CLIENTTYPE;
            String uuid = BaseConfig.UUID;

            String link = entity.getUrl();
            link += "?" + "siteid=" + siteId;
            link += "&" + "titleid=" + entity.getInfoId();
            link += "&" + "clienttype=" + clienttype;
            link += "&" + "uuid=" + uuid; // 用户唯一标示
            link += "&" + "uniquecode=" + d.getTime() + "&tokenuuid="
                    + md5(d.getTime() + "TOKEN_SALT_PLACEHOLDER" + uuid);
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", entity);
            bundle.putString("hudongurl", link);
            bundle.putString("title", entity.getInfotitle());
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 9);
            intent.setClass(activity, WrapFragmentActivity.class);
        } else if ("12".equals(infotype) || "108".equals(infotype)) { //图文直播

            // Live items bypass WrapFragmentActivity and pass only the live id as a plain "id"
            // extra.
            intent.setClass(activity, VipContentActivity.class);
            intent.putExtra("id", entity.getLiveid());
        } else if ("99".equals(infotype)) {
            // Code 14 opens SpecialListFragment; unlike infotype 9, the channel id here comes from
            // the info id, not ztid.
            Bundle bundle = new Bundle();
            bundle.putString("channelId", entity.getInfoId());
            bundle.putString("title", entity.getZname());
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);

            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 14);
            intent.setClass(activity, WrapFragmentActivity.class);
        } else {
            // Any other value, including a null info type, falls through to the single-article
            // page (code 5) with the whole entity.
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", entity);
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);

            intent.putExtra("bundle", bundle);
            intent.putExtra("type", 5);
            intent.setClass(activity, WrapFragmentActivity.class);
        }
        return intent;
    }

    /**
     * 用来处理infotype来跳转的情况，内联部分
     * 装载fragment的方法
     */
    public static Fragment getFragmentByInfotype(Context activity,
                                                 InfoListEntity listEntity, String from, String tragetName) {
        // Null is the result for video, for a missing location, and for every type not listed,
        // such as 10, 11, 12, 99 and 108, whereas intentActivity treats unknown types as articles.
        // Only the article branch forwards "from".
        Fragment fragment = null;
        String infotype = listEntity.getInfoType();
        if ("4".equals(infotype)) {
            fragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", listEntity.getResourceId());
            bundle.putString("titleid", listEntity.getInfoId());
            bundle.putSerializable("infoListEntity", listEntity);
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        } else if ("5".equals(infotype)) {
            fragment = new ArticleLinkWebView();
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", listEntity);
            bundle.putString("hudongurl", listEntity.getUrl());
            bundle.putString("title", listEntity.getResName());
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        } else if ("6".equals(infotype)) {// 跳出播放
            // Video is not embedded: the URL is handed to an app registered for video/mp4 through
            // ACTION_VIEW, and null is still returned, so the caller adds no fragment.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String videoUrl = listEntity.getUrl();
            if (videoUrl == null || "".equals(videoUrl)) {
                MyToast.getInstance().showToast("没有视频地址", activity);
            } else {
                Uri u = Uri.parse(videoUrl);
                intent.setDataAndType(u, "video/mp4");
                activity.startActivity(intent);
            }

        } else if ("7".equals(infotype)) {
            String mLocation = listEntity.getPoiLocation();
            String poitype = listEntity.getPoitype();
            if ("3".equals(poitype)) {
                if (mLocation != null && !"".equals(mLocation)) {
                    String[] loca = mLocation.split(",");
                    // Same microdegree conversion as in intentActivity, here feeding
                    // LBSStreetFragment.
                    int lat = (int) (Double.parseDouble(loca[0]) * 1E6);
                    int lont = (int) (Double.parseDouble(loca[1]) * 1E6);
                    Bundle bundle = new Bundle();
                    bundle.putInt("latitude", lat);
                    bundle.putInt("longitude", lont);
                    bundle.putSerializable("listEntity", listEntity);
                    bundle.putString("tragetName", tragetName);

                    fragment = new LBSStreetFragment();

                    fragment.setArguments(bundle);

                }

            } else {
                if (mLocation != null && !"".equals(mLocation)) {
                    String[] loca = mLocation.split(",");
                    String latitude = loca[0];
                    String longitude = loca[1];

                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", latitude);
                    bundle.putString("longitude", longitude);
                    bundle.putString("address", listEntity.getAddress());
                    bundle.putSerializable("listEntity", listEntity);
                    bundle.putString("tragetName", tragetName);

                    fragment = new LBSMapFragment();
                    fragment.setArguments(bundle);

                }

            }

        } else if ("8".equals(infotype)) {
            fragment = new InfoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", listEntity.getZtid());
            bundle.putString("title", listEntity.getZname());// 栏目的name
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);

        } else if ("9".equals(infotype)) {
            fragment = new ColumnScrollFragment();
            Bundle bundle = new Bundle();
            bundle.putString("channelId", listEntity.getZtid());
            bundle.putString("title", listEntity.getZname());// 栏目的name
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        } else if ("1".equals(infotype) || "2".equals(infotype)
                || "3".equals(infotype)) {
            // Info types 1, 2 and 3 share the article fragment.
            fragment = new ArticleSingleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", listEntity);
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        }
        return fragment;


    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of s, 32 characters since the digest is 16
     * bytes.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder(bytes.length * 2);
            for (byte aByte : bytes) {
                // Integer.toHexString drops leading zeros, so values below 16 get an explicit "0":
                // byte 0x0A becomes "0a", not "a". Masking with 0xFF turns negative bytes such as
                // -1 into 255, which becomes "ff".
                if ((aByte & 0xFF) < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(aByte & 0xFF));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, since every Java platform must
            // provide MD5 and UTF-8.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }
}
