/*
 * Fills a list of comment rows from CommentListEntity objects and handles praise taps on them.
 * getView binds the name, time, place, URL-decoded text, client label, praise state and avatar
 * into a recycled row. A praise tap stores the row's position and praise text view in shared
 * fields, requests the praise from PariseBlf, and sends IntegralBlf uploads. When PariseBlf posts
 * a PARISE message to the constructor's handler, that handler updates the entity at the stored
 * position and refreshes the list.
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
 * 评论列表Adapter(二级类表)
 */
public class CommentListSecondAdapter extends BaseAdapter {

    /**
     * Replaced in the constructor by the caller's list, so the handler's count and flag changes
     * show in the caller's objects as well.
     */
    private ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
    private Context mContext;
    /**
     * False hides each row's comment-count block.
     */
    private boolean isShow;
    private PariseBlf pariseService;
    private Handler handler;
    private IntegralBlf integralBlf;
    private UserInfoEntity uesrentity;
    /**
     * Row index of the latest tap. The handler uses it to pick the entity to update.
     */
    private int poi;
   /**
    * The latest tapped row's praise text. The handler makes it visible briefly.
    */
   private TextView partxt;
    private Animation animation;

    @SuppressLint("HandlerLeak")
    public CommentListSecondAdapter(Context context, ArrayList<CommentListEntity> al, boolean isshow) {
        mContext = context;
        this.list = al;
        this.isShow = isshow;

        // Built on the constructing thread and passed to PariseBlf. Messages other than PARISE
        // fall through without effect.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PariseBlf.PARISE:
                        // A count of 7 at the stored position becomes 8, and the flag becomes
                        // "true".
                        int num = list.get(poi).getGoodNum();
                        num ++;
                        list.get(poi).setGoodNum(num);
                        list.get(poi).setIsgood("true");
                       // Shows the text only when the tapped view still carries the same entity
                       // instance. A view recycled for a different row keeps it hidden.
                       if (partxt.getTag(R.id.comment_item_parisetxt) == list.get(poi)) {
                           partxt.setVisibility(View.VISIBLE);
                       }
                        // Schedules the hide 500 ms later on the current looper, whether or not
                        // the text was shown.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                               partxt.setVisibility(View.GONE);
                            }
                        }, 500);

                        // The rebind draws the new count and the done icon, and disables the
                        // praise layout.
                        notifyDataSetChanged();
                        break;
                }

            }
        };
        pariseService = new PariseBlf(context, handler);

        integralBlf = new IntegralBlf(mContext, null);
        UserBlf blf = new UserBlf(mContext,null);
        uesrentity = new UserInfoEntity();
        // The current user is read here and again on each praise tap, and a null result is
        // allowed.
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
        // Uses the position as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // The listener set below closes over id, loginid and isgood as read here, so it sees
        // entity changes only after the row is bound again.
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
        // Records which entity this reused view currently shows, for the handler's identity check.
        pariseTxt.setTag(R.id.comment_item_parisetxt, commentListEntity);
        RelativeLayout commentLinear = ViewHolderUtil.get(convertView, R.id.comment_item_comment);
        TextView commentTxt = ViewHolderUtil.get(convertView, R.id.comment_item_commentnum);
       View gn_user_round = ViewHolderUtil.get(convertView,R.id.gn_user_round);
        if(name!=null&&!"".equals(name)){

            // Masking applies only to names of exactly 11 characters that are all digits.
            if(name.length()==11){
                String  Gender = name.subSequence(0, 2) + "";


                Pattern p = Pattern.compile("[0-9]*");
                Matcher m = p.matcher(name);
                boolean b = m.matches();

                // 11位纯数字用户名，中间四位打码
                if(b){
                    // First three and last four characters are kept: "98765432100" displays as
                    // "987****2100".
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

            // A null or empty name falls back to the visitor string and the no-user circle.
            nameTxt.setText(R.string.comment_visitor);
            gn_user_round.setBackgroundResource(R.drawable.gn_round_circle_no_user);


        }
        if (time != null && !"".equals(time)) {
            try {
                // Parses the time as a long and formats it. If that throws, the unformatted string
                // remains.
                time = TimeConvertUtil.formatDate1(Long.parseLong(time));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Set whether or not the time was formatted, so a null or empty time reaches the view
        // unchanged.
        timeTxt.setText(time);
        addressTxt.setText(address);
        // The block is only ever hidden here, never reshown, which holds because isShow does not
        // change.
        if (isShow) {
            commentTxt.setText(commentnum + "");
        } else {
            commentLinear.setVisibility(View.GONE);
        }
        parisenum.setText(num + "");
        try {
            // Decodes the URL-encoded text: "x%2By+z" becomes "x+y z". If decoding throws, the
            // original text is shown.
            content = URLDecoder.decode(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentTxt.setText(content);
        // Codes other than 2, 3 and 4 clear the label.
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
            // A praised entity disables its layout, so it cannot be tapped again.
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
                // Clicks that OtherUtil flags as too quick after the last one are ignored.
                if(!OtherUtil.isFastDoubleClick()) {
                    poi = position;
                    if ("true".equals(isgood)) {
                        pariseService.showToast(mContext.getString(R.string.parise_already));
                    } else {
                        // Fetches the user again at tap time instead of using the value cached by
                        // the constructor.
                        uesrentity = new UserBlf(mContext, null).getUserInfo();
                        // Both shared fields must be set before requestParise, because the reply
                        // handler reads them.
                        partxt =pariseTxt;
                        pariseService.requestParise(id, "", 3);
                        //  评论点赞，积分
                        if (uesrentity!=null) {
                            // The tapper's type 5 upload is sent immediately, not after the praise
                            // succeeds.
                            integralBlf.requestIntegralUpload(uesrentity.getUserId(), 5);
                        }
                        // Sends type 6 for the author when loginid is non-empty. The upload is
                        // skipped only when a logged-in user has the same id as the author.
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
