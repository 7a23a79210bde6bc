/*
 * Lists the comments of the project whose id comes in the "projectId" argument, 15 per page and
 * without pull-to-refresh. The list is loaded through TourDataManager.tourCommentList, filtered by
 * the selected label name, with an empty name meaning every comment. The first page of the first
 * load also returns the label list. That list becomes a one-time header of toggle chips, with a
 * leading "All" chip. Picking a chip reloads from page 1. Praise and image clicks in rows are
 * passed to the host activity, which must implement ITradeInfoListener.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.TourDataManager;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.tour.adapter.TourCommentListAdapter;
import com.zenvirix.huachat.module.tradejn.proxy.ITradeInfoListener;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class TourProjectInfoCommentFragment extends HHSoftUIBaseListFragment<CommentInfo> {

    private FlexboxLayout lableLayout;
    /**
     * Stays null until the first page-1 reply; once set, the header is never rebuilt, even when a
     * chip reloads page 1.
     */
    private List<LableInfo> lableList;
    /**
     * The filter sent with each request; an empty string asks for every label, and it is what the
     * "All" chip sets.
     */
    private String lableName = "";

    private ITradeInfoListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails at attach time if the host activity does not implement
        // ITradeInfoListener.
        mListener = (ITradeInfoListener) getActivity();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        addRequestCallToMap("tourCommentList", TourDataManager.tourCommentList(UserInfoUtils.getUserID(getPageContext()), getArguments().getString("projectId"),
                getPageIndex(), lableName, (httpCall, response) -> {
                    if (100 == response.code) {
                        CommentGatherInfo gatherInfo = (CommentGatherInfo) response.object;
                        // Labels are taken only from page 1 and only once, so later pages and
                        // filter reloads do not add header chips.
                        if (1 == getPageIndex()) {
                            if (lableList == null) {
                                lableList = gatherInfo.getLableInfos();
                                setValueByModel();
                            }
                        }
                        callBack.callBack(gatherInfo.getCommentInfos());
                    } else if (101 == response.code) {
                        // Code 101 means no comments and is passed on as an empty list; other
                        // codes and network errors pass null.
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (httpCall, e) -> {
                    callBack.callBack(null);
                }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommentInfo> pageData) {
        return new TourCommentListAdapter(getPageContext(), pageData, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View clickView) {
                // Rows map back to items through getPageListData by position; the praise call and
                // its view update are handled in the activity.
                mListener.commentPraise(getPageListData().get(position), clickView);
            }

            @Override
            public void adapterClickListener(int position, int clickItemPosition, View clickView) {
                mListener.commentGalleryClick(getPageListData().get(position).getGalleryInfos(), clickItemPosition);
            }
        });
    }

    @Override
    protected void itemClickListener(int position) {

    }

    private void setValueByModel() {
        // With no labels there is no header, and because lableList is then non-null the header is
        // never retried.
        if (lableList == null || lableList.size() <= 0) {
            return;
        }
        getPageListView().addHeaderView(initHeaderView());
        LableInfo allLable = new LableInfo();
        allLable.setLableName(getString(R.string.all));
        allLable.setChecked(true);
        // The "All" chip goes first and starts checked, so child index i of lableLayout lines up
        // with lableList index i below.
        lableList.add(0, allLable);

        // 5 dp sets chip margins and vertical padding; horizontal padding is three times that, 15
        // dp.
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, padding);
        for (LableInfo lableInfo : lableList) {
            TextView clickView = new TextView(getPageContext());
            clickView.setPadding(padding * 3, padding, padding * 3, padding);
            clickView.setTextSize(14);
            clickView.setText(lableInfo.getLableName());
            // The tag holds the label name so the click handler can tell chips apart; chips with
            // the same name would stay checked together.
            clickView.setTag(lableInfo.getLableName());

            if (lableInfo.isChecked()) {
                clickView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                clickView.setBackgroundResource(R.drawable.shape_bg_blue_90);
            } else {
                clickView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                clickView.setBackgroundResource(R.drawable.shape_bg_gray_90);
            }
            clickView.setOnClickListener(clickView1 -> {
                // Clicking an already checked chip does nothing; otherwise every other chip is
                // unchecked in both the list and its view, by matching index.
                if (!lableInfo.isChecked()) {
                    lableInfo.setChecked(true);
                    clickView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                    clickView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                    for (int i = 0; i < lableLayout.getChildCount(); i++) {
                        TextView textView = (TextView) lableLayout.getChildAt(i);
                        if (!lableInfo.getLableName().equals((String) textView.getTag())) {
                            lableList.get(i).setChecked(false);
                            textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                            textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                        }
                    }
                    lableName = lableInfo.getLableName();
                    // The "All" label maps back to an empty filter before the list restarts at
                    // page 1.
                    if (getString(R.string.all).equals(lableName)) {
                        lableName = "";
                    }
                    setPageIndex(1);
                    onPageLoad();
                }
            });
            lableLayout.addView(clickView, params);
        }
    }

    private View initHeaderView() {
        View view = View.inflate(getPageContext(), R.layout.tour_header_comment_list, null);
        lableLayout = getViewByID(view, R.id.fl_tour_comment_lable);
        return view;
    }
}
