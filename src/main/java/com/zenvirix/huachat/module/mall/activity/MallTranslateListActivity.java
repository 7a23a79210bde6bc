/*
 * Lists the existing translations of one item, with a button below the list that opens the
 * translation screen when the server says the item needs translating. onCreate builds the button
 * and registers for events. getListData fetches the whole list in one request and also restyles
 * the button from the same response. A MallGoodsPayEvent closes the screen.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.module.mall.model.MallTranslateGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallTranslateInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 翻译列表界面
 * <p>
 * <p>Description:展示一些翻译列表信息以及根据是否需要翻译显示立即去翻译的按钮</p>
 *
 */

public class MallTranslateListActivity extends HHSoftUIBaseListActivity<MallTranslateInfo> {
    private TextView childTextView;
    /**
     * Server flag: "1" makes the button open MallTranslateActivity, "0" shows the grey "nothing to
     * translate" style; it is null until the first response, so taps do nothing before then.
     */
    private String is_need_trans;
    private String goods_id;
    /**
     * The latest response, kept so setValueByModel can read the flag.
     */
    private MallTranslateGatherInfo model;

    private final int CHILDTEXTVIEW_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.translate_list);
        goods_id = getIntent().getStringExtra("goods_id");
        childTextView = new TextView(getPageContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childTextView.setLayoutParams(layoutParams);
        int margin = HHSoftDensityUtils.dip2px(getPageContext(), 10);
        // The vertical padding is one and a half times the 10dp margin; for example a 30px margin
        // gives 45px.
        childTextView.setPadding(0, 15 * margin / 10, 0, 15 * margin / 10);
        childTextView.setTextSize(14);
        childTextView.setGravity(Gravity.CENTER);
        childTextView.setOnClickListener(v -> {
            if ("1".equals(is_need_trans)) {
                Intent intent = new Intent(getPageContext(), MallTranslateActivity.class);
                intent.putExtra("goods_id", goods_id);
                startActivity(intent);
            }
        });
        // The button is added to the content view outside the list, so it stays in place while the
        // list scrolls.
        contentView().addView(childTextView);

        EventBus.getDefault().register(this);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack m_CallBack) {
        // Code 100 restyles the button and supplies the items; 101 supplies an empty list; any
        // other code, like a network failure, hands null to the callback.
        addRequestCallToMap("getGoodsTranslateList", MallDataManager.getGoodsTranslateList(goods_id, (call, response) -> {
            if (100 == response.code) {
                model = response.object;
                setValueByModel();
                m_CallBack.callBack(model.getTranslateInfos());
            } else if (101 == response.code) {
                m_CallBack.callBack(new ArrayList<MallTranslateInfo>());
            } else {
                m_CallBack.callBack(null);
            }
        }, (call, e) -> m_CallBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MallTranslateInfo> m_List) {
        return new GoodsTranslateListAdapter(getPageContext(), m_List);
    }

    private void setValueByModel() {
        is_need_trans = model.getIsNeedTrans();
        // Only "0" gets the grey style; any other value gets the highlighted style, even though
        // only "1" makes a tap do anything.
        if ("0".equals(is_need_trans)) {
            childTextView.setText(R.string.translate_have_no);
            childTextView.setTextColor(getResources().getColor(R.color.gray_text));
            childTextView.setBackgroundResource(R.color.gray_light_less);
        } else {
            childTextView.setText(R.string.translate_have);
            childTextView.setTextColor(getResources().getColor(R.color.white));
            childTextView.setBackgroundResource(R.color.main_base_color);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event.MallGoodsPayEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * List rows do nothing when tapped.
     */
    @Override
    protected void itemClickListener(int position) {}

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected boolean isLoadMore() {
        // The translate list is requested without a page, so each request brings the same entries.
        return false;
    }
}
