/*
 * Abstract presenter base typed to an HHSoftBaseFragment; subclasses implement initData.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart.base;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftBaseFragment;

public abstract class BasePresenter<T extends HHSoftBaseFragment> {
	protected abstract void initData();

}
