/*
 * Shows a news-column subscription screen with two grids: a draggable grid of subscribed columns
 * on top and a grid of further columns below. SubscribeBlf is built with this fragment's Handler
 * and loads data asynchronously; the handler reacts to each message code by either starting the
 * next request or filling a list and redrawing a grid. Tapping a lower item moves it to the end of
 * the upper grid, and a removal reported by the upper adapter moves that item back to the end of
 * the lower list. The host drives edit mode through startEditMode and finishEditMode, and collects
 * the final order through update2, which also sends both lists to SubscribeBlf.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.GNMenuGridAdapter;
import com.eldero.android.gnribao.activity.product.application.control.adapter.GNNextGridAdapter;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.view.MyGridView;
import com.eldero.android.gnribao.activity.product.view.MyScrollView;
import com.eldero.android.gnribao.activity.product.view.dynamicgrid.DynamicGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GNMenuSubFragment extends Fragment {

	private DynamicGridView gridview_menu;
    private GNMenuGridAdapter menuAdapter;
    private MyScrollView scrollView;
    private MyGridView gridview_next;
    private GNNextGridAdapter nextAdapter;

    /**
     * Backing list for the upper grid; ySubrefershData below only holds the latest list delivered
     * by the handler before it is copied in here.
     */
    private List<SubscribeEntity> ySubscribeData = new ArrayList<>();
    private List<SubscribeEntity> ySubrefershData = new ArrayList<>();
    /**
     * Backing list for the lower grid; its indexes are used directly as gridview_next click
     * positions, so it must stay in step with nextAdapter.
     */
    private List<SubscribeEntity> noSubscribeData =  new ArrayList<>();
    private List<SubscribeEntity> noSubrefershData =  new ArrayList<>();

    private TextView tv_add_hint;
    private TextView tv_change;

    protected SubscribeBlf subscribeService;
    private onGridItemClickListener monGridItemClickListener;
    private onEditModeChangeNotifyActivityListener monEditModeChangeNotifyActivityListener;
    private OnTabAddListener mOnTabAddListener;
    /**
     * Read from GNNewsFragment once, when this fragment object is constructed, and passed to every
     * getAllcolInfo request.
     */
    private String channelsId = GNNewsFragment.channelId;
    private boolean isLogin =GNNewsFragment.isLogin;
    private Handler handler;
    /**
     * Static and shared across instances; this class only ever sets it to true, when a logged-in
     * user adds a column.
     */
    public static boolean isSub = false;
    public  String loginid = GNNewsFragment.loginid;
    private UserBlf userService;
    private UserInfoEntity userInfoEntity;
    /**
     * Grows by 10 on every tap in the lower grid, so each added item gets an order id further past
     * the current last one.
     */
    private int point=1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses the same root and its
        // already-bound grids.
        if (root == null) {
            root = inflater.inflate(R.layout.gn_home_subscribe, container, false);
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: the views and adapters must exist before setListener attaches to them,
        // and initdate must create the handler before queryData hands it to SubscribeBlf.
        super.onActivityCreated(savedInstanceState);
        initUserInfo();
        findviewById();
        initdate();
        setListener();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking, started here and ended in onPause under the same simple class name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this.getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this.getActivity());
    }
    public void initUserInfo(){
        //获取用户信息
        userService = new UserBlf(getActivity(), null);
        userInfoEntity =userService.getUserInfo();
        // A stored user means logged in; queryData later overwrites isLogin again from
        // GNNewsFragment.isLogin.
        if(userInfoEntity!=null){
            loginid = userInfoEntity.getUserId();
            isLogin =true;
        }else {
            isLogin = false;
        }
    }
    private View root;
    private void findviewById() {
        gridview_menu = (DynamicGridView) root.findViewById(R.id.gridview_ydy);
        tv_add_hint = (TextView) root.findViewById(R.id.tv_add_hint);
        scrollView = (MyScrollView) root.findViewById(R.id.scrollView);
        gridview_next = (MyGridView) root.findViewById(R.id.gridview_more);
        tv_change = (TextView) root.findViewById(R.id.tv_change);

        // The column count comes from the dy_column_count integer resource, and the grid itself is
        // also passed to the adapter.
        menuAdapter = new GNMenuGridAdapter(getActivity(), ySubscribeData, getResources().getInteger(R.integer.dy_column_count),gridview_menu);
        gridview_menu.setAdapter(menuAdapter);
        nextAdapter = new GNNextGridAdapter(getActivity(),noSubscribeData);
        gridview_next.setAdapter(nextAdapter);

    }


    private void initdate() {
        // Every reply from SubscribeBlf arrives here; some codes just chain the next request,
        // while 133 and 144 carry lists in msg.obj.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == SubscribeBlf.MY_ARESOURCE_INFO) {
                    //请求栏目
                    subscribeService.getAllcolInfo(channelsId);
                }else if (msg.what==133){
                    //已订阅栏目
                    ySubrefershData  = (ArrayList<SubscribeEntity>)msg.obj;
                    // An empty upper list skips the getSubInfo1 call, but showView still runs so
                    // the grid is cleared.
                    if(ySubrefershData.size()>0){
                        subscribeService.getSubInfo1(isLogin);
                    }
                    showView();
                }else if(msg.what==144){
                    //未订阅栏目
                    noSubrefershData = (ArrayList<SubscribeEntity>)msg.obj;
                    showView1();
                }
                else if(msg.what == SubscribeBlf.MYCATES_LIST){
                    //请求我的订阅
                    subscribeService.getMycateslist1();
                }else if(msg.what==SubscribeBlf.BOOKCATES){
                    subscribeService.getSubInfo1(isLogin);
                }
            }
        };

        queryData();
    }

    /**
     * Creates SubscribeBlf lazily, so repeated calls reuse one service; a logged-in user starts
     * from getMycateslist1, a guest from getAllcolInfo.
     */
    public void queryData() {

        if(subscribeService ==null){
            subscribeService =new SubscribeBlf(getActivity(),handler);
        }
        isLogin  = GNNewsFragment.isLogin;
        if(isLogin){
            subscribeService.getMycateslist1();
        }else {
            subscribeService.getAllcolInfo(channelsId);
        }

    }



    private void showView() {
        ySubscribeData.clear();
        ySubscribeData.addAll(ySubrefershData);
        // The list is refilled in place rather than reassigned, since this same object was given
        // to menuAdapter.
        menuAdapter.add(ySubscribeData);
    }
    private void showView1() {
        // Refilled in place because noSubscribeData is the list passed to nextAdapter's
        // constructor.
        noSubscribeData.clear();
        noSubscribeData.addAll(noSubrefershData);
        if(ySubscribeData.size()>0){
            nextAdapter.notifyDataSetChanged();
        }
        nextAdapter.notifyDataSetChanged();

        // The "add" hint is shown only while the lower grid has items.
        if(noSubscribeData.size()==0){
            tv_add_hint.setVisibility(View.GONE);
        }else{
            tv_add_hint.setVisibility(View.VISIBLE);
        }
    }
    private void setListener() {
        //更多新闻推荐
        gridview_next.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: with point at 1 and the last upper item's order id at 5, the first
                    // tap makes point 11 and sets the new id to 16; a second tap gives 26 if that
                    // item is now last.
                    point = point+10;
                    // If the upper grid is empty no item moves, because the new order id is taken
                    // from its last item; only the lower grid and the hint are refreshed.
                    if(menuAdapter.getCount()>0){
                        //有登录
                        if(isLogin){
                            noSubscribeData.get(position).setIsfrom("1");
                            noSubscribeData.get(position).setOrderid(menuAdapter.getItem(menuAdapter.getCount()-1).getOrderid()+point);
                            isSub=true;
                        }else{
                            //未登录
                            noSubscribeData.get(position).setIsfrom("0");
                            noSubscribeData.get(position).setOrderid(menuAdapter.getItem(menuAdapter.getCount()-1).getOrderid()+point);

                        }
                        // The item is appended, the listener is notified and the change is sent to
                        // the service, all before removal, because each step reads
                        // noSubscribeData.get(position). mOnTabAddListener is called without a
                        // null check, so setOnTabAddListener must run before the first tap.
                        menuAdapter.add(menuAdapter.getCount(),noSubscribeData.get(position));
                        mOnTabAddListener.onTabAdd(noSubscribeData.get(position));
                        subscribeService.changeMySub(noSubscribeData.get(position),true,isLogin);
                        noSubscribeData.remove(position);
                    }
                    nextAdapter.notifyDataSetChanged();
                    if(nextAdapter.getCount() == 0){
                        tv_add_hint.setVisibility(View.GONE);
                    }else{
                        tv_add_hint.setVisibility(View.VISIBLE);
                    }
            }
        });
        menuAdapter.setOnBackRemovePositionListener(new GNMenuGridAdapter.onBackRemovePositionListener() {
            //返回删除的Position
            @Override
            public void onBackRemovePosition(int position) {
                // The isfrom code records the removal: "3" for a logged-in user, "2" for a guest.
                if(isLogin){
                    menuAdapter.getItem(position).setIsfrom("3");
                }else{
                    menuAdapter.getItem(position).setIsfrom("2");
                }
                // Inserting at nextAdapter.getCount() appends the item to the end of the lower
                // list.
                noSubscribeData.add(nextAdapter.getCount(), menuAdapter.getItem(position));
                nextAdapter.notifyDataSetChanged();
                // Removal comes last because the lines above still read the item at this position.
                menuAdapter.remove(position);
            }
        });
        //DragGridView的item长按响应事件
        gridview_menu.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
                Log.d("sa", "drag started at position " + position);
            }

            //拖动顺序改变回调
            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                Log.i("sa", "拖动改变");
            }
        });
        //可拖动的gridview松手监听
        gridview_menu.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {

                Log.i("sa", "可拖动的gridview松手监听");
            }
        });
        //可拖动的gridview点击监听
        gridview_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        //设置进入编辑模式回调
        gridview_menu.setOnEditModeChangeListener(new DynamicGridView.OnEditModeChangeListener() {
            @Override
            public void onEditModeChanged(boolean inEditMode) {
                // Edit-mode changes are forwarded only when the host has registered a listener.
                if(monEditModeChangeNotifyActivityListener!=null){
                    monEditModeChangeNotifyActivityListener.onEditModeChangeNotifyActivity(inEditMode);
                }
            }
        });
    }

    public void setOnGridItemClickListener(onGridItemClickListener monGridItemClickListener){
        this.monGridItemClickListener=monGridItemClickListener;
    }
    public void setOnEditModeChangeListener(onEditModeChangeNotifyActivityListener monEditModeChangeNotifyActivityListener){
        this.monEditModeChangeNotifyActivityListener = monEditModeChangeNotifyActivityListener;
    }

    public void setOnTabAddListener(OnTabAddListener mOnTabAddListener){
        this.mOnTabAddListener = mOnTabAddListener;
    }
    public interface onGridItemClickListener{
        void onGridItemClick(int position);
    }
    public interface onEditModeChangeNotifyActivityListener{
        void onEditModeChangeNotifyActivity(boolean inEditMode);
    }

    public interface OnTabAddListener{
        void onTabAdd(SubscribeEntity entity);
    }
    /**
     * Returns the upper grid's current items and sends the subscribed items followed by the
     * unsubscribed ones to subscribeService.update. Before the views are set up, menuAdapter is
     * null, so an empty list is returned and nothing is sent.
     */
    public ArrayList<SubscribeEntity> update2(){
        ArrayList<SubscribeEntity> items;
        if(menuAdapter!=null){
            items = (ArrayList<SubscribeEntity>) menuAdapter.getItems();
            ArrayList<SubscribeEntity> lists1 = new ArrayList<SubscribeEntity>();
            lists1.addAll(items);
            lists1.addAll(noSubscribeData);
            subscribeService.update(lists1,isLogin);
        }else{
            items = new ArrayList<SubscribeEntity>();
        }
        return items;
    }

    /**
     * Leaving edit mode shows the lower grid again, with the hint shown only if that grid has
     * items.
     */
    public void finishEditMode(){
        //完成编辑
        gridview_menu.stopEditMode();
        gridview_next.setVisibility(View.VISIBLE);
        if(nextAdapter.getCount() == 0){
            tv_add_hint.setVisibility(View.GONE);
        }else{
            tv_add_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While editing, the lower grid and its hint are hidden so only the draggable grid remains.
     */
    public void startEditMode(){
        gridview_menu.startEditMode();
        gridview_next.setVisibility(View.GONE);
        tv_add_hint.setVisibility(View.GONE);
    }
}
