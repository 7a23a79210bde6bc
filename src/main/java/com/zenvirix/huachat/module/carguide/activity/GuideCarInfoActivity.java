/*
 * Shows the detail page for one guide car and its driver, built from the GuideCarReserveReq passed
 * in the intent under "model". onCreate inflates the detail layout and a bottom bar, binds their
 * views and enters the loading state; onPageLoad calls getCarInfo, which stores the reply in the
 * shared model field and, on code 100, calls setValueByModel to render the header, score rows,
 * label chips, notes and comments. A praise tap on a comment row arrives in onClick and goes
 * through adapterClickListener to commentPraise, using the row index stored as the view's tag.
 * Gallery taps from each row's adapter arrive in the three-argument adapterClickListener. The
 * bottom bar opens a private chat with the driver, or forwards the same request to the reserve
 * screen.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.carguide.model.GuideCarInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideCarNoteInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideCarScoreInfoModel;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;
import com.zenvirix.huachat.module.tradejn.adapter.TradeCommentGalleryListAdapter;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 向导车详情
 */
public class GuideCarInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener, IAdapterViewClickListener {

    /**
     * Header and section views, all bound in initView from the guide_activity_car_info layout.
     */
    private ImageView userHeadImageView;
    private TextView userNameTextView, avgScoreTextView, carInfoTextView, priceTextView, commentCountTextView;
    private LinearLayout scoreLayout, noteLayout, commentMoreLayout, commentLayout;
    private FlexboxLayout lableLayout;

    /**
     * Bottom-bar views, bound in initBottomView.
     */
    private LinearLayout customerLayout;
    private TextView reserveTextView;

