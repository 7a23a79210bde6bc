/*
 * Adds a load view manager over the page's container once the base page exists. The manager is
 * given onPageLoad as its callback, so subclasses do their loading there and report the result
 * through loadViewManager().changeLoadState. It must be built after super.onCreate, because
 * containerView() is null before then.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.os.Bundle;

import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;

/**
 * A page whose body is loaded: its load view shows the loading, no data and failed states, and a
 * change to LOADING runs {@link #onPageLoad()}.
 */
public abstract class HHSoftUIBaseLoadActivity extends HHSoftUIBaseActivity {
    private HHSoftLoadViewManager loadViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The method reference binds this activity, so the manager calls the subclass's
        // onPageLoad.
        loadViewManager = new HHSoftLoadViewManager(getPageContext(), containerView(), this::onPageLoad);
    }

    protected HHSoftLoadViewManager loadViewManager() {
        return loadViewManager;
    }

    /**
     * Loads the page's data, then sets the load state from the result.
     */
    protected abstract void onPageLoad();
}
