/*
 * Single-entry form for a virtual goods card. The seller types a card number and a password, and
 * on confirm the pair is returned to the caller as a one-item list under the "list" extra with
 * RESULT_OK. The calling screen appends it to its own list, so nothing is sent to the server here.
 * Leaving the screen any other way sets no result.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallGoodsVirtualInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 虚拟商品单个添加界面</p>
 *
 */

public class MallVirtualGoodsSingleAddActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private EditText cardNoEditText, cardPwdEditText;
    private TextView sureTextView;
    private List<MallGoodsVirtualInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }


    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_activity_virtual_goods_single_add, null);
        cardNoEditText = (EditText) getViewByID(view, R.id.et_mvgsa_card_no);
        cardPwdEditText = (EditText) getViewByID(view, R.id.et_mvgsa_card_pwd);
        sureTextView = (TextView) getViewByID(view, R.id.tv_mvgsa_sure);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.add_virtual_goods);
    }

    private void initListeners() {
        sureTextView.setOnClickListener(this);
    }

    private void sureAdd() {
        // Both fields are trimmed, and the number is checked before the password, so only the
        // first missing value gets its toast and the screen stays open.
        String cardNoString = cardNoEditText.getText().toString().trim();
        if (TextUtils.isEmpty(cardNoString)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_recharge_card);
            return;
        }
        String cardPwdString = cardPwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(cardPwdString)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_recharge_pwd);
            return;
        }
        // An ArrayList is used because the caller reads the extra back with getSerializableExtra
        // and casts it to a list. The number goes into virtualSn and the password into virtualKey,
        // and no virtual ID is set.
        ArrayList<MallGoodsVirtualInfo> list = new ArrayList<MallGoodsVirtualInfo>();
        MallGoodsVirtualInfo info = new MallGoodsVirtualInfo();
        info.setVirtualKey(cardPwdString);
        info.setVirtualSn(cardNoString);
        list.add(info);
        Intent intent = new Intent();
        intent.putExtra("list", list);
        // setResult must come before finish for the caller to receive the data.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mvgsa_sure:
                sureAdd();
                break;
            default:
                break;
        }

    }
}
