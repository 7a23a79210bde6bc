/*
 * Shows a paged list of the logged-in user's red packet records, switching between received and
 * sent records and filtering by year. onCreate builds the list page, adds a summary header and
 * wires the clicks. The base list class then calls getListData for each page, which requests
 * records for the current year and mode and fills the header on page one. The title-bar menu
 * switches the mode and the year popup changes the year; both reset to page 1 and reload through
 * onPageLoad. The isRecive and time fields are shared state, read by every request, the header,
 * the rank screen and the adapter.
 */
package com.zenvirix.huachat.module.packet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.baseui.BaseListActivity;
import com.zenvirix.huachat.module.packet.model.PacketRecordDetailInfo;
import com.zenvirix.huachat.module.packet.model.PacketRecordInfo;
import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.window.CommonTopPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 红包纪录列表
 * 
 */
public class PacketRecordListActivity extends BaseListActivity<PacketRecordDetailInfo> implements View.OnClickListener {
	private static final int GET_PACKET_RECORD_LIST = 0;
	private View headerView;
	private TextView timeTextView;
	private ImageView photoImageView;
	private TextView nameTextView;
	private TextView moneyTextView;
	private LinearLayout reciveLayout;
	private TextView reciveNumTextView;
	private TextView luckTextView;
	private TextView sendNumTextView;
	private CommonTopPopupWindow popupWindow;
	/**
	 * True shows received packets and sends "1" to the server; false shows sent packets and sends
	 * "2".
	 */
	private boolean isRecive = true;
	private PacketRecordListAdapter adapter;
	private ListView listView;
	// popuwindow数据
	private List<FilterCondition> filterList;
	private int currentYear = 0;
	private CommonTopPopupWindow timePopupWindow;
	// 时间数据
	private List<ClazzInfo> timeList;
	/**
	 * Year filter sent with each request. This initializer runs while currentYear is still 0, so
	 * onCreate resets it to the real year.
	 */
	private String time = currentYear + "";
	/**
	 * Latest successful page response; setHeaderViewData reads its totals from here.
	 */
	private PacketRecordInfo model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentYear = Calendar.getInstance().get(Calendar.YEAR);// 获取当前年
		time = currentYear + "";// 取当前年
		setPageTitle();
		// initView must run before addHeaderView because it assigns mListView. initHeaderView must
		// run before initValues and the click bindings, which use timeTextView and moneyTextView.
		containerView().addView(initView());
		mListView.addHeaderView(initHeaderView());
		initValues();
		initLinstener();
		moneyTextView.setOnClickListener(this);
		timeTextView.setOnClickListener(this);
		// The loading state stays until the first page succeeds in getListData.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initValues() {
		timeTextView.setText(time);
		TextView textView = topViewManager().moreTextView();
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.more, 0);
		int dip2px = HHSoftDensityUtils.dip2px(getPageContext(), 8.0F);
		textView.setPadding(dip2px, dip2px, dip2px, dip2px);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The filter entries are built once from a string array, with ClazzID set to each
				// item's index, so popup position 0 means received and position 1 means sent.
				if (filterList == null) {
					filterList = new ArrayList<FilterCondition>();
					List<String> asList = Arrays.asList(getResources().getStringArray(R.array.packet_record_top_popup_list));
					List<ClazzInfo> clazzInfos = new ArrayList<ClazzInfo>();
					for (int i = 0; i < asList.size(); i++) {
						ClazzInfo clazzInfo = new ClazzInfo();
						clazzInfo.setClazzID(i + "");
						clazzInfo.setClazzName(asList.get(i));
						clazzInfos.add(clazzInfo);
					}
					filterList.addAll(clazzInfos);
				}
				if (popupWindow == null) {
					popupWindow = new CommonTopPopupWindow(getPageContext(), filterList, new IRecyclerViewClickListener() {
						@Override
						public void onItemLongClick(int position, View view) {
						}

						@Override
						public void onItemClick(int position, View view) {
							// Only a change of mode reloads; tapping the mode already shown leaves
							// the list as it is. Each switch goes back to page 1 and updates the
							// title before loading.
							if (position == 0 && !isRecive) {
								// 点击后，修改数据源，默认加载第一页数据
								setPageIndex(1);
								isRecive = true;
								setPageTitle();
								onPageLoad();
							} else if (position == 1 && isRecive) {
								setPageIndex(1);
								isRecive = false;
								setPageTitle();
								onPageLoad();
							}
						}
					});
				}
				popupWindow.showAsDropDown(topViewManager().topView());
			}
		});
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The mode flag maps to "1" for received and "2" for sent. The page index comes from the
		// base class and the year from the year filter.
		addRequestCallToMap("packetRecord",UserDataManager.packetRecord(userID, getPageIndex(), time, isRecive ? "1" : "2", (call, baseResponse) -> {
						int code = baseResponse.code;
						// 100 is the success code. Any other code, or a failed call, hands null to
						// the callback.
						if (100 == code) {
							model = baseResponse.object;
							// The header totals cover the whole year and mode, so they are
							// refreshed only with the first page.
							if (1 == getPageIndex()) {
								// 设置头部信息
								setHeaderViewData();
							}
							List<PacketRecordDetailInfo> redPacketsList = model.getRedPacketsList();
							callBack.callBack(redPacketsList);
							if (1 == getPageIndex()) {
								// The adapter is created once. Later first pages reuse it and only
								// update its mode flag, so rows redraw with the matching layout.
								if (adapter == null) {
									mAdapter = instanceAdapter(redPacketsList);
									mListView.setAdapter(mAdapter);
								} else {
									adapter.setRecive(isRecive);
									adapter.notifyDataSetChanged();
								}
								loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
							}
						} else {
							callBack.callBack(null);
						}
				}, (call, t) -> callBack.callBack(null)));
	}
	@Override
	protected BaseAdapter instanceAdapter(List<PacketRecordDetailInfo> list) {
		adapter = new PacketRecordListAdapter(getPageContext(), list, isRecive);
		return adapter;
	}
	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), PacketInfoActivity.class);
		// The clicked record's id is passed so the detail screen can load that packet.
		intent.putExtra("id", getPageListData().get(position).getRedPacketsID());
		getPageContext().startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		int id = v.getId();
		// 点击金额
		if (id == R.id.tv_packet_record_money) {
			// 跳转到排名页面
			intent = new Intent(getPageContext(), PacketRankListActivity.class);
			// The rank screen gets the same year and mode as this list.
			intent.putExtra("time", time);
			intent.putExtra("is_recive", isRecive);
			startActivity(intent);
		// 时间
		} else if (id == R.id.tv_packet_record_time) {
			// 弹出popupwindow 进行赋值
			if (timeList == null) {
				timeList = new ArrayList<ClazzInfo>();
				for (int i = 0; i < (currentYear - 2016); i++) {
					ClazzInfo clazzInfo = new ClazzInfo();
					clazzInfo.setClazzName((currentYear - i) + "");
					timeList.add(clazzInfo);
				}
				timeList.get(0).setSelected(true);
			} else {
				for (int i = 0; i < timeList.size(); i++) {
					if (time.equals(timeList.get(i).getClazzName())) {
						timeList.get((i)).setSelected(true);
					} else {
						timeList.get(i).setSelected(false);
					}
				}
			}
			// A new popup is created on each open, bound to the same timeList.
			timePopupWindow = new CommonTopPopupWindow(getPageContext(), timeList, new IAdapterViewClickListener() {

				@Override
				public void adapterClickListener(int position, View view) {
					// Picking a year dismisses the popup, shows the year in the header and reloads
					// from page 1.
					timePopupWindow.dismiss();
					time = timeList.get(position).getClazzName();
					timeTextView.setText(time);
					setPageIndex(1);
					onPageLoad();
				}

				@Override
				public void adapterClickListener(int position, int type, View view) {

				}
			});
			timePopupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
		}
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_base_refresh_listview, null);
		mListView = getViewByID(view, R.id.hh_lv_base);
		return view;
	}

	private View initHeaderView() {
		headerView = View.inflate(getPageContext(), R.layout.head_packet_record_list, null);

		timeTextView = getViewByID(headerView, R.id.tv_packet_record_time);
		photoImageView = getViewByID(headerView, R.id.iv_packet_record_photo);
		nameTextView = getViewByID(headerView, R.id.tv_packet_record_name);
		moneyTextView = getViewByID(headerView, R.id.tv_packet_record_money);

		reciveLayout = getViewByID(headerView, R.id.ll_packet_record_recive);
		reciveNumTextView = getViewByID(headerView, R.id.tv_packet_record_receive_num);
		luckTextView = getViewByID(headerView, R.id.tv_packet_record_luck_num);
		sendNumTextView = getViewByID(headerView, R.id.tv_packet_record_send_num);
		return headerView;
	}

	/**
	 * The title follows isRecive, so callers run this after each mode change.
	 */
	private void setPageTitle() {
		if (isRecive) {
			// 收到的红包
			topViewManager().titleTextView().setText(R.string.title_packet_record_recive);
		} else {
			// 发出的红包
			topViewManager().titleTextView().setText(R.string.title_packet_record_send);
		}
	}

	/**
	 * Fills the header from model, so it must run after model is set. Received mode shows the
	 * received count and the best-luck count. Sent mode hides those and shows a formatted sent
	 * count instead.
	 */
	private void setHeaderViewData() {
		ImageUtils.loadImageForUser(getPageContext(), model.getLoginName(), model.getSex(), photoImageView);
		nameTextView.setText(String.format(getString(isRecive ? R.string.format_packet_record_recive : R.string.format_packet_record_send),
				model.getNickName()));
		moneyTextView.setText(model.getTotalRedPacketsAmount());
		if (isRecive) {
			reciveLayout.setVisibility(View.VISIBLE);
			sendNumTextView.setVisibility(View.GONE);
			reciveNumTextView.setText(model.getTotalPackageSize()); // 设置收到红包的数量
			luckTextView.setText(model.getBestLuckCount());// 设置手气最佳次数
		} else {
			reciveLayout.setVisibility(View.GONE);
			sendNumTextView.setVisibility(View.VISIBLE);
			sendNumTextView.setText(String.format(getString(R.string.format_packet_record_send_num), model.getTotalPackageSize()));
		}
	}

	/**
	 * Each request fetches 15 records per page.
	 */
	@Override
	protected int getPageSize() {
		// 每页的数量为15条
		return 15;
	}
}
