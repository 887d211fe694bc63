/*
 * Binds comment rows. Each row shows a name (11-digit numeric names masked), a formatted time, a
 * place, decoded text, a client label, a praise count and an avatar, and offers a praise tap. A
 * tap stores the row position and its praise text view in fields, then asks PariseBlf for a
 * praise. PariseBlf reports back as a PARISE message on the handler built in the constructor. That
 * handler bumps the stored entity's count, marks it praised, flashes the text view and rebinds the
 * list. The same tap sends IntegralBlf uploads for the tapper and for the comment's author.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.comment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseBlf;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论列表Adapter(一级类表)
 */
public class CommentListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list object, so praise updates
     * made by the handler also change the caller's entities.
     */
    private ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
    private Context mContext;
    /**
     * When false, the comment-count block is hidden in every row.
     */
    private boolean isShow;
    private PariseBlf pariseService;
    private Handler handler;
    private IntegralBlf integralBlf;
    private UserInfoEntity uesrentity;
    /**
     * Position of the most recently tapped row. The handler reads it when the praise reply
     * arrives, so it must be set before requestParise is called.
     */
    private int poi;
   /**
    * Praise text view of the most recently tapped row, which the handler shows and later hides.
    */
   private TextView partxt;
    private Animation animation;

    @SuppressLint("HandlerLeak")
    public CommentListAdapter(Context context, ArrayList<CommentListEntity> al, boolean isshow) {
        mContext = context;
        this.list = al;
        this.isShow = isshow;

        // Runs on the constructing thread's looper and is handed to PariseBlf. Only what == PARISE
        // is handled, and other messages are ignored.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PariseBlf.PARISE:
                        // Example: a tap at position 2 on a row with 4 praises leaves list.get(2)
                        // at 5 and marked "true".
                        int num = list.get(poi).getGoodNum();
                        num ++;
                        list.get(poi).setGoodNum(num);
                        list.get(poi).setIsgood("true");
                       // Reference comparison with the entity tagged in getView. If this view has
                       // since been recycled for another row, the text stays hidden.
                       if (partxt.getTag(R.id.comment_item_parisetxt) == list.get(poi)) {
                           partxt.setVisibility(View.VISIBLE);
                       }
                        // The hide runs after 500 ms even when the view was never shown.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                               partxt.setVisibility(View.GONE);
                            }
                        }, 500);

                        // Rebinding makes getView show the new count and the done icon, and
                        // disable the praise layout.
                        notifyDataSetChanged();
                        break;
                }

            }
        };
        pariseService = new PariseBlf(context, handler);

        integralBlf = new IntegralBlf(mContext, null);
        UserBlf blf = new UserBlf(mContext,null);
        uesrentity = new UserInfoEntity();
        // The user is read here and again on each praise tap, and the value may be null.
        uesrentity = blf.getUserInfo();


    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // Values are read once per bind. The click listener captures id, loginid and isgood from
        // this bind, so a later change to the entity reaches the listener only after the next
        // rebind.
        final CommentListEntity commentListEntity = list.get(position);
        final String id = commentListEntity.getCommentId();
        String head = commentListEntity.getNameImage();
        String name = commentListEntity.getName();
        final String loginid = commentListEntity.getLoginid();

        String time = commentListEntity.getInfoTime(); //时间
        String address = commentListEntity.getAddress();//地点
        final int num = commentListEntity.getGoodNum();//点赞
        String content = commentListEntity.getContext(); //评论
        int commentnum = commentListEntity.getCommentcount();
        String clienttype = commentListEntity.getClientType(); //  设备
        final String isgood = commentListEntity.getIsgood(); //是否点赞
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
        }
        final ImageView headImg = ViewHolderUtil.get(convertView, R.id.comment_item_head);
        final ImageView headGone = ViewHolderUtil.get(convertView, R.id.head_gone);
        final TextView nameTxt = ViewHolderUtil.get(convertView, R.id.comment_item_name);
        final TextView timeTxt = ViewHolderUtil.get(convertView, R.id.comment_item_time);
        final TextView addressTxt = ViewHolderUtil.get(convertView, R.id.comment_item_address);
        final TextView parisenum = ViewHolderUtil.get(convertView, R.id.comment_item_parisenum);

        //点赞 大布局
        final RelativeLayout pariseLinear = ViewHolderUtil.get(convertView, R.id.comment_item_parise);
        final TextView contentTxt = ViewHolderUtil.get(convertView, R.id.comment_item_content);
        final TextView clientTxt = ViewHolderUtil.get(convertView, R.id.comment_item_clienttype);
       final  ImageView pariseImg = ViewHolderUtil.get(convertView, R.id.comment_item_pariseimg);
        final TextView pariseTxt = ViewHolderUtil.get(convertView, R.id.comment_item_parisetxt); //  点赞
        // Tags the reused view with its current entity, so the handler can tell whether the view
        // still shows the praised comment.
        pariseTxt.setTag(R.id.comment_item_parisetxt, commentListEntity);
        RelativeLayout commentLinear = ViewHolderUtil.get(convertView, R.id.comment_item_comment);
        TextView commentTxt = ViewHolderUtil.get(convertView, R.id.comment_item_commentnum);
       View gn_user_round = ViewHolderUtil.get(convertView,R.id.gn_user_round);

        if(name!=null&&!"".equals(name)){

            // Only names of exactly 11 characters can be masked. All other names are shown as
            // given.
            if(name.length()==11){
                String  Gender = name.subSequence(0, 2) + "";


                Pattern p = Pattern.compile("[0-9]*");
                Matcher m = p.matcher(name);
                boolean b = m.matches();

                // 11位纯数字用户名，中间四位打码
                if(b){
                    // Keeps the first three and last four characters, so "12345678901" becomes
                    // "123****8901".
                    name=name.subSequence(0, 3)+"****"+name.subSequence(7, 11);
                    nameTxt.setText(name);
                }else {

                    nameTxt.setText(name);
                }
            }else{

                nameTxt.setText(name);

            }
            gn_user_round.setBackgroundResource(R.drawable.gn_round_circle_have_user);

        }else{

            // A null or empty name shows the visitor string and the no-user circle.
            nameTxt.setText(R.string.comment_visitor);
            gn_user_round.setBackgroundResource(R.drawable.gn_round_circle_no_user);


        }
        if (time != null && !"".equals(time)) {
            try {
                // The stored time is parsed as a long. If parsing or formatting throws, the raw
                // string is shown instead, so "abc" stays "abc".
                time = TimeConvertUtil.formatDate1(Long.parseLong(time));
            } catch (Exception e) {
                e.printStackTrace();
            }

            timeTxt.setText(time);
        } else {
            timeTxt.setText("");
        }
        addressTxt.setText(address);
        // Only the hidden case sets visibility, which works because isShow is fixed for the
        // adapter's life.
        if (isShow) {
            commentTxt.setText(commentnum + "");
        } else {
            commentLinear.setVisibility(View.GONE);
        }
        parisenum.setText(num + "");
        try {
            // Comment text is URL-decoded, so "a+b%21" displays as "a b!". If decoding throws, the
            // undecoded text is shown.
            content = URLDecoder.decode(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentTxt.setText(content);
        // Only codes 2, 3 and 4 set a label. Any other value clears the label.
        if ("2".equals(clienttype)) {
            clientTxt.setText(R.string.comment_ios_client);
        } else if ("3".equals(clienttype)) {
            clientTxt.setText(R.string.comment_android_client);
        } else if ("4".equals(clienttype)) {
            clientTxt.setText(R.string.comment_ipad_client);
        } else {
            clientTxt.setText("");
        }

        if ("true".equals(isgood)) {
            pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
            // Disabling the layout blocks further taps once the entity is marked praised.
            pariseLinear.setEnabled(false);
        } else {
            pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support);
            pariseLinear.setEnabled(true);
        }

        animation = AnimationUtils.loadAnimation(mContext, R.anim.parise_anim);

        // 图片显示
       ImageLoadUtil.loadNetImage(head, headGone, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if(loadedImage!=null){


                    headImg.setImageBitmap(loadedImage);
                }else{
                    headImg.setImageResource(R.drawable.product_right_user_avatar);

                }

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);

                headImg.setImageResource(R.drawable.product_right_user_avatar);

            }
        });

        // 点赞
        pariseLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that OtherUtil reports as fast double clicks are dropped.
                if(!OtherUtil.isFastDoubleClick()) {
                    poi = position;
                    if ("true".equals(isgood)) {
                        pariseService.showToast(mContext.getString(R.string.parise_already));
                    } else {
                        // Rereads the user, so a login since construction is picked up.
                        uesrentity = new UserBlf(mContext, null).getUserInfo();
                        // poi and partxt are set before the request, so the handler finds this row
                        // when the reply arrives.
                        partxt =pariseTxt;
                        pariseService.requestParise(id, "", 3);
                        //  一级评论点赞，积分
                        if (uesrentity!=null) {
                            // The type 5 upload for the tapper is sent at tap time, without
                            // waiting for the praise reply.
                            integralBlf.requestIntegralUpload(uesrentity.getUserId(), 5);
                        }
                        // The type 6 upload goes to a known author. With no logged-in user it is
                        // always sent, and otherwise only when the author's id differs from the
                        // tapper's.
                        if(!TextUtils.isEmpty(loginid))
                        {//被赞积分，但是自己给自己点赞不能积分
                            if (uesrentity!=null) {
                                if (!loginid.equals(uesrentity.getUserId()))
                                {
                                    integralBlf.requestIntegralUpload(loginid, 6);
                                }
                            }
                            else
                            {
                                integralBlf.requestIntegralUpload(loginid, 6);
                            }
                        }
                    }
                }
            }
        });


        return convertView;
    }

}
