/*
 * Builds standalone list views by inflating a layout, filling it from one entity and attaching
 * click handlers that start activities through the stored context. It makes three kinds of view:
 * comment rows with like and reward actions, related-article rows, and category grids for a
 * column. All comment rows built by one instance share one set of like-target fields and one
 * Handler. When a like reply arrives, a row's own Handler points those fields at its views and
 * then passes the message to the shared Handler, which updates the count, the icon and a short +1
 * label.
 */
package com.eldero.android.gnribao.activity.product.application.util.addview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.MyFragmentActivity;
import com.eldero.android.gnribao.activity.product.application.control.adapter.GNGridAdapter;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnBlf;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.activity.CommentListSecondActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseBlf;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 添加视图AddView：添加相关资讯、列表项、评论项、生活服务分类Item 
 */

public class AddView {

	/**
	 * Used to inflate every view, to read resources and to start each activity from the click
	 * handlers.
	 */
	private  Context       context;          //上下文
	/**
	 * The row views below stay null until a like tap assigns them; each tap and each like reply
	 * point them at that row, so a like reply always updates the row that sent its request.
	 */
	private  CommentListEntity     comEntity = new CommentListEntity();//点赞用实体，必须记录此实例的引用
	/**
	 * parNum shows the like count and parTxt the +1 label of whichever row is targeted at the
	 * moment.
	 */
	private  TextView    parNum,parTxt;      //点赞数，点赞+1，共用
	private  ImageView   parImg;
	private  RelativeLayout parLinear;
	private  Animation   animation;          //点赞动画
	
	/**
	 * Per-row handlers call its handleMessage directly instead of posting to it, so it runs right
	 * after they switch the shared fields.
	 */
	private Handler handler;

