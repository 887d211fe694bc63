/*
 * Shows a blog list screen by placing a BlogFragment into the main_fram container of the bus_main
 * layout. The fragment gets a fixed resource id "88", a fixed title string and type 1 as its
 * arguments.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.blog.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.fragment.BlogFragment;

public class BlogActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_main);

		Fragment fragment = new BlogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("resourceid", "88");
		bundle.putString("title", "官方微博");
		bundle.putInt("type", 1);
		fragment.setArguments(bundle);
		// The arguments must be set before the fragment is added, because it reads them from its
		// arguments bundle rather than from this activity.
		this.getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fram, fragment).commit();

	}
}
