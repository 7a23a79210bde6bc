/*
 * Shows a paged list of car comments, twenty per page, fetched through GuideDataManager with the
 * user id, the keyId extra, the page index, the current label filter and a status derived from the
 * mark extra. The first successful page-one response also supplies the label list, which
 * initValues turns into a header of tappable chips. Tapping a chip stores its name as the filter
 * and reloads from page one. The adapter calls back into this activity for like taps, which toggle
 * the like state on the server and update the tapped view, and for gallery taps, which open a
 * video player or a picture browser.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.model.CommentIndexInfo;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.tradejn.adapter.TradeCommentListAdapter;
import com.zenvirix.huachat.module.tradejn.proxy.ITradeInfoListener;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 标签评论列表
 */
public class GuideCommentListActivity extends HHSoftUIBaseListActivity<CommentInfo> implements IAdapterViewClickListener {
    /**
     * Holds one chip per label in the same order as lableList, so a child's index also indexes
     * lableList; it is set when the header is inflated.
     */
    private FlexboxLayout lableLayout;
    private List<LableInfo> lableList;//标签列表
    /**
     * Label sent as the filter; empty means all labels, both at start and after the All chip is
     * chosen.
     */
    private String lableName = "";
    private ITradeInfoListener mListener;
    /**
     * From the mark extra, default 0; getListData sends it plus one as the status, so 0 becomes
     * "1" and 1 becomes "2".
     */
    private int mark = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.comment);
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        mark = getIntent().getIntExtra("mark", 0);
        // Runs before any labels are known, so only the list styling is applied here; the header
        // is built on a later call.
        initValues();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack hCallBack) {
        String user_id = UserInfoUtils.getUserID(getPageContext());
        String keyId = getIntent().getStringExtra("keyId");
        // Integer addition happens before the string join, so a mark of 1 gives "2", not "11".
        String carstatus = mark + 1 + "";
        Call call = GuideDataManager.getCarCommentList(user_id, keyId, getPageIndex(), lableName, carstatus, (call1, response) -> {
            CommentIndexInfo indexInfo = response.object;
            // Labels are taken only from a successful first page, and only while lableList is
            // still null, so reloading page one after a chip tap neither rebuilds the header nor
            // adds a second All chip. If the response holds no labels, lableList stays null and a
            // later page-one response tries again.
            if (100 == response.code && 1 == getPageIndex()) {
                if (lableList == null) {
                    lableList = indexInfo.getLableInfos();
                    initValues();
                }
            }
            // 101 means no comments, given as an empty list; any other failure reports null.
            hCallBack.callBack(indexInfo != null ? indexInfo.getCommentInfos() : 101 == response.code ? new ArrayList<>() : null);
        }, (call12, throwable) -> hCallBack.callBack(null));
        addRequestCallToMap("getCarCommentList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommentInfo> pageValues) {
        // Passing this as the listener routes the adapter's like and gallery taps to the two
        // adapterClickListener methods below.
        return new TradeCommentListAdapter(getPageContext(), pageValues, this);
    }

    @Override
    protected void itemClickListener(int item) {

    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    public void adapterClickListener(int position, View view) {
        // The tapped view is handed on unchanged; commentPraise casts it to a TextView to show the
        // new count.
        CommentInfo commentInfo = getPageListData().get(position);
        commentPraise(commentInfo, view);
    }

    @Override
    public void adapterClickListener(int position, int vId, View view) {
        // vId is used as an index into this comment's gallery, not as a view id.
        List<GalleryInfo> galleryInfos = getPageListData().get(position).getGalleryInfos();
        // Type "2" entries play as a video from their source image; any other type opens the
        // browser over all type "1" entries of the comment, starting at the first of them rather
        // than at the tapped item.
        if ("2".equals(galleryInfos.get(vId).getImgType())) {
            ImageUtils.pictureVideoPlay(getPageContext(), galleryInfos.get(vId).getSourceImg());
        } else {
            List<GalleryInfo> pictureInfos = new ArrayList<>();
            for (GalleryInfo info : galleryInfos) {
                if ("1".equals(info.getImgType())) {
                    pictureInfos.add(info);
                }
            }
            ImageUtils.pictureBrowser(getPageContext(), 0, pictureInfos);
        }
    }

    /**
     * Called only when labels exist; it also stores the chip container that the chip click handler
     * walks.
     */
    private View initHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.trade_header_comment_list, null);
        lableLayout = (FlexboxLayout) getViewByID(headerView, R.id.fl_trade_comment_lable);
        return headerView;
    }

    /**
     * 点赞
     */
    private void commentPraise(final CommentInfo info, final View view) {
        String user_id = UserInfoUtils.getUserID(getPageContext());
        // The request sends the opposite of the current state: a comment already liked ("1") is
        // sent "2", and anything else, including null, is sent "1".
        String isPraise = info.getIsPraise();
        final String isPraiseState;
//        1：点赞 2：取消点赞
        if ("1".equals(isPraise)) {
            isPraiseState = "2";
        } else {
            isPraiseState = "1";
        }
        Call call = GuideDataManager.carCommentPraise(user_id, info.getCommentId(), isPraiseState, (call1, response) -> {
            if (100 == response.code) {
                // Locally the liked state is stored as "1" or "0", not as the "2" sent for an
                // unlike.
                info.setIsPraise("1".equals(isPraiseState) ? "1" : "0");
                int praiseCount;
                if ("1".equals(isPraiseState)) {
                    // Example: a count of "5" becomes 6 after a like, and the next tap on the same
                    // comment, now an unlike, brings it back to 5.
                    praiseCount = TurnsUtils.getInt(info.getPraiseCount(), 1) + 1;
                } else {
                    praiseCount = TurnsUtils.getInt(info.getPraiseCount(), 1) - 1;
                }
                // The model keeps the new count and state because the next toggle on this comment
                // reads both from it.
                info.setPraiseCount(praiseCount + "");
                TextView textView = (TextView) view;
                textView.setText(praiseCount + "");

                /*点赞情况，0：未点赞，默认 1：已点赞*/
                if (1 == TurnsUtils.getInt(isPraiseState, 1)) {
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_yes, 0, 0, 0);
                } else {
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_no, 0, 0, 0);
                }
            } else {
                // On any code other than 100 neither the model nor the view changes; the server
                // message is shown instead.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call12, throwable) ->
                ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        addRequestCallToMap("carCommentPraise", call);
    }

    private void initValues() {
        // Styling is reapplied on each call, which happens once from onCreate and once more when
        // labels arrive.
        getPageListView().setDivider(ContextCompat.getDrawable(getPageContext(), R.color.transparent));
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.white));
        getPageListView().setOnRefreshListener(null);
        //标签列表
        if (lableList != null && lableList.size() > 0) {
            getPageListView().addHeaderView(initHeaderView());
            // A checked All chip is put at index 0 of lableList itself, keeping list indexes
            // aligned with chip indexes and making it the starting selection.
            LableInfo allInfo = new LableInfo();
            allInfo.setLableName(getString(R.string.all));
            allInfo.setChecked(true);
            lableList.add(0, allInfo);
            // Margins are 5dp on each side and padding is 15dp horizontally by 5dp vertically,
            // converted to pixels once.
            int dp_5 = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp_5, dp_5, dp_5, dp_5);
            for (final LableInfo lableInfo : lableList) {
                final TextView textView = new TextView(getPageContext());
                textView.setPadding(dp_5 * 3, dp_5, dp_5 * 3, dp_5);
                textView.setTextSize(14);
                textView.setText(lableInfo.getLableName());
                // The tag holds the label name, which the click handler compares to tell the
                // tapped chip from the others.
                textView.setTag(lableInfo.getLableName());
                if (lableInfo.isChecked()) {
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                    textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                } else {
                    textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the chip that is already checked does nothing, so it cannot
                        // trigger a reload.
                        if (!lableInfo.isChecked()) {
                            lableInfo.setChecked(true);
                            textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                            textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                            TextView check;
                            // Every chip whose tag differs from the tapped name is unchecked both
                            // in lableList, at the same index, and in its style.
                            for (int lableNum = 0; lableNum < lableLayout.getChildCount(); lableNum++) {
                                check = (TextView) lableLayout.getChildAt(lableNum);
                                if (!lableInfo.getLableName().equals(((String) check.getTag()))) {
                                    lableList.get(lableNum).setChecked(false);
                                    check.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                                    check.setBackgroundResource(R.drawable.shape_bg_gray_90);
                                }
                            }
                            lableName = lableInfo.getLableName();
                            // The All chip is matched by its shown text and sent as an empty
                            // filter.
                            if (getString(R.string.all).equals(lableName)) {
                                lableName = "";
                            }
                            // Resetting to page one before onPageLoad makes getListData fetch the
                            // first page for the new filter.
                            setPageIndex(1);
                            onPageLoad();
                        }
                    }
                });
                lableLayout.addView(textView, params);
            }
        }
    }
}
