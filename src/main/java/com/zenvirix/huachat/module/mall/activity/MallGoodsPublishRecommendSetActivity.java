/*
 * Lets the user turn on a paid recommendation, pick one of the fee options carried by the "model"
 * extra, and optionally add top placement, then returns these choices to the calling screen. The
 * caller passes "model", "posi", "recommend_set" and "recommend_top". Save sends "recommend_set",
 * "posi" and "recommend_top" back with RESULT_OK. The grid of fee options is built lazily from the
 * model's recommend list the first time recommendation is switched on. posi, the index of the
 * chosen grid cell, is shared between the cells' click handlers and the Save button, and top
 * placement is kept off whenever recommendation is off.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallFeesGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallFeesRecommendInfo;

public class MallGoodsPublishRecommendSetActivity extends HHSoftUIBaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private CheckBox setCheckBox, topCheckBox;
	private GridLayout setLayout;

	/**
	 * Replaced in initValues by the "posi" extra, which defaults to 0 there, and updated whenever
	 * a grid cell is picked.
	 */
	private int posi = -1;
	private MallFeesGatherInfo ruleModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initValues and initListeners use the views it looks up.
		initView();
		initValues();
		// Listeners are attached only after the checkboxes get their starting states, so restoring
		// those states from the intent never shows the hint toast.
		initListeners();
	}

	private void initView() {
		View view = View
				.inflate(getPageContext(),
						R.layout.mall_activity_goods_publish_recommend_set, null);
		setCheckBox = (CheckBox) getViewByID(view, R.id.cb_add_goods_recommend);
		setLayout = (GridLayout) getViewByID(view, R.id.gl_add_goods_recommend);
		topCheckBox = (CheckBox) getViewByID(view, R.id.cb_add_goods_top);

		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.recommend_set);
		topViewManager().moreTextView().setText(R.string.save);
		topViewManager().moreTextView().setOnClickListener((v) -> {
			Intent i = new Intent();
			// posi is sent whatever the state of the recommendation checkbox.
			i.putExtra("recommend_set", setCheckBox.isChecked());
			i.putExtra("posi", posi);
			i.putExtra("recommend_top", topCheckBox.isChecked());
			MallGoodsPublishRecommendSetActivity.this.setResult(RESULT_OK, i);
			MallGoodsPublishRecommendSetActivity.this.finish();
		});

		ruleModel = (MallFeesGatherInfo) getIntent()
				.getSerializableExtra("model");
		posi = getIntent().getIntExtra("posi", 0);
		setCheckBox.setChecked(getIntent().getBooleanExtra("recommend_set",
				false));
		topCheckBox
				.setChecked(getIntent().getBooleanExtra("recommend_top", false));
		topCheckBox.setText(String.format(getResources().getString(
				R.string.recommend_top), ruleModel.getTopRecommendFees()));
		// Called directly because the listener is not attached yet; with recommend_set false this
		// also forces the top checkbox off.
		setValueByModel(setCheckBox.isChecked());

	}

	private void initListeners() {
		setCheckBox.setOnCheckedChangeListener(this);
		topCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.cb_add_goods_recommend:
			setValueByModel(isChecked);
			break;
		case R.id.cb_add_goods_top:

			// Top placement needs recommendation, so turning top on without it shows a hint and
			// unchecks it again; that setChecked(false) re-enters this method with isChecked false
			// and falls through to the break.
			if (isChecked && !setCheckBox.isChecked()) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_choose_hx_recommend);
				topCheckBox.setChecked(false);
				return;
			}

			break;
		default:
			break;
		}

	}

	// 根据model设置值
	private void setValueByModel(boolean isChecked) {

		// Turning recommendation on builds the grid only when it has no cells, so an existing grid
		// keeps its selection; turning it off also clears top placement.
		if (isChecked) {
			if (setLayout.getChildCount() == 0) {
				addViewTolayout();
			}
		} else {
			topCheckBox.setChecked(false);
		}

		setLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);

	}

	private void addViewTolayout() {

		// Cells are added in list order, so a cell's index matches both its place in
		// getRecommendInfos and the value stored in posi.
		setLayout.removeAllViews();
		for (int i = 0; i < ruleModel.getRecommendInfos().size(); i++) {

			initSetView(i, ruleModel.getRecommendInfos().get(i));

		}

	}

	private void initSetView(final int i, MallFeesRecommendInfo info) {
		int linearSpace = HHSoftDensityUtils.dip2px(getPageContext(), 5);
		// Each cell is a third of the screen width minus 50dp, with 5dp margins; for example a
		// 1080px screen at density 3 gives (1080 - 150) / 3 = 310px per cell.
		int twoLayoutWidth = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 50);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				twoLayoutWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(linearSpace, linearSpace, linearSpace,
				linearSpace);
		TextView alreadyTextView = new TextView(getPageContext());
		alreadyTextView.setLayoutParams(layoutParams);

		// The tag "1" marks the selected cell and "0" the others; the cell at index posi starts
		// selected.
		if (i == posi) {
			alreadyTextView.setTag("1");
			alreadyTextView
					.setBackgroundResource(R.drawable.translate_choose);
		} else {
			alreadyTextView.setTag("0");
			alreadyTextView
					.setBackgroundResource(R.drawable.translate_no_choose);
		}

		alreadyTextView
				.setText(String.format(getString(R.string.recommend_kind),
						info.getRecommendTimes(), info.getRecommendFees()));
		alreadyTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
		alreadyTextView.setTextSize(14);
		alreadyTextView.setGravity(Gravity.CENTER);

		LinearLayout linearLayout = new LinearLayout(getPageContext());
		linearLayout.addView(alreadyTextView);

		setLayout.addView(linearLayout);

		alreadyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only an unselected cell reacts: every cell is reset to "0", then this one is
				// marked "1" and posi takes its index, so one cell is selected afterward and
				// tapping the selected cell changes nothing.
				if ("0".equals((String) v.getTag())) {
					for (int j = 0; j < setLayout.getChildCount(); j++) {
						LinearLayout lay = (LinearLayout) setLayout
								.getChildAt(j);
						TextView textView = (TextView) lay.getChildAt(0);
						textView.setTag("0");
						textView.setBackgroundResource(R.drawable.translate_no_choose);
					}
					v.setTag("1");
					v.setBackgroundResource(R.drawable.translate_choose);
					posi = i;
				}

			}
		});

	}

}
