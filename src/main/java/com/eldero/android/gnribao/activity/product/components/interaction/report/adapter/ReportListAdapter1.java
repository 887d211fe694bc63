/*
 * Binds report entries to list rows with an avatar, a sender name, a title, a media preview, date
 * and time, a comment count and a reply state, and plays a row's voice clip when its audio area is
 * tapped. Each row takes one media layout in priority order: images from a comma-separated path,
 * then video, then audio, then text only. Playback goes through MediaManager's static playSound
 * and release. The adapter keeps curPlaypos, playstate and each entry's isAudioShow flag to decide
 * on each click whether to start, switch, stop or replay. It then rebinds rows with
 * notifyDataSetChanged so that only the flagged row shows the animated icon.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.interaction.report.activity.MediaManager;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.platform.mydefinedview.CircleImageView;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 适配器
 *
 */
public class ReportListAdapter1 extends BaseAdapter {
    private Activity activity;
    /**
     * The list is held by reference, so isAudioShow changes made here are seen by whoever passed
     * the list in.
     */
    private ArrayList<ReportEntity> infolist=new ArrayList<ReportEntity>();
    /**
     * Position of the row whose audio area was last clicked, -1 before any click. The next click
     * compares against it to tell switching rows from stopping or replaying the same row.
     */
    private int curPlaypos = -1;
    private boolean current = true;
    /**
     * Only tested for null. Its creation marks that the first playback has happened, while the
     * actual playing and releasing go through MediaManager's static methods.
     */
    private MediaManager voicePlayer;
    /**
     * 0 before any playback, 1 while a clip plays, 2 after a clip finished or was stopped. One
     * value is shared by all rows.
     */
    private int playstate = 0 ;
    private SharedPreferences sharedPreferences;
    /**
     * Save-traffic setting, read once in the constructor. While it is true, every image URL is
     * left as an empty string. A changed setting applies only to a newly built adapter.
     */
    private Boolean issaveflowopen ;
    /**
     * Animation taken from the voice icon background of the row most recently started. It is
     * replaced on each new playback.
     */
    private AnimationDrawable AniDrawable;
    public ReportListAdapter1(Activity activity, ArrayList<ReportEntity> infolist) {
        super();
        this.activity = activity;
        this.infolist = infolist;
        computeViewSize();
        // Reads the private "config_info" preferences. A missing "issetting_saveflowopen" key
        // counts as false.
        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen",false);
    }

    /**
     * Clears every entry's isAudioShow before refreshing, so a reloaded list shows no row as
     * playing. The constructor does not reset these flags.
     */
    public void notifyChanged(ArrayList<ReportEntity> infolist){
        this.infolist = infolist;
        for(ReportEntity ob :infolist){
            ob.isAudioShow = false ;
        }
        notifyDataSetChanged();
    }

