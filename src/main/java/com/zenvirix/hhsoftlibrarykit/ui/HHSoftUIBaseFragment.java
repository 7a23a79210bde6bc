/*
 * Builds the same layout as the activity page but keeps its root across onCreateView calls. A
 * fragment whose view is destroyed and made again therefore reuses its views rather than building
 * new ones. The first call wires back to finish the host activity, then runs initPage for the
 * kit's subclasses and onCreate for the concrete fragment, in that order. Each later call only
 * detaches the kept root from its old parent, because a view can have just one parent.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.manager.HHSoftDefaultTopViewManager;

/**
 * A fragment with the kit's top view (back, title, more) above its container. The page is built
 * once, in its first onCreateView, which then calls {@link #onCreate()} for the fragment to fill
 * it.
 */
public abstract class HHSoftUIBaseFragment extends HHSoftBaseFragment {
    private LinearLayout contentView;
    private FrameLayout containerView;
    private HHSoftDefaultTopViewManager topViewManager;

    /**
     * Fills the page: called once, when its views exist.
     */
    protected abstract void onCreate();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is set only in this branch, so null marks the first call and the build
        // happens once per fragment instance.
        if (contentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.hh_activity_base_ui, container, false);
            contentView = getViewByID(rootView, R.id.hh_ll_base_content);
            containerView = getViewByID(rootView, R.id.hh_fl_base_container);
            topViewManager = new HHSoftDefaultTopViewManager(getPageContext(), rootView);
            // Finishes the host activity, not only this fragment; getActivity must be non-null
            // when the tap comes.
            topViewManager.backTextView().setOnClickListener(v -> getActivity().finish());
            // initPage runs before onCreate so what it sets up, such as the load view manager of
            // the load subclass, is ready when the fragment fills its page.
            initPage();
            onCreate();
        } else if (contentView.getParent() != null) {
            // A page shown again (as in a pager) keeps its views.
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // The same root is returned on every call, so the state of its views survives the
        // fragment's view being recreated.
        return contentView;
    }

    /**
     * Lets the kit's own page kinds set up their parts before {@link #onCreate()}.
     */
    void initPage() {
    }

    protected HHSoftDefaultTopViewManager topViewManager() {
        return topViewManager;
    }

    /**
     * The whole page, a vertical layout: top view, then the container.
     */
    protected LinearLayout contentView() {
        return contentView;
    }

    /**
     * The page's body under the top view.
     */
    protected FrameLayout containerView() {
        return containerView;
    }
}
