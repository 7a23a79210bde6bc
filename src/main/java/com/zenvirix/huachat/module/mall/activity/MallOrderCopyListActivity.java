/*
 * Loads a set of orders, grouped by user and then by consignee address, for the order ids passed
 * in the intent, and lists them. The top-bar button opens a dialog with two text layouts. Tapping
 * a layout records it in mode, closes the dialog and at once builds that text from the loaded list
 * and puts it on the clipboard. Until the list has loaded, copying does nothing.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.OrderDataManager;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderCopyAddressInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderCopyInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 订单复制
 */
public class MallOrderCopyListActivity extends HHSoftUIBaseLoadActivity {
    private ListView listView;
    private List<MallOrderCopyInfo> list;
    /**
     * The last chosen copy layout, 1 or 2, with 1 as the default. It is used only to preselect an
     * option when the dialog opens.
     */
    private int mode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.title_order_copy);
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_copy, 0, 0, 0);
        // The top-bar "more" button is turned into the copy button with an icon and opens the
        // layout dialog.
        topViewManager().moreTextView().setOnClickListener(v -> showCopyModeDialog());
        initView();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getOrderCopyList();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = (ListView) getViewByID(view, R.id.listview);
        containerView().addView(view);
    }

    private void showCopyModeDialog() {
        final Dialog dialog = new Dialog(getPageContext(), R.style.dialog_style_mall_order_copy);
        View view = View.inflate(getPageContext(), R.layout.mall_dialog_order_copy_mode, null);
        TextView modeTextView1 = (TextView) view.findViewById(R.id.tv_mall_order_copy_mode1);
        TextView modeTextView2 = (TextView) view.findViewById(R.id.tv_mall_order_copy_mode2);
        dialog.setContentView(view);
        // Marks the previously chosen layout as selected in the dialog.
        if (1 == mode) {
            modeTextView1.setSelected(true);
            modeTextView2.setSelected(false);
        } else {
            modeTextView1.setSelected(false);
            modeTextView2.setSelected(true);
        }
        modeTextView1.setOnClickListener(v -> {
            mode = 1;
            modeTextView1.setSelected(true);
            modeTextView2.setSelected(false);
            dialog.dismiss();
            // Choosing a layout copies right away; there is no separate confirm step.
            copy();
        });
        modeTextView2.setOnClickListener(v -> {
            mode = 2;
            modeTextView2.setSelected(true);
            modeTextView1.setSelected(false);
            dialog.dismiss();
            copy2();
        });
        // Stretches the dialog window to full width and sizes its height to the content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 按用户分组复制订单信息到剪贴板
     */
    private void copy() {
        // The list is null before the request returns and after a failed or empty-body response.
        if (list == null) {
            return;
        }
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            MallOrderCopyInfo orderCopyInfo = list.get(i);
            // Each user group starts with the nickname and login name in brackets, followed by a
            // line of asterisks.
            String strs = "  " + orderCopyInfo.getNickName() + "(" + orderCopyInfo.getLoginName() +
                    ")" + "\n**********************************\n";
            List<MallOrderCopyAddressInfo> addressInfos = orderCopyInfo.getAddressInfos();
            for (int j = 0; j < addressInfos.size(); j++) {
                MallOrderCopyAddressInfo orderCopyAddress = addressInfos.get(j);
                String user = "    " + orderCopyAddress.getConsignee() + "    " + orderCopyAddress.getConsigneePhone() + "\n";
                // Without a real name the consignee block is only name, phone and address; with
                // one, the real name and ID card number are inserted before the address.
                if (TextUtils.isEmpty(orderCopyAddress.getConsigneeRealName())) {
                    user += "    " + orderCopyAddress.getConsigneeAddress() + "\n**********************************\n";
                } else {
                    user += "    " + getString(R.string.real_name) + orderCopyAddress.getConsigneeRealName() + "\n    " +
                            getString(R.string.id_card_num) + orderCopyAddress.getConsigneeIdcard() + "\n    " + orderCopyAddress.getConsigneeAddress() + "\n**********************************\n";
                }
                List<MallOrderInfo> orderInfos = orderCopyAddress.getOrderInfos();
                for (int k = 0; k < orderInfos.size(); k++) {
                    MallOrderInfo orderCopyInfo1 = orderInfos.get(k);
                    // Only the first goods of each order is written, so every order is expected to
                    // hold at least one goods entry.
                    MallGoodsInfo goodsInfo = orderCopyInfo1.getGoodsInfos().get(0);
                    String order = "    " + orderCopyInfo1.getOrderSn() + "    " +
                            orderCopyInfo1.getOrderStatus() + "\n    " + goodsInfo.getGoodsName() +
                            "\n    " + getString(R.string.rmb_price_unit) + goodsInfo.getGoodsPriceHxcoin() + "   " +
                            String.format(getString(R.string.format_order_num), goodsInfo.getTotalBuyNum()) + "\n    " + orderCopyInfo1.getMemo() + "\n" +
                            "----------------------------------\n";
                    user += order;
                }
                strs += user;
            }
            // User groups are separated by two blank lines.
            result += strs + "\n\n";
        }
        SystemUtils.copyToClipboard(getPageContext(), result);
    }

    /**
     * A compact layout: no user header, only a dashed line before each group, then labeled
     * consignee lines and one line per order.
     */
    private void copy2() {
        if (list == null) {
            return;
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MallOrderCopyInfo orderCopyInfo = list.get(i);
            buffer.append("----------------------------------" + "\n");
            List<MallOrderCopyAddressInfo> addressInfos = orderCopyInfo.getAddressInfos();
            for (int j = 0; j < addressInfos.size(); j++) {
                MallOrderCopyAddressInfo orderCopyAddress = addressInfos.get(j);
                String userName = getString(R.string.shop_back_user_name) + "：" + orderCopyAddress.getConsignee();
                String tel = getString(R.string.hint_re_tel) + "：" + orderCopyAddress.getConsigneePhone();
                String address = getString(R.string.mall_order_copy_address) + "：" + orderCopyAddress.getConsigneeAddress();
                String realName = getString(R.string.real_name) + "：" + orderCopyAddress.getConsigneeRealName();
                String idCard = getString(R.string.id_card_num) + "：" + orderCopyAddress.getConsigneeIdcard();
                buffer.append(userName + "\n");
                buffer.append(tel + "\n");
                // The real name and ID card lines are added only when a real name is present.
                if (!TextUtils.isEmpty(orderCopyAddress.getConsigneeRealName())) {
                    buffer.append(realName + "\n");
                    buffer.append(idCard + "\n");
                }
                buffer.append(address + "\n");
                List<MallOrderInfo> orderInfos = orderCopyAddress.getOrderInfos();
                for (int k = 0; k < orderInfos.size(); k++) {
                    MallOrderInfo orderCopyInfo1 = orderInfos.get(k);
                    MallGoodsInfo goodsInfo = orderCopyInfo1.getGoodsInfos().get(0);
                    // Order line format: goods name, buy count in 【】, order number, then the
                    // remark label and the memo.
                    String order = goodsInfo.getGoodsName() + "  【" + goodsInfo.getTotalBuyNum() + "】" +
                            "  " + orderCopyInfo1.getOrderSn() + "  " +
                            getString(R.string.hint_remark) + orderCopyInfo1.getMemo();
                    buffer.append(order + "\n");
                }
            }
        }
        SystemUtils.copyToClipboard(getPageContext(), buffer.toString());
    }

    /**
     * 获取订单复制列表
     */
    private void getOrderCopyList() {
        String requestName = "getOrderCopyList";
        Call<String> orderCopyList = OrderDataManager.getOrderCopyList(UserInfoUtils.
                getUserID(getPageContext()), getIntent().getStringExtra("order_ids"), (call, response) -> {
            // The list is stored even when it is null, so later copy calls simply return.
            list = (List<MallOrderCopyInfo>) response.object;
            // A null list shows FAILED, an empty list shows NODATA, and only a non-empty list gets
            // an adapter.
            if (list == null) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else if (list.size() == 0) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                OrderCopyListAdapter adapter = new OrderCopyListAdapter(getPageContext(), list);
                listView.setAdapter(adapter);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        addRequestCallToMap(requestName, orderCopyList);
    }

}
