package com.bradavel.assyshockey;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep tabs in a list and builds no tab views, which the match
 * screen styles; these empty shadows take their place so the real TabHost runs.
 */
@Implements(TabHost.class)
public class TabHostReal extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecReal {
	}
}
