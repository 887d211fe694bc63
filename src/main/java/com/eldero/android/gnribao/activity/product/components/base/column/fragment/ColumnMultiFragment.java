/*
 * Lets the user drill down through nested column levels in a list, keeping two parallel stacks:
 * lists holds the entry list of each level shown and cataids the id of that level, with cateId
 * kept equal to the top id. The root id comes from the arguments. requestDate shows whatever
 * getColInfo returns at once and then asks ColumnBlf for remote data, whose RESOURCE_INFO message
 * refreshes the root level through requestSuccess. Tapping an entry that has children pushes a
 * level and tapping a leaf opens WrapFragmentActivity. The back area pops a level or, at the root,
 * opens the slide menu or finishes the activity.
 */
package com.eldero.android.gnribao.activity.product.components.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnBlf;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ColumnMultiFragment extends Fragment {
    private View view;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView arrowbackbtn;
    @ViewInject(R.id.top_rl)
    public RelativeLayout top_rl;// 头部
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;
    @ViewInject(R.id.top_back_img)
    private ImageView backBtn;
    @ViewInject(R.id.top_title_txt)
    private TextView titleTxt;
    @ViewInject(R.id.top_btn_rl)
    public RelativeLayout btn_rl;
    @ViewInject(R.id.top_setting_btn)
    private ImageView settingBtn;
    @ViewInject(R.id.classify_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.classify_mult_list)
    private ListView classify_list;
    @ViewInject(R.id.classify_nodata)
    private LinearLayout nodataLinear;

    private Handler handler;
    private ArrayList<ColumnEntity> classifyList = new ArrayList<>();
    /**
     * Stack of displayed levels: index 0 is the root and the last entry is what the ListView
     * shows, so item positions index into the last entry.
     */
    public ArrayList<ArrayList<ColumnEntity>> lists;
    /**
     * Holds the level ids in step with lists; both start at depth one in initView and requestDate,
     * and they are pushed and popped together.
     */
    private ArrayList<String> cataids = new ArrayList<String>();
    private ColumnMultiAdapter classifyMultAdapter;
    private ColumnBlf classifyService;
    private String cateId, title;
    /**
     * False when this fragment sits inside a parent fragment, which hides the whole header.
     */
    protected boolean isShowTop = true;
    protected boolean isShowMenu = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.column_multi_fragment, container, false);
        ViewUtils.inject(this, view);
        if (getActivity() instanceof SlideMenuActivity) {
            isShowMenu = true;
        }
        else {
            isShowMenu = false;
        }
        if (null == getParentFragment()) {
            isShowTop = true;
        }
        else {
            isShowTop = false;
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        findviewById();
        initView();
    }

    private void findviewById() {
        lists = new ArrayList<ArrayList<ColumnEntity>>();
        if (isShowTop) {
            top_rl.setVisibility(View.VISIBLE);
        }
        else {
            top_rl.setVisibility(View.GONE);
        }

        if (isShowMenu) {
            btn_rl.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.VISIBLE);
            settingBtn.setVisibility(View.VISIBLE);
        }
        else {
            arrowbackbtn.setVisibility(View.VISIBLE);
        }
        titleTxt.setText(title);
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    progressBar.setVisibility(View.GONE);
                    requestSuccess();
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    if (classifyList.size() > 0) {
                        nodataLinear.setVisibility(View.GONE);
                    }
                    else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The root id is pushed here and requestDate pushes the root list, so both stacks begin at
        // depth one.
        cataids.add(cateId);
        classifyService = new ColumnBlf(getActivity(), handler);
        requestDate();
        setListener();
    }

    private void requestDate() {
        progressBar.setVisibility(View.VISIBLE);
        nodataLinear.setVisibility(View.GONE);
        showNowView();
        // If entries are already available from getColInfo, the progress bar is hidden at once
        // instead of waiting for the network response.
        if (classifyList.size() > 0) {
            progressBar.setVisibility(View.GONE);
            nodataLinear.setVisibility(View.GONE);
        }
        // Pushes the same object showNowView just built; requestSuccess later replaces it with a
        // fresh list.
        lists.add(classifyList);
        classifyService.requestColUrl(cateId);
    }

    private void requestSuccess() {
        if (lists.size() > 1) {
            // A sub-level is showing: refresh only the root entry at the bottom of the stack.
            String rootId = cataids.get(0);
            // The visible list is left untouched; the refreshed root entries appear only when the
            // user goes back to depth one.
            lists.set(0, classifyService.getColInfo(rootId, rootId));
            return;
        }
        // At depth one the handler rebuilds the list view with fresh data.
        showNowView();
        if (classifyList.size() > 0) {
            nodataLinear.setVisibility(View.GONE);
        }
        else {
            nodataLinear.setVisibility(View.VISIBLE);
        }
        // Replaces the single stack entry so lists[0] points at the newly built classifyList,
        // keeping the depth at one.
        lists.remove(lists.size() - 1);
        lists.add(classifyList);
    }

    private void showNowView() {
        // Each call creates a new list and a new adapter instead of notifying the old one; the
        // no-data check in the handler reads the field set here.
        classifyList = classifyService.getColInfo(cateId, cateId);
        classifyMultAdapter = new ColumnMultiAdapter(getActivity(), classifyList);
        classify_list.setAdapter(classifyMultAdapter);

    }

    public void setListener() {
        classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Taps that OtherUtil.isFastDoubleClick reports as a fast repeat are dropped.
                if (!OtherUtil.isFastDoubleClick()) {
                    final ColumnEntity entity = lists.get(lists.size() - 1).get(position);
                    // This local list shadows the field, so drilling down leaves the field holding
                    // the root-level list.
                    ArrayList<ColumnEntity> classifyList = new ArrayList<>();
                    classifyList = classifyService.getColInfo(cateId, entity.getResourceId());
                    // Children found means drill down; no children means the entry is a leaf and
                    // is opened in WrapFragmentActivity. Example: at root A, tapping B with
                    // children makes cataids [A, B] and lists [root entries, children of B], and
                    // pressing back returns both to depth one with cateId A.
                    if (classifyList.size() > 0) {
                        // Below the root, the menu icon gives way to the back arrow.
                        if (isShowMenu) {
                            backBtn.setVisibility(View.GONE);
                            arrowbackbtn.setVisibility(View.VISIBLE);
                        }
                        cateId = entity.getResourceId();
                        cataids.add(cateId);
                        classifyMultAdapter = new ColumnMultiAdapter(getActivity(), classifyList);
                        classify_list.setAdapter(classifyMultAdapter);
                        lists.add(classifyList);
                    }
                    else {
                        Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
                        intent.putExtra("from", "classify");
                        intent.putExtra("classifyEntity", entity);
                        startActivity(intent);
                    }
                }
            }
        });

        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lists.size() > 1) {
                    ArrayList<ColumnEntity> nowpageList = new ArrayList<ColumnEntity>();
                    // Both stacks are popped together and cateId is reset to the new top id,
                    // keeping the three in step.
                    lists.remove(lists.size() - 1);
                    cataids.remove(cataids.size() - 1);
                    cateId = cataids.get(cataids.size() - 1);
                    nowpageList = lists.get(lists.size() - 1);
                    classifyMultAdapter = new ColumnMultiAdapter(getActivity(), nowpageList);
                    classify_list.setAdapter(classifyMultAdapter);

                    // Back at depth one, the menu icon replaces the arrow again.
                    if (lists.size() == 1 && isShowMenu) {
                        backBtn.setVisibility(View.VISIBLE);
                        arrowbackbtn.setVisibility(View.GONE);
                    }
                }
                else {
                    // Already at the root: back opens the slide menu or leaves the activity.
                    if (isShowMenu) {
                        backBtn.setVisibility(View.VISIBLE);
                        arrowbackbtn.setVisibility(View.GONE);
                        SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                        homeActivity.showMenu();
                    }
                    else {
                        getActivity().finish();
                    }
                }
            }
        });

        btn_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right-hand header button opens the secondary menu only when hosted by a
                // SlideMenuActivity.
                if (getActivity() instanceof SlideMenuActivity) {
                    SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                    homeActivity.showSecondaryMenu();
                }
            }
        });
    }

    public void prepareParams() {
        Bundle bundle = getArguments();
        // An arguments bundle is required here; its cateId becomes the root of both navigation
        // stacks.
        cateId = bundle.getString("cateId");
        title = bundle.getString("title");
    }
}
