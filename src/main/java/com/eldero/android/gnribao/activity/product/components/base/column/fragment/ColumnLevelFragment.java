/*
 * Shows the columns of one channel as a grid, with a header, a progress bar and a no-data view.
 * onActivityCreated reads channelId and title from the arguments and sets up the header for the
 * host type. It then builds a Handler, the grid adapter and a ColumnBlf that reports back through
 * that Handler. Loading starts with getAllcolInfo followed by requestAllcolUrl. A RESOURCE_INFO
 * message marks the request as done and calls getAllcolInfo again, message 123 carries an entity
 * list that replaces the grid contents, and tapping a cell opens WrapFragmentActivity for that
 * entity.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnBlf;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Acts as its own grid item listener and header click listener; onClick tells the back area and
 * the right-hand button apart by view id.
 */
public class ColumnLevelFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View root;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView arrowbackbtn;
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
    @ViewInject(R.id.classify_level_grid)
    private GridView classifyGridView;
    @ViewInject(R.id.classify_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.classify_nodata)
    private LinearLayout nodataLinear;
    private Handler handler;
    /**
     * The adapter is bound to this exact list instance, so showView refills it in place; assigning
     * a new list here would leave the grid showing the old one.
     */
    private ArrayList<ColumnEntity> classifyList = new ArrayList<>();
    private ArrayList<ColumnEntity> refreshList = new ArrayList<>();
    private ColumnLevelAdapter adapter;
    /**
     * Stays false until a RESOURCE_INFO message arrives; before that, showView leaves the no-data
     * view alone, so an empty list delivered early does not show no-data while the request is
     * still running.
     */
    private boolean requestSuccess = false;
    /**
     * Decided in onCreateView from the host type: true only inside a SlideMenuActivity, where the
     * header shows the menu buttons and back opens the menu instead of finishing.
     */
    protected boolean isShowMenu = true;
    private String channelId;
    private String title;
    private ColumnBlf classifyService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.column_level_fragment, container, false);
        ViewUtils.inject(this, root);
        if (getActivity() instanceof SlideMenuActivity) {
            isShowMenu = true;
        }
        else {
            isShowMenu = false;
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: prepareParams fills title and channelId, which findviewById puts in the
        // header and initView passes to the service.
        prepareParams();
        findviewById();
        initView();
    }

    private void findviewById() {
        titleTxt.setText(title);
        if (isShowMenu) {
            btn_rl.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.VISIBLE);
            settingBtn.setVisibility(View.VISIBLE);
        }
        else {
            arrowbackbtn.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    progressBar.setVisibility(View.GONE);
                    requestSuccess = true;
                    classifyService.getAllcolInfo(channelId);
                }else if (msg.what == 123) {
                    // Unchecked cast: messages with code 123 must carry an ArrayList of
                    // ColumnEntity in obj.
                    refreshList = (ArrayList<ColumnEntity>) msg.obj;
                    // An empty list leaves the progress bar as it is; showView then decides on the
                    // no-data view only if requestSuccess is already set.
                    if (refreshList.size() > 0) {
                        progressBar.setVisibility(View.GONE);
                        nodataLinear.setVisibility(View.GONE);
                    }
                    showView();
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
        // The adapter and the service are created before showFirstView, so a message arriving from
        // the first requests finds both in place.
        adapter = new ColumnLevelAdapter(getActivity(), classifyList);
        classifyGridView.setAdapter(adapter);
        classifyService = new ColumnBlf(getActivity(), handler);
        showFirstView();
        classifyGridView.setOnItemClickListener(this);
        backRl.setOnClickListener(this);
        btn_rl.setOnClickListener(this);
    }

    public void prepareParams() {
        Bundle bundle = getArguments();
        // Without arguments, channelId and title stay null and are passed on unchanged.
        if(bundle!=null){
            channelId = bundle.getString("channelId");
            title = bundle.getString("title");
        }
    }

    private void showFirstView() {
        progressBar.setVisibility(View.VISIBLE);
        nodataLinear.setVisibility(View.GONE);
        classifyService.getAllcolInfo(channelId);
        classifyService.requestAllcolUrl(channelId);
    }

    private void showView() {
        classifyList.clear();
        classifyList.addAll(refreshList);
        if (requestSuccess) {
            if (classifyList.size() > 0) {
                nodataLinear.setVisibility(View.GONE);
            }
            else {
                nodataLinear.setVisibility(View.VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ColumnEntity entity = classifyList.get(position);
        Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
        intent.putExtra("from", "classify");
        intent.putExtra("classifyEntity", entity);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back_rl) {
            if (isShowMenu) {
                // isShowMenu is true only when the host is a SlideMenuActivity, so this cast
                // matches the check in onCreateView.
                SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
                slideMenuActivity.showMenu();
            }
            else {
                getActivity().finish();
            }
        }
        else if (v.getId() == R.id.top_btn_rl) {
            // For any other host this button does nothing.
            if (getActivity() instanceof SlideMenuActivity) {
                SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                homeActivity.showSecondaryMenu();
            }
        }
    }
}
