/*
 * Lists one shop's comments page by page, filtered by a label name, and shows the labels as a row
 * of chips above the list. The first page's response supplies the labels, which are built into a
 * header view only once. Tapping a chip checks it, unchecks the rest, stores its name as the
 * filter and reloads page 1. Praise taps and image taps in rows are passed to the host activity
 * through ITradeInfoListener, which the host must implement.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.TradeDataManager;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.tradejn.adapter.TradeCommentListAdapter;
import com.zenvirix.huachat.module.tradejn.proxy.ITradeInfoListener;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TradeInfoCommentFragment extends HHSoftUIBaseListFragment<CommentInfo> implements IAdapterViewClickListener {
    private ITradeInfoListener mListener;
    private FlexboxLayout lableLayout;
    /**
     * 评价标签
     */
    private List<LableInfo> lableList;
    /**
     * An empty name sends the request with no label filter.
     */
    private String lableName = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement ITradeInfoListener fails here with a
        // ClassCastException.
        mListener = (ITradeInfoListener) getActivity();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().titleTextView().setText(R.string.comment);
        // Tapping the no-data view puts the page back into loading.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(
                HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void itemClickListener(int position) {
    }

    @Override
    protected void getListData(final HHSoftCallBack hhSoftCallBack) {
        // The shop id is read from the host activity's intent and not from fragment arguments.
        addRequestCallToMap("tradeCommentList", TradeDataManager.tradeCommentList(UserInfoUtils.getUserID
                (getPageContext()), getActivity().getIntent().getStringExtra("tradeId"),
                getPageIndex(), lableName, (call, response) -> {
            if (100 == response.code) {
                CommentGatherInfo gatherInfo = (CommentGatherInfo) response.object;
                // 设置头部标签
                if (1 == getPageIndex() && lableList == null) {
                    lableList = gatherInfo.getLableInfos();
                    setValueByModel();
                }
                // Code 100 yields the page, 101 yields an empty list to mean no more data, and any
                // other code or a failure yields null.
                hhSoftCallBack.callBack(gatherInfo.getCommentInfos());
            } else if (101 == response.code) {
                // 没有更多数据
                hhSoftCallBack.callBack(new ArrayList<>());
            } else {
                hhSoftCallBack.callBack(null);
            }
        }, (call, e) -> hhSoftCallBack.callBack(null)));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommentInfo> pageDataList) {
        return new TradeCommentListAdapter(getPageContext(), pageDataList, this);
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    public void adapterClickListener(int position, View clickView) {
        // 点赞
        CommentInfo commentInfo = getPageListData().get(position);
        // The host sends the request and restyles clickView itself.
        mListener.commentPraise(commentInfo, clickView);
    }

    @Override
    public void adapterClickListener(int position, int photoPosition, View clickView) {
        // 点击评论图片的回调
        CommentInfo commentInfo = getPageListData().get(position);
        // photoPosition is the tapped image's index within that comment's gallery.
        mListener.commentGalleryClick(commentInfo.getGalleryInfos(), photoPosition);
    }

    private void setValueByModel() {
        // 头部数据
        if (lableList != null && lableList.size() > 0) {
            // initHeaderView assigns lableLayout, so it has to run before the chip loop below.
            getPageListView().addHeaderView(initHeaderView());
            // 初始化头部数据
            LableInfo lableInfo = new LableInfo();
            lableInfo.setLableName(getString(R.string.all));
            lableInfo.setChecked(true);
            // The checked "all" chip goes at index 0, so child i of lableLayout lines up with
            // lableList entry i, which the unchecking loop depends on.
            lableList.add(0, lableInfo);
            int px = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(px, px, px, px);
            for (final LableInfo info : lableList) {
                final TextView textView = new TextView(getPageContext());
                textView.setPadding(px * 3, px, px * 3, px);
                textView.setTextSize(14);
                textView.setText(info.getLableName());
                // The tag holds the label name, so that the click handler can tell this chip apart
                // from the others.
                textView.setTag(info.getLableName());
                if (info.isChecked()) {
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                    textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                } else {
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                }
                textView.setOnClickListener(v -> {
                    // Tapping a chip that is already checked does nothing and triggers no reload.
                    if (!info.isChecked()) {
                        // 点击了改变颜色
                        info.setChecked(true);
                        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                        textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                        // 改变其他childview颜色
                        for (int i = 0; i < lableLayout.getChildCount(); i++) {
                            TextView goodLableText = (TextView) lableLayout.getChildAt(i);
                            // Chips are matched by name, so two labels with the same name would
                            // both stay checked.
                            if (!info.getLableName().equals(goodLableText.getTag())) {
                                lableList.get(i).setChecked(false);
                                goodLableText.setTextColor(ContextCompat.getColor(getPageContext(),
                                        R.color.black_text));
                                goodLableText.setBackgroundResource(R.drawable.shape_bg_gray_90);
                            }
                        }
                        lableName = info.getLableName();
                        if (getString(R.string.all).equals(lableName)) {
                            // "All" becomes an empty filter, so the next page-1 request is
                            // unfiltered.
                            lableName = "";
                        }
                        // 刷新
                        setPageIndex(1);
                        onPageLoad();
                    }
                });
                lableLayout.addView(textView, layoutParams);
            }

        }
    }

    private View initHeaderView() {
        View headView = View.inflate(getPageContext(), R.layout.trade_header_comment_list, null);
        lableLayout = (FlexboxLayout) getViewByID(headView, R.id.fl_trade_comment_lable);
        return headView;
    }

}
