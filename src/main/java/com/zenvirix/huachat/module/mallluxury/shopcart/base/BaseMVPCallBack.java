/*
 * Callback through which a model call hands back a result object on success or the failed
 * HHSoftBaseResponse.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart.base;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

public interface BaseMVPCallBack<T> {
	void onSuccess(Object object);

	void onFail(HHSoftBaseResponse response);
}
