/*
 * Turns a menu or column description into the Fragment that shows it, packing into a Bundle the
 * arguments that fragment reads. getfromBaseFrame, getfromClassify and getfromClassify1 parse
 * numeric codes from their entity, where null or an empty string becomes 0. They pass these codes
 * to getByResourcetype, which picks a fragment by resource type. For interaction resources (type
 * 3), it hands off to getByHudongtype. The stored activity and handler are used only in the one
 * case that starts a detail request instead of returning a fragment.
 */
package com.eldero.android.gnribao.activity.product.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.eldero.android.gnribao.activity.product.components.base.article.fragment.ArticleH5WebView;
import com.eldero.android.gnribao.activity.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.gnribao.activity.product.components.base.cardInfoList.fragment.CardInfolistFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.InfoListStaggeredFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.InfoListTwoColumnFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.VideoListFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.fragment.ContactsMainFragment;
import com.eldero.android.gnribao.activity.product.components.independent.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.DiscountList;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChat_InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.fragment.BlogFragment;
import com.eldero.android.gnribao.activity.product.components.interaction.report.fragment.ReportListFragment;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.StringUtil;

import java.util.Date;

public class FragmentFactory {
	
	private Activity activity;
	private Handler handler;
	
	@SuppressLint("HandlerLeak")
	public FragmentFactory(Activity activity, Handler handler) {
		
		this.activity = activity;
		this.handler = handler;
	}
	
	/**
	 * 依据栏目对象生成 Fragment
	 * @param entity
	 * @return
	 */
	public Fragment getfromBaseFrame(IndexFrameEntity entity){
		
		// This plain Fragment is returned with no arguments when type is neither "0" nor "1". It
		// is also returned, carrying channelId and title, when a channel's channeltype is neither
		// 1 nor 2.
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		String type = entity.getType();
		int coltype = 0;
		// Only null and "" default to 0; any other non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		if (entity.getColtype() != null && !"".equals(entity.getColtype())) {
			coltype = Integer.parseInt(entity.getColtype());
		}
		int hudongtype = 0;
		if(entity.getHudongType() != null && !"".equals(entity.getHudongType())) {
			hudongtype = Integer.parseInt(entity.getHudongType());
		}
		String id = entity.getId();
		String title = entity.getName();
		int weibotype = 0;
		if(entity.getWeibotype() != null && !"".equals(entity.getWeibotype())) {
			weibotype = Integer.parseInt(entity.getWeibotype());
		}
		// Type "0" is a channel, built here from channeltype; type "1" is a resource, whose
		// coltype serves as the resource type.
		if ("0".equals(type)) {
			int channeltype = entity.getChanneltype();
			if (channeltype == 1) {
				fragment = new ColumnScrollFragment();
			} else if (channeltype == 2) {
				fragment = new ColumnLevelFragment();
			}
			bundle.putString("channelId", id);
			bundle.putString("title", title);
			fragment.setArguments(bundle);
		} else if ("1".equals(type)) {
			fragment = getByResourcetype(coltype, hudongtype, id, title, weibotype, entity.getCommontype(),
					entity.getBannerid(), entity.getHudongUrl(), entity.getIssearch());
		}
		
