/*
 * Shows a full-screen dimmed popup where the user toggles hotel brands and hotel facilities, with
 * a radio group switching between the two lists. showWindow stores the HotelBrandAndFacilityInfo,
 * and initBrands and initFacs build grids whose clicks flip isSelected directly on that model's
 * items, so the caller's object keeps the choices. Reset clears every flag and rebuilds both
 * lists. Confirm joins the selected values with "|" and passes them to the callback. On API 24 and
 * above, showAsDropDown resizes the window to fill the space below the anchor.
 */
package com.zenvirix.huachat.module.hotel.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.adapter.HotelBrandAndFacilityAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelBrandAndFacilityInfo;
import com.zenvirix.huachat.module.hotel.model.HotelBrandInfo;
import com.zenvirix.huachat.module.hotel.model.HotelFacInfo;
import com.zenvirix.huachat.view.HHAtMostGridView;

public class HotelBrandAndFacilityWindow extends PopupWindow {
	private Context context;
	private RadioGroup brandAndFacilityRadioGroup;
	private LinearLayout brandLinearLayout;
	private GridView facilityGridView;
	/**
	 * The model from the latest showWindow call. initBrands and initFacs read it, so it must be
	 * set before either of them runs.
	 */
	private HotelBrandAndFacilityInfo brandAndFacilityInfo;
	private TextView resetTextView;
	private TextView sureTextView;

