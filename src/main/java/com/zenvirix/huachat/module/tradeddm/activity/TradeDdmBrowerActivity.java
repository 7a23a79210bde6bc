/*
 * Browses the images of one trade moment received as the "model" intent extra in a full-screen
 * pager. The title shows the current position out of the total, and the caption can collapse to
 * two lines. The top bar's "more" button opens a bottom menu that either saves the current image
 * or opens MomentsDdmSelfHelpImgActivity with info derived from the model. onCreate runs initView,
 * initValues and initListeners in that order because values and listeners use views found in
 * initView.
 */
package com.zenvirix.huachat.module.tradeddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.picture.widget.PreviewViewPager;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.window.HHSoftBottomMenuWindow;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.base.BaseDataManager;
import com.zenvirix.huachat.module.moment.activity.MomentsDdmSelfHelpImgActivity;
import com.zenvirix.huachat.module.tradeddm.adapter.TradeDdmBrowerAdapter;
import com.zenvirix.huachat.module.tradeddm.model.TradeDdmMomentsInfo;
import com.zenvirix.huachat.proxy.DownloadListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.SystemUtils;

import java.util.Arrays;

public class TradeDdmBrowerActivity extends HHSoftUIBaseActivity {
	
	private PreviewViewPager viewPager;
	private TextView contentTextView, expansionTextView;
	private HHSoftBottomMenuWindow popupWindow;
	private TradeDdmMomentsInfo model;
	
	/**
	 * True means the caption shows every line. setContextText sets it to false once the caption is
	 * found to exceed two lines, and both click handlers toggle it.
	 */
	private boolean isExpansion = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, so both window calls come
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}
	
	private void initView() {
		View rootView = View.inflate(getPageContext(), R.layout.trade_activity_ddm_brower, null);
		viewPager = getViewByID(rootView, R.id.hh_vp_image_brower);
		contentTextView = getViewByID(rootView, R.id.tv_brower_content);
		expansionTextView = getViewByID(rootView, R.id.tv_brower_expansion);
		containerView().addView(rootView);
	}
	
	private void initValues() {
		// The cast and every later getGalleryList call assume the extra is present and holds a
		// non-null gallery list.
		model = (TradeDdmMomentsInfo) getIntent().getSerializableExtra("model");
		initTopView();
		// The title starts at the first image. With 5 images the format arguments are "1" and "5".
		String position = String.format(getString(R.string.selection_img), "1", model.getGalleryList().size() + "");
		topViewManager().titleTextView().setText(position);
		contentTextView.setText(model.getContent());
		// The line count is only known after layout, so this listener reads it on the first draw
		// and removes itself at once so it doesn't run on every frame. The count is stored in the
		// model for the click handlers.
		contentTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				contentTextView.getViewTreeObserver().removeOnPreDrawListener(this);
				int line = contentTextView.getLineCount();
				//如果大于最大行数显示可点击展开，小于则隐藏
				model.setContentLine(line);
				setContextText();
				return true;
			}
		});
		viewPager.setAdapter(new TradeDdmBrowerAdapter(getPageContext(), model.getGalleryList()));
		viewPager.setCurrentItem(0, true);
	}
	
	private void initListeners() {
		// Tapping the caption collapses it only when it has more than two lines, so a short
		// caption stays fully shown. Expanding always restores unlimited lines.
		contentTextView.setOnClickListener(v -> {
			if (isExpansion) {
				int line = model.getContentLine();
				if (line > 2) {
					contentTextView.setMaxLines(2);
					expansionTextView.setText(R.string.fc_more);
					isExpansion = false;
				}
			} else {
				contentTextView.setMaxLines(Integer.MAX_VALUE);
				expansionTextView.setText(R.string.fc_close);
				isExpansion = true;
			}
		});
		// No line-count check is needed here because setContextText hides this toggle unless the
		// caption exceeds two lines.
		expansionTextView.setOnClickListener(v -> {
			if (isExpansion) {
				contentTextView.setMaxLines(2);
				expansionTextView.setText(R.string.fc_more);
				isExpansion = false;
			} else {
				contentTextView.setMaxLines(Integer.MAX_VALUE);
				expansionTextView.setText(R.string.fc_close);
				isExpansion = true;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pager positions start at 0, hence the +1. Page index 2 of 5 images shows "3" and
				// "5".
				String positionStr = String.format(getString(R.string.selection_img), (position + 1) + "", model.getGalleryList().size() + "");
				topViewManager().titleTextView().setText(positionStr);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Restores unlimited lines and resets the text before deciding. A stored count of 4 shows the
	 * "more" toggle, clips to 2 lines and sets isExpansion to false. A count of 2 or less hides
	 * the toggle and leaves isExpansion as it was.
	 */
	private void setContextText(){
		contentTextView.setMaxLines(Integer.MAX_VALUE);
		contentTextView.setText(model.getContent());
		if (model.getContentLine() > 2) {
			expansionTextView.setVisibility(View.VISIBLE);
			expansionTextView.setText(R.string.fc_more);
			contentTextView.setMaxLines(2);
			isExpansion = false;
		}else {
			expansionTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Detaches the top bar from its default parent, restyles it with white icons and title on a
	 * half-transparent background, and re-adds it to containerView after the browser layout.
	 */
	private void initTopView() {
		contentView().removeView(topViewManager().topView());
		topViewManager().topView().setBackgroundColor(
				ContextCompat.getColor(getPageContext(), R.color.half_main_base_color));
		topViewManager().lineViewVisibility(View.GONE);
		topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
		topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_more_white, 0, 0, 0);
		topViewManager().moreTextView().setOnClickListener(v -> showOperWindow());
		containerView().addView(topViewManager().topView());
	}
	
	private void showOperWindow(){
		// The menu is built once on first use and reused on later taps.
		if (popupWindow == null) {
			String[] string = getResources().getStringArray(R.array.trade_ddm_brower_oper);
			popupWindow = new HHSoftBottomMenuWindow(getPageContext(), Arrays.asList(string), position -> {
				popupWindow.dismiss();
				if (position == 0) {
					// Only the image on the current page is saved, and only when its imgType is
					// "1". Other types do nothing for this option.
					if ("1".equals(model.getGalleryList().get(viewPager.getCurrentItem()).getImgType())) {
						// A fresh save path is created for each download and reused in the success
						// toast and the album update.
						final String savePath = ImageUtils.createDefaultCompressPath();
						BaseDataManager.downloadFile(model.getGalleryList().get(viewPager.getCurrentItem()).getBigImg(),
								savePath, new DownloadListener() {
									
									@Override
									public void onProgress(int progress) {}
									
									@Override
									public void onError(String msg) {
										HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_image_failed));
									}
									
									@Override
									public void onCompleted() {
										HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_finish_save_to) + savePath);
										SystemUtils.updateImageForAlbum(getPageContext(), savePath);
									}
								});
					}
				} else if (1 == position) {
					Intent intent = new Intent(getPageContext(), MomentsDdmSelfHelpImgActivity.class);
					// The second option passes the model's derived dynamic info on instead of the
					// model itself.
					intent.putExtra("model", model.obtainDynamicInfo());
					startActivity(intent);
				}
			});
		}
		popupWindow.showAtLocation(contentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
