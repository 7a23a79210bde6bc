/*
 * Shows goods gallery images in a grid of four per row and lets the user assign a color to each
 * image through BaseRegionClassListActivity. The "mark" extra picks the mode. With 0, entries are
 * built from a list of image paths and the top button opens DdmShopGoodsEditActivity. With any
 * other value, a serialized entry list is edited and returned as the result. Tapping a label
 * stores currentPosition and opens the picker; onActivityResult writes the chosen id and name into
 * that entry and rebuilds the grid with setData.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsGalleryEditInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DdmShopGoodsGalleryEditActivity extends HHSoftUIBaseActivity {

	private static final int REQUEST_CODE_COLOR = 10;

	private int mark;
	/**
	 * Index of the entry whose label was tapped last; onActivityResult uses it to know which entry
	 * to update.
	 */
	private int currentPosition;
	private String source;
	private List<DdmShopGoodsGalleryEditInfo> list;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.set_color);
		View view = View.inflate(getPageContext(), R.layout.ddmshop_activity_goods_publish_gallery, null);
		layout = (LinearLayout) getViewByID(view, R.id.ll_ddm_goods_publish_gallery);
		containerView().addView(view);
		initValues();
	}

	public void initValues() {
		mark = getIntent().getIntExtra("mark", 0);
		source = getIntent().getStringExtra("source");
		if (mark == 0) {
			topViewManager().moreTextView().setText(R.string.next);
		} else {
			topViewManager().moreTextView().setText(R.string.sure);
		}
		topViewManager().moreTextView().setTextSize(14F);
		// The handler reads list at click time, so colors chosen after setup are included in what
		// is passed on.
		topViewManager().moreTextView().setOnClickListener(view -> {
			if (mark == 0) {
				Intent intent = new Intent(getPageContext(), DdmShopGoodsEditActivity.class);
				intent.putExtra("merchantId", getIntent().getStringExtra("merchantId"));
				intent.putExtra("source", source);
				// In mode 0, list is the ArrayList created below, which is serializable.
				intent.putExtra("list", (Serializable) list);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("list", (Serializable) list);
				setResult(RESULT_OK, intent);
			}
			// The page closes in both modes, after forwarding or after setting the result.
			finish();
		});

		mark = getIntent().getIntExtra("mark", 0);
		list = new ArrayList<>();
		if (mark == 0) {
			// In mode 0 the intent carries plain image paths, and each one becomes a new entry.
			List<String> tempList = getIntent().getStringArrayListExtra("list");
			if (tempList != null && tempList.size() > 0) {
				for (int i = 0; i < tempList.size(); i++) {
					list.add(new DdmShopGoodsGalleryEditInfo(tempList.get(i)));
				}
			}
		} else {
			// Other modes receive whole entries, so colors already assigned are kept.
			list = (List<DdmShopGoodsGalleryEditInfo>) getIntent().getSerializableExtra("list");
		}

		setData();
	}

	private void setData() {
		// The grid is rebuilt from scratch each time, so clearing first stops rows from being
		// duplicated.
		layout.removeAllViews();
		int length = list.size();
		int num = length / 4;
		int remainder = length % 4;
		// The row count is rounded up: 10 items give num 2 and remainder 2, so 3 rows, the last
		// holding 2 tiles.
		int line = num + (remainder == 0 ? 0 : 1);
		int m = HHSoftDensityUtils.dip2px(getPageContext(), 5);

		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// For example, a 1080px screen at density 3 gives (1080 - 150) / 4 = 232 px per image and
		// a height of 348; each cell is 232 + 30 = 262 px wide.
		int width = (HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 50))
				/ 4;
		int height = width * 3 / 2;
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				HHSoftDensityUtils.dip2px(getPageContext(), 10) + width, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHSoftDensityUtils.dip2px(getPageContext(), 1));
		// Each 1dp divider under a row is inset by 10dp on both sides.
		layoutParams3.setMargins(2 * m, 0, 2 * m, 0);
		for (int i = 0; i < line; i++) {
			int t = i * 4;
			// Full rows get 4 tiles; the last row gets the remainder, or 4 when the count divides
			// evenly.
			int col = remainder == 0 ? 4 : remainder;
			if (i != line - 1) {
				col = 4;
			}
			LinearLayout linearLayout = new LinearLayout(getPageContext());
			linearLayout.setPadding(m, 2 * m, m, 2 * m);
			for (int j = 0; j < col; j++) {
				// Maps row i and column j back to the flat index 4i + j.
				int position = j + t;
				DdmShopGoodsGalleryEditInfo info = list.get(position);
				View view = View.inflate(getPageContext(), R.layout.ddmshop_item_goods_publish_gallery, null);
				ImageView imageView = (ImageView) getViewByID(view, R.id.iv_ddm_goods_image);
				TextView nameTextView = (TextView) getViewByID(view, R.id.tv_ddm_goods_color);
				imageView.getLayoutParams().width = width;
				imageView.getLayoutParams().height = height;
				HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_2_3, info.getImagePath(), imageView);
				// A color id of "0" shows the bordered "set color" prompt instead of a color name.
				if ("0".equals(info.getColorId())) {
					nameTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
					nameTextView.setText(R.string.set_color);
				} else {
					nameTextView.setBackgroundResource(0);
					nameTextView.setText(info.getColorName());
				}

				nameTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each listener captures its own position, so the returned color lands on
						// the tapped entry.
						currentPosition = position;
						Intent intent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
						intent.putExtra("flag_mark", 8);
						intent.putExtra("source", source);
						startActivityForResult(intent, REQUEST_CODE_COLOR);
					}
				});
				linearLayout.addView(view, layoutParams2);
			}
			layout.addView(linearLayout, layoutParams1);
			View margin = new View(getPageContext());
			margin.setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.background));
			layout.addView(margin, layoutParams3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_COLOR:
				// A null result intent leaves the list unchanged.
				if (data == null) {
					return;
				}
				String id = data.getStringExtra("type_id");
				String name = data.getStringExtra("type_name");
				list.get(currentPosition).setColorId(id);
				list.get(currentPosition).setColorName(name);
				// Redraws the grid so the updated label replaces the prompt.
				setData();
				break;
			default:
				break;
			}
		default:
			break;
		}
	}
}
