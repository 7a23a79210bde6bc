/*
 * Lets the user choose how many of each size to buy from one supplier, then sends the choice to
 * add-to-cart or buy-now. The constructor only builds the full-screen view. initData fills it and
 * wires it up. The size adapter and the click handler share the supplier's SizeInfo objects, and
 * the handler edits their buy counts in place. Both action buttons keep only the sizes with a
 * positive count, write that list back into the supplier object, and pass the object to the
 * matching callback.
 */
package com.zenvirix.huachat.module.mallluxury.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsGatherInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxurySupplierGoodsInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 包名 com.zenvirix.huachat.module.mallluxury.window
 * 描述 商品信息 size选择
 */

public class LuxuryGoodsInfoBuyPopupWindow extends PopupWindow {
    private Context context;
    private ListView listView;
    private ImageView photoImageView;
    private TextView brandNameTextView;
    private TextView goodsNameTextView;
    private TextView deliveryMemoTextView;
    private TextView cartTextView;
    private TextView buyTextView;
    private LuxuryGoodsBuyAdapter adapter;

    public LuxuryGoodsInfoBuyPopupWindow(final Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.mall_luxury_window_goods_info_buy, null);
        photoImageView = (ImageView) view.findViewById(R.id.iv_goods_info_photo);
        brandNameTextView = (TextView) view.findViewById(R.id.tv_goods_buy_brand_name);
        goodsNameTextView = (TextView) view.findViewById(R.id.tv_goods_buy_goods_name);
        deliveryMemoTextView = (TextView) view.findViewById(R.id.tv_goods_buy_delivery_memo);
        listView = (ListView) view.findViewById(R.id.lv_goods_info_buy);
        cartTextView = (TextView) view.findViewById(R.id.tv_godos_info_buy_cart);
        buyTextView = (TextView) view.findViewById(R.id.tv_godos_info_buy);
        //初始化控件
        ImageView closeImageView = (ImageView) view.findViewById(R.id.iv_goods_buy_close);
        closeImageView.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
    }

    /**
     * Needs a goods item with at least one gallery image, because the first image's thumbnail is
     * loaded without a size check.
     */
    public void initData(LuxuryGoodsGatherInfo goodsGatherInfo, LuxurySupplierGoodsInfo supplierGoodsInfo,
                         final HHSoftCallBack cartBack, final HHSoftCallBack buyBack) {
        LuxuryGoodsInfo goodsInfo = goodsGatherInfo.getGoodsInfo();
        HHSoftImageUtils.loadImage(context, R.drawable.default_img, goodsInfo.getGalleryInfos().get(0).getThumbImg(),
                photoImageView);
        brandNameTextView.setText(goodsInfo.getBrandName());
        goodsNameTextView.setText(goodsInfo.getGoodsName());
        deliveryMemoTextView.setText(supplierGoodsInfo.getDeliveryTimeMemo());
        adapter = new LuxuryGoodsBuyAdapter(context, supplierGoodsInfo.getSupplierSizeInfos(),
                new IAdapterViewClickListener() {
                    @Override
                    public void adapterClickListener(int position, View view) {
                        // Looks the size up again in the supplier's current list by position. The
                        // adapter was built on the same list, so both refer to the same SizeInfo.
                        SizeInfo sizeInfo = supplierGoodsInfo.getSupplierSizeInfos().get(position);
                        int sizeMinNum = TurnsUtils.getInt(sizeInfo.getSizeMinNum(), 0);
                        int buyNum = TurnsUtils.getInt(sizeInfo.getBuyNum(), 0);
                        int sizeStock = TurnsUtils.getInt(sizeInfo.getSizeStock(), 0);
                        // Minus lowers the count by one only while it is above the minimum. At the
                        // minimum it drops straight to zero. With a minimum of 3, a count of 4
                        // becomes 3, and 3 becomes 0.
                        if (R.id.iv_goods_buy_cut == view.getId()) {
                            sizeInfo.setBuyNum("" + (buyNum > sizeMinNum ? buyNum - 1 : 0));
                            adapter.notifyDataSetChanged();
                        } else if (R.id.iv_goods_buy_add == view.getId()) {
                            // Plus jumps from 0 straight to the minimum (at least 1), then adds one per tap.
                            // Any step past the stock is refused with a toast. With a minimum of 3
                            // and stock of 4: 0 becomes 3, 3 becomes 4, and 4 shows the toast.
                            buyNum = buyNum == 0 ? Math.max(sizeMinNum, 1) : buyNum + 1;
                            if (buyNum <= sizeStock) {
                                sizeInfo.setBuyNum("" + buyNum);
                                adapter.notifyDataSetChanged();
                            } else {
                                HHSoftTipUtils.getInstance().showToast(context, R.string.luxury_stock_shortage);
                            }
                        }
                    }

                    @Override
                    public void adapterClickListener(int position, int childPosition, View view) {
                    }
                });
        listView.setAdapter(adapter);
        // Goods of type "2" can only be bought directly, so the cart button is hidden. Its click
        // handler is still attached below.
        if ("2".equals(goodsInfo.getGoodsType())) {
            cartTextView.setVisibility(View.GONE);
        }
        cartTextView.setOnClickListener(v -> {
            List<SizeInfo> sizeInfos = new ArrayList<>();
            List<SizeInfo> supplierSizeInfos = supplierGoodsInfo.getSupplierSizeInfos();
            // A null or empty size list leaves nothing to collect, and the toast below is shown.
            if (supplierSizeInfos != null && 0 < supplierSizeInfos.size()) {
                for (SizeInfo info : supplierSizeInfos) {
                    int buyNum = TurnsUtils.getInt(info.getBuyNum(), 0);
                    if (buyNum > 0) {
                        sizeInfos.add(info);
                    }
                }
            }
            if (sizeInfos.size() == 0) {
                HHSoftTipUtils.getInstance().showToast(context, R.string.luxury_buy_num_empty);
                return;
            }
            // The popup is dismissed before the supplier's size list is replaced. The callback
            // therefore receives an object that holds only the chosen sizes. For example, sizes
            // with counts 0, 2 and 0 leave a single entry.
            dismiss();
            supplierGoodsInfo.setSupplierSizeInfos(sizeInfos);
            cartBack.callBack(supplierGoodsInfo);
        });
        // Works the same way as the cart button, except the filtered supplier object goes to
        // buyBack.
        buyTextView.setOnClickListener(v -> {
            List<SizeInfo> sizeInfos = new ArrayList<>();
            List<SizeInfo> supplierSizeInfos = supplierGoodsInfo.getSupplierSizeInfos();
            if (supplierSizeInfos != null && 0 < supplierSizeInfos.size()) {
                for (SizeInfo info : supplierSizeInfos) {
                    int buyNum = TurnsUtils.getInt(info.getBuyNum(), 0);
                    if (buyNum > 0) {
                        sizeInfos.add(info);
                    }
                }
            }
            if (sizeInfos.size() == 0) {
                HHSoftTipUtils.getInstance().showToast(context, R.string.luxury_buy_num_empty);
                return;
            }
            dismiss();
            supplierGoodsInfo.setSupplierSizeInfos(sizeInfos);
            buyBack.callBack(supplierGoodsInfo);
        });
    }

}
