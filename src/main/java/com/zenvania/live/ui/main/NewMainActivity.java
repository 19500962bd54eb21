/*
 * Builds a five-tab bottom bar whose tabs switch between fragments through the activity's support
 * FragmentManager. The whole bar is configured in one chained call.
 */
package com.zenvania.live.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zenvania.live.R;
import com.zenvania.live.ui.fragment.FourFragment;
import com.zenvania.live.ui.fragment.HomeFragment;
import com.zenvania.live.ui.fragment.MeFragment;
import com.zenvania.live.ui.fragment.PlayFragment;
import com.zenvania.live.ui.fragment.ShopVideoListFragment;
import com.zenvania.live.utils.BottomTabBar;
import com.framework.common.DensityUtil;

public class NewMainActivity extends AppCompatActivity {
	private BottomTabBar bottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);

		bottomBar = (BottomTabBar) findViewById(R.id.bottom_bar);
		// The icon size is 30 dp converted to pixels, used for both width and height.
		int size = DensityUtil.dip2px(this, 30f);
		// Tabs are added in display order. The third has no label and uses the same icon for both
		// states, and the fourth shows FourFragment.
		bottomBar.init(getSupportFragmentManager())
				.setImageSize((float) size, (float) size)
				.setFontSize(11f)
				.setTabPadding(4f, 6f, 10f)
				.setTabColors(getResources().getColor(R.color.app_color), Color.BLACK)
				.addTab("首页", R.mipmap.toolbar1_select, R.mipmap.toolbar1, HomeFragment.class)
				.addTab("视频", R.mipmap.toolbar2_select, R.mipmap.toolbar2, ShopVideoListFragment.class)
				.addTab("", R.mipmap.toolbar3, R.mipmap.toolbar3, PlayFragment.class)
				.addTab("消息", R.mipmap.toolbar4_select, R.mipmap.toolbar4, FourFragment.class)
				.addTab("我的", R.mipmap.toolbar5_select, R.mipmap.toolbar5, MeFragment.class)
				.setShowDivider(false)
				.setOnTabSelectedListener(new BottomTabBar.OnTabSelectedListener() {
					@Override
					public void onTabSelected(int index, String tag) {
						// The selection is only logged, with its index and tag.
						Log.i("TGA", "位置：" + index + "      选项卡：" + tag);
					}
				});
	}

}
