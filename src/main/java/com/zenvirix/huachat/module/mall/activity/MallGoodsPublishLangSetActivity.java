/*
 * Lets the user pick target languages for translation from a list passed in under "list", behind a
 * checkbox whose starting state comes from "set". When the box is checked, a grid of language
 * tiles is built once from each entry's selector flag. Tile clicks keep two index-keyed maps and
 * the LangInfo flags in step. Saving returns the id map, the joined names, the updated list and
 * the checkbox state.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LangInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择要翻译的语言
 *
 */
public class MallGoodsPublishLangSetActivity extends HHSoftUIBaseActivity
		implements CompoundButton.OnCheckedChangeListener {
	private static final int GET_LANG_LIST = 0;
	private CheckBox checkBox;
	private GridLayout gridLayout;
	/**
	 * Replaced by the caller's list in initValues. Tile clicks change the selector flags of these
	 * LangInfo objects in place, so the list sent back carries the user's choices.
	 */
	private List<LangInfo> langList = new ArrayList<>();
	/**
	 * id值
	 */
	private Map<Integer, String> langMap = new HashMap<>();
	/**
	 * name值
	 */
	private Map<Integer, String> langNameMap = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.mall_activity_goods_publish_lang_set, null);
		checkBox = (CheckBox) getViewByID(view, R.id.cb_add_goods_lang);
		gridLayout = (GridLayout) getViewByID(view, R.id.gl_add_goods_lang);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView()
				.setText(R.string.translate_language_set);
		topViewManager().moreTextView().setText(R.string.save);
		topViewManager().moreTextView().setOnClickListener((view) -> {
			// Joins the selected names with "、" in the map's iteration order, e.g. two selected
			// names give "A、B". With nothing selected the result is an empty string.
			String name = "";
			for (Map.Entry<Integer, String> entry : langNameMap.entrySet()) {
				if (TextUtils.isEmpty(name)) {
					name = entry.getValue();
				} else {
					name += "、" + entry.getValue();
				}
			}
			Intent intentResult = new Intent();
			intentResult.putExtra("map", (Serializable) langMap);
			intentResult.putExtra("name", name);
			intentResult.putExtra("list", (Serializable) langList);
			intentResult.putExtra("set", checkBox.isChecked());
			setResult(Activity.RESULT_OK, intentResult);
			finish();
		});
		// The list must be read before setValueByModel, which builds the tiles from it.
		langList = (List<LangInfo>) getIntent().getSerializableExtra("list");
		checkBox.setChecked(getIntent().getBooleanExtra("set", false));
		setValueByModel(checkBox.isChecked());
	}

	private void initListeners() {
		checkBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setValueByModel(isChecked);
	}

	private void setValueByModel(boolean isChecked) {
		// Tiles are built only the first time the box is checked with a non-empty list. Later
		// toggles just show or hide the grid, so selections survive unchecking and checking again.
		if (isChecked && langList != null && langList.size() > 0) {
			if (gridLayout.getChildCount() == 0) {
				addViewTolayout();
			}

		}
		gridLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}

	private void addViewTolayout() {
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
		// The screen width minus 50 dp is split three ways. For example, if 50 dp is 150 px on a
		// 1080 px screen, each tile is 310 px wide.
		int width = (HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 50)) / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(padding, padding, padding, padding);
		gridLayout.removeAllViews();
		// Both maps are rebuilt from the list's selector flags so that they match the tiles drawn
		// below.
		langMap.clear();
		langNameMap.clear();
		for (int i = 0; i < langList.size(); i++) {
			LangInfo langModel = langList.get(i);
			TextView btnText = new TextView(getPageContext());
			btnText.setLayoutParams(params);
			btnText.setTextColor(ContextCompat.getColor(getPageContext(),
					R.color.black_text));
			btnText.setTextSize(14);
			btnText.setGravity(Gravity.CENTER);
			LinearLayout layout = new LinearLayout(getPageContext());
			layout.addView(btnText);
			gridLayout.addView(layout);
			if (langModel.isSelector()) {
				btnText.setBackgroundResource(R.drawable.translate_choose);
				langMap.put(i, langList.get(i).getLangId());
				langNameMap.put(i, langList.get(i).getLangName());
			} else {
				btnText.setBackgroundResource(R.drawable.translate_no_choose);
			}
			btnText.setText(langModel.getLangName());
			// The tag is the list index, which is also the key in both maps.
			btnText.setTag(i);
			btnText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = (int) v.getTag();
					if (langMap.get(tag) == null) {
						langMap.put(tag, langList.get(tag).getLangId());
						langNameMap.put(tag, langList.get(tag).getLangName());
						langModel.setSelector(true);
						v.setBackgroundResource(R.drawable.translate_choose);
					} else {
						// A selected tile is deselected only while another one stays selected.
						// Once any language is picked, at least one always remains chosen.
						if (langMap.size() > 1) {
							langMap.remove(tag);
							langNameMap.remove(tag);
							langModel.setSelector(false);
							v.setBackgroundResource(R.drawable.translate_no_choose);
						}
					}
				}
			});
		}
	}
}
