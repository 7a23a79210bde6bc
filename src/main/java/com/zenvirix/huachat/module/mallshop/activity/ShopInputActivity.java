/*
 * Provides a one-field text input screen whose title, hint and input type come from the "mark"
 * extra. On confirm, empty text shows a mark-specific toast and keeps the screen open. Non-empty
 * text is returned to the caller as "hxcode" with RESULT_OK, plus the caller's "posi" when mark is
 * 3.
 */
package com.zenvirix.huachat.module.mallshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;

public class ShopInputActivity extends HHSoftUIBaseActivity implements
		View.OnClickListener {
	// 控件声明
	private TextView sureTextView;
	private EditText hxCodeEditText;
	// 全局变量定义(非传递)
	private int mark = 0;// 用于区别不同界面，设置不同的标题和提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		// 创建View并赋值
		View view = View.inflate(getPageContext(),
				R.layout.mall_activity_shop_input_hxcode, null);
		hxCodeEditText = getViewByID(view, R.id.et_input_hxcode);
		sureTextView = getViewByID(view, R.id.tv_input_hxcode_sure);
		containerView().addView(view);
	}

	private void initValues() {
		mark = getIntent().getIntExtra("mark", 0);
		switch (mark) {
		case 0:
			setPageTitle(R.string.xh_num);
			break;
		case 1:
			setPageTitle(R.string.shop_goods_clazz);
			hxCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			hxCodeEditText.setHint(R.string.hint_shop_goods_clazz_input);
			break;
		case 2:
			setPageTitle(R.string.user_remark);
			hxCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			hxCodeEditText.setHint(R.string.input_memo);
			break;
		case 3:
			setPageTitle(R.string.shop_goods_clazz);
			hxCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			hxCodeEditText.setHint(R.string.hint_shop_goods_clazz_input);
			// Mark 3 pre-fills the "name" extra and puts the cursor at its end; the extra must be
			// present, because its length is read directly.
			hxCodeEditText.setText(getIntent().getStringExtra("name"));
			hxCodeEditText.setSelection(getIntent().getStringExtra("name")
					.length());
			break;
		}
	}

	private void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	private void setPageTitle(int resId) {
		topViewManager().titleTextView().setText(resId);
	}

	@Override
	public void onClick(View v) {
		// 取得输入的帐号codes
		String hxCode = hxCodeEditText.getText().toString();
		// 若是输入的帐号为空，就弹出提示
		if (TextUtils.isEmpty(hxCode)) {
			// Mark 3 has no case here, so empty input in that mode returns without a toast.
			switch (mark) {// 根据mark不同来弹出不同的提示
			case 0:
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.login_name_hint);
				break;
			case 1:
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_shop_goods_clazz_input);
				break;
			case 2:
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.input_memo);
				break;
			}
			return;
		}
		// 传递账号数据
		Intent intent = new Intent();
		intent.putExtra("hxcode", hxCode);
		// Echoes the caller's index, defaulting to -1, so the caller knows which entry was edited.
		if (mark == 3) {// 界面为编辑店铺分类
			intent.putExtra("posi", getIntent().getIntExtra("posi", -1));
		}
		setResult(RESULT_OK, intent);
		finish();
	}
}
