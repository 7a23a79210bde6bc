/*
 * Renders a single order row from a MallOrderInfo: order number, status, the first goods item's
 * name, prices and quantity, plus an optional memo. As with the address card, the constructor
 * inflates the layout, looks up the views and then fills them, and setValue can re-fill them from
 * the held model.
 */
package com.zenvirix.huachat.module.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;

public class OrderCopyOrderListView extends LinearLayout {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected MallOrderInfo model;

    private TextView orderSnTextView, stateTextView, goodsNameTextView,
            priceRmbTextView, priceOriginalTextView,
            numTextView, memoTextView;

    public OrderCopyOrderListView(Context context, MallOrderInfo model) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.model = model;
        initView();
        setValue();
    }

    private void initView() {
        onInflatView();
        onFindViewById();
    }

    /**
     * 刷新显示
     */
    public void setValue() {
        onSetValue();
    }

    /**
     * 填充视图
     */
    private void onInflatView() {
        mInflater.inflate(R.layout.item_order_copy_order_list, this);
    }

    /**
     * 查找控件
     */
    private void onFindViewById() {
        orderSnTextView = (TextView) findViewById(R.id.tv_order_sn);
        stateTextView = (TextView) findViewById(R.id.tv_order_state);
        goodsNameTextView = (TextView) findViewById(R.id.tv_goods_name);
        priceRmbTextView = (TextView) findViewById(R.id.tv_price_rmb);
        priceOriginalTextView = (TextView) findViewById(R.id.tv_price_original);
        numTextView = (TextView) findViewById(R.id.tv_goods_num);
        memoTextView = (TextView) findViewById(R.id.tv_goods_memo);
    }

    /**
     * 给控件赋值
     */
    private void onSetValue() {
        orderSnTextView.setText(String.format(mContext.getString(R.string.order_num), model.getOrderSn()));
        stateTextView.setText(model.getOrderStatus());

        // Only the first goods entry is displayed, so the goods list must contain at least one
        // item; an empty list throws here.
        MallGoodsInfo goodsInfo = model.getGoodsInfos().get(0);
        goodsNameTextView.setText(goodsInfo.getGoodsName());
        // The price shown with the cny format string is taken from the Hxcoin price field, while
        // the next line shows the local-currency price as the unit text directly followed by the
        // amount, with no separator.
        priceRmbTextView.setText(String.format(mContext.getString(R.string.cny), goodsInfo.getGoodsPriceHxcoin()));
        priceOriginalTextView.setText(goodsInfo.getLocalCurrencyUnit() + goodsInfo.getGoodsPriceLocalMoney());
        // The quantity shown is the goods entry's total buy number, inserted into the order-count
        // format string.
        numTextView.setText(String.format(mContext.getString(R.string.format_order_num), goodsInfo.getTotalBuyNum()));

        // The memo line is hidden when the memo is empty or null; otherwise the remark label
        // string is prepended to it.
        if (TextUtils.isEmpty(model.getMemo())) {
            memoTextView.setVisibility(GONE);
        } else {
            memoTextView.setVisibility(VISIBLE);
            memoTextView.setText(mContext.getString(R.string.request_group_remark) + model.getMemo());
        }

    }
}
