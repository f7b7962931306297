/*
 * Reuses ViewPagerActivity but treats each stored entry as a server-relative path. It builds each
 * address the same way as BlackboardRecordsResultsActivity's grid: server address first, then the
 * login parameters.
 */
package com.fenlavik.hzth.intellectualclass.activity;

import com.fenlavik.hzth.intellectualclass.Constants;
import com.fenlavik.hzth.intellectualclass.ICApplication;
import com.fenlavik.hzth.intellectualclass.util.DcUtil;

/**
 * 查看大图；"imgUrlList"是不带服务器地址的路径
 */
public class ViewPagerActivity1 extends ViewPagerActivity {

	@Override
	protected String getImgUrl(String url) {
		return DcUtil.getImgUrl(Constants.SERVER_ADDRESS + url, ICApplication.getInstance().getLoginMap());
	}
}
