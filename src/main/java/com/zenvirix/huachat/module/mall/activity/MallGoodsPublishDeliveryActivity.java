/*
 * Lets the user pick delivery options for a goods being published: the two checkboxes start from
 * the "direct" and "free" boolean extras (false when absent), and the top-bar save button returns
 * their states under the same keys with RESULT_OK, then closes.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * <p>
 * 发布商品-发货方式
 * </p>
 */
public class MallGoodsPublishDeliveryActivity extends HHSoftUIBaseActivity {

    private CheckBox directCheckBox, freeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_activity_goods_publish_delivery, null);
        directCheckBox = getViewByID(view, R.id.cb_add_goods_direct);
        freeCheckBox = getViewByID(view, R.id.cb_add_goods_free);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.delivery);
        topViewManager().moreTextView().setText(R.string.save);
        topViewManager().moreTextView().setOnClickListener(v -> {
            // The same extra keys are read and returned, so the caller can pass the result
            // straight back when it opens this screen again.
            Intent intent = new Intent();
            intent.putExtra("direct", directCheckBox.isChecked());
            intent.putExtra("free", freeCheckBox.isChecked());
            setResult(RESULT_OK, intent);
            finish();
        });
        directCheckBox.setChecked(getIntent().getBooleanExtra("direct", false));
        freeCheckBox.setChecked(getIntent().getBooleanExtra("free", false));
    }

}
