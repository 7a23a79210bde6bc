/*
 * Gives the fragment a load view manager over its container, with onPageLoad as its load callback.
 * The manager is built in initPage, which HHSoftUIBaseFragment runs once, after the views exist
 * and before onCreate(). Subclasses can therefore use loadViewManager() from onCreate() on.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;

/**
 * A fragment whose body is loaded: its load view shows the loading, no data and failed states,
 * and a change to LOADING runs {@link #onPageLoad()}.
 */
public abstract class HHSoftUIBaseLoadFragment extends HHSoftUIBaseFragment {
    private HHSoftLoadViewManager loadViewManager;

    @Override
    void initPage() {
        // containerView() is already set here because initPage runs just after the layout is
        // inflated.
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
