/*
 * Feeds a list of report entries to a ListView. For each entry it picks one of six row layouts
 * from the media the entry carries, then fills in the avatar, a masked or shortened user name, the
 * title, a reformatted time and the comment count. Picture URLs arrive as one comma-separated
 * string, which is split both to choose the row type and to fill the image slots. Audio rows share
 * playback state held by the adapter: one MediaManager created on the first tap, the last tapped
 * position, a play state, and each entity's isAudioShow flag. Taps and completion callbacks change
 * that state and then call notifyDataSetChanged, so getView redraws every row from it.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Each call to getView inflates a new row from a layout chosen by getItemViewType. The adapter
 * keeps no per-row holder of its own; the views are fetched through ViewHolderUtil.get.
 */
public class ReportListAdapter extends BaseAdapter {

	/**
	 * Set once in computeViewSize, from the screen width minus a density-scaled margin.
	 */
	private int threeImgWidth;
	/**
	 * Derived from threeImgWidth at a 9:4 ratio, in computeViewSize.
	 */
	private int threeImgHeight;
	/**
	 * Screen width in pixels, read once at construction, so it is not updated if the window size
	 * changes later.
	 */
	private int windowWidth;
	

	private Activity activity;
	private ArrayList<ReportEntity> infolist;
	/**
	 * view类型：
	 */
	private final int mTypeOnlyTitle = 0;/* 只有标题 */
	/**
	 * These type codes are compile-time constants (final, with constant initializers), which is
	 * what lets them serve as the case labels in getView. Their values 0 to 5 must stay below
	 * getViewTypeCount.
	 */
	private final int mTypeVideo = 1; /* 视频 */
	private final int mTypeAudio = 2; /* 音频 */
	private final int mTypeOnePic = 3; /* 一张图片 */
	private final int mTypeTwoPic = 4; /* 两张图片 */
	private final int mTypeThreePic = 5; /* 三张图片 */
	/**
	 * Position of the last audio row tapped with a non-empty path; -1 until the first tap. A tap
	 * on the same position toggles playback, while a tap on another position switches playback to
	 * that row.
	 */
	private int curPlaypos = -1;
	/**
	 * Animation taken from the playing icon's background; it is replaced each time a row starts or
	 * restarts playback.
	 */
	private AnimationDrawable AniDrawable;

	/** 语音播放 **/
	private MediaManager voicePlayer;
	/**
	 * Written on each tap of an already-created player: false when switching rows, true when
	 * tapping the same row.
	 */
	private boolean current = true;
	/**
	 * Playback state: 0 before any play, 1 while a clip is playing, 2 after it is stopped or has
	 * finished. getView starts the icon animation only while this is 1.
	 */
	private int playstate=0;
	/**
	 * Read once from preferences in the constructor, so a later change to the setting is not seen
	 * by this adapter instance.
	 */
	private Boolean issaveflowopen;
	private SharedPreferences sharedPreferences;

	/**
	 * Keeps the caller's list reference rather than a copy, so outside changes to that list show
	 * up after the next refresh. Screen sizes and the preference are read once here.
	 */
	public ReportListAdapter(Activity mactivity, ArrayList<ReportEntity> mlist) {
		super();
		activity = mactivity;
		infolist = mlist;
		computeViewSize();
		sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
	}

