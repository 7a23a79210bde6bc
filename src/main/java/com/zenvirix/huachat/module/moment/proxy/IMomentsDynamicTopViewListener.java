/*
 * Callbacks for the moments screen's top bar: back, publish and search.
 */
package com.zenvirix.huachat.module.moment.proxy;

public interface IMomentsDynamicTopViewListener {
	/** 返回 */
	void onBackListener();

	/** 发布动态 */
	void onPublishListener();

	/** 搜索 */
	void onSearchListener();
}
