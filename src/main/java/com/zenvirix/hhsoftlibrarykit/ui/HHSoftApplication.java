/*
 * Abstract base for the app's Application: onCreate first runs initAppTopViewInfo, then stores the
 * answer of initAppLoadMode in the load view manager's shared config, all before any activity is
 * created.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.app.Application;

import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;

/**
 * The kit's application: on start it lets the app set the look of every page's top view and how
 * the load view shows loading.
 */
public abstract class HHSoftApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initAppTopViewInfo();
        HHSoftLoadViewManager.mLoadViewConfig.loadMode = initAppLoadMode();
    }

    /**
     * Sets HHSoftDefaultTopViewManager.mTopViewInfo (and the load view's look) for the app.
     */
    protected abstract void initAppTopViewInfo();

    protected abstract HHSoftLoadViewManager.LoadMode initAppLoadMode();
}
