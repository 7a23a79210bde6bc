/*
 * Shows a project's comments page by page, can filter them by tag name, and lets the user like or
 * unlike a comment. The first successful page-1 response that carries tags builds a header of
 * single-select chips, with an added "all" chip in front; picking a chip sets lableName, resets to
 * page 1 and reloads. Response codes map onto the base list's callback: 100 passes the page's
 * comments, 101 an empty list, and any other code or a failure passes null.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.PlasticDataManager;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.tradejn.adapter.TradeCommentListAdapter;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目评论列表
 */
public class PlasticProjectCommentListActivity extends HHSoftUIBaseListActivity<CommentInfo> {

    private FlexboxLayout lableLayout;
    /**
     * An empty string means no tag filter; the current value is sent with every page request.
     */
    private String lableName = "";
    /**
     * Null until a page-1 response supplies tags; once set, it keeps the header from being built
     * again on later loads.
     */
    private List<LableInfo> lableList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.comment);
        // Tapping the no-data view puts the page back into loading.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        addRequestCallToMap("projectCommentList", PlasticDataManager.projectCommentList(UserInfoUtils.getUserID(getPageContext()),
                getIntent().getStringExtra("projectId"), getPageIndex(), lableName, (call, response) -> {
                    if (100 == response.code) {
                        CommentGatherInfo model = response.object;
                        // If the response has no tag list, lableList stays null and the header is
                        // tried again on the next page-1 load.
                        if (1 == getPageIndex() && lableList == null) {
                            lableList = model.getLableInfos();
                            setValueByModel();
                        }
                        callBack.callBack(model.getCommentInfos());
                    } else if (101 == response.code) {
                        // 101 is treated as "no comments", not as an error.
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommentInfo> list) {
        return new TradeCommentListAdapter(getPageContext(), list, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int index, View v) {
                projectCommentPraise(getPageListData().get(index), v);
            }

            @Override
            public void adapterClickListener(int parentIndex, int index, View v) {
                // parentIndex picks the comment and index picks the image within that comment's
                // gallery.
                ImageUtils.pictureBrowser(getPageContext(), index, getPageListData().get(parentIndex).getGalleryInfos());
            }
        });
    }

    /**
     * 项目评论点赞
     */
    private void projectCommentPraise(CommentInfo commentInfo, View v) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String type = "1";
        // Type "1" adds a like; a comment already liked ("1") is sent type "2" to remove it.
        if ("1".equals(commentInfo.getIsPraise())) {
            type = "2";
        }
        // type is reassigned above, so the lambda needs this final copy.
        String finalType = type;
        addRequestCallToMap("projectCommentPraise", PlasticDataManager.projectCommentPraise(userId,
                commentInfo.getCommentId(), type, (call, response) -> {
                    if (100 == response.code) {
                        // The stored flag becomes "1" after a like and "0" after an unlike.
                        commentInfo.setIsPraise("1".equals(finalType) ? "1" : "0");
                        int praiseCount;
                        if ("1".equals(finalType)) {
                            // The count changes by one; a stored "3" becomes 4 after a like and 2
                            // after an unlike.
                            praiseCount = TurnsUtils.getInt(commentInfo.getPraiseCount(), 1) + 1;
                        } else {
                            praiseCount = TurnsUtils.getInt(commentInfo.getPraiseCount(), 1) - 1;
                        }
                        commentInfo.setPraiseCount("" + praiseCount);
                        // The clicked view is treated as the count's TextView and updated in
                        // place, without refreshing the adapter.
                        TextView textView = (TextView) v;
                        textView.setText("" + praiseCount);
                        if ("1".equals(finalType)) {
                            textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_yes, 0, 0, 0);
                        } else {
                            textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_no, 0, 0, 0);
                        }
                    }
                },
                (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void setValueByModel() {
        if (lableList != null && lableList.size() > 0) {
            // The header, and with it lableLayout, exists only when there is at least one tag.
            getPageListView().addHeaderView(initHeaderView());
            LableInfo lableInfo = new LableInfo();
            lableInfo.setLableName(getString(R.string.all));
            lableInfo.setChecked(true);
            // Putting "all" first, checked, keeps chip i in lableLayout matched to
            // lableList.get(i), which the click handler relies on.
            lableList.add(0, lableInfo);
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(padding, padding, padding, padding);
            for (LableInfo lableInfo1 : lableList) {
                TextView textView = new TextView(getPageContext());
                textView.setPadding(padding * 3, padding, padding * 3, padding);
                textView.setTextSize(14);
                textView.setText(lableInfo1.getLableName());
                // The tag name is stored on the view so the click handler can tell which chips to
                // uncheck.
                textView.setTag(lableInfo1.getLableName());
                if (lableInfo1.isChecked()) {
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                    textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                } else {
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                }
                textView.setOnClickListener(v -> {
                    // A chip that is already checked ignores taps, so exactly one chip stays
                    // selected.
                    if (!lableInfo1.isChecked()) {
                        lableInfo1.setChecked(true);
                        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                        textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                        for (int i = 0; i < lableLayout.getChildCount(); i++) {
                            TextView textView1 = (TextView) lableLayout.getChildAt(i);
                            // Every chip whose name differs from the tapped one is unchecked, both
                            // in its view and in the list entry at the same index.
                            if (!lableInfo1.getLableName().equals((String) textView1.getTag())) {
                                lableList.get(i).setChecked(false);
                                textView1.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                                textView1.setBackgroundResource(R.drawable.shape_bg_gray_90);
                            }
                        }
                        lableName = lableInfo1.getLableName();
                        // The "all" chip becomes an empty filter.
                        if (getString(R.string.all).equals(lableName)) {
                            lableName = "";
                        }
                        // A new filter restarts at page 1 before the reload.
                        setPageIndex(1);
                        onPageLoad();
                    }
                });
                lableLayout.addView(textView, layoutParams);
            }
        }
    }

    private View initHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.trade_header_comment_list, null);
        lableLayout = (FlexboxLayout) getViewByID(headerView, R.id.fl_trade_comment_lable);
        return headerView;
    }

    /**
     * Tapping a list item does nothing.
     */
    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected int getPageSize() {
        // Each request asks for 15 comments per page.
        return 15;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }
}
