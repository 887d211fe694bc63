/*
 * Shows a shelf of reading resources as a grid that the user can drill into by category, and
 * opens, downloads, updates or deletes PDF books. The stack `lists` holds one entity list per
 * level, with the last entry as the page on screen. `cataids` and `positons` follow the same
 * levels and are used to restore the parent page and its scroll position on back. Clicks on a book
 * either open the local PDF in an outside viewer or start `ReaderDetailActivity` for a result.
 * `ReaderHandler` is registered on the application so download progress and completion messages
 * can refresh the grid when they belong to the category on screen.
 */
package com.eldero.android.gnribao.activity.product.components.independent.reader.control.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.independent.reader.control.activity.ReaderDetailActivity;
import com.eldero.android.gnribao.activity.product.components.independent.reader.control.adapter.ReaderShelfAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.reader.dao.ReaderShelfData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.OfflineOpenFiles;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.blf.ReaderService;
import com.eldero.android.gnribao.activity.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;

import java.io.File;
import java.util.ArrayList;

public class ReaderShelfFragment extends Fragment {

	private RelativeLayout back;
	private RelativeLayout backrl;
	private RelativeLayout settrl;
	private TextView title;
	private GridView gridView;
	private View root;
	/**
	 * Message codes read by `ReaderHandler`.
	 */
	public static final int CHANGED = 103;
	public static final int DownloadFailed = 105;
	public static final int DownloadSuccess = 104;

