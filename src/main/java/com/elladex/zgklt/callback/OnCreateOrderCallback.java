/*
 * Reports whether creating a VIP order succeeded, together with the resulting order object.
 */
package com.elladex.zgklt.callback;

import com.elladex.zgklt.bean.VIPOrder;

/** 
 * @ClassName: OnCreateOrderCallback 
 * @Description: 创建订单后的结果
 *
 */
public interface OnCreateOrderCallback {
	public void onCreateOrder(boolean isSuccess, VIPOrder order);
}