	@SuppressLint("InflateParams")
	public HotelBrandAndFacilityWindow(Context context) {
		super(context);
		this.context = context;
		View contentView = View.inflate(context, R.layout.hotel_include_brand_and_facility, null);
		brandAndFacilityRadioGroup = contentView.findViewById(R.id.rg_hotel_brand_and_facility);
		brandLinearLayout = contentView.findViewById(R.id.ll_hotel_brand_and_facility_brand_list);
		facilityGridView = contentView.findViewById(R.id.gv_hotel_brand_and_facility_facility_list);
		resetTextView = contentView.findViewById(R.id.tv_hotel_brand_and_facility_reset);
		sureTextView = contentView.findViewById(R.id.tv_hotel_brand_and_facility_sure);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
		// Only an ACTION_UP that reaches the root view, meaning no child consumed it, dismisses
		// the popup. Returning true consumes the whole gesture so touches on the dimmed area do
		// not pass through.
		contentView.setOnTouchListener((v, event) -> {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP) {
				dismiss();
			}
			return true;
		});
	}

	public void showWindow(HotelBrandAndFacilityInfo brandAndFacilityInfo, HHSoftCallBack callBack) {
		this.brandAndFacilityInfo = brandAndFacilityInfo;
		// The same window can be shown again, and its radio group keeps its checked button. This
		// sync runs before the listener below is attached, so the visible list matches the current
		// tab on every show.
		if (brandAndFacilityRadioGroup.getCheckedRadioButtonId() == R.id.rb_hotel_brand_and_facility_facility) {
			//显示酒店设施
			brandLinearLayout.setVisibility(View.GONE);
			facilityGridView.setVisibility(View.VISIBLE);
		} else {
			//显示品牌
			brandLinearLayout.setVisibility(View.VISIBLE);
			facilityGridView.setVisibility(View.GONE);
		}
		initBrands();
		initFacs();
		// The lambdas capture the showWindow parameter, which is the same object as the field.
		// They are replaced on each call, so only the latest callback and model are used.
		resetTextView.setOnClickListener(v -> {
			for (int i = 0; i < brandAndFacilityInfo.getHotelBrandInfos().size(); i++) {
				for (int j = 0; j < brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandChildList().size(); j++) {
					brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandChildList().get(j).setSelected(false);
				}
			}
			for (int x = 0; x < brandAndFacilityInfo.getHotelFacInfos().size(); x++) {
				brandAndFacilityInfo.getHotelFacInfos().get(x).setSelected(false);
			}
			// Rebuilding is needed because the existing adapters would otherwise keep drawing the
			// old selected state.
			initBrands();
			initFacs();
		});
		sureTextView.setOnClickListener(v -> {
			if (callBack != null) {
				String brandId = "";
				String facIds = "";
				// Brands are scanned group by group, in list order. For example, if children with
				// IDs "3" and then "7" are selected, brandId becomes "3|7"; with nothing selected
				// it stays "".
				for (int i = 0; i < brandAndFacilityInfo.getHotelBrandInfos().size(); i++) {
					for (int j = 0; j < brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandChildList().size(); j++) {
						if (brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandChildList().get(j).isSelected()) {
							if (TextUtils.isEmpty(brandId)) {
								brandId = brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandChildList().get(j).getBrandId();
							} else {
								brandId = brandId + "|" + brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandChildList().get(j).getBrandId();
							}
						}
					}
				}
				// Facilities are joined the same way, but with getFacNameChn rather than an ID.
				for (int i = 0; i < brandAndFacilityInfo.getHotelFacInfos().size(); i++) {
					if (brandAndFacilityInfo.getHotelFacInfos().get(i).isSelected()) {
						if (TextUtils.isEmpty(facIds)) {
							facIds = brandAndFacilityInfo.getHotelFacInfos().get(i).getFacNameChn();
						} else {
							facIds = facIds + "|" + brandAndFacilityInfo.getHotelFacInfos().get(i).getFacNameChn();
						}
					}
				}
				// Index 0 holds the brand IDs and index 1 holds the facility names; either can be
				// "".
				String[] array = new String[]{brandId, facIds};
				callBack.callBack(array);
			}
		});
		// Attached after the initial sync, so this listener handles only later tab changes.
		brandAndFacilityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_hotel_brand_and_facility_facility) {
					//显示酒店设施
					brandLinearLayout.setVisibility(View.GONE);
					facilityGridView.setVisibility(View.VISIBLE);
				} else {
					//显示品牌
					brandLinearLayout.setVisibility(View.VISIBLE);
					facilityGridView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Clears the layout, then adds one block per brand group: a heading label followed by a
	 * two-column grid of that group's children. Brand type "2" gets one label, and any other value
	 * gets the other label. Each grid has its own adapter, so a tap refreshes only that grid.
	 */
	private void initBrands() {
		brandLinearLayout.removeAllViews();
		// This 10dp value, converted to pixels, serves as the label padding, the grid side margins
		// and the grid cell spacing.
		int padding = HHSoftDensityUtils.dip2px(context, 10);
		for (int i = 0; i < brandAndFacilityInfo.getHotelBrandInfos().size(); i++) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextSize(14);
			tv.setTextColor(ContextCompat.getColor(context, R.color.black_text));
			if ("2".equals(brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandType())) {
				tv.setText(R.string.hotel_list_brand_type_2);
			} else {
				tv.setText(R.string.hotel_list_brand_type_1);
			}
			brandLinearLayout.addView(tv);
			HHAtMostGridView gridView = new HHAtMostGridView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = padding;
			lp.rightMargin = padding;
			gridView.setLayoutParams(lp);
			gridView.setFadingEdgeLength(0);
			gridView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			gridView.setVerticalSpacing(padding);
			gridView.setHorizontalSpacing(padding);
			gridView.setNumColumns(2);
			HotelBrandAndFacilityAdapter adapter = new HotelBrandAndFacilityAdapter(context, brandAndFacilityInfo.getHotelBrandInfos().get(i).getBrandChildList());
			gridView.setAdapter(adapter);
			brandLinearLayout.addView(gridView);
			// The lambda needs an effectively final copy of the loop index to find its group when
			// clicked.
			int finalI = i;
			gridView.setOnItemClickListener((parent, view, position, id) -> {
				// Tapping toggles the child, so any number of brands across all groups can be
				// selected at once.
				if (brandAndFacilityInfo.getHotelBrandInfos().get(finalI).getBrandChildList().get(position).isSelected()) {
					brandAndFacilityInfo.getHotelBrandInfos().get(finalI).getBrandChildList().get(position).setSelected(false);
				} else {
					brandAndFacilityInfo.getHotelBrandInfos().get(finalI).getBrandChildList().get(position).setSelected(true);
				}
				adapter.notifyDataSetChanged();
			});
		}
	}

	/**
	 * Builds a new adapter over the facility list on every call, replacing the previous one. A tap
	 * toggles that facility's flag and redraws the grid.
	 */
	private void initFacs() {
		HotelBrandAndFacilityAdapter adapter = new HotelBrandAndFacilityAdapter(context, brandAndFacilityInfo.getHotelFacInfos());
		facilityGridView.setAdapter(adapter);
		facilityGridView.setOnItemClickListener((parent, view, position, id) -> {
			if (brandAndFacilityInfo.getHotelFacInfos().get(position).isSelected()) {
				brandAndFacilityInfo.getHotelFacInfos().get(position).setSelected(false);
			} else {
				brandAndFacilityInfo.getHotelFacInfos().get(position).setSelected(true);
			}
			adapter.notifyDataSetChanged();
		});
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Below API 24 the popup keeps its MATCH_PARENT height. Otherwise the height is screen
		// height minus the anchor's visible bottom plus the status-bar height. For example, 2000 −
		// 400 + 60 gives 1660 px.
		if(Build.VERSION.SDK_INT < 24) {
			super.showAsDropDown(anchor, xoff, yoff);
		} else {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h= anchor.getResources().getDisplayMetrics().heightPixels -  rect.bottom + HHSoftScreenUtils.statusBarHeight(anchor.getContext());
			setHeight(h);
			super.showAsDropDown(anchor, xoff, yoff);
		}
	}
}