	private ReaderShelfAdapter readerShelfAdapter;
	private ArrayList<ReaderShelfEntity> shelfLists = new ArrayList<ReaderShelfEntity>();
	private ArrayList<ReaderShelfEntity> backLists = new ArrayList<ReaderShelfEntity>();
	private ReaderShelfEntity readerShelfEntity = new ReaderShelfEntity();
	private ReaderShelfEntity nextEntity = new ReaderShelfEntity();
	/**
	 * Id of the resource whose download progress was last reported; it is cleared on success, and
	 * a matching id makes a click on a state "2" book show a toast instead of opening the detail
	 * page again.
	 */
	public static String resourceid="";
	private ArrayList<String> cataids = new ArrayList<String>();
	private String cateId = "0";
	private String ParId;
	private String ParId1 = "";
	private String ParId2 = "";
	private ReaderService readerShelfService;
	/**
	 * Navigation stack of shelf pages; grid positions index into its last entry, so it must change
	 * whenever the adapter is replaced.
	 */
	public ArrayList<ArrayList<ReaderShelfEntity>> lists;
	private Handler handler;
	private AlertDialog dlg;
	private String nextPath = "";
	private String progress;
	private int progressnum = 0;
	private ReaderHandler handler1 = null;
	private MyApplication myApplication = null;
	public static boolean isBack = false;
	private ArrayList<Integer> positons = new ArrayList<Integer>();
	private int positon = 0;
	private int pos1 = 0;
	/**
	 * Current depth, starting at 1 for the root; `positons.get(page - 1)` is the item that was
	 * clicked on the parent level.
	 */
	private int page = 1;
	public static boolean LoadSuccess=false;
	protected boolean isShowMenu=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.reader_shelf, container, false);
		
		// Must be set before `findviewById()`, which reads it to choose between the menu buttons
		// and the plain back arrow.
		if(getActivity() instanceof SlideMenuActivity) {
			isShowMenu=true;
		}else {
			isShowMenu=false;
		}
		
		findviewById();
		initView();
		return root;
	}

	private void findviewById() {
		back = (RelativeLayout) root.findViewById(R.id.top_back_arr);
		backrl = (RelativeLayout) root.findViewById(R.id.top_back);
		back.setVisibility(View.GONE);
		backrl.setVisibility(View.VISIBLE);
		settrl = (RelativeLayout) root.findViewById(R.id.btn_linear);

		// With a sliding-menu host the left button opens the menu and the right button is shown;
		// otherwise only the back arrow is shown.
		if(isShowMenu) {
			backrl.setVisibility(View.VISIBLE);
			back.setVisibility(View.GONE);
			settrl.setVisibility(View.VISIBLE);
		}else {
			back.setVisibility(View.VISIBLE);
			backrl.setVisibility(View.GONE);
			settrl.setVisibility(View.GONE);
		}
		
		
		title = (TextView) root.findViewById(R.id.top_title_txt);
		title.setText("阅读");
		gridView = (GridView) root.findViewById(R.id.bookshelf);
		lists = new ArrayList<ArrayList<ReaderShelfEntity>>();
		myApplication = (MyApplication) this.getActivity().getApplication();
		// Kept as a field so the same handler instance can be handed to the application before
		// each detail page starts.
		handler1 = new ReaderHandler();

	}

	private void initView() {
		// Called when the service finishes a shelf request, so the grid is rebuilt from the data
		// that was just stored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ReaderService.RESOURCE_INFO) {
					requestSuccess();
				}
			}
		};
		// Seeds the category stack with the root id "0", the level matching the first entry pushed
		// into `lists`.
		cataids.add(cateId);
		readerShelfService = new ReaderService(getActivity(), handler);

		requestDate();
		setListener();
	}

	/**
	 * Shows the locally cached shelf at once and pushes it as the root page, then asks the service
	 * to refresh it from the network.
	 */
	private void requestDate() {
		showNowView();
		lists.add(shelfLists);
		readerShelfService.requestShelfUrl(cateId);
	}

	/**
	 * Replaces the top stack entry with the list that was reloaded, instead of pushing it, so the
	 * depth stays the same.
	 */
	private void requestSuccess() {
		showNowView();
		lists.remove(lists.size()-1);
		lists.add(shelfLists);
	}

	/**
	 * Reads the stored list for `cateId` and binds a new adapter; callers must update `lists`
	 * themselves.
	 */
	private void showNowView() {
		shelfLists = readerShelfService.getShelfInfo(cateId);
		Log.i("sa", "shelfLists.size()==========" + shelfLists.size());
		readerShelfAdapter = new ReaderShelfAdapter(getActivity(), shelfLists);
		gridView.setAdapter(readerShelfAdapter);
	}

	/**
	 * Offers to replace an outdated local copy of `nextEntity`; the caller sets `nextEntity`
	 * before calling, because the dialog reads it rather than `position`.
	 */
	public void showUpdateDialog(int position) {
		pos1 = position;
		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The window content is replaced right after `show()`, so the dialog uses the custom
		// `reader_dialog` layout.
		dlg.show();
		window.setContentView(R.layout.reader_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getActivity().getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		LayoutParams lp = window.getAttributes();
		// The dialog takes 80% of the screen width, for example 864 px on a 1080 px wide display.
		lp.width = (int) (metrics.widthPixels * 0.8);
		window.setAttributes(lp);

		// 显示的文本信息
		TextView mydld_showtxt = (TextView) window.findViewById(R.id.dialog_context);
		TextView mydld_sure = (TextView) window.findViewById(R.id.dialog_sure);
		TextView mydld_cancle = (TextView) window.findViewById(R.id.dialog_cancle);

		final String name = nextEntity.getResourcename();
		final String id = nextEntity.getResourceid();
		mydld_showtxt.setText("是否更新“" + name + "”本地数据？");
		mydld_sure.setText("更新");
		mydld_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes the stale PDF, then stores `newtime` as `changetime`, so that after the
				// new download the item no longer counts as outdated.
				File file = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source" + id + ".pdf");
				if (file.exists()) {
					file.delete();
				}
				dlg.dismiss();
				readerShelfAdapter.notifyDataSetChanged();
				nextEntity.setIsdownload("0");
				nextEntity.setChangetime(nextEntity.getNewtime());
				ReaderShelfData classifyData = new ReaderShelfData(getActivity());
				classifyData.updateResource(nextEntity);

				// The handler is registered before the detail page starts so its download messages
				// reach `ReaderHandler`.
				myApplication.setHandler(handler1);
				Intent it = new Intent();
				it.putExtra("shelfentity", nextEntity);
				it.putExtra("position", pos1);

				it.setClass(getActivity(), ReaderDetailActivity.class);
				ReaderShelfFragment.this.startActivityForResult(it, 33);

			}
		});
		mydld_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				File file = new File(nextPath);
				try {
					Intent intent = new Intent();
					intent = OfflineOpenFiles.getPdfFileIntent(file);
					startActivity(intent);
				} catch (Exception e) {
					MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!", getActivity());
				}
			}
		});

	}

	/**
	 * Confirms deletion of the local PDF of `readerShelfEntity`, which the long-click listener
	 * sets just before calling.
	 */
	public void showMyDialog() {
		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.reader_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getActivity().getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		LayoutParams lp = window.getAttributes();
		lp.width = (int) (metrics.widthPixels * 0.8);
		window.setAttributes(lp);

		// 显示的文本信息
		TextView mydld_showtxt = (TextView) window.findViewById(R.id.dialog_context);
		TextView mydld_sure = (TextView) window.findViewById(R.id.dialog_sure);
		TextView mydld_cancle = (TextView) window.findViewById(R.id.dialog_cancle);

		final String name = readerShelfEntity.getResourcename();
		final String id = readerShelfEntity.getResourceid();
		mydld_showtxt.setText("是否删除“" + name + "”本地数据？");
		mydld_sure.setText("删除");
		mydld_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				File file = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source" + id + ".pdf");
				if (file.exists()) {
					file.delete();
				}
				dlg.dismiss();
				readerShelfAdapter.notifyDataSetChanged();
				// Resetting the download flag and saving it makes the book show as not downloaded
				// the next time the shelf is read.
				readerShelfEntity.setIsdownload("0");

				ReaderShelfData classifyData = new ReaderShelfData(getActivity());
				classifyData.updateResource(readerShelfEntity);

			}
		});
		mydld_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();

			}
		});

	}

	public void setListener() {
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {
				ArrayList<ReaderShelfEntity> nowpageList = new ArrayList<ReaderShelfEntity>();
				// The clicked entity is taken from the top of the stack, which holds the list
				// bound to the grid.
				final ReaderShelfEntity entity = lists.get(lists.size()-1).get(position);
				nextEntity = entity;
				// A non-empty child list means the item is a category, whatever its type.
				ArrayList<ReaderShelfEntity> classifyList = readerShelfService.getShelfInfo(entity.getResourceid());

				// Repeated quick taps are ignored, but `nextEntity` has already been updated at
				// this point.
				if (!OtherUtil.isFastDoubleClick()) {
					String typeShelf = entity.getType();
					if (classifyList.size() > 0) {
						back.setVisibility(View.VISIBLE);
						backrl.setVisibility(View.GONE);
						ParId1 = entity.getResourceid();
						positon = position;
						// Worked case: at the root (page 1) a tap on item 3 clears `positons` to
						// [3], sets page to 2 and pushes the category id, so that back can later
						// return to item 3.
						if (page == 1) {
							positons.clear();
						}
						positons.add(positon);
						page++;
						cateId = entity.getResourceid();

						cataids.add(cateId);

						// The title comes from the parent name stored on the first child.
						title.setText(classifyList.get(0).getParname());
						readerShelfAdapter = new ReaderShelfAdapter(getActivity(), classifyList);
						gridView.setAdapter(readerShelfAdapter);
						lists.add(classifyList);
					} else if ("0".equals(typeShelf)) {
						MyToast.getInstance().showToast("当前分类无书籍！", getActivity());
					} else if ("1".equals(typeShelf)) {
						// Local file path for a book's PDF, built the same way in both dialogs and
						// the long-click handler.
						String path = BaseConfig.READER_FILEDOWNLOAD + "book_source" + entity.getResourceid() + ".pdf";
						nextPath = path;
						File file = new File(path);
						// Download state "1" means downloaded: if the file is present, a
						// `changetime` that differs from `newtime` asks for an update, otherwise
						// the PDF opens; if the file is missing, the detail page opens.
						if (("1").equals(entity.getIsdownload())) {
							if (file != null && file.exists()) {
								if (!entity.getChangetime().equals(entity.getNewtime())) {
									showUpdateDialog(position);
								} else {
									try {
										Intent intent = new Intent();
										intent = OfflineOpenFiles.getPdfFileIntent(file);
										startActivity(intent);
									} catch (Exception e) {
										MyToast.getInstance().showToast("您的手机未安装相关软件，无法预览!", getActivity());
									}
								}
							} else {
								ParId1 = entity.getResourceid();
								myApplication.setHandler(handler1);
								Intent it = new Intent();
								it.putExtra("shelfentity", entity);
								it.putExtra("position", position);
								it.setClass(getActivity(), ReaderDetailActivity.class);
								ReaderShelfFragment.this.startActivityForResult(it, 33);
							}

						} else if (("2").equals(entity.getIsdownload())) {
							if (resourceid.equals(entity.getResourceid())) {
								MyToast.getInstance().showToast("正在下载!", getActivity());
							} else {
								ParId1 = entity.getResourceid();
								myApplication.setHandler(handler1);
								Intent it = new Intent();
								it.putExtra("shelfentity", entity);
								it.putExtra("position", position);
								it.setClass(getActivity(), ReaderDetailActivity.class);
								ReaderShelfFragment.this.startActivityForResult(it, 33);
							}
						} else {
							// Any other download state opens the detail page so the book can be
							// downloaded.
							ParId1 = entity.getResourceid();
							myApplication.setHandler(handler1);
							Intent it = new Intent();
							it.putExtra("shelfentity", entity);
							it.putExtra("position", position);
							it.setClass(getActivity(), ReaderDetailActivity.class);
							ReaderShelfFragment.this.startActivityForResult(it, 33);

						}

					}
				}
			}
		});

		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a book that is marked downloaded gets the delete dialog; returning true
				// consumes the long press, so no click follows.
				readerShelfEntity = lists.get(lists.size()-1).get(position);
				
				String paths = BaseConfig.READER_FILEDOWNLOAD + "book_source" + readerShelfEntity.getResourceid()
						+ ".pdf";
				File file = new File(paths);
				if (("1").equals(readerShelfEntity.getType())
						&& ("1").equals(readerShelfEntity.getIsdownload())) {
					showMyDialog();
				}
				return true;
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBack();
			}
		});
		backrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(isShowMenu) {
					SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
					slideMenuActivity.showMenu();
				}
			}
		});
		
		settrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();
				}
			}
		});

	}

	/**
	 * Pops one level: it drops the top page, reloads the parent from the service, and restores the
	 * parent's scroll position and title. At the root, it opens the sliding menu in a menu host
	 * and otherwise finishes the activity.
	 */
	public void onBack() {
		isBack = true;
		if (lists.size() > 1) {
			ArrayList<ReaderShelfEntity> nowpageList = new ArrayList<ReaderShelfEntity>();

			// The top page is removed, then the new top is replaced with a freshly read list, so
			// the depth goes down by exactly one and the parent data is current.
			lists.remove(lists.size()-1);
			cataids.remove(cataids.size() - 1);
			cateId = cataids.get(cataids.size() - 1);

			page--;
			// After page drops from 2 to 1 this reads `positons.get(0)`, the item that was clicked
			// at the root.
			positon = positons.get(page - 1);
			nowpageList = readerShelfService.getShelfInfo(cateId);
			lists.remove(lists.size()-1);
			lists.add(nowpageList);

			// The parent's first item gives the category id that download messages are compared
			// with.
			ParId1 = nowpageList.get(0).getParid();
			if (TextUtils.isEmpty(nowpageList.get(0).getParname())) {

				title.setText("阅读");
			} else {
				title.setText(nowpageList.get(0).getParname());
			}
			readerShelfAdapter = new ReaderShelfAdapter(getActivity(), nowpageList);

			gridView.setAdapter(readerShelfAdapter);
			gridView.setSelection(positon);

			// Back at the root, the toolbar returns to the layout chosen in `findviewById`.
			if (lists.size() == 1) {

				if(isShowMenu) {
					Log.i("fpp123", "isShowMenu=true2");
					backrl.setVisibility(View.VISIBLE);
					back.setVisibility(View.GONE);
					settrl.setVisibility(View.VISIBLE);
				}else {
					Log.i("fpp123", "isShowMenu=false2");
					back.setVisibility(View.VISIBLE);
					backrl.setVisibility(View.GONE);
					settrl.setVisibility(View.GONE);
				}
				
			}
		} else {

			if(isShowMenu) {
				Log.i("fpp123", "isShowMenu=true");
				backrl.setVisibility(View.VISIBLE);
				back.setVisibility(View.GONE);
				settrl.setVisibility(View.VISIBLE);
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showMenu();
			}else {
				Log.i("fpp123", "isShowMenu=false");
				back.setVisibility(View.VISIBLE);
				backrl.setVisibility(View.GONE);
				settrl.setVisibility(View.GONE);
				getActivity().finish();
			}


		}
	}

	/**
	 * Handles messages from the download flow. Progress updates change a single grid item, and
	 * success or failure reloads the whole page, but only while the download's parent id equals
	 * `ParId1`, the category on screen.
	 */
	public final class ReaderHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == CHANGED) {
				LoadSuccess=false;
				// `ParId2` is only set by progress messages, so the success and failure branches
				// compare against the parent of the last progress update.
				progressnum = msg.getData().getInt("progressnum");
				resourceid = msg.getData().getString("resourceId");
				ParId2 = msg.getData().getString("parId");
				if (ParId2.equals(ParId1)) {
					readerShelfAdapter.updateItemData(gridView, progressnum, resourceid);
				}
			} else if (msg.what == DownloadSuccess) {
				// On success or failure the stored list for the parent is read again, so the grid
				// shows the new download state, and the scroll position comes from `arg1`.
				int pos1 = msg.arg1;
				LoadSuccess=true;
				if (ParId2.equals(ParId1)) {
					backLists = readerShelfService.getShelfInfo(ParId2);
					lists.remove(lists.size()-1);
					lists.add(backLists);
					readerShelfAdapter = new ReaderShelfAdapter(getActivity(), backLists);
					gridView.setAdapter(readerShelfAdapter);
					gridView.setSelection(pos1);
				}
				// Clearing the id lets that book be opened again from a click.
				resourceid="";
			} else if (msg.what == DownloadFailed) {
				LoadSuccess=false;
				int pos1 = msg.arg1;
				if (ParId2.equals(ParId1)) {
					backLists = readerShelfService.getShelfInfo(ParId2);
					lists.remove(lists.size()-1);
					lists.add(backLists);
					readerShelfAdapter = new ReaderShelfAdapter(getActivity(), backLists);
					gridView.setAdapter(readerShelfAdapter);
					gridView.setSelection(pos1);
				}
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 33 && resultCode == 44) {
			if (data != null) {
				isBack = false;
				ParId = data.getStringExtra("parid");
				int pos = data.getIntExtra("position", 0);
				ParId1 = ParId;
				backLists = readerShelfService.getShelfInfo(ParId);
				lists.remove(lists.size()-1);
				lists.add(backLists);
				if (TextUtils.isEmpty(backLists.get(0).getParname())) {

					title.setText("阅读");
				} else {
					title.setText(backLists.get(0).getParname());
				}
				readerShelfAdapter = new ReaderShelfAdapter(getActivity(), backLists);
				gridView.setAdapter(readerShelfAdapter);
				gridView.setSelection(pos);
			}
		}
	}

}
