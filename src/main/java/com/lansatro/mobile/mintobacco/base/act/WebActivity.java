/*
 * Hosts a single WebViewFragment, built from the intent extras "url", "form" and "allayShowNav".
 */
package com.lansatro.mobile.mintobacco.base.act;

import cn.com.dordaren.base.activity.BaseFragment;

import com.lansatro.mobile.mintobacco.base.util.Utils;

import org.apache.http.util.EncodingUtils;

public class WebActivity extends BaseMFragmentActivity {

	@Override
	public void initComponent() {
		
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initData() {
	}

	@Override
	public BaseFragment getFragment() {
		String url = getIntent().getStringExtra("url");
		String form = getIntent().getStringExtra("form");
		// allayShowNav defaults to false when the intent does not carry it.
		boolean allayShowNav = getIntent().getBooleanExtra("allayShowNav", false);

		// When form is present, it is converted to bytes with the charset name "BASE64" and passed
		// to the fragment's form overload. Otherwise only the url and nav flag are passed.
		if (Utils.isNotNull(form)) {
			return WebViewFragment.newInstance(url, EncodingUtils.getBytes(form, "BASE64"), allayShowNav);
		} else {
			return WebViewFragment.newInstance(url, allayShowNav);
		}
	}

}
