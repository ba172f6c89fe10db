package com.bradavel.assyshockey.utils;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Empty tab content: the pages live in a ViewPager, so each tab only needs a blank view.
 */
public class MyTabFactory implements TabHost.TabContentFactory {
	private final Context mContext;

	public MyTabFactory(Context context) {
		mContext = context;
	}

	public View createTabContent(String tag) {
		return new View(mContext);
	}
}
