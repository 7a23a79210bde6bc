/*
 * Lets the user edit a goods description passed in under the "desc" extra. On save, it returns the
 * trimmed text to the caller under the same key with RESULT_OK.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;

/**
 * 完善商品描述
 *
 */
public class MallGoodsPublishDescActivity extends HHSoftUIBaseActivity {
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
	}

	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.mall_activity_goods_publish_desc, null);
		editText = (EditText) getViewByID(view, R.id.et_add_goods_info);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.goods_publish_info);
		topViewManager().moreTextView().setText(R.string.save);
		topViewManager().moreTextView().setOnClickListener((view) -> {
			String value = editText.getText().toString().trim();
			// Blank or whitespace-only input shows a hint toast and keeps the page open, so the
			// caller never receives an empty description.
			if (TextUtils.isEmpty(value)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.goods_info_hint));
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("desc", value);
			setResult(Activity.RESULT_OK, intent);
			finish();
		});
		editText.setText(getIntent().getStringExtra("desc"));
		// Moves the cursor to the end of the prefilled text. This reads the "desc" extra a second
		// time, so the caller is expected to pass it.
		editText.setSelection(getIntent().getStringExtra("desc").length());
	}
}
