/*
 * Shows a full-screen, dimmed category picker with up to three levels: a horizontal row of top
 * categories, with a left list and a right list below it for second- and third-level children.
 * initData builds the top row with a leading "All" entry and puts an "All" child at the head of
 * each child list it opens. It searches the given category ID to restore the selection and wires
 * the three click handlers. firstPosi and secondPosi are shared by those handlers, so the left and
 * right lists read from the branch last chosen above them. Picking an item with no children
 * dismisses the window and hands that item to the callback.
 */
package com.zenvirix.huachat.module.mall.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.FilterConditionAdapter;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.mall.adapter.MallGoodsFilterFirstClazzListAdapter;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类筛选
 */
public class MallGoodsFilterClazzPopupWindow extends PopupWindow {
	/**
	 * Used to inflate the layout, look up the "All" and sort strings, and build every list
	 * adapter.
	 */
	private Context context;

	private RecyclerView recyclerView;
	private ListView leftListview, rightListview;

	private LinearLayout childLayout;
	private MallGoodsFilterFirstClazzListAdapter firstAdapter;
	/**
	 * Index of the chosen item at each level (top row, left list, right list), or -1 when that
	 * level has no choice. The left and right click handlers use firstPosi and secondPosi to find
	 * the child list they are showing.
	 */
	private int firstPosi = -1, secondPosi = -1, thirdPosi = -1;

	@SuppressLint("ClickableViewAccessibility")
	public MallGoodsFilterClazzPopupWindow(final Context context) {
		super(context);
		this.context = context;
		View v = View.inflate(context, R.layout.mall_window_goods_filter_clazz, null);
		recyclerView = v.findViewById(R.id.rv_mall_goods_calzz);
		leftListview = v.findViewById(R.id.lv_mall_goods_clazz_left);
		rightListview = v.findViewById(R.id.lv_mall_goods_clazz_right);
		childLayout = v.findViewById(R.id.ll_mall_goods_child);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		// Any touch that reaches ll_parent dismisses the window, and returning true consumes the
		// event.
		v.findViewById(R.id.ll_parent).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		this.setContentView(v);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		// 软件盘状态
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Fills the screen by default; showAsDropDown may replace this height on newer API levels.
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
	}