		return fragment;
	}
	
	/**
	 * 依据分类项获取 Fragment
	 * @param entity
	 * @return
	 */
	public Fragment getfromClassify(ColumnEntity entity){

        Fragment fragment = new Fragment();
		int resourcetype = 0;
		// The parsing rules match getfromBaseFrame, but the codes come from a ColumnEntity's
		// resource fields.
		if (entity.getResourceType() != null && !"".equals(entity.getResourceType())) {
			resourcetype = Integer.parseInt(entity.getResourceType());
		}
		int hudongtype = 0;
		if(entity.getHudongType() != null && !"".equals(entity.getHudongType())) {
			hudongtype = Integer.parseInt(entity.getHudongType());
		}
		String id = entity.getResourceId();
		String title = entity.getResourceName();
		int weibotype = 0;
		if(entity.getWeibotype() != null && !"".equals(entity.getWeibotype())) {
			weibotype = Integer.parseInt(entity.getWeibotype());
		}
		fragment = getByResourcetype(resourcetype, hudongtype, id, title, weibotype, entity.getCommonType(),
				entity.getBannerid(), entity.getHudongUrl(), entity.getIssearch());
		
		return fragment;
	}
	
	/**
	 * 依据分类项获取 Fragment
	 * @param entity
	 * @return
	 */
	public Fragment getfromClassify1(SubscribeEntity entity){
		
		Fragment fragment = new Fragment();

		int resourcetype = 0;
		// SubscribeEntity version of getfromClassify, using the same field mapping and the same
		// defaults.
		if (entity.getResourceType() != null && !"".equals(entity.getResourceType())) {
			resourcetype = Integer.parseInt(entity.getResourceType());
		}
		int hudongtype = 0;
		if(entity.getHudongType() != null && !"".equals(entity.getHudongType())) {
			hudongtype = Integer.parseInt(entity.getHudongType());
		}
		String id = entity.getResourceId();
		String title = entity.getResourceName();
		int weibotype = 0;
		if(entity.getWeibotype() != null && !"".equals(entity.getWeibotype())) {
			weibotype = Integer.parseInt(entity.getWeibotype());
		}
		fragment = getByResourcetype(resourcetype, hudongtype, id, title, weibotype, entity.getCommonType(),
				entity.getBannerid(), entity.getHudongUrl(), entity.getIssearch());
		
		return fragment;
	}
	
	/**
	 * 依据资源类型获取 Fragment
	 * @param resourcetype
	 * @param hudongtype
	 * @param resourceid
	 * @param title
	 * @param weibotype
	 * @param commontype
	 * @param bannerid
	 * @param hudongurl
	 * @param issearch
	 * @return
	 */
	public Fragment getByResourcetype(int resourcetype, int hudongtype, String resourceid, String title, int weibotype,
			String commontype, String bannerid, String hudongurl, int issearch){
		
		Fragment fragment = new Fragment();
		Bundle bundle = new Bundle();
		
		// Resource type 1 is a multi-column category keyed by "cateId". Type 2 is an info list
		// whose layout depends on commontype. Type 3 is an interaction page. Any other value,
		// including the parse default 0, gives SlideMainFragment.
		switch (resourcetype) {
		case 1:
			fragment = new ColumnMultiFragment();
			bundle.putString("cateId", resourceid);
			bundle.putString("title", title);
			fragment.setArguments(bundle);
			break;
		case 2:
			// commontype picks the layout: "2" banner list (also gets bannerid), "3" card list,
			// "5" staggered, "6" two-column, "109" video. Any other value, null included, falls to
			// the plain InfoListFragment.
			if ("2".equals(commontype)) {
				fragment = new InfoListBannerFragment();
				bundle.putString("bannerid", bannerid);
			} else if ("3".equals(commontype)) {
				fragment = new CardInfolistFragment();
			} else if ("4".equals(commontype)) {
				// 直接请求详情，不生成 Fragment
				new InfoListBlf(activity, handler).requestInfodetail("", resourceid);
				// For commontype "4", the detail request is started through InfoListBlf with this
				// factory's activity and handler, and the method returns null. Callers must
				// therefore accept a null fragment.
				fragment = null;
				// Breaking here skips the shared argument code below, which would otherwise call
				// setArguments on null.
				break;
			} else if ("5".equals(commontype)) {
				fragment = new InfoListStaggeredFragment();
			} else if ("6".equals(commontype)) {
				fragment = new InfoListTwoColumnFragment();
			} else if ("109".equals(commontype)) {
				fragment = new VideoListFragment();
			} else {
				fragment = new InfoListFragment();
			}
			bundle.putString("resourceid", resourceid);
			bundle.putString("title", title);
			bundle.putInt("issearch", issearch);
			fragment.setArguments(bundle);
			break;
		case 3:
			// The bundle built in this method is not used on this path; getByHudongtype builds and
			// sets its own.
			fragment = getByHudongtype(hudongtype, hudongurl, weibotype, resourceid, title);
			break;
		default:
			fragment = new SlideMainFragment();
			break;
		}
		
		return fragment;
	}
	
	/**
	 * 依据互动类型获取 Fragment
	 * @param hudongtype
	 * @param hudongurl
	 * @param weibotype
	 * @param resourceid
	 * @param title
	 * @return
	 */
	public Fragment getByHudongtype(int hudongtype, String hudongurl, int weibotype, String resourceid, String title){
		
		Fragment fragment;
		Bundle bundle = new Bundle();
		
		switch (hudongtype) {
		case 1:
			Date linktime = new Date();
			// Every parameter is appended with a leading '&', so hudongurl must already contain a
			// query string. uniquecode is the current time in epoch milliseconds. tokenuuid is the
			// MD5 of that same millisecond value followed by a fixed string and the UUID. Because
			// both come from one Date, they always match each other.
			bundle.putString("hudongurl", hudongurl + "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
					+ "&siteid=" + BaseConfig.SITEID + "&version=" + BaseConfig.VERSION + "&uniquecode=" 
					+ linktime.getTime() + "&tokenuuid="
					+ StringUtil.md5(linktime.getTime() +"TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID));
			fragment = new ArticleH5WebView();
			break;
		case 2:
			Date linktime2 = new Date();
			// Case 2 builds exactly the same signed URL and fragment as case 1.
			bundle.putString("hudongurl", hudongurl + "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
					+ "&siteid=" + BaseConfig.SITEID + "&version=" + BaseConfig.VERSION + "&uniquecode=" 
					+ linktime2.getTime() + "&tokenuuid="
					+ StringUtil.md5(linktime2.getTime() +"TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID));
			fragment = new ArticleH5WebView();
			break;
		case 3:
			Date linktime3 = new Date();
			// Case 3 builds exactly the same signed URL and fragment as cases 1 and 2.
			bundle.putString("hudongurl", hudongurl + "&clienttype=" + BaseConfig.CLIENTTYPE + "&uuid=" + BaseConfig.UUID
					+ "&siteid=" + BaseConfig.SITEID + "&version=" + BaseConfig.VERSION + "&uniquecode=" 
					+ linktime3.getTime() + "&tokenuuid="
					+ StringUtil.md5(linktime3.getTime() +"TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID));
			fragment = new ArticleH5WebView();
			break;
		case 4:
			// The link view gets the URL unchanged, with no client or token parameters added, plus
			// the title.
			bundle.putString("hudongurl", hudongurl);
			bundle.putString("title", title);
			fragment = new ArticleLinkWebView();
			break;
		case 5:
			bundle.putString("resourceid", resourceid);
			fragment = new WeatherHome();
			break;
		case 6:
			bundle.putString("title", title);
			fragment = new ReportListFragment();
			break;
		case 7:
			bundle.putString("resourceid", resourceid);
			bundle.putString("title", title);
			// For the blog fragment, weibotype is passed under the key "type".
			bundle.putInt("type", weibotype);
			fragment = new BlogFragment();
			break;			
		case 8:
			// Bus, reader shelf and unknown codes get no values, but still receive the empty
			// bundle set below.
			fragment = new BusFragment();
			break; 
		case 9:
			fragment = new DiscountList();
			bundle.putString("title", title);
			break; 	
		case 10:
			fragment = new ReaderShelfFragment();
			break; 
		case 11:
			fragment = new ContactsMainFragment();
			bundle.putString("title", title);
			break; 
		case 12:
			fragment = new VipChat_InfoListFragment();
			bundle.putString("title", title);
			break; 
		default:
			fragment = new SlideMainFragment();
			break;
		}
		if (fragment == null) {
			fragment = new SlideMainFragment();
		}
		
		// Every case reaches this line, so the returned fragment always has a Bundle, even an
		// empty one.
		fragment.setArguments(bundle);
		return fragment;
	}

}
