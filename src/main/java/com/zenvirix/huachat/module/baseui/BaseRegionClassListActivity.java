/*
 * Shows a single-choice list chosen by the FLAG_MARK extra and hands the tapped item back to the
 * caller through setResult and finish. initOnCreate reads the mark, sets the title and wires the
 * top back button. onCreate then builds the ListView, and onPageLoad runs one loader per mark;
 * each loader stores its response in its own field and shows it through a BaseRegionClassAdapter.
 * For marks 0 and 11 the page walks a region tree of up to four levels: typeLevel and typeID
 * choose the level to request, each loaded level is cached, and the chosen ids and names are
 * joined with commas into TYPE_ID and TYPE_NAME. Mark 1 adds a search button whose keyword filters
 * the country list by name in onActivityResult.
 */
package com.zenvirix.huachat.module.baseui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseRegionClassAdapter;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.DdmShopColorInfoModel;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.model.RegionInfo;
import com.zenvirix.huachat.module.carguide.model.GuideReasonInfoModel;
import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用-区域分类列表页面
 */
public class BaseRegionClassListActivity extends HHSoftUIBaseLoadActivity {

	/**
	 * Intent extra keys. FLAG_MARK picks which list this page shows, and TYPE_ID and TYPE_NAME
	 * carry the chosen id and name back in the result intent.
	 */
	public static final String FLAG_MARK = "flag_mark";
	public static final String TYPE_ID = "type_id";
	public static final String TYPE_NAME = "type_name";
	private TextView backTextView;
	private ListView listView;
	// 存放数据源；
	private List<FilterCondition> list;
	/**
	 * For marks 0, 2 and 11 this adapter is built over list. The back handlers refill list in
	 * place and then only notify this adapter, so they depend on list and the adapter staying
	 * paired.
	 */
	private BaseRegionClassAdapter adapter;
	/**
	 * Full country list for mark 1. The search result never overwrites it, so each search filters
	 * from the complete set.
	 */
	private List<CountryInfo> goodsCountryList;
	private List<ClazzInfo> mClassList;
	private List<LangInfo> langList; //语种列表
	/**
	 * Last region response. Successful rows are copied into the cache for the level that was just
	 * requested.
	 */
	private List<RegionInfo> mRegionList; // 地址数据库直接请求下来的数据
	// 保存第一级地址
	private List<RegionInfo> mCountryList;
	// 保存第二级地址
	private List<RegionInfo> mProvinceList;
	// 保存第三级地址
	private List<RegionInfo> mCityList;
	// 保存第四级地址
	private List<RegionInfo> mAreaList;
	// 大楼列表
	private List<ClazzChildInfo> buildingList;
	// 楼层列表
	private List<ClazzChildInfo> layerList;
	//获取颜色列表
	private List<DdmShopColorInfoModel> colorList;
	//大马取消原因列表
	private List<GuideReasonInfoModel> guideReasonList;
	// 通过typeLevel和typeId确定加载哪一级的数据
	private int typeLevel = 0;
	/**
	 * Parent id sent with each region request. With "0" at typeLevel 0 the top level is requested,
	 * and every tap that descends replaces it with the tapped row's id.
	 */
	private String typeID = "0";
	// 保存四级地址分别的id和name
	private String countryID = "", provinceID ="", cityID = "", areaID = "";
	/**
	 * The chosen ids start empty, so the first tap at each level cannot match a non-empty row id
	 * and always fetches. The names are joined in the same order as the ids when the result is
	 * built.
	 */
	private String countryName = "", provinceName = "", cityName = "", areaName = "";
	// 标识，确定是哪个界面传来的参数
	private int mark = 0;
	/**
	 * Request code for the keyword search page that the mark 1 search button opens;
	 * onActivityResult checks it.
	 */
	private static int REQUEST_CODE_FOR_SEARCH = 10;
	/**
	 * Comma-joined chosen ids. For example, country 1, province 12 and city 120 give "1,12,120",
	 * and selectName joins the matching names in the same order.
	 */
	private String selectCode = "";
	private String selectName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化控件
		if (initOnCreate()) {
			return;
		}
		//初始化控件
		backTextView = topViewManager().backTextView();
		// initOnCreate has already run at this point, so mark is set and decides below whether the
		// search button is wired.
		View view = View.inflate(getPageContext(), R.layout.activity_region_class_list, null);
		listView = (ListView) getViewByID(view, R.id.listview);
		containerView().addView(view);
		listView.setBackgroundColor(getResources().getColor(R.color.background));
		listView.setDivider(getResources().getDrawable(R.color.background));
		// The divider uses the background colour and a height of 2 pixels, so rows appear
		// separated by a thin gap.
		listView.setDividerHeight(2);
		// Runs after listView is assigned, because the listener is attached to it.
		initListeners();
		// Only the country picker (mark 1) puts a search icon on the right-hand top view and makes
		// it clickable.
		if (1 == mark) {
			topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
			topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Search is ignored until the country list has loaded with at least one row,
					// because the filter in onActivityResult reads goodsCountryList.
					if (goodsCountryList == null || goodsCountryList.size() == 0) {
						return;
					}
					Intent intent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
					startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
				}
			});
		}
		// Starts the page in its loading state. Each loader later moves it to SUCCESS, NODATA or
		// FAILED.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onPageLoad() {
		// Marks 4 and 9, and any value not listed here, start no request.
		switch (mark) {
			case 0://地址列表
				getAddressList();
				break;
			case 1://商品发布国家
				getGoodsCountryList();
				break;
			case 2://商品分类列表
				getGoodsClassList();
				break;
			case 3://商品语言列表
			// Marks 3 and 5 share one language request but return different extras when a row is
			// tapped.
			case 5://影院图片上传语言
				getLang();
				break;
			case 6://大楼
				getBuildingList();
				break;
			case 7://楼层
				getLayerList();
				break;
			case 8://颜色
				getColorList();
				break;
			case 10://客服原因列表
				getGuideCancelReasonList();
				break;
			case 11://豪居- 中国选择住址界面
				luxuryAddressList();
				break;
		}
	}

	/**
	 * Reads the mark, sets the title and installs the top back-button handler. It returns false,
	 * so onCreate goes on to build the list.
	 */
	private boolean initOnCreate() {
		Intent intent = getIntent();
		String title = "";
		mark = intent.getIntExtra(FLAG_MARK, 0);
		switch (mark) {
			case 0://地址列表
				title = getString(R.string.address_list);
				break;
			case 1://商品发布国家
				title = getString(R.string.goods_country);
				break;
			case 2://普通商品分类
				title = getString(R.string.goods_class);
				break;
			case 3://商品语言列表
			case 5://影院图片上传语言
				title = getString(R.string.goods_lang);
				break;
			case 4://影院分类
				// For mark 4 the caller may pass its own "title". An empty or missing value falls
				// back to the shop class title.
				title = intent.getStringExtra("title");
				if (TextUtils.isEmpty(title)) {
					title = getString(R.string.shop_clazz);
				}
				break;
			case 6://大楼
			case 7://楼层
				title = getString(R.string.shop_manager);
				break;
			case 9://品牌列表
				title = getString(R.string.select_brand);
				break;
			case 8://颜色
				title = getString(R.string.set_color);
				break;
			case 10://客服原因
				title = getString(R.string.select_reason);
				break;
			case 11://豪居- 中国选择住址界面
				title = getString(R.string.address_list);
				// When address_type is "3", the luxury tree starts at the country level. Any other
				// value, including a missing extra, preselects country id "1" with a default name
				// and starts at level 1, so the first request asks for that country's children.
				String mark = getIntent().getStringExtra("address_type");
				if(!"3".equals(mark)){
					typeLevel = 1;
					typeID = "1";
					countryID = "1";
					countryName = getString(R.string.luxury_country_default);
				}
				break;
			default:
				break;
		}
		topViewManager().titleTextView().setText(title);
		backTextView = topViewManager().backTextView();
		backTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With mark 4 the top back button does nothing, so the page can only be left by
				// other means.
				if (mark == 4) {
					return;
				}
				// Uses the same level steps as onKeyDown, and level 0 finishes the page.
				switch (typeLevel) {
					case 0:
						finish();
						break;
					case 1:
						if (list != null && list.size() > 0) {
							list.clear();
						}
						if (mCountryList != null && mCountryList.size() > 0) {
							list.addAll(mCountryList);
							adapter.notifyDataSetChanged();
							typeLevel = 0;
						} else {
							finish();
						}
						break;
					case 2:
						if (list != null && list.size() > 0) {
							list.clear();
						}
						if (mProvinceList != null && mProvinceList.size() > 0) {
							list.addAll(mProvinceList);
							adapter.notifyDataSetChanged();
							typeLevel = 1;
						}
						break;
					case 3:
						if (list != null && list.size() > 0) {
							list.clear();
						}
						if (mCityList != null && mCityList.size() > 0) {
							list.addAll(mCityList);
							adapter.notifyDataSetChanged();
							typeLevel = 2;
						}
						break;
					default:
						break;
				}
			}
		});
		return false;
	}

	/**
	 * Each tap either descends one region level or puts the tapped item into the result and
	 * finishes the page.
	 */
	private void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String fatherID;
				Intent intent;
				switch (mark) {
					case 0://地址列表
					case 11://豪居- 中国选择住址界面
						// The tapped row's id becomes the parent for the next level's request, and
						// its name is kept for the joined result.
						fatherID = list.get(position).filterID();
						String areaParName = list.get(position).filterName();
						// 根据typeLevel的值分别请求四个级别数据
						switch (typeLevel) {
							case 0:// 表示当前是第一级的数据
								// The level is raised before the request, so getAddressList asks
								// for the children of fatherID at the new level.
								typeLevel += 1;
								typeID = fatherID;
								// Tapping the same country again reuses the cached provinces
								// instead of requesting them. countryID is updated only after this
								// check, so a new country always triggers a fetch.
								if (countryID.equals(fatherID)) {
									if (mProvinceList != null && mProvinceList.size() > 0) {
										if (list != null && list.size() > 0) {
											list.clear();
										}
										list.addAll(mProvinceList);
										adapter.notifyDataSetChanged();
									} else {
										getAddressList();
									}
								} else {
									getAddressList();
								}
								countryID = fatherID;
								countryName = areaParName;
								break;
							case 1:
								typeLevel += 1;
								typeID = fatherID;
								// Same reuse rule one level down: the same province reuses
								// mCityList, and a different province is fetched.
								if (provinceID.equals(fatherID)) {
									if (mCityList != null && mCityList.size() > 0) {
										if (list != null && list.size() > 0) {
											list.clear();
										}
										list.addAll(mCityList);
										adapter.notifyDataSetChanged();
									} else {
										getAddressList();
									}
								} else {
									getAddressList();
								}
								provinceID = fatherID;
								provinceName = areaParName;
								break;
							case 2:
								typeLevel += 1;
								typeID = fatherID;
								// The same city reuses mAreaList, and a different city requests
								// its areas.
								if (cityID.equals(fatherID)) {
									if (mAreaList != null && mAreaList.size() > 0) {
										if (list != null && list.size() > 0) {
											list.clear();
										}
										list.addAll(mAreaList);
										adapter.notifyDataSetChanged();
									} else {
										getAddressList();
									}
								} else {
									getAddressList();
								}
								cityID = fatherID;
								cityName = areaParName;
								break;
							// Level 3 is the deepest level. The tapped area completes four ids,
							// such as "1,12,120,1201", and these are returned without another
							// request.
							case 3:
								areaID = fatherID;
								areaName = areaParName;
								selectCode = countryID + "," + provinceID + "," + cityID + "," + areaID;
								selectName = countryName + "," + provinceName + "," + cityName + "," + areaName;
								Intent intent1 = new Intent();
								intent1.putExtra(TYPE_ID, selectCode);
								intent1.putExtra(TYPE_NAME, selectName);
								setResult(Activity.RESULT_OK, intent1);
								finish();
								break;
							default:
								break;
						}
						break;
					case 1:// 商品发布国家
						intent = new Intent();
						// Before any search, list is still null for mark 1, so the tap reads
						// goodsCountryList. After a search, list holds the filtered rows that are
						// shown, so the position indexes those rows.
						intent.putExtra("model", (Serializable) (list != null ? list.get(position) : goodsCountryList.get(position)));
						setResult(Activity.RESULT_OK, intent);
						finish();
						break;
					case 2:// 普通商品的商品分类
						intent = new Intent();
						intent.putExtra(TYPE_ID, list.get(position).filterID());
						intent.putExtra(TYPE_NAME, list.get(position).filterName());
						setResult(Activity.RESULT_OK, intent);
						finish();
						break;
					case 3:// 商品语言
						intent = new Intent();
						// Mark 3 returns the whole language list together with the tapped
						// position, leaving the caller to pick the item.
						intent.putExtra("list", (Serializable) langList);
						intent.putExtra("posi", position);
						setResult(Activity.RESULT_OK, intent);
						finish();
						break;
					case 5://影院图片上传语种
						intent = new Intent();
						intent.putExtra(TYPE_ID, langList.get(position).getLangId());
						intent.putExtra(TYPE_NAME, langList.get(position).getLangName());
						setResult(Activity.RESULT_OK, intent);
						finish();
						break;
					// Mark 9 finishes without setting a result, and a tap on mark 4 is ignored.
					case 9:// 品牌--未做处理
						finish();
						break;
					case 4://影院智能分类
						break;
					case 6://大楼
						intent = new Intent();
						// Building, layer, color and reason taps index the same field that their
						// loader gave the adapter, so positions line up.
						intent.putExtra(TYPE_ID, buildingList.get(position).filterID());
						intent.putExtra(TYPE_NAME, buildingList.get(position).filterName());
						setResult(Activity.RESULT_OK,intent);
						finish();
						break;
					case 7://楼层
						intent = new Intent();
						intent.putExtra(TYPE_ID, layerList.get(position).filterID());
						intent.putExtra(TYPE_NAME, layerList.get(position).filterName());
						setResult(Activity.RESULT_OK,intent);
						finish();
						break;
					case 8://颜色
						intent = new Intent();
						intent.putExtra(TYPE_ID, colorList.get(position).getColorId());
						intent.putExtra(TYPE_NAME, colorList.get(position).getColorName());
						setResult(Activity.RESULT_OK,intent);
						finish();
						break;
					case 10://原因列表
						intent = new Intent();
						intent.putExtra(TYPE_ID, guideReasonList.get(position).getReasonId());
						intent.putExtra(TYPE_NAME, guideReasonList.get(position).getReasonContent());
						// The incoming "posi" extra is echoed back unchanged, and is 0 when it was
						// absent.
						intent.putExtra("posi", getIntent().getIntExtra("posi", 0));
						setResult(Activity.RESULT_OK,intent);
						finish();
						break;
				}
			}
		});
	}

	/**
	 * 根据typeID获取数据. Mark 11 loads every level from the luxury region list.
	 */
	private void getAddressList() {
		// Mark 11 delegates every level, including the ones reached by taps, to the luxury loader.
		if (11 == mark) {
			luxuryAddressList();
			return;
		}
		// The top level shows progress through the page's load state, and deeper levels show a
		// progress dialog over the current list.
		if (typeLevel != 0) {
			HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.loadding, false);
		}
		String mapKey = "addressAreaList";
		addRequestCallToMap(mapKey,
				MainDataManager.addressAreaList(typeID, typeLevel, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					// Code 100 carries rows, code 101 is read as an empty list, and any other code
					// is treated as failure (null).
					if (100 == response.code) {
						mRegionList = response.object;
					} else if (101 == response.code) {
						mRegionList = new ArrayList<RegionInfo>();
					} else {
						mRegionList = null;
					}
					// list is cleared only when the response is usable, so after a failure the
					// previous level's rows stay on screen.
					if (mRegionList != null && list != null && list.size() > 0) {
						list.clear();
					}
					if (mRegionList == null) {
						if (typeLevel == 0) {
							loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						} else {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
							// A failure at a deeper level keeps the page, shows a toast and undoes
							// the level raised by the tap handler.
							restoreAddressLevel();
						}
					} else if (mRegionList.size() == 0) {
						if (typeLevel == 0) {
							loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						} else {
							// 下一级没有数据时，直接返回已选中的地址
							switch (typeLevel) {
								// When the chosen parent has no children, typeLevel counts the
								// levels already chosen. For example, typeLevel 2 after picking a
								// country and a province returns "countryID,provinceID".
								case 4:
									selectCode = countryID + "," + provinceID + "," + cityID + "," + areaID;
									selectName = countryName + "," + provinceName + "," + cityName + "," + areaName;
									break;
								case 3:
									selectCode = countryID + "," + provinceID + "," + cityID;
									selectName = countryName + "," + provinceName + "," + cityName;
									break;
								case 2:
									selectCode = countryID + "," + provinceID;
									selectName = countryName + "," + provinceName;
									break;
								case 1:
									selectCode = countryID;
									selectName = countryName;
									break;
								default:
									break;
							}
							Intent intent = new Intent();
							intent.putExtra(TYPE_ID, selectCode);
							intent.putExtra(TYPE_NAME, selectName);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					} else {
						// Rows are copied into the cache for the level just loaded, so stepping
						// back or tapping the same parent again can refill list without a request.
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						switch (typeLevel) {
							case 0:
								mCountryList = new ArrayList<RegionInfo>();
								mCountryList.addAll(mRegionList);
								break;
							case 1:
								mProvinceList = new ArrayList<RegionInfo>();
								mProvinceList.addAll(mRegionList);
								break;
							case 2:
								mCityList = new ArrayList<RegionInfo>();
								mCityList.addAll(mRegionList);
								break;
							case 3:
								mAreaList = new ArrayList<RegionInfo>();
								mAreaList.addAll(mRegionList);
								break;
						}
						// A fresh list and adapter are built on every successful load, and back
						// navigation later refills this same list in place.
						list = new ArrayList<FilterCondition>();
						list.addAll(mRegionList);
						adapter = new BaseRegionClassAdapter(getPageContext(), list);
						listView.setAdapter(adapter);
					}
				}, (call, t) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (typeLevel == 0) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
						restoreAddressLevel();
					}
				}));
	}

	/**
	 * Steps typeLevel back after a failed deeper-level request and forgets the parent id just
	 * chosen, so the next tap on it fetches again instead of showing another parent's cache.
	 */
	private void restoreAddressLevel() {
		typeLevel -= 1;
		// Example: a failed city request after tapping province 12 lowers typeLevel from 2 to 1
		// and clears provinceID, so tapping 12 again requests it instead of reusing mCityList.
		switch (typeLevel) {
			case 0:
				countryID = "";
				break;
			case 1:
				provinceID = "";
				break;
			case 2:
				cityID = "";
				break;
			default:
				break;
		}
	}


	/**
	 * 根据typeID获取数据 豪居
	 */
	private void luxuryAddressList() {
		// Progress is shown the same way as in getAddressList: through the page state at level 0
		// and a dialog at deeper levels.
		if (typeLevel != 0) {
			HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.loadding, false);
		}
		String mapKey = "addressAreaList";
		// address_type is read again here and sent with every luxury region request.
		String mark = getIntent().getStringExtra("address_type");
		addRequestCallToMap(mapKey,
				MallLuxuryDataManager.luxuryAddressAreaList(typeID, typeLevel, mark,(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					// Code 101 carries an empty list and is handled like an empty code 100. Other
					// codes fail the page, whose reload asks for the same level again.
					if (100 == response.code || 101 == response.code) {
						if (list != null && list.size() > 0) {
							list.clear();
						}
						mRegionList = response.object;
						if (mRegionList == null) {
							// A null list fails the whole page at any level, and typeLevel and the
							// chosen ids are kept as they are.
							loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						} else if (mRegionList.size() == 0) {
							if (typeLevel == 0) {
								loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
							} else {
								// 下一级没有数据时，直接返回已选中的地址
								switch (typeLevel) {
									case 4:
										selectCode = countryID + "," + provinceID + "," + cityID + "," + areaID;
										selectName = countryName + "," + provinceName + "," + cityName + "," + areaName;
										break;
									case 3:
										selectCode = countryID + "," + provinceID + "," + cityID;
										selectName = countryName + "," + provinceName + "," + cityName;
										break;
									case 2:
										selectCode = countryID + "," + provinceID;
										selectName = countryName + "," + provinceName;
										break;
									case 1:
										selectCode = countryID;
										selectName = countryName;
										break;
									default:
										break;
								}
								Intent intent = new Intent();
								intent.putExtra(TYPE_ID, selectCode);
								intent.putExtra(TYPE_NAME, selectName);
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						} else {
							loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
							switch (typeLevel) {
								case 0:
									mCountryList = new ArrayList<>();
									mCountryList.addAll(mRegionList);
									break;
								case 1:
									mProvinceList = new ArrayList<>();
									mProvinceList.addAll(mRegionList);
									break;
								case 2:
									mCityList = new ArrayList<>();
									mCityList.addAll(mRegionList);
									break;
								case 3:
									mAreaList = new ArrayList<>();
									mAreaList.addAll(mRegionList);
									break;
							}
							list = new ArrayList<>();
							list.addAll(mRegionList);
							adapter = new BaseRegionClassAdapter(getPageContext(), list);
							listView.setAdapter(adapter);
						}
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, t) -> {
					// A network failure is handled the same way: the page shows FAILED at the
					// current typeLevel.
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				}));
	}


	/**
	 * 商品发布国家列表
	 */
	private void getGoodsCountryList() {
		// The adapter is built directly over goodsCountryList and list stays null, which is why
		// the mark 1 tap handler falls back to goodsCountryList.
		addRequestCallToMap("mallGoodsPublishCountry", MallDataManager.mallGoodsPublishCountry((call, response) -> {
			goodsCountryList = response.object;
			if (goodsCountryList == null) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else if (goodsCountryList.size() == 0) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				//设置适配器
				adapter = new BaseRegionClassAdapter(getPageContext(), goodsCountryList);
				listView.setAdapter(adapter);
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}
		}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 普通商品的商品分类 目前只获取一级分类
	 */
	private void getGoodsClassList() {
		// Requests with parent "0" only, so a tap returns the class at once without any deeper
		// request.
		addRequestCallToMap("mallGoodsClassList", MallDataManager.mallGoodsClassList("0", (call, response) -> {
			mClassList = response.object;
			if (mClassList == null) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else if (mClassList.size() == 0) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				//设置适配器
				list = new ArrayList<>();
				list.addAll(mClassList);
				adapter = new BaseRegionClassAdapter(getPageContext(), list);
				listView.setAdapter(adapter);
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}
		}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 获取语言列表
	 */
	private void getLang() {
		addRequestCallToMap("goodsLangList", MallDataManager.goodsLangList((call, response) -> {
			// langList is kept because the mark 3 and mark 5 tap handlers index it by position.
			langList = response.object;
			if (langList == null) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else if (langList.size() == 0) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				//设置适配器
				adapter = new BaseRegionClassAdapter(getPageContext(), langList);
				listView.setAdapter(adapter);
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}
		}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 获取大楼列表
	 */
	private void getBuildingList() {
		// The "source" extra is parsed as an int with default 0. Values other than 1 and 2 make no
		// request.
		int source = TurnsUtils.getInt(getIntent().getStringExtra("source"),0);
		switch (source){
			case 1: //大马
				getDdmBuildingList();
				break;
			case 2: //南马
				getNdmBuildingList();
				break;
		}
	}

	//大马获取大楼列表
	private void getDdmBuildingList(){
		// Two-step load: fetch a bearer token first, then use it for the list request. An empty
		// token fails the page without making the second call.
		addRequestCallToMap("bearerAccessToken",DdmShopDataManager.bearerAccessToken(token -> {
			String accessToken = (String)token;
			if(TextUtils.isEmpty(accessToken)){
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				return;
			}
			addRequestCallToMap("merchantBuldinglist",DdmShopDataManager.merchantBuldinglist(accessToken,(call, response) -> {
				buildingList = response.object;
				if (buildingList == null) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else if (buildingList.size() == 0) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					//设置适配器
					adapter = new BaseRegionClassAdapter(getPageContext(), buildingList);
					listView.setAdapter(adapter);
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				}

			},(call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

		}));

	}

	//南马获取大楼列表
	private void getNdmBuildingList(){
		// Same two-step flow as the DdmShopDataManager variant, using NdmShopDataManager.
		addRequestCallToMap("bearerAccessToken",NdmShopDataManager.bearerAccessToken(token -> {
			String accessToken = (String)token;
			if(TextUtils.isEmpty(accessToken)){
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				return;
			}
			addRequestCallToMap("merchantBuldinglist",NdmShopDataManager.merchantBuldinglist(accessToken, (call, response) -> {
				buildingList = response.object;
				if (buildingList == null) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else if (buildingList.size() == 0) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					//设置适配器
					adapter = new BaseRegionClassAdapter(getPageContext(), buildingList);
					listView.setAdapter(adapter);
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				}

			},(call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

		}));

	}

	/**
	 * 获取楼层列表
	 */
	private void getLayerList() {
		// Chooses the layer source the same way as getBuildingList, from the "source" extra.
		int source = TurnsUtils.getInt(getIntent().getStringExtra("source"),0);
		switch (source){
			case 1: //大马
				getDdmLayerList();
				break;
			case 2: //南马
				getNdmLayerList();
				break;
		}
	}

	//大马获取楼层列表
	private void getDdmLayerList(){
		addRequestCallToMap("bearerAccessToken",DdmShopDataManager.bearerAccessToken(token -> {
			String accessToken = (String)token;
			if(TextUtils.isEmpty(accessToken)){
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				return;
			}
			// The layer and color requests register under the same map key as the building
			// request.
			addRequestCallToMap("merchantBuldinglist",DdmShopDataManager.merchantLayerlist(accessToken, (call, response) -> {
				layerList = response.object;
				if (layerList == null) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else if (layerList.size() == 0) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					//设置适配器
					adapter = new BaseRegionClassAdapter(getPageContext(), layerList);
					listView.setAdapter(adapter);
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				}

			},(call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

		}));

	}

	//南马获取楼层列表
	private void getNdmLayerList(){
		addRequestCallToMap("bearerAccessToken",NdmShopDataManager.bearerAccessToken(token -> {
			String accessToken = (String)token;
			if(TextUtils.isEmpty(accessToken)){
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				return;
			}
			addRequestCallToMap("merchantBuldinglist",NdmShopDataManager.merchantLayerlist(accessToken, (call, response) -> {
				layerList = response.object;
				if (layerList == null) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else if (layerList.size() == 0) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					//设置适配器
					adapter = new BaseRegionClassAdapter(getPageContext(), layerList);
					listView.setAdapter(adapter);
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				}

			},(call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

		}));

	}


	/**
	 * 获取颜色列表
	 */
	private void getColorList() {
		// Chooses the color source from the "source" extra, and values other than 1 and 2 make no
		// request.
		int source = TurnsUtils.getInt(getIntent().getStringExtra("source"),0);
		switch (source){
			case 1: //大马
				getDdmColorList();
				break;
			case 2: //南马
				getNdmColorList();
				break;
		}
	}

	//大马获取颜色列表
	private void getDdmColorList(){
		addRequestCallToMap("bearerAccessToken",DdmShopDataManager.bearerAccessToken(token -> {
			String accessToken = (String)token;
			if(TextUtils.isEmpty(accessToken)){
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				return;
			}
			addRequestCallToMap("merchantBuldinglist",DdmShopDataManager.goodsColorInfo(accessToken, "",(call, response) -> {
				colorList = response.object;
				if (colorList == null) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else if (colorList.size() == 0) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					//设置适配器
					adapter = new BaseRegionClassAdapter(getPageContext(), colorList);
					listView.setAdapter(adapter);
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				}

			},(call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

		}));

	}

	//南马获取颜色列表
	private void getNdmColorList(){
		// Same two-step token and color flow as getDdmColorList, using NdmShopDataManager.
		addRequestCallToMap("bearerAccessToken",NdmShopDataManager.bearerAccessToken(token -> {
			String accessToken = (String)token;
			if(TextUtils.isEmpty(accessToken)){
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				return;
			}
			addRequestCallToMap("merchantBuldinglist",NdmShopDataManager.goodsColorInfo(accessToken, "",(call, response) -> {
				colorList = response.object;
				if (colorList == null) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else if (colorList.size() == 0) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					//设置适配器
					adapter = new BaseRegionClassAdapter(getPageContext(), colorList);
					listView.setAdapter(adapter);
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				}

			},(call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

		}));
	}

	/**
	 * 获取客服原因列表
	 */
	private void getGuideCancelReasonList() {
		// The "sourceType" extra is passed through unchanged to choose which reasons are listed.
		addRequestCallToMap("getGuideReasonList", GuideDataManager.getGuideReasonList(getIntent().getStringExtra("sourceType"),(call, response) -> {
			guideReasonList = response.object;
			if (guideReasonList == null) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else if (guideReasonList.size() == 0) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				//设置适配器
				adapter = new BaseRegionClassAdapter(getPageContext(), guideReasonList);
				listView.setAdapter(adapter);
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}
		}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search leaves the current list as it is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Only mark 1 opens the search page, and its button requires a loaded, non-empty
		// goodsCountryList, so the filter below reads that list.
		if (REQUEST_CODE_FOR_SEARCH == requestCode) {
			String key = data.getStringExtra("key");
			// An empty keyword shows every country again through a copy. list is pointed at the
			// shown rows so tap positions match them.
			if (TextUtils.isEmpty(key)) {
				List<FilterCondition> result = new ArrayList<>();
				result.addAll(goodsCountryList);
				list = result;
				adapter = new BaseRegionClassAdapter(getPageContext(), result);
				listView.setAdapter(adapter);
			} else {
				List<FilterCondition> result = new ArrayList<>();
				for (int i = 0; i < goodsCountryList.size(); i++) {
					CountryInfo countryInfo = goodsCountryList.get(i);
					String countryName = countryInfo.getCountryName();
					// String.contains is a case-sensitive substring test. For example, the key
					// "an" matches "Japan" but not "ANGOLA".
					if (countryName.contains(key)) {
						result.add(countryInfo);
					}
				}
				list = result;
				adapter = new BaseRegionClassAdapter(getPageContext(), result);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. It steps up one cached level, or finishes the page at
		// level 0, or at level 1 when no countries are cached. At levels 2 and 3 the page stays
		// open when the cache for the level above is empty.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 根据typeLevel对应重新加载以及恢复数据
			switch (typeLevel) {
				case 0://返回到第一级数据
					finish();
					break;
				case 1: //第二级数据
					if (list != null && list.size() > 0) {
						list.clear();
					}
					if (mCountryList != null && mCountryList.size() > 0) {
						list.addAll(mCountryList);
						adapter.notifyDataSetChanged();
						// At level 0 the rows come from mCountryList. typeID keeps the last parent
						// id, and the next tap overwrites it.
						typeLevel = 0;
					} else {
						finish();
					}
					break;
				case 2:
					if (list != null && list.size() > 0) {
						list.clear();
					}
					if (mProvinceList != null && mProvinceList.size() > 0) {
						list.addAll(mProvinceList);
						adapter.notifyDataSetChanged();
						typeLevel = 1;
					}
					break;
				case 3:
					if (list != null && list.size() > 0) {
						list.clear();
					}
					if (mCityList != null && mCityList.size() > 0) {
						list.addAll(mCityList);
						adapter.notifyDataSetChanged();
						typeLevel = 2;
					}
					break;
				default:
					break;
			}
			return true;
		}
		// Keys other than a back-key press go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
