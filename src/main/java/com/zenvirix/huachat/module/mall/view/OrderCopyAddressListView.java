/*
 * Renders one consignee address card followed by the orders shipped to it, built in code from a
 * MallOrderCopyAddressInfo. The constructor inflates the row layout into this LinearLayout, looks
 * up its child views and then fills them, so the lookups must run before any fill. setValue can be
 * called again later to re-render from the same model, and it rebuilds the nested order rows each
 * time with one OrderCopyOrderListView per order.
 */
package com.zenvirix.huachat.module.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallOrderCopyAddressInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;

import java.util.List;

public class OrderCopyAddressListView extends LinearLayout {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected MallOrderCopyAddressInfo model;

    private TextView personTextView, telTextView, addressTextView, certTextView;
    private LinearLayout orderLayout;

    /**
     * The order of the two calls matters: setValue dereferences the view fields that initView
     * assigns, so swapping them would throw.
     */
    public OrderCopyAddressListView(Context context, MallOrderCopyAddressInfo model) {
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
        // Passing this as the root attaches the layout's children directly to this view, which is
        // why findViewById on this view finds them.
        mInflater.inflate(R.layout.item_order_copy_address_list, this);
    }

    /**
     * 查找控件
     */
    private void onFindViewById() {
        personTextView = (TextView) findViewById(R.id.tv_address_person);
        telTextView = (TextView) findViewById(R.id.tv_address_tel);
        addressTextView = (TextView) findViewById(R.id.tv_address_detail);
        certTextView = (TextView) findViewById(R.id.tv_address_cert);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order_list);
    }

    /**
     * 给控件赋值
     */
    private void onSetValue() {
        personTextView.setText(String.format(mContext.getString(R.string.address_user_name),
                model.getConsignee()));
        telTextView.setText(model.getConsigneePhone());
        addressTextView.setText(model.getConsigneeAddress());
        // The certificate line is shown only when a real name is present, and it then reads the
        // real name and ID number joined by a space.
        if (TextUtils.isEmpty(model.getConsigneeRealName())) {
            certTextView.setVisibility(GONE);
        } else {
            certTextView.setVisibility(VISIBLE);
            certTextView.setText(model.getConsigneeRealName() + " " + model.getConsigneeIdcard());
        }

        // Clearing first keeps repeated setValue calls from stacking duplicate order rows under
        // the address.
        orderLayout.removeAllViews();
        List<MallOrderInfo> orderInfos = model.getOrderInfos();
        // A null or empty order list hides the whole order area rather than leaving an empty gap.
        if (orderInfos == null || orderInfos.size() == 0) {
            orderLayout.setVisibility(GONE);
        } else {
            orderLayout.setVisibility(VISIBLE);
            for (int i = 0; i < orderInfos.size(); i++) {
                orderLayout.addView(new OrderCopyOrderListView(mContext, orderInfos.get(i)));
            }
        }

    }
}
