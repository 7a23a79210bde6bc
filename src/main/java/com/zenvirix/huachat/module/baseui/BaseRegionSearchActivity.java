/*
 * Lets the user pick one region from a list passed in by the caller, filtering it locally as they
 * type. onCreate replaces the top bar with a search field and a cancel text, puts a list view in
 * the content area, and reads the full RegionInfo list from the "list" extra. Each edit runs
 * search() over that list and shows the matches through a new adapter. Tapping a match returns it
 * to the caller as the "model" extra with RESULT_OK, while the cancel text just closes the page.
 */
package com.zenvirix.huachat.module.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.FilterConditionAdapter;
import com.zenvirix.huachat.model.RegionInfo;
import com.zenvirix.huachat.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

//地区搜索页
public class BaseRegionSearchActivity extends HHSoftUIBaseActivity {
	private EditText editText;
	private TextView textView;
	private ListView listView;
	/**
	 * Full candidate list from the intent; when the caller sent none it is null, and every search
	 * then yields an empty result.
	 */
	private List<RegionInfo> list;
	/**
	 * Matches currently shown; row positions in the list view index into this list, so it must be
	 * the same list the adapter was built from.
	 */
	private List<RegionInfo> searchList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将需要展示给用户的布局加入到容器中
		topViewManager().topView().removeAllViews();
		View headView = View.inflate(getPageContext(), R.layout.include_region_search, null);
		editText = (EditText) headView.findViewById(R.id.et_region_search);
		textView = (TextView) headView.findViewById(R.id.tv_region_search);
		// 48dp is converted to pixels so the header keeps the same physical height on every screen
		// density.
		topViewManager().topView().addView(headView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHSoftDensityUtils.dip2px(getPageContext(), 48.0F)));
		View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
		listView = (ListView) view.findViewById(R.id.listview);
		containerView().addView(view);
		list = (List<RegionInfo>) getIntent().getSerializableExtra("list");
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = editText.getText().toString().trim();
				// Clearing the field empties the shown results in place and rebinds, leaving the
				// list blank; if nothing was shown before, nothing is done.
				if (TextUtils.isEmpty(key)) {
					if (searchList != null && searchList.size() > 0) {
						searchList.clear();
						listView.setAdapter(new FilterConditionAdapter(getPageContext(), searchList));
					}
				} else {
					// 本地过滤列表
					searchList = search(key);
					listView.setAdapter(new FilterConditionAdapter(getPageContext(), searchList));
				}

			}
		});
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemUtils.hideSystemKeyBoard(getPageContext(), editText);
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SystemUtils.hideSystemKeyBoard(getPageContext(), editText);
				Intent intent = new Intent();
				// The keyboard is hidden first so it does not stay open over the calling page;
				// position comes from the adapter built over searchList, so this is the tapped
				// region.
				intent.putExtra("model", searchList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Returns a new list of regions whose name contains key as a case-sensitive substring, in
	 * source order; for key "山" and names "山东", "江西", "山西" the result is "山东", "山西". A null or
	 * empty source gives an empty list, and a null region name would throw in contains().
	 */
	private List<RegionInfo> search(String key) {
		List<RegionInfo> list = new ArrayList();
		if (this.list != null && this.list.size() > 0) {
			for (RegionInfo ri : this.list) {
				Log.i("chen", "search==" + ri.getRegionName().contains(key));
				if (ri.getRegionName().contains(key)) {
					list.add(ri);
				}
			}
		}
		return list;
	}

}
