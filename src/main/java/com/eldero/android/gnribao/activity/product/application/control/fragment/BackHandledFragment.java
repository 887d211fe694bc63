package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A home fragment that can take the back key: its host, when it implements
 * BackHandledInterface, is told which fragment is selected and asks it first on back.
 */
public abstract class BackHandledFragment extends Fragment {

	protected BackHandledInterface mBackHandledInterface;

	/**
	 * Returns true when the fragment handled the back key itself.
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof BackHandledInterface) {
			mBackHandledInterface = (BackHandledInterface) getActivity();
		}
	}
}