	/**
	 * Must run on a thread with a Looper, normally the main thread, because the Handler created
	 * here binds to the current thread's Looper; commentAddView's per-row Handlers do the same.
	 */
	public AddView(Context context) {

		this.context = context;
		//加载点赞动画
		animation = AnimationUtils.loadAnimation(context, R.anim.parise_anim);

		//点赞，网络请求回调函数
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				//点赞
				if(msg.what == PariseBlf.PARISE){
					
					// Counts up from the entity's stored value and writes it back, so a view
					// rebuilt from this entity shows the new total. For example, 4 becomes 5 and
					// the label reads "5 " with a trailing space.
					int num = comEntity.getGoodNum() ;
					num++;
					comEntity.setGoodNum(num);
					comEntity.setIsgood("true");
					parNum.setText(num +" ");
					parImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
					// Disabling the button is what blocks a repeat like on this row, because the
					// click listener tests the isgood captured when the row was built. The entity
					// flag only affects rows built later from it.
					parLinear.setEnabled(false);
					
					//显示点赞+1提示，500毫秒后隐藏
					parTxt.setVisibility(View.VISIBLE);
					final TextView shownTxt = parTxt;

					// This Handler is created inside handleMessage, so the hide runs on the same
					// thread 500 ms later, on this reply's row even if another reply came since.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							shownTxt.setVisibility(View.GONE);
						}
					}, 500);
					
				}
			};
		};
	};

	/** 评论列表页Item视图*/
	public View commentAddView(CommentListEntity entity){
		
		// The logged-in user is read once here, so a login after the row is built is not seen by
		// its like click.
		IntegralBlf integralBlf = new IntegralBlf(context, null);
		UserInfoEntity uesrentity = new UserBlf(context, null).getUserInfo();
		//参数
		final String id = entity.getCommentId();                    //评论ID
		final String head = entity.getNameImage();                  //用户头像地址
		String name = entity.getName();                             //用户名称
		final String loginid = entity.getLoginid();                 //评论者用户ID
		String time = entity.getInfoTime();                         //评论时间
		String address = entity.getAddress();                       //评论地址
		int commentnum = entity.getCommentcount();                  //评论数量
		int num = entity.getGoodNum();                              //评论点赞数
		String content = entity.getContext();                       //评论内容
		String clienttype = entity.getClientType();                 //客户端类型
		final String isgood = entity.getIsgood();
		//控件
		View convertView = null ;
		ImageView headImg,headGone;                                 //头像、加载失败默认头像
		TextView nameTxt,timeTxt,addressTxt,
		parisenum,contentTxt,clientTxt,
		pariseTxt,commentTxt;
		View gn_user_round;                                         //圆形背景
		ImageView pariseImg;                                        //点赞图片
		RelativeLayout pariseLinear,layout;                         //点赞
		
		// With a null root, the layout_* attributes of the inflated root are dropped, and the
		// container the caller adds it to decides its size.
		convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);

		headImg = (ImageView)ViewHolderUtil.get(convertView, R.id.comment_item_head);
		headGone = (ImageView)ViewHolderUtil.get(convertView, R.id.head_gone);
		gn_user_round = ViewHolderUtil.get(convertView, R.id.gn_user_round);
		nameTxt = (TextView)ViewHolderUtil.get(convertView, R.id.comment_item_name);
		timeTxt = (TextView)ViewHolderUtil.get(convertView, R.id.comment_item_time);
		addressTxt = (TextView)ViewHolderUtil.get(convertView, R.id.comment_item_address);
		parisenum = (TextView)ViewHolderUtil.get(convertView, R.id.comment_item_parisenum);
		contentTxt = (TextView)ViewHolderUtil.get(convertView, R.id.comment_item_content);
		clientTxt = (TextView)ViewHolderUtil.get(convertView, R.id.comment_item_clienttype);

		pariseImg = (ImageView)ViewHolderUtil.get(convertView, R.id.comment_item_pariseimg);
		pariseTxt = (TextView)ViewHolderUtil.get(convertView, R.id.comment_item_parisetxt);
		
		pariseLinear = (RelativeLayout)ViewHolderUtil.get(convertView, R.id.comment_item_parise);
		
		layout = (RelativeLayout)ViewHolderUtil.get(convertView, R.id.comment_item_comment);
		commentTxt = (TextView)ViewHolderUtil.get(convertView, R.id.comment_item_commentnum);

		//用户名为11位纯数字（手机号码）时隐藏中间四位
		if(name != null && !"".equals(name)){
			if(name.length() == 11 ){
				String s = (String	)name.subSequence(0,2);
				//判断是否为纯数字
				if(Pattern.compile("[0-9]*").matcher(name).matches()){
					name = name.subSequence(0, 3) + "****" + name.subSequence(7, 11);
					nameTxt.setText(name);
				}
				else{
					nameTxt.setText(name);
				}
			}
			else{
				nameTxt.setText(name);
			}
			gn_user_round.setBackgroundResource(R.drawable.gn_round_circle_have_user);
		}
		else{
			// A null or empty name shows the visitor string and the no-user circle.
			nameTxt.setText(R.string.comment_visitor);
			gn_user_round.setBackgroundResource(R.drawable.gn_round_circle_no_user);
		}
		if(time != null && !"".equals(time)){
			// If parsing or formatting fails, time keeps the raw string, which is shown as is; a
			// null or empty time leaves the layout's text.
			try {
				time = TimeConvertUtil.formatDate1(Long.parseLong(time));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			timeTxt.setText(time);
		}
		addressTxt.setText(address);
		commentTxt.setText(commentnum+"");
		parisenum.setText(num+"");
		// On a decoding error the undecoded text is kept; either way, newlines then become spaces.
		try {
			content =  URLDecoder.decode(content,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentTxt.setText(content.replace("\n", " "));
		// Only "2", "3" and "4" set a label; any other value leaves the layout's text.
		if("2".equals(clienttype)){
			clientTxt.setText(R.string.comment_ios_client);
		}else if("3".equals(clienttype)){
			clientTxt.setText(R.string.comment_android_client);
		}
		else if("4".equals(clienttype)){
			clientTxt.setText(R.string.comment_ipad_client);
		}
		//是否已经点赞
		if("true".equals(isgood)){
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
			pariseLinear.setEnabled(false);
		}
		else{
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support);
			pariseLinear.setEnabled(true);
		}

		
		
		//加载头像
		ImageLoadUtil.loadNetImage(head, headGone, new SimpleImageLoadingListener(){
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage != null){
					headImg.setImageBitmap(loadedImage);
				}
				else{
					headImg.setImageResource(R.drawable.product_right_user_avatar);
				}
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				headImg.setImageResource(R.drawable.product_right_user_avatar);
			}
		});

		//点赞回调先指向发起请求的这一行
		final Handler rowHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == PariseBlf.PARISE){
					comEntity = entity;
					parNum = parisenum;
					parTxt = pariseTxt;
					parImg = pariseImg;
					parLinear = pariseLinear;
				}
				// Every message reaches the shared handler, but the fields switch to this row only
				// for PARISE.
				handler.handleMessage(msg);
			}
		};
		// One PariseBlf per row, built on rowHandler, ties each like reply to the row whose click
		// sent it.
		final PariseBlf rowPariseService = new PariseBlf(context, rowHandler);

		/* 设置点击事件*/
		//点赞
		pariseLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps that OtherUtil.isFastDoubleClick reports as too fast are dropped.
				if(OtherUtil.isFastDoubleClick()){
					return;
				}
				if(!"true".equals(isgood)){
					// The shared fields are pointed at this row before the request as well as on
					// the reply.
					comEntity = entity;
					parNum = parisenum;
					parTxt = pariseTxt;
					parImg = pariseImg;
					parLinear = pariseLinear;
					// The reply comes back through this row's handler as PariseBlf.PARISE, which
					// points the shared fields at this row so that reply updates this row.
					rowPariseService.requestParise(id, "",3);
					//积分
					if(null !=uesrentity){
						// The current user's upload, type 5, is sent only when someone is logged
						// in.
						integralBlf.requestIntegralUpload(uesrentity.getUserId(),5);
					}
					//给原作者发送积分 当前用户不是原作者
					if (!TextUtils.isEmpty(loginid)) {
						// The comment's author gets type 6 when nobody is logged in, or when the
						// logged-in user is someone else; an empty loginid sends nothing for the
						// author.
						if(null !=uesrentity){
							if(!loginid.equals(uesrentity.getUserId())){
								integralBlf.requestIntegralUpload(loginid, 6);
							}
						}else{//未登录 被赞
							integralBlf.requestIntegralUpload(loginid, 6);
						}
					}
					
				}
			}
		});
		//点击Item跳转二级评论列表
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// The whole entity goes under "CommentEntity" for the second-level comment list.
				it.putExtra("CommentEntity", entity);
				it.setClass(context, CommentListSecondActivity.class);
				if(it != null){
					context.startActivity(it);
				}
			}
		});

		return convertView;
	}

	/** 相关资讯列表项视图*/
	public View relatedAddView(final InfoListEntity entity){
		
		View convertView = null ;
		TextView titleTxt,timeTxt,sourceTxt;

		convertView = LayoutInflater.from(context).inflate(R.layout.gn_infolist_item_titletime, null);

		titleTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_title);
		timeTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_time);
		sourceTxt = (TextView)ViewHolderUtil.get(convertView, R.id.infolist_item_source);

		titleTxt.setText(entity.getInfotitle());
		// The time must be a numeric string: unlike commentAddView, there is no try around the
		// parse, so a NumberFormatException reaches the caller.
		timeTxt.setText(TimeConvertUtil.formatDate1(Long.parseLong(entity.getTime())));
		sourceTxt.setText(entity.getSource());
		titleTxt.setTextColor(context.getResources().getColor(R.color.list_title_color));


		/* 设置点击事件*/
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {     
				// ListIntentMethod picks the target screen from the entity; a null intent means
				// nothing is started.
				Intent intent = ListIntentMethod.intentActivity(context, entity, "","");
				if(intent != null){
						context.startActivity(intent);
				}
			}
		});
		return convertView;
	} 

	/** 生活服务-分类视图*/
	public View LifeAddGradView(ColumnEntity entity,ColumnBlf classifyService){

		// The list is fetched once at build time, and the adapter and the click listener both use
		// this same list, so a position maps to the entry shown.
		final ArrayList<ColumnEntity> classifyList = classifyService.getColInfo("28", entity.getResourceId());//获取分类列表
		View convertView = LayoutInflater.from(context).inflate(R.layout.grad_view, null);
		TextView tv = (TextView) convertView.findViewById(R.id.class_title);
		tv.setText(entity.getResourceName());
		GridView gn_gridview = (GridView) convertView.findViewById(R.id.gn_gridview);
		GNGridAdapter gridAdapter = new GNGridAdapter(context, classifyList);
		gn_gridview.setAdapter(gridAdapter);
		gn_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,MyFragmentActivity.class);
				// The cast selects the Serializable putExtra overload; MyFragmentActivity receives
				// the tapped entry under "entity".
				intent.putExtra("entity", (Serializable) classifyList.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
