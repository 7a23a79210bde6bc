/*
 * Lets a guide enter three texts (service features, a recommended route and a recommended
 * attraction) and hands all three back to the screen that opened it. The texts arrive as the
 * "features", "trip" and "attraction" extras and are read in initValues. Tapping a row opens
 * GuidePeopleApplyServiceFeaturesAddActivity with a "mark" of 0, 1 or 2 and the current text.
 * onActivityResult stores the returned "content" and flags that row as edited. Pressing the back
 * key calls finishActivity, which returns RESULT_OK with all three texts under the same keys they
 * came in on.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * <p>Description:导游添加服务特色 </p>
 *
 */

public class GuidePeopleApplyServiceFeaturesIndexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private LinearLayout produceFeaturesLayout;
    private TextView produceFeaturesTextView;
    private LinearLayout recTripLayout;
    private TextView recTripTextView;
    private LinearLayout recAttractionLayout;
    private TextView recAttractionTextView;

    /**
     * Current texts. They start from the intent extras, are replaced by each add-screen result and
     * are returned together on back. Any of them stays null when the caller passed nothing for it.
     */
    private String features;
    private String trip;
    private String attraction;
    /**
     * Each request code pairs one startActivityForResult call with its case in onActivityResult.
     * The separate "mark" extra (0, 1 or 2) tells the add screen which of the three texts it is
     * editing.
     */
    private static final int REQUEST_CODE_FEATURES = 10;
    private static final int REQUEST_CODE_TRIP = 11;
    private static final int REQUEST_CODE_ATTRACTION = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initValues and initListeners both use the views it
        // assigns; in any other order those fields are still null.
        View contentView = initView();
        containerView().addView(contentView);

        initValues();

        initListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //产品特色
            case R.id.ll_guide_service_product_features:
                Intent produceFeaturesIntent = new Intent(getPageContext(), GuidePeopleApplyServiceFeaturesAddActivity.class);
                // Mark 0 selects the features text. The current value is passed as "content" so
                // the add screen can open with it already filled in.
                produceFeaturesIntent.putExtra("mark", 0);
                produceFeaturesIntent.putExtra("content", features);
                startActivityForResult(produceFeaturesIntent, REQUEST_CODE_FEATURES);
                break;
            //推荐线路
            case R.id.ll_guide_service_rec_trip:
                Intent recTripIntent = new Intent(getPageContext(), GuidePeopleApplyServiceFeaturesAddActivity.class);
                recTripIntent.putExtra("mark", 1);
                recTripIntent.putExtra("content", trip);
                startActivityForResult(recTripIntent, REQUEST_CODE_TRIP);
                break;
            //推荐景点
            case R.id.ll_guide_service_rec_attraction:
                Intent recAttraction = new Intent(getPageContext(), GuidePeopleApplyServiceFeaturesAddActivity.class);
                recAttraction.putExtra("mark", 2);
                recAttraction.putExtra("content", attraction);
                startActivityForResult(recAttraction, REQUEST_CODE_ATTRACTION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or any other non-OK result leaves both the stored texts and their labels
        // unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                //产品特色
                case REQUEST_CODE_FEATURES:
                    // A result with no data returns early, so features and its label keep their
                    // previous values.
                    if (data == null) {
                        return;
                    }
                    features = data.getStringExtra("content");
                    // The label shows the fixed edit_yes string rather than the text itself, and
                    // it is set whatever the returned content holds.
                    produceFeaturesTextView.setText(R.string.edit_yes);
                    break;
                //推荐线路
                case REQUEST_CODE_TRIP:
                    trip = data.getStringExtra("content");
                    recTripTextView.setText(R.string.edit_yes);
                    break;
                //推荐景点
                case REQUEST_CODE_ATTRACTION:
                    attraction = data.getStringExtra("content");
                    recAttractionTextView.setText(R.string.edit_yes);
                    break;
            }
        }
    }

    /**
     * Returns all three texts, including ones not edited here, under the keys initValues reads.
     * The caller can then pass them back on its next launch, and earlier entries survive the round
     * trip.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("features", features);
        intent.putExtra("trip", trip);
        intent.putExtra("attraction", attraction);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Finds the three tappable rows and their status labels in the inflated layout; the click
     * listeners are attached later in initListeners.
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.guide_activity_people_apply_service_features_index, null);
        produceFeaturesLayout = (LinearLayout) getViewByID(view, R.id.ll_guide_service_product_features);
        produceFeaturesTextView = (TextView) getViewByID(view, R.id.tv_guide_service_product_features);
        recTripLayout = (LinearLayout) getViewByID(view, R.id.ll_guide_service_rec_trip);
        recTripTextView = (TextView) getViewByID(view, R.id.tv_guide_service_rec_trip);
        recAttractionLayout = (LinearLayout) getViewByID(view, R.id.ll_guide_service_rec_attraction);
        recAttractionTextView = (TextView) getViewByID(view, R.id.tv_guide_service_product_attraction);
        return view;
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.guide_service_features);
        features = getIntent().getStringExtra("features");
        // The label switches to edit_yes only for a non-empty text; null or "" keeps the layout's
        // default label.
        if (!TextUtils.isEmpty(features)) {
            produceFeaturesTextView.setText(R.string.edit_yes);
        }
        trip = getIntent().getStringExtra("trip");
        if (!TextUtils.isEmpty(trip)) {
            recTripTextView.setText(R.string.edit_yes);
        }
        attraction = getIntent().getStringExtra("attraction");
        if (!TextUtils.isEmpty(attraction)) {
            recAttractionTextView.setText(R.string.edit_yes);
        }
    }

    private void initListeners() {
        produceFeaturesLayout.setOnClickListener(this);
        recTripLayout.setOnClickListener(this);
        recAttractionLayout.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that finishActivity sets the result first. Default
        // handling would finish with no data, and the caller would lose the texts.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
