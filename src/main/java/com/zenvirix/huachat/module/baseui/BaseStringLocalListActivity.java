/*
 * Shows one of three fixed option lists built from string-array resources and returns the tapped
 * option to the caller. The "mark" extra picks the list: 3 for red-packet grade, 2 for distance
 * range, 1 for subject category, and any other value leaves the list empty. Each string becomes a
 * ClazzChildInfo whose id is its 1-based position. Tapping a row sends back that item's filterID()
 * and filterName() as the "id" and "name" extras with RESULT_OK.
 */
package com.zenvirix.huachat.module.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseRegionClassAdapter;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.proxy.FilterCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseStringLocalListActivity extends HHSoftUIBaseActivity {

	private ListView listView;
	private int mark = 0;
	/**
	 * Rows bound to the adapter; the click handler indexes it by row position, so rows and this
	 * list must stay in the same order.
	 */
	private List<FilterCondition> list = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getPageContext(), R.layout.activity_region_class_list, null);
		listView = getViewByID(view, R.id.listview);
		containerView().addView(view);

		initValues();

		initListeners();
	}

	public void initValues() {
		// A missing extra defaults to 0, which matches no case, so the page shows an empty list
		// and the default title.
		mark = getIntent().getIntExtra("mark", 0);
		int i;
		switch (mark) {
			case 3:
				// 接红包-等级
				topViewManager().titleTextView().setText(R.string.packet_hand);
				List<String> packetGradeList = Arrays.asList(getResources().getStringArray(R.array.packet_grade_list));
				List<ClazzChildInfo> packetList = new ArrayList<>();
				ClazzChildInfo childInfo3 = null;
				for (i = 0; i < packetGradeList.size(); i++) {
					childInfo3 = new ClazzChildInfo();
					// IDs are 1-based positions in the resource array, stored as strings: the
					// third entry gets "3".
					childInfo3.setChildClazzID("" + (i + 1));
					childInfo3.setChildClazzName(packetGradeList.get(i));
					packetList.add(childInfo3);
				}
				// addAll appends, so the list holds exactly this one array only because initValues
				// runs once per page; a second call would duplicate every row.
				this.list.addAll(packetList);
				listView.setAdapter(new BaseRegionClassAdapter(getPageContext(), this.list));
				break;
			case 2:
				// 接红包-距离范围
				topViewManager().titleTextView().setText(R.string.packet_hand);
				List<String> packetDistanceRangeList = Arrays
						.asList(getResources().getStringArray(R.array.packet_diatance_range_list));
				List<ClazzChildInfo> packetDistanceList = new ArrayList<>();
				ClazzChildInfo childInfo2 = null;
				for (i = 0; i < packetDistanceRangeList.size(); i++) {
					childInfo2 = new ClazzChildInfo();
					childInfo2.setChildClazzID("" + (i + 1));
					childInfo2.setChildClazzName(packetDistanceRangeList.get(i));
					packetDistanceList.add(childInfo2);
				}
				this.list.addAll(packetDistanceList);
				// Same build-and-bind pattern as the other cases, only the resource array differs.
				listView.setAdapter(new BaseRegionClassAdapter(getPageContext(), this.list));

				break;
			case 1:
				// 发红包-科目类别
				topViewManager().titleTextView().setText(R.string.packet_hand);
				List<String> packetClazzList = Arrays.asList(getResources().getStringArray(R.array.packet_clazz_list));
				List<ClazzChildInfo> packetClassList = new ArrayList<>();
				ClazzChildInfo childInfo = null;
				for (i = 0; i < packetClazzList.size(); i++) {
					childInfo = new ClazzChildInfo();
					childInfo.setChildClazzID("" + (i + 1));
					childInfo.setChildClazzName(packetClazzList.get(i));
					packetClassList.add(childInfo);
				}
				this.list.addAll(packetClassList);
				listView.setAdapter(new BaseRegionClassAdapter(getPageContext(), this.list));
				break;
		}
	}

	private void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes list directly, which matches the adapter because both share the
				// same list object.
				intent.putExtra("id", list.get(position).filterID());
				intent.putExtra("name", list.get(position).filterName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
