/*
 * Renders each voucher in the voucher center list as a banner image with a buy button, and reuses
 * row views through a ViewHolder kept in each view's tag. The banner size is computed once in the
 * constructor and applied when a row is first inflated. A tap on the buy button is passed, with
 * the row position, to the hosting Context.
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
import com.zenvirix.huachat.module.user.model.CouponVoucherInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

class CouponVoucherCenterListAdapter extends HHSoftBaseAdapter<CouponVoucherInfo> {
    /**
     * item边界的长度,
     */
    private int width;
    private IAdapterViewClickListener listenerInterface;

    public CouponVoucherCenterListAdapter(Context context, List<CouponVoucherInfo> list) {
        super(context, list);
        // The Context must implement IAdapterViewClickListener, otherwise this cast throws
        // ClassCastException and the adapter cannot be built.
        listenerInterface = (IAdapterViewClickListener) context;
        //屏幕的宽 减去外边距
        width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 20);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.coupon_item_voucher_list, null);
            holder = new ViewHolder();
            holder.imageView = getViewByID(convertView, R.id.iv_coupon_voucher_bg);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView
                    .getLayoutParams();
            // The size is applied only when a row is first inflated, and recycled rows keep it.
            // Height is width times 2/9 with integer division. For example, a 1080px screen at
            // density 3 gives 1080 - 60 = 1020 wide and 2040 / 9 = 226 high.
            layoutParams.width = width;
            layoutParams.height = width * 2 / 9;
            holder.buyTextView = getViewByID(convertView, R.id.tv_coupon_voucher_buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponVoucherInfo model = getList().get(position);
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img,
                model.getFormatPic(), holder.imageView);
        // A new listener is bound on every call so that a recycled button reports the position it
        // shows now, not the one it was first inflated for.
        holder.buyTextView.setOnClickListener(new OnSignleClickListener(position));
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
            if (listenerInterface != null) {
                listenerInterface.adapterClickListener(posi, v);
            }
        }
    }
}