	/**
	 * 综合分类数据的初始化
	 * 
	 * @param clazzId
	 *            当前选中的分类ID
	 * @param zhList
	 *            分类列表
	 */
	public void initData(final String clazzId, List<ClazzInfo> zhList, HHSoftCallBack callBack) {
		// Cleared first, so a match from an earlier call cannot survive when clazzId is not found
		// this time.
		thirdPosi = -1;
		secondPosi = -1;
		firstPosi = -1;
		// Starts with a synthetic "All" entry with ID "0" and no children, followed by the
		// caller's entries. addAll adds the same ClazzInfo objects, so the "All" children inserted
		// below also change the caller's lists.
		final List<ClazzInfo> clazzList = new ArrayList<>();
		ClazzInfo clazzInfo = new ClazzInfo();
		clazzInfo.setClazzID("0");
		clazzInfo.setClazzName(context.getString(R.string.all));
		clazzInfo.setRemark(context.getString(R.string.sort));
		clazzInfo.setClazzChildInfos(new ArrayList<ClazzChildInfo>());
		clazzList.add(clazzInfo);
		clazzList.addAll(zhList);
		for (int i = 0; i < clazzList.size(); i++) {
			// When clazzId is "0", the first pass takes the else branch: every entry is
			// deselected, firstPosi becomes 0 (the "All" entry) and the loop stops, so both lists
			// stay empty.
			if (!"0".equals(clazzId)) {
				List<ClazzChildInfo> zhClazzChildZhList = clazzList.get(i).getClazzChildInfos();
				if (zhClazzChildZhList != null && zhClazzChildZhList.size() > 0) {
					// 添加“全部”分类
					if (!clazzList.get(i).getClazzID().equals(zhClazzChildZhList.get(0).getChildClazzID())) {
						ClazzChildInfo childClazz = new ClazzChildInfo();
						childClazz.setChildClazzID(clazzList.get(i).getClazzID());
						childClazz.setChildClazzName(context.getString(R.string.all));
						childClazz.setRemark(clazzList.get(i).getClazzName());
						childClazz.setClazzChildInfos(new ArrayList<ClazzChildInfo>());
						zhClazzChildZhList.add(0, childClazz);
					}
					// A second-level match sets firstPosi and secondPosi; otherwise the third
					// level is searched the same way, and a match there sets all three. Example:
					// the second original child of the caller's second entry sits at index 2 after
					// "All" is inserted, and that entry is index 2 in clazzList, giving firstPosi
					// 2, secondPosi 2, thirdPosi -1.
					for (int j = 0; j < zhClazzChildZhList.size(); j++) {
						if (clazzId.equals(zhClazzChildZhList.get(j).getChildClazzID())) {
							firstPosi = i;
							secondPosi = j;
							break;
						} else {
							List<ClazzChildInfo> zhClazzChildClazzChildZhList = zhClazzChildZhList.get(j)
									.getClazzChildInfos();
							if (zhClazzChildClazzChildZhList != null && zhClazzChildClazzChildZhList.size() > 0) {
								// 添加“全部”分类
								if (!zhClazzChildZhList.get(j).getChildClazzID()
										.equals(zhClazzChildClazzChildZhList.get(0).getChildClazzID())) {
									ClazzChildInfo childClazz = new ClazzChildInfo();
									childClazz.setChildClazzID(zhClazzChildZhList.get(j).getChildClazzID());
									childClazz.setRemark(zhClazzChildZhList.get(j).getChildClazzName());
									childClazz.setChildClazzName(context.getString(R.string.all));
									childClazz.setClazzChildInfos(new ArrayList<ClazzChildInfo>());
									zhClazzChildClazzChildZhList.add(0, childClazz);
								}
								for (int k = 0; k < zhClazzChildClazzChildZhList.size(); k++) {
									if (clazzId.equals(zhClazzChildClazzChildZhList.get(k).getChildClazzID())) {
										firstPosi = i;
										secondPosi = j;
										thirdPosi = k;
										break;
									}
								}
							}
						}
					}
				}
			} else {
				for (ClazzInfo zhClazz : clazzList) {
					zhClazz.setSelected(false);
				}
				firstPosi = i;
				break;
			}
		}
		if (firstPosi > -1) {
			clazzList.get(firstPosi).setSelected(true);
		}
		// The left list shows the matched top entry's children with the match highlighted, or an
		// empty adapter when nothing below the top level matched.
		if (secondPosi > -1) {
			FilterConditionAdapter adapter = new FilterConditionAdapter(context,
					clazzList.get(firstPosi).getClazzChildInfos(), false);
			adapter.setSelection(secondPosi);
			leftListview.setAdapter(adapter);
		} else {
			leftListview.setAdapter(new FilterConditionAdapter(context, new ArrayList<ClazzChildInfo>(), false));
		}
		// The right list is filled only for a third-level match, taken from the branch that
		// firstPosi and secondPosi point to.
		if (thirdPosi > -1) {
			FilterConditionAdapter adapter = new FilterConditionAdapter(context,
					clazzList.get(firstPosi).getClazzChildInfos().get(secondPosi).getClazzChildInfos(), false);
			adapter.setSelection(thirdPosi);
			rightListview.setAdapter(adapter);
		} else {
			rightListview.setAdapter(new FilterConditionAdapter(context, new ArrayList<ClazzChildInfo>(), false));
		}
		// Tapping a top entry makes it the only selected one. If it has children, they go into the
		// left list with "All" at their head, and the right list is cleared. If it has none, the
		// window closes and the ClazzInfo goes to the callback, which is what happens for the
		// leading "All" entry.
		firstAdapter = new MallGoodsFilterFirstClazzListAdapter(context, clazzList, new IRecyclerViewClickListener() {

			@Override
			public void onItemClick(final int position, View view) {
				firstPosi = position;
				for (int i = 0; i < clazzList.size(); i++) {
					clazzList.get(i).setSelected(false);
				}
				clazzList.get(position).setSelected(true);
				firstAdapter.notifyDataSetChanged();
				List<ClazzChildInfo> zhClazzChildZhList = clazzList.get(position).getClazzChildInfos();
				if (zhClazzChildZhList != null && zhClazzChildZhList.size() > 0) {
					// 添加“全部”分类
					if (!clazzList.get(position).getClazzID().equals(zhClazzChildZhList.get(0).getChildClazzID())) {
						ClazzChildInfo childClazz = new ClazzChildInfo();
						childClazz.setChildClazzID(clazzList.get(position).getClazzID());
						childClazz.setChildClazzName(context.getString(R.string.all));
						childClazz.setRemark(clazzList.get(position).getClazzName());
						childClazz.setClazzChildInfos(new ArrayList<ClazzChildInfo>());
						zhClazzChildZhList.add(0, childClazz);
					}
					FilterConditionAdapter adapter = new FilterConditionAdapter(context, zhClazzChildZhList, false);
					leftListview.setAdapter(adapter);
					// No second-level item is chosen under the new parent yet, so secondPosi is
					// reset to match the emptied right list.
					secondPosi = -1;
					rightListview.setAdapter(new FilterConditionAdapter(context, new ArrayList<ClazzChildInfo>(), false));
				} else {
					dismiss();
					if (callBack != null) {
						callBack.callBack(clazzList.get(position));
					}
				}
			}

			@Override
			public void onItemLongClick(final int position, View view) {

			}

		});
		recyclerView.setAdapter(firstAdapter);
		leftListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				secondPosi = position;
				// Reads the child list of the top entry last chosen through firstPosi, which is
				// the list the left view is showing.
				List<ClazzChildInfo> zhClazzClildZhList = clazzList.get(firstPosi).getClazzChildInfos();
				List<ClazzChildInfo> zhClazzChildClazzChildZhList = zhClazzClildZhList.get(position)
						.getClazzChildInfos();
				// When the tapped item has children, they go into the right list with "All" at
				// their head. Otherwise the window closes and the item is passed on. Tapping the
				// left list's own "All" (no children) therefore returns a ClazzChildInfo that
				// carries its parent's ID. The callback gets a ClazzChildInfo here but a ClazzInfo
				// from the top row.
				if (zhClazzChildClazzChildZhList != null && zhClazzChildClazzChildZhList.size() > 0) {
					// 添加“全部”分类
					if (!zhClazzClildZhList.get(position).getChildClazzID()
							.equals(zhClazzChildClazzChildZhList.get(0).getChildClazzID())) {
						ClazzChildInfo childClazz = new ClazzChildInfo();
						childClazz.setChildClazzID(zhClazzClildZhList.get(position).getChildClazzID());
						childClazz.setChildClazzName(context.getString(R.string.all));
						childClazz.setRemark(zhClazzClildZhList.get(position).getChildClazzName());
						childClazz.setClazzChildInfos(new ArrayList<ClazzChildInfo>());
						zhClazzChildClazzChildZhList.add(0, childClazz);
					}
					FilterConditionAdapter adapter = new FilterConditionAdapter(context,
							zhClazzChildClazzChildZhList, false);
					rightListview.setAdapter(adapter);
				} else {
					dismiss();
					if (callBack != null) {
						callBack.callBack(zhClazzClildZhList.get(position));
					}
				}
			}
		});
		rightListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Right-list items are the last level: the branch is found through firstPosi and
				// secondPosi, the window closes, and the tapped item goes to the callback.
				List<ClazzChildInfo> zhClazzChildinfoZhList = clazzList.get(firstPosi).getClazzChildInfos()
						.get(secondPosi).getClazzChildInfos();
				dismiss();
				if (callBack != null) {
					callBack.callBack(zhClazzChildinfoZhList.get(position));
				}
			}
		});

	}

	@Override
	public void showAsDropDown(View anchor) {
		// On API 24 and above, the height becomes the real screen height minus dip2px(98) minus
		// the status bar height. For example, 2340 px, 294 px and 72 px give 1974 px. On lower
		// levels it stays MATCH_PARENT.
		if (Build.VERSION.SDK_INT >= 24) {
			this.setHeight(HHSoftScreenUtils.realScreenHeight(anchor.getContext())
					- HHSoftDensityUtils.dip2px(anchor.getContext(), 98)
					- HHSoftScreenUtils.statusBarHeight(anchor.getContext()));
		}
		super.showAsDropDown(anchor);
	}
}