    /**
     * Trip request from the intent; it supplies the driver id and type for the lookup and is
     * passed unchanged to the reserve screen.
     */
    private GuideCarReserveReq reserveReq;
    /**
     * Detail reply; it stays null until getCarInfo gets a response, and the chat button ignores
     * taps while it is null.
     */
    private GuideCarInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.car_info);

        // getCarInfo reads the driver id and type from this object, so the extra must be present.
        reserveReq = (GuideCarReserveReq) getIntent().getSerializableExtra("model");

        // Both init methods must run before the three setOnClickListener calls below, because they
        // are what assign commentMoreLayout, customerLayout and reserveTextView.
        containerView().addView(initView());
        initBottomView();

        commentMoreLayout.setOnClickListener(this);
        customerLayout.setOnClickListener(this);
        reserveTextView.setOnClickListener(this);

        // The page starts in the loading state; the data is then fetched through onPageLoad and
        // getCarInfo.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getCarInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guide_car_info_comment_more:
                Intent commentListIntent = new Intent(getPageContext(), GuideCommentListActivity.class);
                // The full comment list is keyed by the driver's user id, not by a comment or car
                // id.
                commentListIntent.putExtra("keyId", model.getUserId());
                startActivity(commentListIntent);
                break;
            // Each comment row's praise view has this activity as its click listener and its row
            // index as its tag (set in setValueByModel), so the tag indexes model's comment list.
            case R.id.tv_trade_comment_praise:
                adapterClickListener((Integer) v.getTag(), v);
                break;
            case R.id.lv_info_bottom_customer:
                if (model == null) {
                    break;
                }
                // The chat is opened with the driver's user id, display name, login name and sex.
                SmackIMUtils.startPrivateChat(getPageContext(), model.getUserId(), model.getDriverName(), model.getLoginName(), model.getSex());
                break;
            case R.id.tv_info_bottom_reserve:
                Intent intent = new Intent(getPageContext(), GuideCarReserveActivity.class);
                // The request now also carries the driver id and price that the list screen set
                // before opening this page.
                intent.putExtra("model", reserveReq);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void adapterClickListener(int position, View v) {
        // position is the tag from the praise view, which is an index into model.getCommentList().
        commentPraise(model.getCommentList().get(position), v);
    }

    @Override
    public void adapterClickListener(int position, int itemPosition, View v) {
        // position is the row index given to TradeCommentGalleryListAdapter; itemPosition indexes
        // the full gallery list, which lines up with the shown items because a row shows that
        // list's first three entries.
        List<GalleryInfo> galleryInfos = model.getCommentList().get(position).getGalleryInfos();
        // Type "2" plays the tapped item's source as a video; any other type opens the browser on
        // the comment's type "1" items only, starting at index 0 whatever item was tapped.
        if ("2".equals(galleryInfos.get(itemPosition).getImgType())) {
            ImageUtils.pictureVideoPlay(getPageContext(), galleryInfos.get(itemPosition).getSourceImg());
        } else {
            List<GalleryInfo> list = new ArrayList<>();
            for (GalleryInfo info : galleryInfos) {
                if ("1".equals(info.getImgType())) {
                    list.add(info);
                }
            }
            ImageUtils.pictureBrowser(getPageContext(), 0, list);
        }
    }

    /**
     * 使用数据进行赋值
     */
    private void setValueByModel() {
        // Needs model to be non-null; getCarInfo calls this only after that check and a code of
        // 100.
        ImageUtils.loadCircleImageForUser(getPageContext(), model.getLoginName(), model.getSex(), userHeadImageView);
        userNameTextView.setText(model.getDriverName());
        // The average score appears only when the reply sets isShowScoreGrade, followed by the
        // minutes string.
        if (model.isShowScoreGrade()) {
            avgScoreTextView.setVisibility(View.VISIBLE);
            avgScoreTextView.setText(model.getAvgScore() + getString(R.string.minutes));
        } else {
            avgScoreTextView.setVisibility(View.GONE);
        }
        carInfoTextView.setText(model.getVehicleTypeName() + " " + model.getLicensePlate());
        priceTextView.setText(model.getVehiclePrice() + "/" + getString(R.string.gag_day));

        // Each list section below follows the same pattern: show it, clear it and rebuild one
        // child per entry, or hide it when the list is null or empty; the removeAllViews call
        // stops rows from doubling if this method runs again.
        List<GuideCarScoreInfoModel> scoreList = model.getScoreList();
        if (scoreList != null && scoreList.size() > 0) {
            scoreLayout.setVisibility(View.VISIBLE);
            scoreLayout.removeAllViews();
            for (GuideCarScoreInfoModel scoreModel : scoreList) {
                View scoreView = View.inflate(getPageContext(), R.layout.guide_include_car_info_score_item, null);
                TextView nameTextView = getViewByID(scoreView, R.id.tv_guide_car_info_score_name);
                BaseRatingBar ratingBar = getViewByID(scoreView, R.id.rb_guide_car_info_score_rating);
                TextView gradeTextView = getViewByID(scoreView, R.id.tv_guide_car_info_score_grade);
                nameTextView.setText(scoreModel.getScoreName());
                // The score string is parsed to a float for the stars, with 0 as the fallback when
                // it cannot be parsed, while the label beside it shows the raw string.
                ratingBar.setRating(TurnsUtils.getFloat(scoreModel.getScore(), 0f));
                gradeTextView.setText(scoreModel.getScore() + getString(R.string.minutes));
                scoreLayout.addView(scoreView);
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
        }

        List<LableInfo> lableInfoList = model.getLableList();
        if (lableInfoList != null && lableInfoList.size() > 0) {
            lableLayout.setVisibility(View.VISIBLE);
            lableLayout.removeAllViews();
            // With a 5dp unit, each chip has 5dp margins on all sides and 15dp horizontal, 5dp
            // vertical padding; one params object is shared by every chip.
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding, padding, padding);
            for (LableInfo info : lableInfoList) {
                TextView lableTextView = new TextView(getPageContext());
                lableTextView.setPadding(padding * 3, padding, padding * 3, padding);
                lableTextView.setTextSize(14);
                lableTextView.setText(info.getLableName());
                lableTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                lableTextView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                lableLayout.addView(lableTextView, params);
            }
        } else {
            lableLayout.setVisibility(View.GONE);
        }

        List<GuideCarNoteInfoModel> noteList = model.getNoteList();
        if (noteList != null && noteList.size() > 0) {
            noteLayout.setVisibility(View.VISIBLE);
            noteLayout.removeAllViews();
            // Note rows get 16dp side padding, 10dp top padding and a 10dp gap after the leading
            // icon, with no bottom padding.
            int paddingLeft = HHSoftDensityUtils.dip2px(getPageContext(), 16);
            int paddingTop = HHSoftDensityUtils.dip2px(getPageContext(), 10);
            for (GuideCarNoteInfoModel noteInfoModel : noteList) {
                TextView noteTextView = new TextView(getPageContext());
                noteTextView.setText(noteInfoModel.getAttentionContent());
                noteTextView.setTextSize(14);
                noteTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                noteTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_car_info_note, 0, 0, 0);
                noteTextView.setCompoundDrawablePadding(paddingTop);
                noteTextView.setPadding(paddingLeft, paddingTop, paddingLeft, 0);
                noteLayout.addView(noteTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            noteLayout.setVisibility(View.GONE);
        }

        List<CommentInfo> commentList = model.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            commentMoreLayout.setVisibility(View.VISIBLE);
            // The header count comes from model.getCommentCount(), not the list size, so it can be
            // larger than the number of rows shown here.
            commentCountTextView.setText(getString(R.string.master_comment) + "(" + model.getCommentCount() + ")");
            commentLayout.setVisibility(View.VISIBLE);
            commentLayout.removeAllViews();
            for (int i = 0; i < commentList.size(); i++) {
                View commentView = View.inflate(getPageContext(), R.layout.trade_item_comment_list, null);
                ImageView headImageView = getViewByID(commentView, R.id.iv_trade_comment_head);
                TextView nameTextView = getViewByID(commentView, R.id.tv_trade_comment_name);
                TextView timeTextView = getViewByID(commentView, R.id.tv_trade_comment_time);
                BaseRatingBar ratingBar = getViewByID(commentView, R.id.rb_trade_comment_score);
                TextView contentTextView = getViewByID(commentView, R.id.tv_trade_comment_content);
                TextView praiseTextView = getViewByID(commentView, R.id.tv_trade_comment_praise);
                HHAtMostGridView gridView = getViewByID(commentView, R.id.gv_trade_comment_gallery);
                CommentInfo commentInfo = commentList.get(i);
                ImageUtils.loadCircleImageForUser(getPageContext(), commentInfo.getLoginName(), commentInfo.getSex(), headImageView);
                nameTextView.setText(commentInfo.getNickName());
                timeTextView.setText(commentInfo.getAddTime());
                ratingBar.setRating(TurnsUtils.getFloat(commentInfo.getScore(), 0f));
                contentTextView.setText(commentInfo.getCommentContent());
                // At most three gallery items are shown per comment, for example five items give
                // items 0, 1 and 2; subList gives a view of the first three, and shorter lists are
                // copied as they are.
                List<GalleryInfo> galleryInfoList = new ArrayList<>();
                if (commentInfo.getGalleryInfos().size() > 3) {
                    galleryInfoList = commentInfo.getGalleryInfos().subList(0, 3);
                } else {
                    galleryInfoList.addAll(commentInfo.getGalleryInfos());
                }
                TradeCommentGalleryListAdapter galleryAdapter =
                        new TradeCommentGalleryListAdapter(getPageContext(), i, galleryInfoList, this);
                gridView.setAdapter(galleryAdapter);
                praiseTextView.setText(commentInfo.getPraiseCount());
                // An isPraise value of "1" means the current user has already praised this
                // comment, shown as the yellow praised icon.
                if ("1".equals(commentInfo.getIsPraise())) {
                    praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                    praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_yes, 0, 0, 0);
                } else {
                    praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                    praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_no, 0, 0, 0);
                }
                // The tag is what onClick passes as the position to adapterClickListener.
                praiseTextView.setTag(i);
                praiseTextView.setOnClickListener(this);
                commentLayout.addView(commentView, new LinearLayoutCompat.
                        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            commentMoreLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
        // When the viewer is the driver, the reserve button is greyed out and its listener
        // removed, so they cannot book their own car.
        if (UserInfoUtils.getUserID(getPageContext()).equals(model.getUserId())) {
            reserveTextView.setBackgroundResource(R.drawable.shape_bg_graydeep_90);
            reserveTextView.setOnClickListener(null);
        }
    }

    /**
     * Fetches the detail for the current user, driver id and driver type, with the call stored
     * under the key "getGuideCarInfo"; a network failure shows the failed state.
     */
    private void getCarInfo() {
        addRequestCallToMap("getGuideCarInfo",
                GuideDataManager.getGuideCarInfo(UserInfoUtils.getUserID(getPageContext()),
                        reserveReq.getDriverUserId(), reserveReq.getDriverType(), (call, response) -> {
                            // The field is replaced by every reply, even one that then shows
                            // no-data or failed.
                            model = response.object;
                            // The null check runs before the code check, so a reply with no
                            // object shows the no-data state for 101 and the failed state otherwise.
                            if (model == null) {
                                loadViewManager().changeLoadState(101 == response.code ? HHSoftLoadStatus.NODATA : HHSoftLoadStatus.FAILED);
                                return;
                            }
                            int code = response.code;
                            // Only code 100 renders the data; 101 shows no-data and any other code
                            // shows the failed state.
                            if (100 == code) {
                                setValueByModel();
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            } else if (101 == code) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            }
                        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Toggles the praise on one comment: it sends state "1" to praise, or "2" to withdraw when
     * isPraise is already "1", then updates both the comment object and the tapped view.
     */
    private void commentPraise(CommentInfo info, View view) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String isPraise = info.getIsPraise();
        String state = "1";
        if ("1".equals(isPraise)) {
            state = "2";
        }
        // The lambda needs an effectively final copy, because state may be reassigned above.
        String finalState = state;
        addRequestCallToMap("carCommentPraise",
                GuideDataManager.carCommentPraise(userId, info.getCommentId(), state, (call, response) -> {
                    if (100 == response.code) {
                        // After a withdrawal the local flag becomes "0", not the "2" that was
                        // sent, so the next tap sends "1" again.
                        info.setIsPraise("1".equals(finalState) ? "1" : "0");
                        int count;
                        if ("1".equals(finalState)) {
                            // The count is parsed with 1 as the fallback: "4" becomes 5 on praise
                            // and 3 on withdrawal, while a value that cannot be parsed gives 2 or
                            // 0.
                            count = TurnsUtils.getInt(info.getPraiseCount(), 1) + 1;
                        } else {
                            count = TurnsUtils.getInt(info.getPraiseCount(), 1) - 1;
                        }
                        info.setPraiseCount(count + "");
                        ((TextView) view).setText(count + "");
                        // finalState is only ever "1" or "2", so this branch picks the praised
                        // look, and "2" falls to the unpraised look.
                        if (1 == TurnsUtils.getInt(finalState, 1)) {
                            ((TextView) (view)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
                            ((TextView) (view)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_yes, 0, 0, 0);
                        } else {
                            ((TextView) (view)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
                            ((TextView) (view)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_no, 0, 0, 0);
                        }
                    } else {
                        // A reply other than 100 shows the server's message and leaves the comment
                        // and view unchanged; a network failure goes to the shared failure
                        // handler.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 初始化底部的视图
     */
    private void initBottomView() {
        // The bottom bar goes into contentView, separate from the containerView that holds the
        // detail layout from initView.
        View bottomView = View.inflate(getPageContext(), R.layout.guide_include_car_info_bottom, null);
        customerLayout = getViewByID(bottomView, R.id.lv_info_bottom_customer);
        reserveTextView = getViewByID(bottomView, R.id.tv_info_bottom_reserve);
        contentView().addView(bottomView);
    }

    /**
     * Inflates the detail layout and binds the header and section views that setValueByModel
     * fills; onCreate adds the returned view to containerView.
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.guide_activity_car_info, null);
        userHeadImageView = getViewByID(view, R.id.iv_guide_car_info_head);
        userNameTextView = getViewByID(view, R.id.tv_guide_car_info_name);
        avgScoreTextView = getViewByID(view, R.id.tv_guide_car_info_score);
        carInfoTextView = getViewByID(view, R.id.tv_guide_car_info_carinfo);
        priceTextView = getViewByID(view, R.id.tv_guide_car_info_price);
        scoreLayout = getViewByID(view, R.id.ll_guide_car_info_score);
        lableLayout = getViewByID(view, R.id.fl_guide_car_info_comment_lable);
        noteLayout = getViewByID(view, R.id.ll_guide_car_info_attention_points);
        commentMoreLayout = getViewByID(view, R.id.ll_guide_car_info_comment_more);
        commentCountTextView = getViewByID(view, R.id.tv_guide_car_info_comment_count);
        commentLayout = getViewByID(view, R.id.ll_guide_car_info_comment);
        return view;
    }

}
