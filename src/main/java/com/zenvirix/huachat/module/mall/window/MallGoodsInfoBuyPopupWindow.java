/*
 * Shows a bottom sheet for buying a goods item: a thumbnail, coin and local-currency prices, an
 * optional purchase limit, a quantity field with minus and plus buttons, and a confirm button. The
 * context must be an Activity, because the constructor and showAtLocation cast it to one to dim
 * and restore the host window. initData fills the views and attaches a watcher that keeps the
 * quantity between 1 and the limit and stock. The plus and minus buttons change the number and
 * leave clamping to that watcher, and confirming passes the quantity text to the callback.
 */
package com.zenvirix.huachat.module.mall.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

/**
 * Implements OnClickListener so onClick can handle the minus and plus taps; the confirm button
 * gets its own listener in initData.
 */
public class MallGoodsInfoBuyPopupWindow extends PopupWindow implements OnClickListener {
	private Context context;
	private ImageView imageView, cutImageView, addImageView;
	private TextView priceHxcoinTextView, priceTextView, limitTextView, sureTextView;
	private EditText numEditView;

	public MallGoodsInfoBuyPopupWindow(final Context context) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.mall_window_order, null);
		imageView = (ImageView) view.findViewById(R.id.iv_order_image);
		priceHxcoinTextView = (TextView) view.findViewById(R.id.tv_order_price_rmb);
		priceTextView = (TextView) view.findViewById(R.id.tv_order_price);
		numEditView = (EditText) view.findViewById(R.id.et_order_num);
		cutImageView = (ImageView) view.findViewById(R.id.iv_order_cut);
		addImageView = (ImageView) view.findViewById(R.id.iv_order_add);
		sureTextView = (TextView) view.findViewById(R.id.tv_order_sure);
		limitTextView = view.findViewById(R.id.tv_order_limit);
		cutImageView.setOnClickListener(this);
		addImageView.setOnClickListener(this);

		int width = HHSoftScreenUtils.screenWidth(context);
		Rect rect = new Rect();
		// 获取窗口可见区域
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 软件盘状态
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体的宽
		this.setWidth(width);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置透明背景
		this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		// 关闭时恢复窗口背景透明度
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams p = ((Activity) context).getWindow().getAttributes();
				p.alpha = 1.0f;
				((Activity) context).getWindow().setAttributes(p);
			}
		});
	}

	public void initData(final MallGoodsInfo model, final HHSoftCallBack back) {
		// The thumbnail is loaded only when the gallery has at least one image.
		if (model.getGalleryInfos() != null && model.getGalleryInfos().size() > 0) {
			HHSoftImageUtils.loadImage(context, R.drawable.default_img,
					model.getGalleryInfos().get(0).getThumbImg(), imageView);
		}
		// The quantity restarts at 1 on each initData, with the cursor after it.
		numEditView.setText("1");
		numEditView.setSelection(numEditView.getText().toString().length());// 设置光标在最后

		priceHxcoinTextView.setText(
				context.getString(R.string.hx_coin_unit) + model.getGoodsPriceHxcoin());

		priceTextView.setText(model.getLocalCurrencyUnit() + model.getGoodsPriceLocalMoney());
		// An empty or "0" limit means no limit: the label is hidden and the watcher skips the
		// limit check.
		if (TextUtils.isEmpty(model.getLimitBuyNum()) || "0".equals(model.getLimitBuyNum())) {
			limitTextView.setVisibility(View.GONE);
		} else {
			limitTextView.setVisibility(View.VISIBLE);
			limitTextView.setText(context.getString(R.string.mall_goods_purchase_limit) + " "
					+ model.getLimitBuyNum() + " " + context.getString(R.string.luxury_size_unit));
		}
		numEditView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text, or text that getInt turns into 0, becomes "1"; setSelection(1) puts
				// the cursor after that single digit. Each setText in this watcher re-enters it
				// with the new text.
				if (TextUtils.isEmpty(s.toString()) || TurnsUtils.getInt(s.toString(), 0) == 0) {
					numEditView.setText("1");
					numEditView.setSelection(1);
				} else {
					// Clamps to the purchase limit, for example limit "5" and typed 12 give "5".
					if (!TextUtils.isEmpty(model.getLimitBuyNum())
							&& !"0".equals(model.getLimitBuyNum())) {
						if (TurnsUtils.getInt(s.toString(),
								0) > TurnsUtils.getInt(model.getLimitBuyNum(), 0)) {
							numEditView.setText(model.getLimitBuyNum());
							numEditView.setSelection(model.getLimitBuyNum().length());
						}
					}
					// Clamps to stock. max(1, ...) keeps the bound at least 1, so a quantity of 1
					// passes even when stock is "0" or unparsable. For example, with stock "3" and
					// no limit, typed 7 gives "3".
					if (TurnsUtils.getInt(s.toString(), 0) > Math.max(1, TurnsUtils.getInt(model.getGoodsStock(), 0))) {
						numEditView.setText(model.getGoodsStock());
						numEditView.setSelection(model.getGoodsStock().length());
					}
				}
			}
		});
		// Sends the trimmed text as a String, without dismissing; any range check relies on the
		// watcher above.
		sureTextView.setOnClickListener(view -> {
			if (back != null) {
				back.callBack(numEditView.getText().toString().trim());
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_order_add:
			// Empty text counts as 0, so plus on an empty field gives 1. The watcher may then pull
			// a raised value back to the limit or the stock.
			String strAdd = numEditView.getText().toString().trim();
			int numAdd = 0;
			if (!TextUtils.isEmpty(strAdd)) {
				numAdd = TurnsUtils.getInt(strAdd, 0);
			}
			numAdd = numAdd + 1;
			numEditView.setText(numAdd + "");
			numEditView.setSelection(numEditView.getText().toString().length());// 设置光标在最后
			break;
		case R.id.iv_order_cut:
			String strCut = numEditView.getText().toString().trim();
			// Minus does nothing at 1 or below, including for empty text, so it never produces 0.
			if (TurnsUtils.getInt(strCut, 0) <= 1) {
				return;
			}
			int numCut = 0;
			if (!TextUtils.isEmpty(strCut)) {
				numCut = TurnsUtils.getInt(strCut, 0);
			}
			numCut = numCut - 1;
			numEditView.setText(numCut + "");
			numEditView.setSelection(numEditView.getText().toString().length());// 设置光标在最后
			break;
		default:
			break;
		}

	}

	/**
	 * Dims the host window to alpha 0.4 and then shows the sheet at the bottom of parent. Only
	 * this overload dims, and the dismiss listener restores the alpha.
	 */
	public void showAtLocation(Context context, View parent) {
		Rect rect = new Rect();
		// 获取窗口可见区域
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		WindowManager.LayoutParams p = ((Activity) context).getWindow().getAttributes();
		// 当弹出Popupwindow时，背景变半透明
		p.alpha = 0.4f;
		((Activity) context).getWindow().setAttributes(p);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
