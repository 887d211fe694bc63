/*
 * Shows a full-screen pager of pictures, either from a URL list passed in the arguments or from an
 * article gallery fetched by id. onCreateView inflates the layout, then onActivityCreated binds
 * the views and calls initView, which builds the handler and services and reads the arguments in
 * prapareParms. Fetched content, comment counts and download results all come back through
 * MyHandler into handleMessage on the main thread. picsPath, picsList and curPosition are shared
 * by the pager listener, the message handler and the buttons, and must stay at matching indexes. A
 * confirmed single tap anywhere on the pager shows or hides the top and bottom bars.
 */
package com.eldero.android.gnribao.activity.product.components.base.photoBrowse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.article.model.ArticleBlf;
import com.eldero.android.gnribao.activity.product.components.base.article.model.ArticleEntity;
import com.eldero.android.gnribao.activity.product.components.base.article.model.ArticlePicsEntity;
import com.eldero.android.gnribao.activity.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseNumEntity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.widget.photoView.galleryWidget.BasePagerAdapter;
import com.eldero.android.platform.widget.photoView.galleryWidget.GalleryViewPager;
import com.eldero.android.platform.widget.photoView.galleryWidget.UrlPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图集Fragment
 */
public class PhotoFragment extends Fragment implements View.OnClickListener, WrapFragmentActivity.OnBackLinstener {
	// 文章正文图片,内部配图
	public static final String PICS = "pic_imgs";
	/**
	 * Argument keys read by prapareParms; the ids and the list entity are read under literal keys
	 * "resourceid", "titleid" and "infoListEntity" instead.
	 */
	public static final String PICTITLE = "picture_title";
	public static final String PICTTEXT = "picture_text";
	public static final String CUR_POSITION = "curPos";
	private RelativeLayout picture_back;
	/**
	 * URLs the pager shows. They come either from the PICS argument or from the CONTENT_PICS
	 * reply, and in the second case index i matches picsList index i.
	 */
	private ArrayList<String> picsPath = new ArrayList<String>();
	private TextView picture_count;
	private TextView picture_title;
	private TextView picture_text;
	private GalleryViewPager viewPager;
	private UrlPagerAdapter adapter;
	private Button picture_oritext;
	private Button picture_collect;
	private Button picture_share;
	private Button picture_comment;
	private Button picture_down;
	private RelativeLayout picbuttom;
	private RelativeLayout picture_top;
	/**
	 * Replaced by the CONTENT_PICS reply. picsList stays empty when the pictures came from
	 * arguments, so per-picture titles are then skipped.
	 */
	private ArticleEntity contentEntity = new ArticleEntity();
	private ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();
	/**
	 * Index of the shown page, used in the counter text, e.g. index 2 of 7 pictures shows "3/7".
	 */
	private int curPosition = 0;
	private String subContent = "";
	private String title = "";
	private String url = "";// 原文地址
	private String resourceid = "";
	private String titleid = "";
	/**
	 * Created in initView and passed to all three services; the download thread also posts to it.
	 */
	private MyHandler handler;
	private ArticleBlf contentService;
	private FavoriteBlf collectionService;
	private PariseBlf pariseService;
	private boolean isCollection = false;// 是否已经被收藏
	private InfoListEntity infoListEntity;
	protected TextView commentNumTxt;
	/**
	 * Static, set in initView and nulled in onDestroy. The pager's touch listener keeps its own
	 * copy, so it does not read this field.
	 */
	public static GestureDetector detector;
	private View root;
	/**
	 * Written by the download thread just before it posts message 123, then read by handleMessage
	 * on the main thread.
	 */
	boolean isDownload = true;// 判断是否下载保存成功
	/**
	 * Chooses the back behaviour in onBackPressed: open the side menu, or finish the activity.
	 */
	protected boolean isShowMenu=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.photo_browser, container, false);
		// 是否由侧滑菜单界面承载
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViewById must run first, because prapareParms in initView writes to the bound views.
		findViewById();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// infoListEntity is non-null only when the arguments carried it. The count reply arrives
		// as PariseBlf.NUMS, so the number is refreshed after returning from the comment list.
		if (infoListEntity != null) {
			// 刷新评论数
			pariseService.requestNums(titleid, resourceid, 1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages so none reach handleMessage after destruction, even while the weak
		// reference still resolves.
		handler.removeCallbacksAndMessages(null);
		detector = null;
	}

	private void findViewById() {
		picture_count = (TextView) root.findViewById(R.id.picture_count);
		picture_title = (TextView) root.findViewById(R.id.picture_title);
		picture_text = (TextView) root.findViewById(R.id.picture_text);
		viewPager = (GalleryViewPager) root.findViewById(R.id.picture_viewPager);
		picbuttom = (RelativeLayout) root.findViewById(R.id.picture_bottom);
		picture_top = (RelativeLayout) root.findViewById(R.id.picture_top);
		picture_back = (RelativeLayout) root.findViewById(R.id.picture_back);
		picture_comment = (Button) root.findViewById(R.id.picture_comment);
		picture_down = (Button) root.findViewById(R.id.picture_down);
		picture_collect = (Button) root.findViewById(R.id.picture_collect);
		picture_share = (Button) root.findViewById(R.id.picture_share);
		picture_oritext = (Button) root.findViewById(R.id.picture_oritext);
		commentNumTxt = (TextView) root.findViewById(R.id.comment_num_txt);
		// Comment and share buttons start hidden whichever way the pictures arrive.
		picture_comment.setVisibility(View.GONE);
		picture_share.setVisibility(View.GONE);

	}

	/**
	 * Dispatches on msg.what: the gallery content, the comment count, or 123 for the result of a
	 * picture save.
	 */
	public void handleMessage(Message msg) {
		if (msg.what == ArticleBlf.CONTENT_PICS) {// 内容图集
			contentEntity = (ArticleEntity) msg.obj;
			url = contentEntity.getUrl();
			picsList = contentEntity.getPicsList();
			// Only a non-empty gallery is used. URLs are appended in picsList order, so with
			// curPosition 0 and 5 pictures the counter reads "1/5" and the first entry's texts are
			// shown.
			if (picsList != null && picsList.size() > 0) {
				infoListEntity.setRead(true);
				for (int i = 0; i < picsList.size(); i++) {
					picsPath.add(picsList.get(i).getPicUrl());
				}
				picture_count.setText((curPosition + 1) + "/" + picsPath.size());
				picture_title.setText(picsList.get(curPosition).getTitleText());
				picture_text.setText(picsList.get(curPosition).getTitleSubText());
				// The call at the end of initView did nothing while picsPath was empty, so the
				// adapter is built here.
				initViewpage();
			}
		} else if (msg.what == PariseBlf.NUMS) {
			PariseNumEntity entity = (PariseNumEntity) msg.obj;
			String commentnum = entity.getCommentnum();
			// The badge appears only for a real count; null, empty or "0" leaves the view as it
			// was.
			if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
				commentNumTxt.setVisibility(View.VISIBLE);
				commentNumTxt.setText(commentnum);
			}
		} else if (msg.what == 123) {
			if (isDownload) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "已保存到jmportal目录下", Toast.LENGTH_SHORT).show();
				}
				// 通知相册更新保存的图片
				try {
					// From API 19 each picture in the save folder is scanned. Older versions broadcast
					// MEDIA_MOUNTED for the whole storage root. Errors are only logged, so the
					// toast already shown stands.
					if (Build.VERSION.SDK_INT >= 19) {
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						// Lists the whole save folder, so every file in it is rescanned, not just
						// the new one. listFiles returns null when the folder is missing, and the
						// loop is then skipped.
						File[] savedFiles = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/").listFiles();
						if (savedFiles != null) {
							for (File savedFile : savedFiles) {
								mediaScanIntent.setData(Uri.fromFile(savedFile));
								getActivity().sendBroadcast(mediaScanIntent);
							}
						}
					} else {
						getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// The handler must exist before the services, since each takes it in its constructor.
		handler = new MyHandler(this);
		contentService = new ArticleBlf(getActivity(), handler);
		collectionService = new FavoriteBlf(getActivity(), handler);
		pariseService = new PariseBlf(getActivity(), handler);

		// Called after the services are created, because its no-list branch uses collectionService
		// and contentService.
		prapareParms();
		
		picture_back.setOnClickListener(this);
		picture_share.setOnClickListener(this);
		picture_comment.setOnClickListener(this);
		picture_down.setOnClickListener(this);
		picture_collect.setOnClickListener(this);
		picture_oritext.setOnClickListener(this);
		
		detector = new GestureDetector(getActivity(), mGestureListener);
		final GestureDetector tapDetector = detector;
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch goes to the tap detector. Returning false leaves swipes and zooms to
				// the pager.
				tapDetector.onTouchEvent(event);
				return false;
			}
		});
		// Shows pictures passed in the arguments at once. With an empty picsPath nothing happens
		// until the CONTENT_PICS reply.
		initViewpage();
	}

	public void initViewpage() {
		if (picsPath.size() > 0) {
			// A new adapter is made on each call, and setCurrentItem restores curPosition on it.
			adapter = new UrlPagerAdapter(getActivity(), picsPath);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(curPosition);
			adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				@Override
				public void onItemChange(int currentPosition) {
					// Keeps curPosition in step with the page the user swipes to. Titles change
					// only when picsList is filled; for argument lists the PICTITLE and PICTTEXT
					// texts stay.
					curPosition = currentPosition;
					picture_count.setText((curPosition + 1) + "/" + picsPath.size());
					if (picsList != null && picsList.size() > 0) {
						picture_title.setText(picsList.get(curPosition).getTitleText());
						picture_text.setText(picsList.get(curPosition).getTitleSubText());
					}
				}
			});
		}
	}

	private void prapareParms() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			ArrayList<String> list = bundle.getStringArrayList(PICS);
			// Defaults to 0 when no start index is given.
			curPosition = bundle.getInt(CUR_POSITION, 0);
			subContent = bundle.getString(PICTTEXT);
			title = bundle.getString(PICTITLE);

			resourceid = bundle.getString("resourceid");
			titleid = bundle.getString("titleid");
			infoListEntity = (InfoListEntity) bundle.getSerializable("infoListEntity");

			// A non-empty list means a plain local viewer: interaction buttons are hidden and no
			// content is requested.
			if (list != null && list.size() > 0) {
				commentNumTxt.setVisibility(View.GONE);
				picture_comment.setVisibility(View.GONE);
				picture_collect.setVisibility(View.GONE);
				picture_share.setVisibility(View.GONE);
				picture_oritext.setVisibility(View.GONE);
				picsPath.clear();
				picsPath.addAll(list);
				picture_count.setText((curPosition + 1) + "/" + picsPath.size());
				picture_title.setText(title);
				picture_text.setText(subContent);
			} else {
				// This branch dereferences infoListEntity, so callers that pass no PICS list must
				// pass the entity. The button background reflects the stored favourite state
				// before content arrives.
				isCollection = collectionService.isCollection(titleid);
				infoListEntity.setCollection(isCollection);
				if (isCollection) {
					picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
				} else {
					picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
				}
				// 获取图集内容
				contentService.requestContent(titleid, resourceid);
			}
		}
	}
	/**
	 * Inside SlideMenuActivity back opens the menu instead of closing. Otherwise, when an entity
	 * is held, it is returned with "readok" under result code 44 before finishing.
	 */
	public void onBackPressed(){
		if (isShowMenu) {// 侧滑则让主界面显示
			SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
			slideMenuActivity.showMenu();
		} else {
			if (infoListEntity != null) {
				Intent intent = getActivity().getIntent();
				intent.putExtra("result", "readok");
				intent.putExtra("listEntity", infoListEntity);
				getActivity().setResult(44, intent);
			}
			getActivity().finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Each button is told apart by its view id.
		if (view.getId() == R.id.picture_back) {
			onBackPressed();
		} else if (view.getId() == R.id.picture_comment) {
			Intent intent=new Intent(getActivity(), CommentListActivity.class);
			intent.putExtra("titleid", titleid);
			intent.putExtra("resourceid", resourceid);
			intent.putExtra("ctype", "1");
			startActivity(intent);
		} else if (view.getId() == R.id.picture_down) {
			if (picsPath.size() > 0) {
				// The pager's own current item picks the picture. Only URIs starting with "http:"
				// or "https:" are saved; any other path does nothing.
				final String picUri = picsPath.get(viewPager.getCurrentItem());
				if (picUri.startsWith("http:") || picUri.startsWith("https:")) {
					new Thread() {
						@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
						@Override
						public void run() {
							try {
								// The file name is the save time to the second, in
								// year-month-day_hour-minute-second form.
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");// 小写的mm表示的是分钟
								BitmapUtil.savePicByBitmap(picUri, Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/",
										format.format(new Date()));
								isDownload = true;
							} catch (Exception e) {
								e.printStackTrace();
								isDownload = false;
							}
							// Sent on success and on failure alike; the handler runs the toast and
							// media scan on the main thread.
							handler.sendEmptyMessage(123);
						}
					}.start();
				}
			} else {
				MyToast.getInstance().showToast("未加载出图片", getActivity());
			}
		} else if (view.getId() == R.id.picture_collect) {
			// Toggles the favourite: flag, entity, stored record, button background and toast are
			// updated together.
			if (isCollection) {// 取消收藏
				isCollection = false;
				infoListEntity.setCollection(false);
				collectionService.deleteCollection(infoListEntity.getInfoId());
				picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
				MyToast.getInstance().showToast(getString(R.string.favorite_cancle), getActivity());
			} else {// 收藏
				collectionService.insertCollection(infoListEntity);
				isCollection = true;
				infoListEntity.setCollection(true);
				picture_collect.setBackgroundResource(R.drawable.article_collectbtn_checked);
				MyToast.getInstance().showToast(getString(R.string.favorite_success), getActivity());
			}
		} else if (view.getId() == R.id.picture_share) {
			// The shared image is copied to coolImage under titleid plus position, e.g. titleid
			// "88" at position 2 gives "882.png".
			String savepath = Constant.SYSTEM_INFOPICPATH + "coolImage/";
			String saveName = titleid + curPosition + ".png";

			ArticlePicsEntity entity = new ArticlePicsEntity();
			if (picsList.size() > 0) {
				String imageurl = picsList.get(curPosition).getPicUrl();
				entity = picsList.get(curPosition);
				saveImage(savepath, saveName, imageurl);
			}
			String shareUrl = contentEntity.getDownUrl();
			// A null download URL becomes "", because getShareContent calls length() on it.
			if (shareUrl == null || "".equals(shareUrl)) {
				shareUrl = "";
			}
			// With no picsList the entity is a fresh empty ArticlePicsEntity, so its sub-text is
			// what gets trimmed.
			String shareContent = getShareContent(entity.getTitleSubText(), shareUrl);

			OnekeyShare oks = new OnekeyShare();
			oks.setAddress("");
			oks.setTitle(contentEntity.getTitle());
			oks.setTitleUrl(contentEntity.getDownUrl());
			oks.setText(shareContent);
			oks.setImagePath(savepath + saveName);
			oks.setUrl(shareUrl);
			oks.setSilent(false);
			// 启动分享GUI
			oks.show(getActivity());
		} else if (view.getId() == R.id.picture_oritext) {
			// url is set only by the CONTENT_PICS reply, so pictures passed as arguments never
			// have an original link.
			if (url != null && url.length() > 0 && !"".equals(url)) {
				Intent linkIntent = new Intent(getActivity(), WrapFragmentActivity.class);
				Bundle linkbundle = new Bundle();
				linkbundle.putString("hudongurl", url);
				linkbundle.putString("title", "");
				linkbundle.putBoolean("isShowTop",true);
				linkbundle.putInt("backType", 2);
				linkIntent.putExtra("bundle", linkbundle);
				linkIntent.putExtra("type", 9);
				startActivity(linkIntent);
			} else {
				MyToast.getInstance().showToast(getString(R.string.article_no_original), getActivity());
			}
		}
	}

	@Override
	public void onBackPress() {
		onBackPressed();
	}

	/**
	 * 单击屏幕切换顶部和底部布局的显示与隐藏
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0) {
			// onSingleTapConfirmed is not called for the taps of a double tap, so double taps
			// don't toggle the bars.
			if (picbuttom.getVisibility() == View.GONE) {
				picbuttom.setVisibility(View.VISIBLE);
				picture_top.setVisibility(View.VISIBLE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bootom_view_enter));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_enter));
			} else {
				picbuttom.setVisibility(View.GONE);
				picture_top.setVisibility(View.GONE);
				picbuttom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bootom_view_exit));
				picture_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_view_exit));
			}
			return true;
		}
	};

	/**
	 * Fits the sub-text into 120 characters minus the URL. E.g. a 20-char URL leaves 100. A
	 * 150-char text is cut to 100, and if it doesn't end in "。", "." or "!", its last 3 chars
	 * become "...", still 100. With the URL that gives 120. Shorter texts pass through unchanged.
	 */
	private String getShareContent(String subtext, String shareUrl) {
		int subtextLength = 120 - shareUrl.length();
		if (subtext.length() > subtextLength) {
			subtext = subtext.substring(0, subtextLength);
			if (!subtext.endsWith("。") && !subtext.endsWith(".") && !subtext.endsWith("!")) {
				subtext = subtext.substring(0, subtext.length() - 3);
				subtext = subtext + "...";
			}
		}
		return subtext + shareUrl;
	}

	public void saveImage(final String savepath, final String saveName, final String imageurl) {
		new Thread() {
			public void run() {
				if (imageurl != null && !"".equals(imageurl)) {
					List<Bitmap> list = new ArrayList<Bitmap>();
					// Looks first for decoded bitmaps of this URI in the image loader's memory
					// cache, to avoid a second download.
					list = MemoryCacheUtils.findCachedBitmapsForImageUri(imageurl, ImageLoader.getInstance().getMemoryCache());
					try {
						File file = new File(savepath);
						if (!file.exists()) {
							file.mkdirs();
						}

						File picfile = new File(savepath + saveName);
						// An existing file is kept, so sharing the same picture again reuses the
						// earlier copy.
						if (!picfile.exists()) {
							if (list.size() > 0) {
								FileOutputStream fos = new FileOutputStream(picfile);
								try {
									// The first cached bitmap is written as PNG. PNG is lossless,
									// so the quality value 30 has no effect.
									list.get(0).compress(Bitmap.CompressFormat.PNG, 30, fos);
									fos.flush();
								} finally {
									// Closes the stream in finally, even when compress or flush
									// throws.
									fos.close();
								}
							} else {
								// Not in memory: BitmapUtil fetches the URL and writes it under
								// the same name.
								BitmapUtil.savePicByBitmap(imageurl, savepath, saveName);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	/**
	 * Static, and holds the fragment only weakly, so queued messages don't keep it alive. A
	 * message that arrives after the fragment is collected is dropped.
	 */
	public static class MyHandler extends Handler {

		public WeakReference<PhotoFragment> mFragment;

		public MyHandler(PhotoFragment photoFragment) {
			//用弱引用持有Fragment。
			mFragment = new WeakReference<PhotoFragment>(photoFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PhotoFragment photoFragment = mFragment.get();
			if (photoFragment != null) {
				photoFragment.handleMessage(msg);
			}
		}
	}
}
