/*
 * Contract a host Activity implements so fragments can register as the selected back-handling
 * fragment and ask it to hide or show the home bottom bar.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

/**
 * 如果要截获back事件，Activity可以实现这个接口。 首页碎片通过它通知首页底部的隐藏与显示
 * 
 */
public interface BackHandledInterface {

	public abstract void setSelectedFragment(BackHandledFragment selectedFragment);

	public abstract void notifyHomeBottomHide(BackHandledFragment selectedFragment);

	public abstract void notifyHomeBottomShow(BackHandledFragment selectedFragment);

}
