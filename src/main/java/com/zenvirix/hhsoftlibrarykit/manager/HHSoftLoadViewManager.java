/*
 * Builds one load view per page, adds it over the page's container, and switches that view between
 * states. changeLoadState picks the hint string for the state and passes it to
 * changeLoadStateWithHint. changeLoadStateWithHint does all the view work and records the current
 * state. The tap listeners for each state wait in a map and are attached on every state change, so
 * setOnClickListener can be called before or after the state it names is shown. The look comes
 * from the static config, which every manager shares.
 */
package com.zenvirix.hhsoftlibrarykit.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.view.HHSoftLoadingCircleView;

import java.util.HashMap;
import java.util.Map;

/**
 * The load view of a page, laid over the page's container. LOADING shows the loading view and
 * runs the page's data load; SUCCESS hides the load view so the content shows; NODATA and FAILED
 * show a picture and a hint. A tap on the failed view goes back to LOADING (a retry) unless the
 * page set its own listener for that state.
 */
public class HHSoftLoadViewManager {
    /**
     * The app-wide look of the load view, set in HHSoftApplication.
     */
    public static LoadViewConfig mLoadViewConfig = new LoadViewConfig();

    private Context context;
    private FrameLayout containerView;
    private Runnable pageLoader;
    private View loadView;
    private HHSoftLoadingCircleView circleView;
    private ProgressBar progressBar;
    private ImageView stateImageView;
    private TextView stateTextView;
    /**
     * Holds one listener per state. A later put for the same state replaces the earlier one, and
     * putting null for FAILED brings back the default retry on the next failure.
     */
    private Map<HHSoftLoadStatus, View.OnClickListener> clickListeners = new HashMap<>();
    /**
     * Null until the first state change, so a setOnClickListener call before then only stores the
     * listener.
     */
    private HHSoftLoadStatus loadStatus;

    /**
     * @param containerView the page's container the load view is laid over
     * @param pageLoader    the page's data load, run on every change to LOADING
     */
    public HHSoftLoadViewManager(Context context, FrameLayout containerView, Runnable pageLoader) {
        this.context = context;
        this.containerView = containerView;
        this.pageLoader = pageLoader;
        // Inflated without a parent, so the addView call at the end must supply the full-size
        // layout params.
        loadView = View.inflate(context, R.layout.hh_include_load_view, null);
        circleView = loadView.findViewById(R.id.hh_lcv_load);
        progressBar = loadView.findViewById(R.id.hh_pb_load);
        stateImageView = loadView.findViewById(R.id.hh_iv_load_state);
        stateTextView = loadView.findViewById(R.id.hh_tv_load_state);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and an
        // empty value keeps the layout's own background. The color is read only here, so a later
        // change to the config reaches only managers made afterwards.
        if (!TextUtils.isEmpty(mLoadViewConfig.loadViewBgColor)) {
            loadView.setBackgroundColor(Color.parseColor(mLoadViewConfig.loadViewBgColor));
        }
        // Hidden until the first state change, so the page's content shows in the meantime.
        loadView.setVisibility(View.GONE);
        containerView.addView(loadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the listener for a tap on the load view while it shows the given state.
     */
    public void setOnClickListener(HHSoftLoadStatus status, View.OnClickListener listener) {
        clickListeners.put(status, listener);
        // Attached at once when that state is already showing; otherwise it is picked up on the
        // next change to that state.
        if (status == loadStatus) {
            loadView.setOnClickListener(listener);
        }
    }

    public void changeLoadState(HHSoftLoadStatus status) {
        // SUCCESS, and any state without its own string, keeps a null hint; SUCCESS hides the view
        // before the hint would be used.
        String hint = null;
        switch (status) {
            case LOADING:
                hint = context.getString(R.string.zenvirix_load_state_loading);
                break;
            case NODATA:
                hint = context.getString(R.string.zenvirix_load_state_no_data);
                break;
            case FAILED:
                hint = context.getString(R.string.zenvirix_load_state_failed);
                break;
            default:
                break;
        }
        changeLoadStateWithHint(status, hint);
    }

    /**
     * Like {@link #changeLoadState(HHSoftLoadStatus)}, with the given text in place of the
     * state's own hint.
     */
    public void changeLoadStateWithHint(HHSoftLoadStatus status, String hint) {
        // Recorded first, even for SUCCESS, so setOnClickListener always knows which state is
        // current.
        loadStatus = status;
        // Stopped on every change, so leaving LOADING ends the animation and entering LOADING
        // again restarts it through startLoadingAnim.
        circleView.stopLoaddingAnim();
        if (HHSoftLoadStatus.SUCCESS == status) {
            loadView.setVisibility(View.GONE);
            // The previous state's tap listener stays attached, but the view is gone.
            return;
        }
        loadView.setVisibility(View.VISIBLE);
        // Content the page added after the load view was made lies above it in the container.
        loadView.bringToFront();
        stateTextView.setText(hint);
        View.OnClickListener listener = clickListeners.get(status);
        // This is the default retry: a tap while FAILED calls changeLoadState(LOADING), which runs
        // pageLoader again. Other states with no stored listener get null.
        if (listener == null && HHSoftLoadStatus.FAILED == status) {
            listener = v -> changeLoadState(HHSoftLoadStatus.LOADING);
        }
        loadView.setOnClickListener(listener);
        if (HHSoftLoadStatus.LOADING == status) {
            stateImageView.setVisibility(View.GONE);
            // loadMode is read from the shared config on each LOADING change, so a change to it
            // applies to the next loading view.
            if (LoadMode.DRAWABLE == mLoadViewConfig.loadMode) {
                progressBar.setVisibility(View.GONE);
                circleView.setVisibility(View.VISIBLE);
                circleView.startLoadingAnim();
            } else {
                circleView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
            // Runs last and on the caller's thread, so a loader that synchronously calls
            // changeLoadState with its result is not overwritten by the steps above.
            pageLoader.run();
        } else {
            circleView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            stateImageView.setVisibility(View.VISIBLE);
            // Every state other than LOADING, SUCCESS and NODATA, FAILED included, shows the
            // failed picture.
            stateImageView.setImageResource(HHSoftLoadStatus.NODATA == status
                    ? R.drawable.hh_load_no_data : R.drawable.hh_load_failed);
        }
    }

    /**
     * How the loading state is drawn: a turning picture, or the platform's progress bar.
     */
    public enum LoadMode {
        DRAWABLE,
        PROGRESS
    }

    /**
     * Its fields are public and read by every manager: the color in the constructor, the mode on
     * each LOADING change.
     */
    public static class LoadViewConfig {
        /**
         * The load view's background, a "#RRGGBB" string.
         */
        public String loadViewBgColor = "#FFFFFF";
        /**
         * Set from HHSoftApplication.initAppLoadMode().
         */
        public LoadMode loadMode = LoadMode.DRAWABLE;
    }
}
