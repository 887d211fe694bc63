/*
 * Shows a paged, pull-to-refresh list of offline-downloaded items for one category and opens a
 * chosen item from its stored files. onCreate reads the category from the Intent, binds the views,
 * installs a Handler and the OfflineDownloadService that replies through it, then starts the first
 * load. Refresh and load-more set the refresh, more and nowpage fields before calling requestData.
 * The Handler stores each reply in moreList, and showView merges it into arrayList, which the
 * adapter displays. The tapped row is remembered in poi so that the entry returned after reading
 * can replace it in onActivityResult.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.adapter.OfflineInfoAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

public class OfflineInfolist extends BaseActivity {
    protected OfflineInfoAdapter listsAdapter;
    protected String title;
    protected int poi;
    public Handler handler;
    protected OfflineInfoData offinfodata;
    private OfflineSelectEntity offlineSelectEntity = new OfflineSelectEntity();
    protected ArrayList<OfflineInfoEntity> arrayList = new ArrayList<OfflineInfoEntity>();
    protected ArrayList<OfflineInfoEntity> moreList = new ArrayList<OfflineInfoEntity>();
    protected boolean refresh = true;
    protected boolean more = false;
    public SingleLayoutListView list;
    public RelativeLayout back;
    public RelativeLayout top_rl;
    public LinearLayout nodataRl;
    public TextView top_text;
    protected int orderType = 1;
    protected String topId = "";
    protected String orderId = "";
    protected String time = "";
    protected int type = 1;
    public Button settingBtn;
    /**
     * Page number sent to the service; reset to 1 on refresh and increased by one on each
     * load-more.
     */
    protected int nowpage = 1;
    /**
     * Category id taken from the incoming OfflineSelectEntity; used both in requests and to build
     * local file paths.
     */
    protected String resid = "";
    private OfflineDownloadService offlineDownloadService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_infolist);
        // Must run before findViewById, which sets the bar title from offlineSelectEntity, and
        // before any request, which needs resid.
        prepareParams();
        findViewById();
        initView();
        showfirstView();
    }

    private void findViewById() {
        back = (RelativeLayout) findViewById(R.id.top_back_btn);
        top_rl = (RelativeLayout) findViewById(R.id.top_rl);
        top_text = (TextView) findViewById(R.id.top_title_txt);
        nodataRl = (LinearLayout) findViewById(R.id.nodata_layout);
        list = (SingleLayoutListView) findViewById(R.id.offline_list);
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        top_text.setText(offlineSelectEntity.getCateName());
        offinfodata = new OfflineInfoData(this);
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 123) {
                    // Both the refresh and the load-more indicators are ended, whichever one
                    // started the request. The new page then replaces moreList before showView
                    // merges it.
                    list.setLoadFailed(false);
                    list.onRefreshComplete();
                    list.onLoadMoreComplete();
                    moreList = (ArrayList<OfflineInfoEntity>) msg.obj;
                    showView();
                }
            }
        };
        listsAdapter = new OfflineInfoAdapter(arrayList, this);
        list.setAdapter(listsAdapter);
        offlineDownloadService = new OfflineDownloadService(this, handler);
        list.setOnItemClickListener(infolistitemcClickListener);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                more = false;
                nowpage = 1;
                requestData();
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                // Example: after the first page, nowpage goes from 1 to 2, so the next request
                // asks for page 2 of 15 entries.
                nowpage++;
                requestData();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    public void showfirstView() {
        refresh = true;
        more = false;
        nowpage = 1;
        // Shows the refresh indicator for the first load; the handler clears it later through
        // onRefreshComplete.
        list.goRefresh();
        requestData();
    }

    public void requestData() {
        // Asks for 15 entries of the current page. The reply arrives asynchronously through
        // handler, not as a return value.
        offlineDownloadService.getInfoList(resid, 15, nowpage);
    }

    // 展示数据
    protected void showView() {
        // On refresh the list is rebuilt; otherwise the page is appended. Example: a refresh with
        // 15 results gives 15 rows, and a following load-more with 15 more gives 30.
        if (refresh) {
            arrayList.clear();
        }
        arrayList.addAll(moreList);
        // The empty-state layout is shown only when the merged list has no rows.
        if (arrayList.size() > 0) {
            nodataRl.setVisibility(View.GONE);
        } else {
            nodataRl.setVisibility(View.VISIBLE);
        }
        listsAdapter.notifyDataSetChanged();
    }

    // 接收传来的参数
    @Override
    public void prepareParams() {
        // The incoming Intent must carry an OfflineSelectEntity under "offlineSelectEntity"; its
        // category id becomes resid.
        offlineSelectEntity = (OfflineSelectEntity) getIntent().getSerializableExtra("offlineSelectEntity");
        resid = offlineSelectEntity.getCateId();

    }

    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // The click position is lowered by one before indexing arrayList, so position 1 maps
            // to the first entry. poi is kept for the result handler.
            poi = position - 1;
            Intent it = new Intent();
            it.putExtra("listEntity", arrayList.get(poi));
            it.putExtra("cateid", resid);
            // Example: with resid "7" and item id "42", the path ends in res7/7/info42/json.txt
            // under BaseConfig.OFFLINE_FILEDOWNLOAD. An empty or missing read means the item's
            // files are gone, and a toast is shown instead.
            String jsonUrl = BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + resid + "/" + resid + "/info" + arrayList.get(poi).getI_id() + "/json.txt";
            FileUtil fileUtil = new FileUtil();
            String json = fileUtil.readTxtFile(jsonUrl);
            if (json != null && !"".equals(json)) {
                if (arrayList == null) {
                    MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
                } else {
                    OfflineInfoEntity listEntity = new OfflineInfoEntity();
                    listEntity = arrayList.get(poi);
                    if (listEntity == null) {
                        MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
                    } else {
                        if (resid != null && !"".equals(resid)) {
                            // Entries with a title URL open in OfflineWebview with the category
                            // name and that URL; the others open in OfflineSingleContent. Both use
                            // request code 303.
                            if (!TextUtils.isEmpty(listEntity.getVc_infotitleurl())) {
                                it.putExtra("title", offlineSelectEntity.getCateName());
                                it.putExtra("hudongurl", arrayList.get(poi).getVc_infotitleurl());
                                it.setClass(OfflineInfolist.this, OfflineWebview.class);
                                startActivityForResult(it, 303);
                            } else {
                                it.setClass(OfflineInfolist.this, OfflineSingleContent.class);
                                startActivityForResult(it, 303);
                            }
                        } else {
                            MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
                        }
                    }
                }
            } else {
                Log.i("dev123", "json is null");
                MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
            }

        }
    };

    public void getResultData(Intent data) {
        // Marks the returned entry's id as read, puts it at poi in place of the old entry and
        // refreshes the list. poi was recorded when the item was opened, so it must still point at
        // the same row.
        OfflineInfoEntity entity = (OfflineInfoEntity) data.getSerializableExtra("listEntity");
        offinfodata.markRead(entity.getI_id());
        arrayList.remove(poi);
        arrayList.add(poi, entity);
        listsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 33 or 44 with a "result" extra of "readok" update the list; any other
        // result leaves it unchanged.
        if (resultCode == 33 || resultCode == 44) {
            if (data != null && "readok".equals(data.getStringExtra("result"))) {
                getResultData(data);
            }
        }
    }
}