	/** 更新TimeLine的数据 **/
	public void notifyChanged(ArrayList<ReportEntity> infobean) {
		// Swaps in the new list and clears every entry's playing flag, so no row shows the playing
		// icon after a reload. playstate, curPlaypos and the player itself are left as they were.
		infolist = infobean;
		for (ReportEntity infolist : infobean) {
			infolist.isAudioShow=false;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list would throw here; the constructor and notifyChanged store whatever they are
		// given.
		return infolist.size();
	}

	@Override
	public Object getItem(int position) {
		return infolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// Falls back to the title-only layout when the picture, audio and video fields are all
		// null or empty.
		int type = mTypeOnlyTitle;
		ReportEntity revelation = infolist.get(position);
		String imgurl = revelation.getPicpath();
		String audioPath = revelation.getAudiopath();
		String videoPath = revelation.getVideopath();
		if (!TextUtils.isEmpty(imgurl) || !TextUtils.isEmpty(audioPath)
				|| !TextUtils.isEmpty(videoPath)) {
			// Priority is video, then audio, then pictures. An entry with both a video and
			// pictures gets the video layout, and its pictures are not shown.
			if (!TextUtils.isEmpty(videoPath)) {
				type = mTypeVideo;
			} else if (!TextUtils.isEmpty(audioPath)) {
				type = mTypeAudio;
			} else if (!TextUtils.isEmpty(imgurl)) {
				// The count of comma-separated pieces picks the picture layout. String.split drops
				// trailing empty pieces, so "a," yields one piece and the one-picture layout.
				// "a,b,c,d" has four pieces and uses the three-picture layout, which shows only
				// the first three.
				if (imgurl.contains(",")) {
					String imgarr[] = imgurl.split(",");
					if (imgarr.length == 1) {
						type = mTypeOnePic;
					} else if (imgarr.length == 2) {
						type = mTypeTwoPic;
					} else {
						type = mTypeThreePic;
					}
				} else {
					type = mTypeOnePic;
				}
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return (0 to 5); ListView uses it to size its
		// recycling pools.
		return 6;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// The type is recomputed here by the same rules, so the layout chosen below always matches
		// what ListView was told.
		int type = getItemViewType(position);

		/* 每个控件中的元素 */
		ReportEntity revelation = infolist.get(position);
		// 头像url、用户名、内容、时间、评论数、音频路径、视频路径、图片路径

		String headurl = revelation.getHeadurl();
		String username = revelation.getName();
		String title = revelation.getTitle();
		String time = revelation.getTime();
		int commentnum = revelation.getCommentnum();
		final String audiopath = revelation.getAudiopath();
		final String videopath = revelation.getVideopath();
		final boolean isAudioShow = revelation.isAudioShow;
		final String imgurl = revelation.getPicpath();
        // imgarr stays empty when there is no picture string, and the audio row relies on that to
        // hide all three thumbnails. At most the first three URLs are kept; a missing slot stays
        // "".
        String[] imgarr={};
        String oneImageurl="";
        String twoImageurl="";
        String threeImageurl="";
        if (null != imgurl && !"".equals(imgurl)){
        	imgarr = imgurl.split(",");
        	  if (imgarr.length == 1) {
        		  oneImageurl=imgarr[0];
                 } else if (imgarr.length == 2) {
                  oneImageurl=imgarr[0];
                  twoImageurl=imgarr[1];
                 } else if (imgarr.length >= 3) {
                  oneImageurl=imgarr[0];
                  twoImageurl=imgarr[1];
                  threeImageurl=imgarr[2];
                 }
        }
		switch (type) {
		case mTypeOnlyTitle:
			// The convertView passed in is replaced by a fresh inflation, so each call builds a
			// new row.
			convertView = LayoutInflater.from(activity).inflate(R.layout.report_list_item1, null);
			final CircleImageView imageView = ViewHolderUtil.get(convertView, R.id.item_header);
			final ImageView image = ViewHolderUtil.get(convertView, R.id.item_img);
			TextView addres = ViewHolderUtil.get(convertView, R.id.item_location);
			TextView contentTv = ViewHolderUtil.get(convertView,R.id.item_content);
			TextView timeTv = ViewHolderUtil.get(convertView,R.id.item_time);
			TextView typeTv = ViewHolderUtil.get(convertView,R.id.item_type);
			TextView isreply = ViewHolderUtil.get(convertView, R.id.item_isreply);
			
			// The avatar URL is loaded through the item_img view, and the listener copies the
			// finished bitmap into the circular header view. A null headurl is not equal to "", so
			// it also goes down this branch; only an empty string falls back to the default
			// avatar.
			if (!"".equals(headurl)) {
				final ImageView headImg = imageView;
				ImageLoadUtil.loadNetImage(headurl, image, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						headImg.setImageBitmap(loadedImage);
					}

				});
			}else{
				imageView.setImageResource(R.drawable.product_right_user_avatar);
			}
			// Name display rules: empty shows the guest label. Exactly 11 characters, all digits,
			// is masked as first 3 + "****" + last 4, so "12345678901" shows as "123****8901".
			// More than 12 characters is cut to 12 and given "...". Names of other lengths,
			// including exactly 12, are shown as is.
			if (TextUtils.isEmpty(username)) {
				username = "游客";
				addres.setText(username);
			} else if (username.length() == 11) {
				String s = (String) username.subSequence(0, 2);

				// matches() needs the whole string to match, so any non-digit character keeps the
				// 11-character name unmasked.
				if (Pattern.compile("[0-9]*").matcher(username).matches()) {
					String names = username.subSequence(0, 3) + "****" + username.subSequence(7, 11);
					addres.setText(names);
				} else {
					addres.setText(username);
				}

			} else if (username.length() > 12) {
				username = username.substring(0, 12);
				username = username + "...";
				addres.setText(username);
			} else {
				addres.setText(username);
			}
			
			contentTv.setText(title);

			// 转换时间
			if (time.length() > 16) {
				time = TimeConvert(time.substring(5, 10)) + time.substring(11, 16);
				timeTv.setText(time);
			}
			// A count of zero blanks the view instead of showing "0 评".
			if (commentnum == 0) {
				typeTv.setText("");
			} else {
				typeTv.setText(commentnum + " 评");
			}
			
			break;
		case mTypeVideo:
			// Same header, name, time and count handling as the title-only row. The video row only
			// sets a fixed player background, and no click handling is attached here.
			convertView = LayoutInflater.from(activity).inflate(R.layout.report_list_item2, null);
			final CircleImageView videoimageView = ViewHolderUtil.get(convertView, R.id.item_header);
			final ImageView videoimage = ViewHolderUtil.get(convertView, R.id.item_img);
			TextView videoaddres = ViewHolderUtil.get(convertView, R.id.item_location);
			TextView videocontentTv = ViewHolderUtil.get(convertView,R.id.item_content);
			TextView videotimeTv = ViewHolderUtil.get(convertView,R.id.item_time);
			TextView videotypeTv = ViewHolderUtil.get(convertView,R.id.item_type);
			TextView isreply2 = ViewHolderUtil.get(convertView, R.id.item_isreply);
			final ImageView videopic = ViewHolderUtil.get(convertView,R.id.item_video_image);
			LinearLayout layout = ViewHolderUtil.get(convertView,R.id.report_videoL1);
			
			
			if (!"".equals(headurl)) {
				final ImageView videoheadImg = videoimageView;
				ImageLoadUtil.loadNetImage(headurl, videoimage, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						videoheadImg.setImageBitmap(loadedImage);
					}

				});
			}else{
				videoimageView.setImageResource(R.drawable.product_right_user_avatar);
			}
			if (TextUtils.isEmpty(username)) {
				username = "游客";
				videoaddres.setText(username);
			} else if (username.length() == 11) {
				String s = (String) username.subSequence(0, 2);
				
				if (Pattern.compile("[0-9]*").matcher(username).matches()) {
					String names = username.subSequence(0, 3) + "****" + username.subSequence(7, 11);
					videoaddres.setText(names);
				} else {
					videoaddres.setText(username);
				}
				
			} else if (username.length() > 12) {
				username = username.substring(0, 12);
				username = username + "...";
				videoaddres.setText(username);
			} else {
				videoaddres.setText(username);
			}
			
			videocontentTv.setText(title);
			
			// 转换时间
			if (time.length() > 16) {
				time = TimeConvert(time.substring(5, 10)) + time.substring(11, 16);
				videotimeTv.setText(time);
			}
			if (commentnum == 0) {
				videotypeTv.setText("");
			} else {
				videotypeTv.setText(commentnum + " 评");
			}
			// 视频播放
			videopic.setImageResource(R.drawable.gn_player_bg);

			break;
		case mTypeAudio:
			// Besides the shared header fields, the audio row has up to three picture thumbnails
			// and a clickable area that drives shared playback.
			convertView = LayoutInflater.from(activity).inflate(R.layout.report_list_item3, null);

			final CircleImageView audioimageView = ViewHolderUtil.get(convertView, R.id.item_header);
			final ImageView audioimage = ViewHolderUtil.get(convertView, R.id.item_img);
			TextView audioaddres = ViewHolderUtil.get(convertView, R.id.item_location);
			TextView audiocontentTv = ViewHolderUtil.get(convertView,R.id.item_content);
			TextView audiotimeTv = ViewHolderUtil.get(convertView,R.id.item_time);
			TextView audiotypeTv = ViewHolderUtil.get(convertView,R.id.item_type);
			TextView isreply3 = ViewHolderUtil.get(convertView, R.id.item_isreply);
			LinearLayout layout2 = ViewHolderUtil.get(convertView,R.id.three_img);
			ImageView audio_three_one = ViewHolderUtil.get(convertView,R.id.item_three_one);
			ImageView audio_three_two = ViewHolderUtil.get(convertView,R.id.item_three_two);
			ImageView audio_three_three = ViewHolderUtil.get(convertView,R.id.item_three_three);
			final ImageView audiopic = ViewHolderUtil.get(convertView,R.id.item_content_pic);
			LinearLayout audioLinear = ViewHolderUtil.get(convertView,R.id.rl_iv_audio);

			
			if (!"".equals(headurl)) {
				final ImageView audioheadImg = audioimageView;
				ImageLoadUtil.loadNetImage(headurl, audioimage, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						audioheadImg.setImageBitmap(loadedImage);
					}

				});
				
			}else{
				audioimageView.setImageResource(R.drawable.product_right_user_avatar);
			}
			if (TextUtils.isEmpty(username)) {
				username = "游客";
				audioaddres.setText(username);
			} else if (username.length() == 11) {
				String s = (String) username.subSequence(0, 2);
				
				if (Pattern.compile("[0-9]*").matcher(username).matches()) {
					String names = username.subSequence(0, 3) + "****" + username.subSequence(7, 11);
					audioaddres.setText(names);
				} else {
					audioaddres.setText(username);
				}
				
			} else if (username.length() > 12) {
				username = username.substring(0, 12);
				username = username + "...";
				audioaddres.setText(username);
			} else {
				audioaddres.setText(username);
			}
			
			audiocontentTv.setText(title);
			
			// 转换时间
			if (time.length() > 16) {
				time = TimeConvert(time.substring(5, 10)) + time.substring(11, 16);
				audiotimeTv.setText(time);
			}
			if (commentnum == 0) {
				audiotypeTv.setText("");
			} else {
				audiotypeTv.setText(commentnum + " 评");
			}

			// The flag lives on the entity, so it survives the full redraw that follows
			// notifyDataSetChanged. A rebuilt row restarts the animation only while playstate is
			// 1, so a finished or stopped clip shows the idle icon.
			if (infolist.get(position).isAudioShow) {
				audiopic.setBackgroundResource(R.drawable.gn_voiceplayer);
				if (playstate == 1) {
					AniDrawable = (AnimationDrawable) audiopic.getBackground();
					AniDrawable.start();
				}
			} else {
				audiopic.setBackgroundResource(R.drawable.gn_luyin);
			}
			// Thumbnails follow the piece count from the split above. Unused slots are INVISIBLE,
			// which keeps their space, while having no pictures at all makes all three GONE.
			if(imgarr.length==1){
				audio_three_one.setVisibility(View.VISIBLE);
				audio_three_two.setVisibility(View.INVISIBLE);
				audio_three_three.setVisibility(View.INVISIBLE);
				loadImage(audio_three_one, oneImageurl, "", "");
			}else if(imgarr.length==2){
				audio_three_one.setVisibility(View.VISIBLE);
				audio_three_two.setVisibility(View.VISIBLE);
				audio_three_three.setVisibility(View.INVISIBLE);
				loadImage(audio_three_one, oneImageurl, "", "");
				loadImage(audio_three_two, twoImageurl, "", "");
			}else if(imgarr.length>=3){
				audio_three_one.setVisibility(View.VISIBLE);
				audio_three_two.setVisibility(View.VISIBLE);
				audio_three_three.setVisibility(View.VISIBLE);
				loadImage(audio_three_one, oneImageurl, "", "");
				loadImage(audio_three_two, twoImageurl, "", "");
				loadImage(audio_three_three, threeImageurl, "", "");
			}else{
				audio_three_one.setVisibility(View.GONE);
				audio_three_two.setVisibility(View.GONE);
				audio_three_three.setVisibility(View.GONE);
			}

			// The listener captures this row's position, path and icon view. Because
			// notifyDataSetChanged rebuilds rows, audiopic may belong to a row that is no longer
			// on screen.
			audioLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A null audiopath would pass this test, but getItemViewType picks the audio
					// layout only when the path is non-empty.
					if (!"".equals(audiopath)) {
						// First tap in the adapter's life: the one shared MediaManager is created,
						// and this row is marked, animated and played. playstate is set to 1
						// before playSound so that any redraw shows the animation.
						if (voicePlayer == null) {
							voicePlayer = new MediaManager();
							infolist.get(position).isAudioShow = true;
							audiopic.setBackgroundResource(R.drawable.gn_voiceplayer);
							AniDrawable = (AnimationDrawable) audiopic.getBackground();
							AniDrawable.start();
							playstate=1;
							voicePlayer.playSound(audiopath, new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									audiopic.setBackgroundResource(R.drawable.gn_luyin);
									playstate=2;
									// On completion the icon is reset, the state becomes 2, and
									// clearAudioShow redraws all rows without the playing icon.
									clearAudioShow();
								}
							});
						} else {
							// Switching rows: every flag is cleared and only this position is set
							// before notifyDataSetChanged, so at most one row shows as playing.
							// The captured icon is then animated and the new clip played through
							// the same player.
							if (position != curPlaypos) {

								current = false;
								playstate=1;
								// The loop variable shadows the list field only inside the loop
								// body. The size check and get calls after it refer to the field
								// again.
								for (ReportEntity infolist : infolist) {
									infolist.isAudioShow = false;
								}
								if (position < infolist.size()) {
									infolist.get(position).isAudioShow = true;
								}
								notifyDataSetChanged();
								audiopic.setBackgroundResource(R.drawable.gn_voiceplayer);
								AniDrawable = (AnimationDrawable) audiopic.getBackground();
								AniDrawable.start();
								voicePlayer.playSound(audiopath, new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										audiopic.setBackgroundResource(R.drawable.gn_luyin);
										playstate = 2;
										clearAudioShow();
									}
								});
							} else {
								// Tapping the row that was tapped last toggles playback. While
								// playing, it resets the icon, releases the player and clears all
								// flags. Otherwise it sets the state to 1, marks the row and
								// restarts the animation from the beginning (stopping it first if
								// it is still running) before playing again.
								current = true;
								if (playstate==1) {
									audiopic.setBackgroundResource(R.drawable.gn_luyin);
									voicePlayer.release();
									playstate = 2;
									clearAudioShow();
								} else {
									playstate = 1;
									infolist.get(position).isAudioShow = true;
									audiopic.setBackgroundResource(R.drawable.gn_voiceplayer);
									AniDrawable = (AnimationDrawable) audiopic.getBackground();
									if (AniDrawable.isRunning()) {
										AniDrawable.stop();
									}
									AniDrawable.start();
									voicePlayer.playSound(audiopath, new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											audiopic.setBackgroundResource(R.drawable.gn_luyin);
											playstate = 2;
											clearAudioShow();
										}
									});
								}
							}
						}
						// Recorded after every tap with a non-empty path, so the next tap can tell
						// whether it is on the same row or a new one.
						curPlaypos = position;
					}
				}
			});
			break;
		case mTypeOnePic:
			// One-picture row: the content image is loaded from the first URL only when there is
			// one.
			convertView = LayoutInflater.from(activity).inflate(R.layout.report_list_item4, null);

			final CircleImageView one_imageView = ViewHolderUtil.get(convertView, R.id.item_header);
			final ImageView one_image = ViewHolderUtil.get(convertView, R.id.item_img);
			TextView one_addres = ViewHolderUtil.get(convertView, R.id.item_location);
			TextView one_contentTv = ViewHolderUtil.get(convertView,R.id.item_content);
			TextView one_timeTv = ViewHolderUtil.get(convertView,R.id.item_time);
			TextView one_typeTv = ViewHolderUtil.get(convertView,R.id.item_type);
			TextView  isreply4= ViewHolderUtil.get(convertView, R.id.item_isreply);
			LinearLayout layout3 = ViewHolderUtil.get(convertView,R.id.one_img);
			final ImageView one_contentimg = ViewHolderUtil.get(convertView,R.id.item_content_image);
			ImageView item_content_pic = ViewHolderUtil.get(convertView,R.id.item_content_pic);
			LinearLayout report_oneL1 = ViewHolderUtil.get(convertView,R.id.rl_iv_audio);

			
			if (!"".equals(headurl)) {
				final ImageView one_headImg = one_imageView;
				ImageLoadUtil.loadNetImage(headurl, one_image, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						one_headImg.setImageBitmap(loadedImage);
					}

				});
			}else{
				one_imageView.setImageResource(R.drawable.product_right_user_avatar);
			}
			if (TextUtils.isEmpty(username)) {
				username = "游客";
				one_addres.setText(username);
			} else if (username.length() == 11) {
				String s = (String) username.subSequence(0, 2);

				if (Pattern.compile("[0-9]*").matcher(username).matches()) {
					String names = username.subSequence(0, 3) + "****" + username.subSequence(7, 11);
					one_addres.setText(names);
				} else {
					one_addres.setText(username);
				}

			} else if (username.length() > 12) {
				username = username.substring(0, 12);
				username = username + "...";
				one_addres.setText(username);
			} else {
				one_addres.setText(username);
			}
			
			one_contentTv.setText(title);
			
			// 转换时间
			if (time.length() > 16) {
				time = TimeConvert(time.substring(5, 10)) + time.substring(11, 16);
				one_timeTv.setText(time);
			}
			if (commentnum == 0) {
				one_typeTv.setText("");
			} else {
				one_typeTv.setText(commentnum + " 评");
			}
			// oneImageurl is "" when the picture string was empty, so no load is started in that
			// case.
			if(!"".equals(oneImageurl)){
				loadImage(one_contentimg, oneImageurl, "", "");
			}
			break;
		case mTypeTwoPic:
			// Two-picture row: each slot loads its own URL, and a slot whose URL is "" is left
			// unloaded.
			convertView = LayoutInflater.from(activity).inflate(R.layout.report_list_item5, null);

			final CircleImageView two_imageView = ViewHolderUtil.get(convertView, R.id.item_header);
			final ImageView two_image = ViewHolderUtil.get(convertView, R.id.item_img);
			TextView two_addres = ViewHolderUtil.get(convertView, R.id.item_location);
			TextView two_contentTv = ViewHolderUtil.get(convertView,R.id.item_content);
			TextView two_timeTv = ViewHolderUtil.get(convertView,R.id.item_time);
			TextView two_typeTv = ViewHolderUtil.get(convertView,R.id.item_type);
			TextView  isreply5= ViewHolderUtil.get(convertView, R.id.item_isreply);
			LinearLayout layout4 = ViewHolderUtil.get(convertView,R.id.two_img);
			final ImageView item_two_one = ViewHolderUtil.get(convertView,R.id.item_two_one);
			final ImageView item_two_two = ViewHolderUtil.get(convertView,R.id.item_two_two);
			ImageView two_content_pic = ViewHolderUtil.get(convertView,R.id.item_content_pic);
			LinearLayout report_twoL2 = ViewHolderUtil.get(convertView,R.id.rl_iv_audio);


			
			if (!"".equals(headurl)) {
				final ImageView two_headImg = two_imageView;
				ImageLoadUtil.loadNetImage(headurl, two_image, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						two_headImg.setImageBitmap(loadedImage);
					}

				});
			}else{
				two_imageView.setImageResource(R.drawable.product_right_user_avatar);
			}
			if (TextUtils.isEmpty(username)) {
				username = "游客";
				two_addres.setText(username);
			} else if (username.length() == 11) {
				String s = (String) username.subSequence(0, 2);

				if (Pattern.compile("[0-9]*").matcher(username).matches()) {
					String names = username.subSequence(0, 3) + "****" + username.subSequence(7, 11);
					two_addres.setText(names);
				} else {
					two_addres.setText(username);
				}

			} else if (username.length() > 12) {
				username = username.substring(0, 12);
				username = username + "...";
				two_addres.setText(username);
			} else {
				two_addres.setText(username);
			}
			
			two_contentTv.setText(title);
			
			// 转换时间
			if (time.length() > 16) {
				time = TimeConvert(time.substring(5, 10)) + time.substring(11, 16);
				two_timeTv.setText(time);
			}
			if (commentnum == 0) {
				two_typeTv.setText("");
			} else {
				two_typeTv.setText(commentnum + " 评");
			}
			if(!"".equals(oneImageurl)){
				loadImage(item_two_one, oneImageurl, "", "");
			}
			if(!"".equals(twoImageurl)){
				loadImage(item_two_two, twoImageurl, "", "");
			}
			break;
		case mTypeThreePic:
			// Three-picture row: only the first three URLs are used, and an empty piece such as
			// the middle of "a,,b" leaves its slot unloaded.
			convertView = LayoutInflater.from(activity).inflate(R.layout.report_list_item6, null);

			final CircleImageView three_imageView = ViewHolderUtil.get(convertView,R.id.item_header);
			final ImageView three_image = ViewHolderUtil.get(convertView, R.id.item_img);
			TextView three_addres = ViewHolderUtil.get(convertView, R.id.item_location);
			TextView three_contentTv = ViewHolderUtil.get(convertView,R.id.item_content);
			TextView three_timeTv = ViewHolderUtil.get(convertView,R.id.item_time);
			TextView three_typeTv = ViewHolderUtil.get(convertView,R.id.item_type);
			TextView isreply6 = ViewHolderUtil.get(convertView, R.id.item_isreply);
			LinearLayout layout5 = ViewHolderUtil.get(convertView,R.id.three_img);
			final ImageView item_three_one = ViewHolderUtil.get(convertView,R.id.item_three_one);
			final ImageView item_three_two  = ViewHolderUtil.get(convertView,R.id.item_three_two);
			final ImageView item_three_three = ViewHolderUtil.get(convertView,R.id.item_three_three);
			ImageView three_content_pic = ViewHolderUtil.get(convertView,R.id.item_content_pic);
			LinearLayout report_threeL3 = ViewHolderUtil.get(convertView,R.id.rl_iv_audio);


			if (!"".equals(headurl)) {
				final ImageView three_headImg = three_imageView;
				ImageLoadUtil.loadNetImage(headurl, three_image, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						three_headImg.setImageBitmap(loadedImage);
					}

				});
			}else{
				three_imageView.setImageResource(R.drawable.product_right_user_avatar);
			}
			if (TextUtils.isEmpty(username)) {
				username = "游客";
				three_addres.setText(username);
			} else if (username.length() == 11) {
				String s = (String) username.subSequence(0, 2);

				if (Pattern.compile("[0-9]*").matcher(username).matches()) {
					String names = username.subSequence(0, 3) + "****" + username.subSequence(7, 11);
					three_addres.setText(names);
				} else {
					three_addres.setText(username);
				}

			} else if (username.length() > 12) {
				username = username.substring(0, 12);
				username = username + "...";
				three_addres.setText(username);
			} else {
				three_addres.setText(username);
			}
			
			three_contentTv.setText(title);
			
			// 转换时间
			if (time.length() > 16) {
				time = TimeConvert(time.substring(5, 10)) + time.substring(11, 16);
				three_timeTv.setText(time);
			}
			if (commentnum == 0) {
				three_typeTv.setText("");
			} else {
				three_typeTv.setText(commentnum + " 评");
			}
			if(!"".equals(oneImageurl)){
				loadImage(item_three_one, oneImageurl, "", "");
			}
			if(!"".equals(twoImageurl)){
				loadImage(item_three_two, twoImageurl, "", "");
			}
			if(!"".equals(threeImageurl)){
				loadImage(item_three_three, threeImageurl, "", "");
			}
			break;
		}
		// Every type code 0 to 5 has a case above, so convertView always holds a freshly inflated
		// row at this point.
		return convertView;
	}

	/***
	 * 转换时间
	 **/
	@SuppressLint("SimpleDateFormat")
	public String TimeConvert(String time) {

		// Today's month and day are formatted with the default locale and time zone, then compared
		// as plain text with the MM-dd part passed in.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String curStr = formatter.format(curDate);

		// Only the month and day are compared; the year is not checked.
		if (time.equals(curStr)) {

			return "今天";
		}
		// For any other day, the character at index 2 (the '-' in MM-dd) is replaced by the
		// escaped character, and "日" plus a space is appended. The caller then adds HH:mm after
		// that trailing space.
		StringBuffer sb = new StringBuffer(time).replace(2, 3, "\u6708").append(
				"日 ");
		return sb.toString();
	}

	// 加载图片
	private void loadImage(final ImageView imageView, String imgurl, String appid, String cuid) {
		// appid and cuid are not passed on to the load. The bitmap is set on the view the listener
		// hands back, and only when it is non-null, so a failed or empty load leaves the view as
		// it was.
		ImageLoadUtil.loadNetImage(imgurl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (loadedImage != null) {
					((ImageView) view).setImageBitmap(loadedImage);
				}
			}

		});
	}

	/** 计算图片的宽和高 **/
	private void computeViewSize() {

		// The density scale is dpi/160, which converts dp to pixels. For example, at 1080 px width
		// and 480 dpi the scale is 3.0, so the width is 1080 - 3*20*3.0 = 900 and the height is
		// 900*9/4 = 2025.
		DisplayMetrics dMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		int dpi = dMetrics.densityDpi;
		double scale = (dpi / 160.0);
		windowWidth = dMetrics.widthPixels;

		/** 是三图模式 **/
		threeImgWidth = (int) (windowWidth - 3 * 20 * scale);
		threeImgHeight = threeImgWidth * 9 / 4;
	}

	/**
	 * Clears every entity's playing flag and redraws all rows. It is used after a clip ends or is
	 * stopped, so no row keeps the playing icon.
	 */
	private void clearAudioShow() {
		for (ReportEntity entity : infolist) {
			entity.isAudioShow = false;
		}
		notifyDataSetChanged();
	}

	/** 适配器销毁时的操作 */
	public void Destroy() {
		// Calls MediaManager's static release. The voicePlayer field, playstate, curPlaypos and
		// the entity flags are left unchanged.
		MediaManager.release();
	}
}
