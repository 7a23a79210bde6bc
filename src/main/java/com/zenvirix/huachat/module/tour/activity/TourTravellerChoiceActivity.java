/*
 * Lets the user pick travellers from a paged list and returns the picks to the caller. checkedList
 * starts from the caller's "checkedList" extra. Each loaded page marks travellers whose memberId
 * is already in checkedList. Tapping a row toggles its checked flag and background and adds it to
 * or removes it from checkedList. The submit text returns checkedList as the "list" extra with
 * RESULT_OK, but only if at least one traveller is picked.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.tour.adapter.TourTravellerListAdapter;
import com.zenvirix.huachat.module.tour.model.TourTravellerInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TourTravellerChoiceActivity extends HHSoftUIBaseListActivity<TourTravellerInfo> {
	/**
	 * Replaced in onCreate by the intent extra. Callers must pass "checkedList", even as an empty
	 * list, because the submit click and instanceAdapter read it without a null check.
	 */
	private List<TourTravellerInfo> checkedList = new ArrayList<>();

	@Override
	protected int getPageSize() {
		// 15 travellers are fetched per page.
		return 15;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.tour_reserve_choice_traveller_tip);
		topViewManager().moreTextView().setText(R.string.submit);
		topViewManager().moreTextView().setTextColor(getResources().getColor(R.color.base_theme_color));
		topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection shows a tip and keeps the page open instead of returning.
				if (checkedList.size() > 0) {
					Intent intent = new Intent();
					// The List is cast to Serializable so the intent can carry it.
					intent.putExtra("list", (Serializable) checkedList);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.tour_reserve_traveller_choice_tip));
				}
			}
		});

		checkedList = (List<TourTravellerInfo>) getIntent().getSerializableExtra("checkedList");
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack hhSoftCallBack) {
		addRequestCallToMap("tourTravellerList",
				UserRelevantDataManager.tourTravellerList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(),
						(call, response) -> {
							// The row selector is set to transparent, so presses show no
							// highlight. The checked state is shown only by the background the
							// adapter listener sets.
							getPageListView().setSelector(R.color.transparent);
							hhSoftCallBack.callBack(response.object);
						}, (call, e) -> {
							hhSoftCallBack.callBack(null);
						}));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TourTravellerInfo> list) {
		// For example, if checkedList holds memberId 7, the fetched traveller with memberId 7
		// starts checked. Matching is by memberId, not by object.
		for (TourTravellerInfo travellerInfo : list) {
			for (TourTravellerInfo tourTravellerInfo : checkedList) {
				if (travellerInfo.getMemberId().equals(tourTravellerInfo.getMemberId())) {
					travellerInfo.setChecked(true);
				}
			}
		}
		return new TourTravellerListAdapter(getPageContext(), list, 1, new IAdapterViewClickListener() {
			@Override
			public void adapterClickListener(int position, View view) {
				// The checked flag on the list item is the source of truth for the toggle, and the
				// clicked view's background is switched to match.
				if (list.get(position).isChecked()) {
					list.get(position).setChecked(false);
					view.setBackground(getPageContext().getResources().getDrawable(R.drawable.tour_traveller_list_unchecked));
					// Entries are removed by memberId first, then the item object itself, so a
					// pick that came from the intent is dropped too.
					for (int i = 0; i < checkedList.size(); i++) {
						if (list.get(position).getMemberId().equals(checkedList.get(i).getMemberId())) {
							checkedList.remove(i);
						}
					}
					checkedList.remove(list.get(position));
				} else {
					list.get(position).setChecked(true);
					view.setBackground(getPageContext().getResources().getDrawable(R.drawable.tour_traveller_list_checked));
					// Checking appends the list item object itself to checkedList.
					checkedList.add(list.get(position));
				}
			}

			@Override
			public void adapterClickListener(int position, int typePosition, View view) {

			}
		});
	}

	@Override
	protected void itemClickListener(int position) {
	}
}
