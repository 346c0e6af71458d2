/*
 * Delivers a list of WenZhang items plus a flag telling whether the query succeeded.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.WenZhang;

import java.util.List;

/**
 * @ClassName: OnGetWenZhangListCallback
 * @Description: 获取到文章内容
 * 
 */
public interface OnGetWenZhangListCallback {
	public void onGetList(boolean queryResult, List<WenZhang> wenZhangList);
}
