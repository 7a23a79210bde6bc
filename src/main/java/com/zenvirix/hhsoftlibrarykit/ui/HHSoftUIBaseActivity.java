/*
 * Builds each page of this kind from one layout. onCreate inflates it, keeps the vertical content
 * layout and the container frame, and wires the top view's back text to finish the activity before
 * setting the layout as the content. Subclasses must call super.onCreate before using the
 * accessors, which return null until then.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.manager.HHSoftDefaultTopViewManager;

/**
 * A page with the kit's top view (back, title, more) above its container. Pages add their body to
 * {@link #containerView()}, and bars under it to {@link #contentView()}.
 */
public class HHSoftUIBaseActivity extends HHSoftBaseActivity {
    private LinearLayout contentView;
    private FrameLayout containerView;
    private HHSoftDefaultTopViewManager topViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent because setContentView attaches the root afterwards.
        View rootView = View.inflate(getPageContext(), R.layout.hh_activity_base_ui, null);
        contentView = getViewByID(rootView, R.id.hh_ll_base_content);
        containerView = getViewByID(rootView, R.id.hh_fl_base_container);
        topViewManager = new HHSoftDefaultTopViewManager(getPageContext(), rootView);
        // Back closes the whole activity; a page that needs something else can set its own
        // listener on backTextView, which replaces this one.
        topViewManager.backTextView().setOnClickListener(v -> finish());
        // Set last, so the views and the top view manager exist before the layout is shown.
        setContentView(rootView);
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
