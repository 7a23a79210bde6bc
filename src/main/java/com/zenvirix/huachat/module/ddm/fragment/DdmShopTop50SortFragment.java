/*
 * A header fragment that offers three mutually exclusive sort buttons (publish count, sell count
 * and sell amount) and reports the chosen sort code. onCreate inflates the layout, selects sell
 * count by default and wires each button to select itself, clear the other two and send
 * getSortType() to the callback stored by initSort. Clicks made before initSort only change the
 * selection, because the callback is null-checked.
 */
package com.zenvirix.huachat.module.ddm.fragment;

import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.R;

public class DdmShopTop50SortFragment extends HHSoftUIBaseFragment {
    /**
     * Only one of these three views is selected at a time, and that selection is the whole sort
     * state.
     */
    private TextView tvPublishNum, tvSellNum, tvSellAmount;
    private HHSoftCallBack callBack;

    @Override
    protected void onCreate() {
        topViewManager().titleTextView().setText(R.string.selector_order);
        topViewManager().backTextView().setVisibility(View.GONE);
        View top50Sort = View.inflate(getPageContext(), R.layout.ddmshop_fragment_top50_sort, null);
        tvPublishNum = getViewByID(top50Sort,R.id.tv_ddm_top_sort_publish_num);
        tvSellNum = getViewByID(top50Sort,R.id.tv_ddm_top_sort_sell_num);
        tvSellAmount = getViewByID(top50Sort,R.id.tv_ddm_top_sort_sell_amount);
        containerView().addView(top50Sort);
        tvPublishNum.setSelected(false);
        // Sell count starts selected, so getSortType() returns "1" before any click.
        tvSellNum.setSelected(true);
        tvSellAmount.setSelected(false);

        tvPublishNum.setOnClickListener(v -> {
            tvPublishNum.setSelected(true);
            tvSellNum.setSelected(false);
            tvSellAmount.setSelected(false);
            if (callBack != null) {
                callBack.callBack(getSortType());
            }
        });
        tvSellNum.setOnClickListener(v -> {
            tvPublishNum.setSelected(false);
            tvSellNum.setSelected(true);
            tvSellAmount.setSelected(false);
            if (callBack != null) {
                callBack.callBack(getSortType());
            }
        });
        tvSellAmount.setOnClickListener(v -> {
            tvPublishNum.setSelected(false);
            tvSellNum.setSelected(false);
            tvSellAmount.setSelected(true);
            if (callBack != null) {
                callBack.callBack(getSortType());
            }
        });
    }

    /**
     * May be called before or after onCreate, since the listeners read the field on each click.
     */
    public void initSort(HHSoftCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Reads the views assigned in onCreate, so it must only be called after onCreate has run.
     * Mapping: publish count gives "3", sell count gives "1", sell amount gives "2", and no
     * selection gives "1". Because the checks run in order, the last selected view wins.
     */
    public String getSortType() {
        String sortType = "1";
        if (tvPublishNum.isSelected()) {
            sortType = "3";
        }
        if (tvSellNum.isSelected()) {
            sortType = "1";
        }
        if (tvSellAmount.isSelected()) {
            sortType = "2";
        }
        return sortType;
    }
}
