/*
 * Builds voucher centre rows: a voucher image scaled to the screen width and a buy button placed
 * over it. Button taps are sent to the context, which is cast to IAdapterViewClickListener. The
 * image and button sizes are all worked out from one width value, so they keep the same
 * proportions on every screen.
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
 * 功能描述：代金券列表适配器
 */
class CouponDiscountCenterListAdapter extends HHSoftBaseAdapter<CouponDiscountInfo> {

	private IAdapterViewClickListener listenerInterface;
	private int width;

	public CouponDiscountCenterListAdapter(Context context, List<CouponDiscountInfo> list) {
		super(context, list);
		// The context must implement IAdapterViewClickListener, or this cast fails when the
		// adapter is created.
		listenerInterface = (IAdapterViewClickListener) context;
		// Screen width minus 20dp, for example 1080 − 60 = 1020 pixels on a 3x-density screen.
		width = HHSoftScreenUtils.screenWidth(context)- HHSoftDensityUtils.dip2px(context,20);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Sizes are set only when a row is inflated, since width never changes; recycled rows
			// keep them.
			convertView = View.inflate(getContext(), R.layout.coupon_item_voucher_list, null);
			holder = new ViewHolder();
			holder.imageView = getViewByID(convertView, R.id.iv_coupon_voucher_bg);
			// The cast assumes the image's parent in the row layout is a FrameLayout.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
			layoutParams.width = width;
			//原图尺寸比例
			layoutParams.height = width*7/20;
			// With integer division from left to right and width 1020: image height 357, button
			// width 291, button height 357/3 = 119, top margin 357/5 = 71.
			holder.buyTextView = getViewByID(convertView, R.id.tv_coupon_voucher_buy);
			FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) holder.buyTextView.getLayoutParams();
			layoutParams1.width = width*2/7;
			layoutParams1.height = width*7/20/3;
			layoutParams1.setMargins(0,width*7/20/5,0,0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CouponDiscountInfo info = getList().get(position);
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getFormatPic(), holder.imageView);
		// A new listener is set on every bind, so a recycled row's button always reports its
		// current position.
		holder.buyTextView.setOnClickListener(new OnSignleClickListener(position));
		return convertView;
	}

	/**
	 * 功能描述：优惠券单击监听事件
	 */
	private class OnSignleClickListener implements View.OnClickListener {
		/**
		 * The row position captured when the row was bound.
		 */
		private int posi;

		public OnSignleClickListener(int position) {
			posi = position;
		}

		@Override
		public void onClick(View v) {
			// Only sends the tap on when a listener is set.
			if (listenerInterface != null) {
				listenerInterface.adapterClickListener(posi, v);
			}
		}
	}

	public class ViewHolder {
		ImageView imageView;
		TextView buyTextView;
	}

}
