/*
 * Shows coupon vouchers as banner images, each with a buy button whose clicks are reported to the
 * hosting context. The constructor casts the context to IAdapterViewClickListener and works out
 * one image width shared by all rows. getView sizes the image when a row is inflated, loads the
 * item's picture and binds the buy button. A click passes the row position and the clicked view to
 * adapterClickListener, leaving the buy action to the host.
 */
package com.zenvirix.huachat.module.user.adapter;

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

public class CouponVoucherListAdapter extends HHSoftBaseAdapter<CouponVoucherInfo> {

    private IAdapterViewClickListener listenerInterface;
    private int width;// 优惠券的宽度，通过计算而得

    public CouponVoucherListAdapter(Context context,
                                    List<CouponVoucherInfo> dataList) {
        super(context, dataList);
        // The context must implement IAdapterViewClickListener, or this cast throws
        // ClassCastException when the adapter is built.
        listenerInterface = (IAdapterViewClickListener) context;
        // Screen width less 20dp, computed once. For example, a 1080 px screen at density 3 gives
        // 1080 - 60 = 1020 px.
        width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 20);
    }

    @Override
    public View getView(int posi, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.coupon_item_voucher_list, null);
            holder = new ViewHolder();
            holder.imageView = getViewByID(convertView, R.id.iv_coupon_voucher_bg);
            // The params object is changed in place, so the image's parent in this layout must be
            // a FrameLayout for the cast to hold.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Width and height are set only on inflation, because the width is the same for every
            // row and recycled rows keep their size. Height follows a 2:9 ratio with integer
            // division: 1020 * 2 / 9 = 226 px.
            params.width = width;
            // 计算根据宽度计算自适应图片的高度
            params.height = width * 2 / 9;
            holder.buyTextView = getViewByID(convertView, R.id.tv_coupon_voucher_buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponVoucherInfo info = getList().get(posi);
        // default_img is passed as the placeholder resource for the item's formatted picture.
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getFormatPic(), holder.imageView);
        holder.buyTextView.setOnClickListener(new OnSignleClickListener(posi));
        return convertView;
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

    public class ViewHolder {
        ImageView imageView;// 卡券的背景图
        TextView buyTextView;// 购买的按钮
    }
}
