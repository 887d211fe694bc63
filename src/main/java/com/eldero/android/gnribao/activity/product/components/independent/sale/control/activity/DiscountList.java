package com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.fragment.ShopList;

/**
 * 打折促销的list界面
 *
 */
public class DiscountList extends Fragment {

    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setBackgroundDrawable(null);

        view = inflater.inflate(R.layout.sale_main_discount, container, false);

        // ShopList receives the channel title through its arguments under the key "title".
        Bundle bundle = new Bundle();
        // The list is added through this fragment's child fragment manager, so the container main_dis
        // comes from this fragment's own view. The commit runs later, after this view has
        // been attached.
        Fragment shopList = new ShopList();
        bundle.putString("title", "打折频道");
        shopList.setArguments(bundle);
        if (getChildFragmentManager().findFragmentById(R.id.main_dis) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.main_dis, shopList).commit();
        }

        return view;
    }
}