    /**
     * Both methods delegate to BaseAdapter, which reports a single view type, so every row
     * recycles the same report_list_item layout.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    @Override
    public int getCount() {

        return infolist.size();
    }

    @Override
    public Object getItem(int position) {
        return infolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder ;
        // On first use the row views are found once and kept in a ViewHolder stored as the view's
        // tag. Recycled rows reuse that holder, so each visibility and text below must be set on
        // every bind, or values from another entry stay visible.
        if(convertView==null){
            convertView= LayoutInflater.from(activity).inflate(R.layout.report_list_item, null);
            viewHolder= new ViewHolder();
            viewHolder.imageView=(CircleImageView)convertView.findViewById(R.id.item_header);
            viewHolder.image=(ImageView)convertView.findViewById(R.id.item_img);
            viewHolder.addres=(TextView)convertView.findViewById(R.id.item_location);
            viewHolder.contentTv=(TextView) convertView.findViewById(R.id.item_content);
            viewHolder.timeTv=(TextView) convertView.findViewById(R.id.item_time);
            viewHolder.typeTv=(TextView) convertView.findViewById(R.id.item_type);
            viewHolder.isreply = (TextView)convertView.findViewById(R.id.item_isreply);
            viewHolder.pic=(ImageView)convertView.findViewById(R.id.item_content_pic);
            viewHolder.audioLinear = (LinearLayout)convertView.findViewById(R.id.rl_iv_audio);
            viewHolder.videopic=(ImageView)convertView.findViewById(R.id.item_video_image);
            viewHolder.videoLinear= (LinearLayout)convertView.findViewById(R.id.report_videoL1);
            viewHolder.one_img = (LinearLayout)convertView.findViewById(R.id.one_img) ;
            viewHolder.contentimg=(ImageView)convertView.findViewById(R.id.item_content_image);
            viewHolder.two_img = (LinearLayout)convertView.findViewById(R.id.two_img) ;
            viewHolder.item_two_one=(ImageView)convertView.findViewById(R.id.item_two_one);
            viewHolder.item_two_two=(ImageView)convertView.findViewById(R.id.item_two_two);
            viewHolder.three_img  = (LinearLayout)convertView.findViewById(R.id.three_img) ;
            viewHolder.item_three_one=(ImageView)convertView.findViewById(R.id.item_three_one);
            viewHolder.item_three_two=(ImageView)convertView.findViewById(R.id.item_three_two);
            viewHolder.item_three_three=(ImageView)convertView.findViewById(R.id.item_three_three);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ReportEntity revelation  = infolist.get(position);

        // Final copies for the anonymous listeners below. audioPic is the voice icon of this view
        // as bound for this position.
        final ImageView img=viewHolder.imageView;
        final ImageView audioPic =viewHolder.pic;

        // The header URL is requested into the item image view, and the finished bitmap is also
        // set on the circular header. An empty header URL shows the default avatar instead.
        if (!"".equals(revelation.getHeadurl())) {
            ImageLoadUtil.loadNetImage(revelation.getHeadurl(), viewHolder.image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    img.setImageBitmap(loadedImage);
                }
            });

        } else {
            viewHolder.imageView.setImageResource(R.drawable.product_right_user_avatar);
        }

        // An empty or null name shows "游客". Names over 16 characters are cut to their first 12
        // plus "...", so a 20-character name shows 15 characters, while a 16-character name shows
        // in full.
        if (TextUtils.isEmpty(revelation.getName())) {
            viewHolder.addres.setText("游客");
        }else{
            String str  = revelation.getName();
            if(str.length()>16){
                str = str.substring(0, 12);
                str = str+"...";
            }
            viewHolder.addres.setText(str);
        }


        // The picture branch takes priority over video and audio. A picture entry that also has
        // audio shows the voice icon next to its images.
        if (!"".equals(revelation.getPicpath())) {//图片
            viewHolder.pic.setVisibility(View.GONE);
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.videopic.setVisibility(View.GONE);
            viewHolder.videoLinear.setVisibility(View.GONE);
            viewHolder.contentTv.setText(revelation.getTitle());
            if(!"".equals(infolist.get(position).getAudiopath())){//图片有语音
                viewHolder.pic.setVisibility(View.VISIBLE);
                viewHolder.pic.setBackgroundResource(R.drawable.gn_voiceplayer);

            }

            String pic = revelation.getPicpath();
            // split drops trailing empty strings, so "a.jpg," gives a single image. When there are
            // more than three paths, only the first three are shown.
            String[] imgarr = pic.split(",");
            if(imgarr.length == 1){//一张图片
                viewHolder.one_img.setVisibility(View.VISIBLE);
                viewHolder.contentimg.setVisibility(View.VISIBLE);
                viewHolder.two_img.setVisibility(View.GONE);
                viewHolder.three_img.setVisibility(View.GONE);
                String imageUrl = "";
                // In save-traffic mode the empty string is passed to loadNetImage in place of the
                // picture path.
                if(issaveflowopen){
                    Log.i("fpp123","省流量，无图模式");
                }else{
                    Log.i("fpp123","有图模式");
                    imageUrl = imgarr[0];
                }
                // On completion the listener sets the bitmap on the view that the loader hands
                // back.
                ImageLoadUtil.loadNetImage(imageUrl,viewHolder.contentimg,new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView)view).setImageBitmap(loadedImage);
                    }
                });

            }else if (imgarr.length ==2) {//两张图
                // Two paths use the two-cell row, and each cell gets its own load request.
                viewHolder.one_img.setVisibility(View.GONE);
                viewHolder.two_img.setVisibility(View.VISIBLE);
                viewHolder.three_img.setVisibility(View.GONE);
                String imageUrl1 = "";
                String imageUrl2 = "";
                if(issaveflowopen){
                    Log.i("fpp123","省流量，无图模式");
                }else{
                    Log.i("fpp123","有图模式");
                    imageUrl1 = imgarr[0];
                    imageUrl2 = imgarr[1];
                }
                ImageLoadUtil.loadNetImage(imageUrl1,viewHolder.item_two_one,new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView)view).setImageBitmap(loadedImage);
                    }
                });
                ImageLoadUtil.loadNetImage(imageUrl2,viewHolder.item_two_two,new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView)view).setImageBitmap(loadedImage);
                    }
                });

            } else if(imgarr.length >=3){//三张图
                // Three or more paths use the three-cell row.
                viewHolder.one_img.setVisibility(View.GONE);
                viewHolder.two_img.setVisibility(View.GONE);
                viewHolder.three_img.setVisibility(View.VISIBLE);

                String imageUrl1 = "";
                String imageUrl2 = "";
                String imageUrl3 = "";
                if(issaveflowopen){
                    Log.i("fpp123","省流量，无图模式");
                }else{
                    Log.i("fpp123","有图模式");
                    imageUrl1 = imgarr[0];
                    imageUrl2 = imgarr[1];
                    imageUrl3 = imgarr[2];
                }

                ImageLoadUtil.loadNetImage(imageUrl1,viewHolder.item_three_one,new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView)view).setImageBitmap(loadedImage);
                    }
                });
                ImageLoadUtil.loadNetImage(imageUrl2,viewHolder.item_three_two,new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView)view).setImageBitmap(loadedImage);
                    }
                });
                ImageLoadUtil.loadNetImage(imageUrl3,viewHolder.item_three_three,new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView)view).setImageBitmap(loadedImage);
                    }
                });


            }

        }else if(!"".equals(infolist.get(position).getVideopath())){//视频
            // Video entries hide every image row and the voice icon and show the play overlay.
            // Tapping the overlay is handled further below.
            viewHolder.contentimg.setVisibility(View.GONE);
            viewHolder.one_img.setVisibility(View.GONE);
            viewHolder.two_img.setVisibility(View.GONE);
            viewHolder.three_img.setVisibility(View.GONE);
            viewHolder.pic.setVisibility(View.GONE);
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.videopic.setVisibility(View.VISIBLE);
            viewHolder.videoLinear.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(revelation.getTitle());
            viewHolder.videopic.setImageResource(R.drawable.audio_channel_start_play);
        }else if(!"".equals(infolist.get(position).getAudiopath())){//语音
            // Audio-only entries show just the title and the voice icon.
            viewHolder.contentimg.setVisibility(View.GONE);
            viewHolder.one_img.setVisibility(View.GONE);
            viewHolder.two_img.setVisibility(View.GONE);
            viewHolder.three_img.setVisibility(View.GONE);
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.videopic.setVisibility(View.GONE);
            viewHolder.videoLinear.setVisibility(View.GONE);
            viewHolder.pic.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(revelation.getTitle());
            viewHolder.pic.setBackgroundResource(R.drawable.gn_voiceplayer);
        }else {//没有多媒体内容
            // Entries with no media show only the title. Every media view that another branch may
            // have shown on a recycled row is hidden here.
            viewHolder.one_img.setVisibility(View.GONE);
            viewHolder.two_img.setVisibility(View.GONE);
            viewHolder.three_img.setVisibility(View.GONE);
            viewHolder.videoLinear.setVisibility(View.GONE);
            viewHolder.pic.setVisibility(View.GONE);
            viewHolder.contentimg.setVisibility(View.GONE);
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(revelation.getTitle());

        }
        // substring(5, 10) and substring(11, 16) need at least 16 characters, otherwise they throw
        // StringIndexOutOfBoundsException. With a "yyyy-MM-dd HH:mm" layout they give month-day
        // and hour-minute, so the label reads "今天" plus the time for today, or "MM月dd日 " plus the
        // time otherwise.
        String time = revelation.getTime();
        viewHolder.timeTv.setText(TimeConvert(time.substring(5, 10)) + time.substring(11, 16));


        // A zero count clears the text so a recycled row does not keep another entry's count.
        // Otherwise the count gets the "评" suffix, so 3 shows "3 评".
        if(revelation.getCommentnum()==0){
            viewHolder.typeTv.setText("");
        }else{
            viewHolder.typeTv.setText(revelation.getCommentnum()+" 评");
        }

        // Only "true" and "false" set the reply label. Any other value leaves the text and colour
        // from the row's previous bind.
        if("true".equals(revelation.getIsreply())){//true是已回复
            viewHolder.isreply.setTextColor(Color.parseColor("#00D000"));
            viewHolder.isreply.setText("回复");
        }else if("false".equals(revelation.getIsreply())){//false是未回复
            viewHolder.isreply.setTextColor(Color.parseColor("#D00000"));
            viewHolder.isreply.setText("未回复");
        }

        // This runs after the media branches and overrides the icon they set: the player
        // background for the entry flagged as playing, the idle recording icon for every other
        // entry.
        if (infolist.get(position).isAudioShow) {
            viewHolder.pic.setBackgroundResource(R.drawable.gn_voiceplayer);
        } else {
            viewHolder.pic.setBackgroundResource(R.drawable.gn_luyin);
        }
        // A click on the audio area does nothing for entries whose audio path is empty. Otherwise
        // it takes one of three paths: first playback ever, a different row, or the same row as
        // last time.
        viewHolder.audioLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!"".equals(infolist.get(position).getAudiopath())){
                    // First playback in the adapter's life. It flags this row, starts the icon
                    // animation and plays the clip. The cast requires the gn_voiceplayer
                    // background to be an AnimationDrawable.
                    if (null == voicePlayer) {
                        voicePlayer = new MediaManager();
                        infolist.get(position).isAudioShow = true;
                        audioPic.setBackgroundResource(R.drawable.gn_voiceplayer);
                        AniDrawable = (AnimationDrawable) audioPic.getBackground();
                        AniDrawable.start();
                        playstate = 1;
                        MediaManager.playSound(infolist.get(position).getAudiopath(),
                                new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // On completion the icon returns to idle and playstate
                                        // becomes 2, so the next click on this row plays it again.
                                        // isAudioShow is cleared.
                                        audioPic.setBackgroundResource(R.drawable.gn_luyin);
                                        playstate = 2;
                                        clearAudioShow();
                                    }
                                });
                    }else {
                        // Switching rows clears every flag and marks only this entry. The rebind
                        // then returns the previous row's icon to idle before this row's animation
                        // starts and its clip plays.
                        if (position != curPlaypos) {
                            current = false;
                            playstate = 1;
                            for (ReportEntity model : infolist) {
                                model.isAudioShow = false;
                            }
                            // The bounds check keeps a click on a position beyond the current list
                            // size from throwing.
                            if (position < infolist.size()) {
                                infolist.get(position).isAudioShow = true;
                            }
                            notifyDataSetChanged();
                            audioPic.setBackgroundResource(R.drawable.gn_voiceplayer);
                            AniDrawable = (AnimationDrawable) audioPic.getBackground();
                            AniDrawable.start();
                            MediaManager.playSound(infolist.get(position).getAudiopath(),
                                    new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            audioPic.setBackgroundResource(R.drawable.gn_luyin);
                                            playstate = 2;
                                            clearAudioShow();
                                        }
                                    });

                        }else {
                            current = true;
                            // Same row while playing: release stops the clip, the icon goes idle
                            // and playstate becomes 2. Same row while stopped or finished: the
                            // clip plays again from the start.
                            if(playstate==1){
                                audioPic.setBackgroundResource(R.drawable.gn_luyin);
                                MediaManager.release();
                                playstate = 2;
                                clearAudioShow();
                            }else {
                                playstate = 1;
                                infolist.get(position).isAudioShow = true;
                                audioPic.setBackgroundResource(R.drawable.gn_voiceplayer);
                                AniDrawable = (AnimationDrawable) audioPic.getBackground();
                                // AnimationDrawable.start does nothing while the animation is
                                // already running, so it is stopped first to make the animation
                                // restart.
                                if (AniDrawable.isRunning()){
                                    AniDrawable.stop();
                                }
                                AniDrawable.start();
                                MediaManager.playSound(infolist.get(position).getAudiopath(),
                                        new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                audioPic.setBackgroundResource(R.drawable.gn_luyin);
                                                playstate = 2;
                                                clearAudioShow();
                                            }
                                        });
                            }

                        }
                    }
                    // Recorded after every handled click, so the next click on this row counts as
                    // stop or replay rather than a switch.
                    curPlaypos = position;
                }
            }
        });

        // Opens the video path with ACTION_VIEW and type video/mp4, so the system chooses a
        // player. Rows without a video path ignore the tap. If no installed app can handle the
        // intent, startActivity throws ActivityNotFoundException.
        viewHolder.videopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!"".equals(infolist.get(position).getVideopath())){
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(infolist.get(position).getVideopath());
                    intent.setDataAndType(uri, "video/mp4");
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    public String  TimeConvert(String t){
        String ret,time;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");;
        time = sdf.format(new Date());
        if(t.equals(time)){
            ret = "今天";
        }else{
            StringBuffer s = new StringBuffer(t);
            s.replace(2, 3, "月");
            ret = s.append("日 ").toString();
        }
        return ret;
    }
    /**
     * Caches the row's views so findViewById runs only when a row is inflated. imageView is the
     * circular header, and image is the plain item image that receives the header load request.
     */
    private class ViewHolder{
        private ImageView image;
        private CircleImageView imageView;
        private TextView addres;
        private TextView contentTv;
        private TextView timeTv;
        private TextView typeTv;
        private TextView isreply;
        private ImageView pic;
        private LinearLayout audioLinear;
        private ImageView  videopic;
        private LinearLayout videoLinear;
        private LinearLayout one_img;
        private ImageView contentimg;
        private LinearLayout two_img;
        private ImageView item_two_one;
        private ImageView item_two_two;
        private LinearLayout three_img;
        private ImageView item_three_one;
        private ImageView item_three_two;
        private ImageView item_three_three;
    }

    private int windowWidth;
    private int threeImgWidth;
    private int threeImgHeight;
    /**
     * Scales 60 dp to pixels and subtracts it from the screen width, then sets the height to 9/4
     * of that width. For a 1080-pixel-wide screen at 480 dpi, density is 3.0, the width is 1080 −
     * 180 = 900 and the height is 900 × 9 / 4 = 2025.
     */
    private void computeViewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        double density = densityDpi / 160.0;
        windowWidth = dm.widthPixels;
        threeImgWidth = (int) (windowWidth - 60 * density);
        threeImgHeight = threeImgWidth * 9 / 4;
    }

    /**
     * Used by every completion and stop path, so that after the rebind no row shows the playing
     * icon.
     */
    private void clearAudioShow() {
        for (ReportEntity model : infolist) {
            model.isAudioShow = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Releases the shared player through MediaManager's static release, stopping any clip that is
     * still playing.
     */
    public void  Destroy(){
        MediaManager.release();
    }

}
