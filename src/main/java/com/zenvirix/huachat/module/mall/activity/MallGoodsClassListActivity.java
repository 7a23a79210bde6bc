/*
 * Lets the user drill down through up to three levels of goods classes fetched by
 * MallDataManager.mallGoodsClassList, then returns the chosen id and name with RESULT_OK under
 * TYPE_ID and TYPE_NAME. typeLevel tracks depth, firstList, secondList and thirdList cache the
 * list shown at each level, and list is the adapter's backing list. Back steps reuse these caches
 * without a request. The first request runs from onPageLoad, the base class's load hook.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseRegionClassAdapter;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品分类列表
 *
 */
public class MallGoodsClassListActivity extends HHSoftUIBaseLoadActivity{

	public static final String FLAG_MARK = "flag_mark";
	/** 传递的类型Id **/
	public static final String TYPE_ID = "type_id";
	/** 传递的类型name **/
	public static final String TYPE_NAME = "type_name";
	private ListView listView;
	/**
	 * Current depth, where 0 is top level. It is raised before a child request and lowered again
	 * if that request fails.
	 */
	private int typeLevel = 0;
	/**
	 * The parent id for the next request. "0" is the top-level request and also suppresses the
	 * progress dialog.
	 */
	private String typeID = "0";
	private String typeName = "";
	private BaseRegionClassAdapter adapter;
	private List<FilterCondition> list;
	private List<ClazzInfo> firstList;
	private List<ClazzInfo> secondList;
	private List<ClazzInfo> thirdList;
	private List<ClazzInfo> classList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.goods_class);
		// Title-bar back follows the same level rules as the hardware back key in onKeyDown.
		topViewManager().backTextView().setOnClickListener(v -> {
			switch (typeLevel) {
				case 0:
					finish();
					break;
				case 1:
					if (null != list && list.size() > 0) {
						list.clear();
					}
					// firstList is only assigned when non-empty, so when it is set the previous
					// level is refilled into the same list the adapter holds.
					if (null != firstList && firstList.size() > 0) {
						list.addAll(firstList);
						adapter.notifyDataSetChanged();
						typeLevel = 0;
					}
					break;
				case 2:
					if (null != list && list.size() > 0) {
						list.clear();
					}
					if (null != secondList && secondList.size() > 0) {
						list.addAll(secondList);
						adapter.notifyDataSetChanged();
						typeLevel = 1;
					}
					break;
				case 3:
					if (null != list && list.size() > 0) {
						list.clear();
					}
					if (null != thirdList && thirdList.size() > 0) {
						list.addAll(thirdList);
						adapter.notifyDataSetChanged();
						typeLevel = 2;
					}

					break;
			}
		});
		initView();
		initValues();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onPageLoad() {
		getGoodsClassList();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_region_class_list, null);
		listView = getViewByID(view, R.id.listview);
		containerView().addView(view);
	}

	private void initValues() {
		listView.setBackgroundColor(getResources().getColor(R.color.background));
		listView.setDivider(getResources().getDrawable(R.color.background));
		listView.setDividerHeight(2);
	}

	private void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped class is recorded first, because both the result and the child
				// request use typeID and typeName.
				typeID = list.get(position).filterID();
				typeName = list.get(position).filterName();
				switch (typeLevel) {
					case 0:
						// A class with no children is returned at once. Otherwise the depth goes
						// up and its children are requested with typeID as parent.
						if (null != firstList && firstList.get(position).getChildCount() == 0) {
							Intent intent = new Intent();
							intent.putExtra(MallGoodsClassListActivity.TYPE_ID, typeID);
							intent.putExtra(MallGoodsClassListActivity.TYPE_NAME, typeName);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							typeLevel = typeLevel + 1;
							getGoodsClassList();
						}
						break;
					case 1:
						if (null != secondList && secondList.get(position).getChildCount() == 0) {
							Intent intent = new Intent();
							intent.putExtra(MallGoodsClassListActivity.TYPE_ID, typeID);
							intent.putExtra(MallGoodsClassListActivity.TYPE_NAME, typeName);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							typeLevel = typeLevel + 1;
							getGoodsClassList();
						}
						break;
					// A tap at the third level always returns, so typeLevel never goes above 2
					// through taps.
					case 2:
						Intent intent = new Intent();
						intent.putExtra(TYPE_ID, typeID);
						intent.putExtra(TYPE_NAME, typeName);
						setResult(RESULT_OK, intent);
						finish();
						break;
					default:
						break;
				}
			}
		});

	}

	/**
	 * 获取商城商品分类目录
	 *
	 */
	private void getGoodsClassList() {
		// Child requests show a blocking dialog, while the top-level request relies on the
		// load-state page.
		if (!"0".equals(typeID)) {
			HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		}
		// The call is registered in the base class's request map under this name.
		addRequestCallToMap("mallGoodsClassList", MallDataManager.mallGoodsClassList(typeID, (call, response) -> {
			// The dialog is dismissed on every response, even for the top-level request that never
			// showed it.
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			classList = response.object;
			// A null object counts as failure. Because typeLevel was raised before the request,
			// lowering it keeps the still-displayed parent list consistent.
			if (null == classList) {
				// 请求失败：一级菜单显示失败页，否则回退层级并提示
				if (typeLevel == 0) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else {
					typeLevel--;
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
			} else if (classList.size() == 0) {
				// 如果没数据，如果是一级菜单，显示无数据状态页，如果不是一级菜单，关闭页面
				if (typeLevel == 0) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					// A non-top class that returns no children is treated as the final choice.
					Intent intent = new Intent();
					intent.putExtra(MallGoodsClassListActivity.TYPE_ID, typeID);
					intent.putExtra(MallGoodsClassListActivity.TYPE_NAME, typeName);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				// Caches this level's list so back navigation can restore it.
				switch (typeLevel) {
					case 0:
						firstList = new ArrayList<ClazzInfo>();
						firstList.addAll(classList);
						break;
					case 1:
						secondList = new ArrayList<ClazzInfo>();
						secondList.addAll(classList);
						break;
					case 2:
						thirdList = new ArrayList<ClazzInfo>();
						thirdList.addAll(classList);
						break;
					default:
						break;
				}
				// A fresh backing list and adapter are made for each loaded level. Back navigation
				// later refills this same list in place.
				list = new ArrayList<FilterCondition>();
				list.addAll(classList);
				adapter = new BaseRegionClassAdapter(getPageContext(), list);
				listView.setAdapter(adapter);
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}

		}, (call, throwable) -> {
			// A transport failure follows the null-object path but reports through ResponseUtils'
			// default handler.
			if (typeLevel == 0) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else {
				typeLevel--;
				ResponseUtils.defaultFailureCallBack(getPageContext(), call);
			}
		}));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the key-down event is handled, and returning true skips the default back
			// behaviour. Level 0 therefore has to call finish itself.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (typeLevel) {
					case 0:
						finish();
						break;
					case 1:
						if (null != list && list.size() > 0) {
							list.clear();
						}
						if (null != firstList && firstList.size() > 0) {
							list.addAll(firstList);
							adapter.notifyDataSetChanged();
							typeLevel = 0;
						}
						break;
					case 2:
						if (null != list && list.size() > 0) {
							list.clear();
						}
						if (null != secondList && secondList.size() > 0) {
							list.addAll(secondList);
							adapter.notifyDataSetChanged();
							typeLevel = 1;
						}
						break;
					case 3:
						if (null != list && list.size() > 0) {
							list.clear();
						}
						if (null != thirdList && thirdList.size() > 0) {
							list.addAll(thirdList);
							adapter.notifyDataSetChanged();
							typeLevel = 2;
						}
						break;
					default:
						break;
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
