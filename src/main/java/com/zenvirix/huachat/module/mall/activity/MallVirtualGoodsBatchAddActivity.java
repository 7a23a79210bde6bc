/*
 * Lets the user paste a batch of virtual goods entries, one per line, and returns them to the
 * calling screen as a list of MallGoodsVirtualInfo. Tapping the confirm button parses the whole
 * text. A single malformed line shows a format-error toast and nothing is returned; a fully valid
 * text sets RESULT_OK with the list under "list" and finishes.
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

public class MallVirtualGoodsBatchAddActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	private EditText contentEditText;
	private TextView sureTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.mall_activity_virtual_goods_batch_add, null);
		contentEditText = (EditText) getViewByID(view, R.id.et_mvgba_content);
		sureTextView = (TextView) getViewByID(view, R.id.tv_mvgba_sure);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.add_virtual_goods);
	}

	private void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 批量添加虚拟商品
	 */
	private void batchAdd() {
		String contentStr = contentEditText.getText().toString().trim();
		// Empty or all-whitespace input is ignored without any message.
		if (TextUtils.isEmpty(contentStr)) {
			return;
		}
		ArrayList<MallGoodsVirtualInfo> list = new ArrayList<>();
		// Lines are split on "\n" only. The outer trim removes leading and trailing blank lines,
		// but a blank line in the middle yields one empty token and fails the check below.
		String[] arrays = contentStr.split("\\n");
		if (arrays.length == 0) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_format_error);
			return;
		}
		for (int i = 0; i < arrays.length; i++) {
			// Each line must split on whitespace into exactly two tokens, serial then key. For
			// example, "A1 K9" gives sn A1 and key K9, while " A1 K9" begins with an empty token,
			// gives three, and rejects the whole batch.
			String[] strings = arrays[i].split("[\\s]+");
			if (strings.length != 2) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_format_error);
				return;
			}
			MallGoodsVirtualInfo virtualInfo = new MallGoodsVirtualInfo();
			virtualInfo.setVirtualSn(strings[0]);
			virtualInfo.setVirtualKey(strings[1]);
			list.add(virtualInfo);
		}
		Intent intent = new Intent();
		intent.putExtra("list", list);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_mvgba_sure) {
			batchAdd();
		}
	}
}
