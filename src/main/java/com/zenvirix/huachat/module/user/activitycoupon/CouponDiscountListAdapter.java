/*
 * Binds CouponDiscountInfo items into rows that each show a wide coupon image with a buy button
 * laid over it. The image and button sizes are worked out from the screen width when a row is
 * first inflated, and recycled rows keep those sizes. A click on a row's button is passed, with
 * that row's position, to the Context the adapter was built with.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.CouponDiscountInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 优惠券列表适配器
 */
class CouponDiscountListAdapter extends HHSoftBaseAdapter<CouponDiscountInfo> {

	private IAdapterViewClickListener listenerInterface;
	private int width;

	public CouponDiscountListAdapter(Context context, List<CouponDiscountInfo> list) {
		super(context, list);
		// The cast throws ClassCastException unless the Context implements
		// IAdapterViewClickListener, so this adapter must be created from such a host.
		listenerInterface = (IAdapterViewClickListener) context;
		// The row width is the screen width less 20 dp. For example, a 1080 px screen at 3x
		// density gives 1080 - 60 = 1020 px.
		width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 20);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.coupon_item_voucher_list, null);
			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) getViewByID(convertView, R.id.iv_coupon_voucher_bg);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
			layoutParams.width = width;
			// The image keeps a 20:7 ratio, so with width 1020 its height is 1020 * 7 / 20 = 357
			// px.
			layoutParams.height = width * 7 / 20;
			viewHolder.buyTextView = (TextView) getViewByID(convertView, R.id.tv_coupon_voucher_buy);
			FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) viewHolder.buyTextView.getLayoutParams();
			// The button takes 2/7 of the width, a third of the image height, and a top margin of
			// a fifth of it. With width 1020 that is 291 px wide, 119 px high and 71 px down, all
			// by integer division.
			layoutParams1.width = width * 2 / 7;
			layoutParams1.height = width * 7 / 20/3;
			layoutParams1.setMargins(0,width * 7 / 20/5,0,0);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CouponDiscountInfo couponDiscountInfo = getList().get(position);
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img,
				couponDiscountInfo.getFormatPic(),
				viewHolder.imageView);
		// A new listener is set on every bind, so a recycled row reports its current position and
		// not the one it was inflated for.
		viewHolder.buyTextView.setOnClickListener(new OnSignleClickListener(position));
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView;
		TextView buyTextView;
	}

	private class OnSignleClickListener implements View.OnClickListener {

		private int posi;

		public OnSignleClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			if (null != listenerInterface) {
				listenerInterface.adapterClickListener(posi, v);
			}
		}
	}
}
