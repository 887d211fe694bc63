package com.eldero.android.gnribao.activity.product.components.independent.sale.view;

import android.content.Context;

/**
 * Binds the generic spinner adapter to CustemObject items and only passes the context on.
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

	public CustemSpinerAdapter(Context context) {
		super(context);
	}
}
