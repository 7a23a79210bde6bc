/*
 * Lets the seller choose whether to publish physical or virtual goods, then opens the matching
 * publish screen in new-item mode. When the publish screen returns RESULT_OK for this request,
 * this screen passes RESULT_OK back to its own caller and closes. If the publish is cancelled, the
 * choice screen stays open so the user can choose again.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * <p>Description: 发布商品选择类型：实物商品或虚拟商品</p>
 * A finished publish returns RESULT_OK to the goods list through this screen.
 */
public class MallGoodsPublishChooseTypeActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * This code lets onActivityResult tell the publish screen's result apart from any other
     * result.
     */
    private static final int REQUEST_CODE_FOR_PUBLISH = 1;
    private TextView goodsTextView;
    private TextView virtualTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.goods_publish);
        View view = View.inflate(getPageContext(), R.layout.mall_activity_goods_publish_choose_type, null);
        goodsTextView = getViewByID(view, R.id.tv_mgpct_goods);
        virtualTextView = getViewByID(view, R.id.tv_mgpct_virtual);
        containerView().addView(view);
        goodsTextView.setOnClickListener(this);
        virtualTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the virtual entry goes to the virtual screen; a click on any other view opens the
        // physical-goods screen.
        if (v.getId() == R.id.tv_mgpct_virtual) {
            // 虚拟商品：先添加卡密，再进入发布界面
            intent = new Intent(getPageContext(), MallVirtualGoodsPublishActivity.class);
        } else {
            intent = new Intent(getPageContext(), MallGoodsPublishActivity.class);
        }
        // edit=false tells both publish screens to create a new item rather than change an
        // existing one.
        intent.putExtra("edit", false);
        startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match. A cancelled publish or any other
        // request does nothing here.
        if (RESULT_OK == resultCode && REQUEST_CODE_FOR_PUBLISH == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
