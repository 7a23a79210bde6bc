/*
 * Shows a paged feed of moments posts in one of several modes chosen by the "mark" and "id"
 * extras: the nearby feed, the combined feed (id "0"), or a single user's feed, with a header of
 * cover image, avatar and unread-notice strip above the list. The base list activity drives paging
 * through getListData. For the combined feed, that method first serves a locally stored copy and
 * then replaces it from the network. The first response that carries data builds the header and
 * top-bar buttons once through init and fills them through setTopValue. Item callbacks from the
 * adapter open detail screens or start server calls (praise, comment, delete, forward, coupon),
 * and each call edits the in-memory page list and refreshes the adapter only when the response
 * code is 100. The listReq object is the shared state: its puserID, auserID, keywords, filter type
 * and page decide both the requests sent and which buttons appear.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftlibrarykit.window.HHSoftBottomMenuWindow;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.MomentDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.ddm.activity.DdmShopIndexActivity;
import com.zenvirix.huachat.module.ddm.model.DdmMerchantBindInfo;
import com.zenvirix.huachat.module.ddm.window.DdmSelfHelpAuthPopupWindow;
import com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity;
import com.zenvirix.huachat.module.moment.adapter.MomentsDynamicListAdapter;
import com.zenvirix.huachat.module.moment.model.MomentsArticleObject;
import com.zenvirix.huachat.module.moment.model.MomentsCouponObject;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsInfo;
import com.zenvirix.huachat.module.moment.model.MomentsPraiseInfo;
import com.zenvirix.huachat.module.moment.model.MomentsSDKObject;
import com.zenvirix.huachat.module.moment.model.MomentsSelfHelpObject;
import com.zenvirix.huachat.module.moment.model.MomentsShortcutObject;
import com.zenvirix.huachat.module.moment.model.MomentsUnreadInfo;
import com.zenvirix.huachat.module.moment.model.MomentsUserInfo;
import com.zenvirix.huachat.module.moment.model.MomentsUserRoleInfo;
import com.zenvirix.huachat.module.moment.param.MomentsDynamicListReq;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;
import com.zenvirix.huachat.module.moment.window.CommentOrPraisePopupWindow;
import com.zenvirix.huachat.module.moment.window.MomentOperPopupWindow;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;
import com.zenvirix.huachat.module.user.activityshortcut.MomentShortcutWordsListActivity;
import com.zenvirix.huachat.module.user.param.MomentShortcutWordDownloadParam;
import com.zenvirix.huachat.utils.ApiUtils;
import com.zenvirix.huachat.utils.CommonUtils;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.FileUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.MapNaviUtils;
import com.zenvirix.huachat.utils.MediaPlayerUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * Extends the library's paged list activity typed on MomentsDynamicInfo. It supplies the data
 * source, the adapter and the page size, and it handles clicks on the header's cover image, avatar
 * and unread strip itself.
 */
public class MomentsDynamicListActivity extends HHSoftUIBaseListActivity<MomentsDynamicInfo> implements View.OnClickListener {

    /**
     * Kept so that server callbacks can call notifyDataSetChanged after they edit
     * getPageListData() in place.
     */
    private MomentsDynamicListAdapter adapter;
    /**
     * Request codes for onActivityResult: 14 returns a search keyword. 15 returns from a publish
     * screen, either the moments publisher or the shop index, and triggers a reload from page 1.
     */
    private static final int REQUEST_CODE_KEYWORD = 14;
    private static final int REQUEST_CODE_PUBLISH = 15;
    /**
     * The header views below stay null until init has inflated the header; setTopValue and
     * initLinstener depend on init having run first.
     */
    private ImageView topImageView;
    private LinearLayout userHeadLayout;
    private LinearLayout unreadLayout;
    private ImageView unreadImageView;
    private TextView unreadTextView;
    private ImageView userImageView;
    /**
     * Guards init so the header view and the extra top-bar button are added only once, even though
     * init is called after every successful page load.
     */
    private boolean isInit = false;
    /**
     * Filled only from page-1 responses and null until then; setTopValue and the publish button
     * both handle the null case.
     */
    MomentsUserInfo userInfo;
    /**
     * Also taken from page 1. The unread strip's click returns early while this is null, because
     * the "unreadMsg" jump reads its notice ids.
     */
    MomentsUnreadInfo unreadInfo;
    /**
     * Set once the local copy has been read, so every later getListData call for the combined feed
     * goes to the network instead.
     */
    boolean isLoadLocalData = false;
    /**
     * True while the list shows stored data and the follow-up network request is pending. If that
     * request yields nothing, the stored list is kept instead of the base class being told the
     * load failed.
     */
    boolean isFirstLoadWithLocalData = false;

    /**
     * Shared request state: puserID "0" selects the combined feed, and an auserID equal to puserID
     * means the viewer is looking at their own feed.
     */
    private MomentsDynamicListReq listReq;
    /**
     * The value 2 is also checked elsewhere: it stops item avatars from opening friend pages, and
     * it makes the header avatar click finish this screen.
     */
    private int mark = 0;//0;全部，1附近

    /**
     * Built lazily on the first title tap and reused afterwards, so the label array it closes over
     * stays fixed.
     */
    private HHSoftBottomMenuWindow filterPopupWindow;
    private DdmSelfHelpAuthPopupWindow authPopupWindow;
    /**
     * The merchant id and platform type from the latest showAuthWindow call, read by the auth
     * window's callback when the user answers.
     */
    private String authMerchatId;
    private String authType;
    /**
     * The publish menu, built from the role list that is present when it is first opened.
     */
    private HHSoftBottomMenuWindow menuWindow;

    /**
     * Reads the mode and the feed owner, sets the title to match, and finally sets the load state
     * to LOADING, the same step onActivityResult takes after a new search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = getIntent().getIntExtra("mark", 0);
        listReq = new MomentsDynamicListReq(getPageContext());
        String id = getIntent().getStringExtra("id");
        // A missing or empty id falls back to "0", which every later check treats as the combined
        // feed.
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        listReq.setPuserID(id);
        // Nearby mode gets a plain title. In the other modes only the combined feed turns the
        // title into a tappable filter selector; a single user's feed shows the plain
        // friend-circle title.
        if ((1 == mark)) {
            topViewManager().titleTextView().setText(R.string.new_near_friend_circle);
        } else {
            if ("0".equals(id)) {
                // Wrap-content width with full height lets the down-arrow drawable sit right after
                // the text while the view keeps the bar's height.
                LayoutParams layoutParams = topViewManager().titleTextView().getLayoutParams();
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
                topViewManager().titleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_order, 0);
                topViewManager().titleTextView().setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 5));
                topViewManager().titleTextView().setGravity(Gravity.CENTER);
                topViewManager().titleTextView().setOnClickListener((v) -> showFilterWindow());
                topViewManager().titleTextView().setText(R.string.dynamic_filter_all);
            } else {
                topViewManager().titleTextView().setText(R.string.friend_circle);
            }
        }
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Dispatches the three header views that initLinstener registers. The cover and the unread
     * strip get this listener only when isEditAlbumBg is true, so those two cases arise only on
     * the combined or own feed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_img:
                //换背景
                showUpdateTopBgImageDialog();
                break;
            case R.id.img_user:
                //个人中心
                MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
                jumpToNextActivity("userInfo");
                break;
            case R.id.ll_msg_unread_count:
                if (unreadInfo == null) {
                    return;
                }
                //头像消息数量
                MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
                // Hiding the strip before leaving means it stays hidden on return until a later
                // page-1 load calls setTopValue again.
                unreadLayout.setVisibility(View.GONE);
                jumpToNextActivity("unreadMsg");
                break;
        }
    }

    /**
     * Supplies one page to the base class through back.callBack: a list of items on success, or
     * null on failure. There are three routes. Nearby mode (mark 1) always queries the network.
     * The combined feed's first call in mode 0 reads stored data. Every other call queries
     * momentsDynamicList with the current page.
     */
    @Override
    protected void getListData(HHSoftCallBack back) {
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
        if ((1 == mark)) {
            listReq.setPage(getPageIndex() + "");
            // Nearby results go straight to the callback, and a failure passes null. init is never
            // called on this route, so nearby mode gets no header, search button or extra top-bar
            // button.
            addRequestCallToMap("momentsNearbyDynamicList", MomentDataManager.momentsNearbyDynamicList(listReq, (call, response) -> {
                back.callBack(response.object);
            }, (call, t) -> {
                back.callBack(null);
            }));
        } else {
            /*
            当前用户
             */
            if ((0 == mark) && "0".equals(listReq.getPuserID()) && !isLoadLocalData) {
                MomentDataManager.momentsDynamicLocalData(o -> {
                    // The stored-data result is handled inside runOnUiThread because init,
                    // setTopValue and the load state all touch views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Set first, before onPageLoad below re-enters getListData, so that
                            // the re-entry goes to the network instead of reading the file again.
                            isLoadLocalData = true;
                            MomentsInfo momentsInfo = (MomentsInfo)o;
                            if (momentsInfo != null) {
                                // init must run before setTopValue because setTopValue writes into
                                // the header views that init creates.
                                init();
                                // Header data comes from page 1 only; later pages add list items
                                // but never overwrite the user and unread info.
                                if (1 == getPageIndex()) {
                                    userInfo = momentsInfo.getUserInfo();
                                    unreadInfo = momentsInfo.getUnreadInfo();
                                    setTopValue();
                                }
                                back.callBack(momentsInfo.getDynamicInfos());
                                // Marked after the stored items are delivered, so that a network
                                // miss on the following request keeps them on screen.
                                isFirstLoadWithLocalData = true;
                                // Immediately asks for the same page again; because
                                // isLoadLocalData is now true, this reaches the network branch and
                                // can replace the stored items.
                                onPageLoad();
                            } else {
                                // With nothing stored, the base class receives null and the load
                                // state is set back to LOADING.
                                back.callBack(null);
                                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                            }
                        }
                    });
                });
            } else {
                listReq.setPage(getPageIndex() + "");
                addRequestCallToMap("momentsDynamicList", MomentDataManager.momentsDynamicList(listReq, (call, response) -> {
                    MomentsInfo momentsInfo = response.object;
                    if (momentsInfo != null) {
                        // A real response clears the flag, so later failures are reported to the
                        // base class normally.
                        isFirstLoadWithLocalData = false;
                        //写本地
                        HHSoftFileUtils.writeFileData(FileUtils.getMomentsFilePath("momentslist"), response.result);
                        init();
                        if (1 == getPageIndex()) {
                            userInfo = momentsInfo.getUserInfo();
                            unreadInfo = momentsInfo.getUnreadInfo();
                            setTopValue();
                        }
                        back.callBack(momentsInfo.getDynamicInfos());
                    } else {
                        // Example: stored items are shown and the network then returns no object.
                        // The flag is cleared, mIsLoading is reset by hand and the callback is
                        // skipped, so the stored items stay. Without a preceding local load, the
                        // base class gets null.
                        if (isFirstLoadWithLocalData) {
                            isFirstLoadWithLocalData = false;
                            mIsLoading = false;
                            return;
                        }
                        back.callBack(null);
                    }
                }, (call, t) -> {
                    // The same rule applies to a failed request: a pending local view absorbs the
                    // failure once, then later failures pass null.
                    if (isFirstLoadWithLocalData) {
                        isFirstLoadWithLocalData = false;
                        mIsLoading = false;
                    } else {
                        back.callBack(null);
                    }
                }));
            }
        }
    }

    /**
     * Creates the adapter over the base class's page list and routes every item-level action back
     * to this activity. Positions reported by the adapter index into getPageListData().
     */
    @Override
    protected BaseAdapter instanceAdapter(List<MomentsDynamicInfo> pageList) {
        adapter = new MomentsDynamicListAdapter(getPageContext(), pageList, new IMomentsDynamicItemClickListener() {
            @Override
            public void onPraiseOrCommentClick(int position, View v) {
                // The popup shows the liked state when the item's isPraise is "1". A praise goes
                // to dynamicPraise, and a comment opens the input dialog and posts with parent
                // "0", meaning a comment on the post itself.
                new CommentOrPraisePopupWindow(getPageContext()).setCurrentPosition(position).setPraiseState("1".equals(getPageListData().get(position).getIsPraise())).setOnPraiseOrCommentClickListener(new CommentOrPraisePopupWindow.OnPraiseOrCommentClickListener() {
                    @Override
                    public void onPraiseClick(int position) {
                        dynamicPraise(position);
                    }

                    @Override
                    public void onCommentClick(int position) {
                        DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), bundle -> dynamicComment(position, "0", bundle.getString("content")));
                    }
                }).showPopupWindow(v);
            }

            @Override
            public void onOperClick(int position, View v) {
                showOperDialog(position, v);
            }

            @Override
            public void onCommentDeleteClick(Bundle bundle) {
                // The bundle carries the item position, the comment's index inside that item's
                // comment list and the comment's server id.
                dynamicCommentDelete(bundle.getInt("position"), bundle.getInt("index"), bundle.getString("commentID"));
            }

            @Override
            public void onCommentReplyClick(Bundle bundle) {
                // The dialog hint is the reply prefix plus the target user's name. The text is
                // posted under the bundle's "pid", so it attaches to that comment and not to the
                // post.
                String content = getString(R.string.huifu) + bundle.getString("puserName");
                DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), content, bundle1 -> dynamicComment(bundle.getInt("position"), bundle.getString("pid"), bundle1.getString("content")));
            }

            @Override
            public void onUserInfoClick(String userId) {
                //用户信息
                if ((1 == mark)) {
                    Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
                    intent.putExtra("id", userId);
                    startActivity(intent);
                } else if (!((2 == mark) || listReq.getAuserID().equals(listReq.getPuserID()))) {
                    Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
                    intent.putExtra("id", userId);
                    startActivity(intent);
                }
            }

            @Override
            public void onGoodsInfoClick(String goodsId) {
                Intent intent = new Intent(getPageContext(), MallGoodsInfoActivity.class);
                intent.putExtra("id", goodsId);
                startActivity(intent);
            }

            @Override
            public void onArticleInfoClick(MomentsDynamicInfo bean) {
                // getObject() is cast to the article type, so this callback must be raised only
                // for article items. The article URL and a NewsInfo built from the object go to
                // the news screen with type "6".
                MomentsArticleObject object = (MomentsArticleObject) bean.getObject();
                Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
                intent.putExtra("type", "6");
                intent.putExtra("title", getString(R.string.push_article));
                intent.putExtra("url", object.getArticleUrl());
                NewsInfo newsInfo = object.obtainNewsInfo();
                // When the post has images, the first one's thumbnail replaces the NewsInfo
                // thumbnail; with a null or empty gallery the NewsInfo keeps its own.
                List<GalleryInfo> galleryInfos = bean.getGalleryInfos();
                if (galleryInfos != null && galleryInfos.size() > 0) {
                    newsInfo.setThumbImg(galleryInfos.get(0).getThumbImg());
                }
                intent.putExtra("model", newsInfo);
                startActivity(intent);
            }

            @Override
            public void onSDKClick(MomentsDynamicInfo bean) {
                // Same flow as the article case, except the title comes from the object itself
                // instead of a fixed string resource.
                MomentsSDKObject object = (MomentsSDKObject) bean.getObject();
                Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
                intent.putExtra("type", "6");
                intent.putExtra("title", object.getTitle());
                intent.putExtra("url", object.getLinkUrl());
                NewsInfo newsInfo = object.obtainNewsInfo();
                List<GalleryInfo> galleryInfos = bean.getGalleryInfos();
                if (galleryInfos != null && galleryInfos.size() > 0) {
                    newsInfo.setThumbImg(galleryInfos.get(0).getThumbImg());
                }
                intent.putExtra("model", newsInfo);
                startActivity(intent);
            }

            @Override
            public void onShortcutWordsClick(MomentsDynamicInfo bean) {
                String userId = listReq.getAuserID();
                MomentsShortcutObject object = (MomentsShortcutObject) bean.getObject();
                Intent intent = new Intent(getPageContext(), MomentShortcutWordsListActivity.class);
                // isSelf is put only when the viewer is the author or the sharer of the post;
                // otherwise the extra is not set at all.
                if (userId.equals(bean.getAuthorUserID()) || userId.equals(bean.getUserID())) {
                    intent.putExtra("isSelf", true);
                }
                intent.putExtra("folder_id", object.getChatWordsID());
                intent.putExtra("money", object.getNeedPrice());
                // The post's word id and share id travel together in a parcelled param object
                // under "param".
                MomentShortcutWordDownloadParam param = new MomentShortcutWordDownloadParam();
                param.setWordsID(bean.getWordsId());
                param.setShareID(bean.getShareID());
                intent.putExtra("param", param);
                startActivity(intent);
            }

            @Override
            public void onAddressClick(MomentsDynamicInfo bean) {
                // Location source "1" only shows a not-yet-available toast, and "2" opens the
                // custom location by its key id. Any other value, including null, opens map
                // navigation with the post's coordinates and address.
                if ("1".equals(bean.getLocationSource())) {
                    //系统
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.function_open_no);
                } else if ("2".equals(bean.getLocationSource())) {
                    //自定义
                    Intent intent = new Intent(getPageContext(), CustomLocationInfoActivity.class);
                    intent.putExtra("market_id", bean.getLocationKeyID());
                    startActivity(intent);
                } else {
                    //默认
                    MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), bean.getLat(), bean.getLng(),bean.getAddress());
                }
            }

            @Override
            public void onCouponClick(MomentsDynamicInfo bean) {
                // The dialog returns the requested quantity as a string.
                DialogUtils.showMomentsCouponDialog(getPageContext(), o -> {
                    String content = (String) o;
                    MomentsCouponObject couponObject = (MomentsCouponObject) bean.getObject();
                    // Both values are parsed with TurnsUtils.getInt, passing 0 as the default
                    // argument. For example, with limit "3" a request of "5" shows the limit toast
                    // and sends nothing, while "2" goes ahead to the server.
                    if (TurnsUtils.getInt(content, 0) > TurnsUtils.getInt(couponObject.getLimit(), 0)) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.moment_coupon_get_limit) + couponObject.getLimit());
                        return;
                    }
                    String userId = UserInfoUtils.getUserID(getPageContext());
                    HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
                    // Success and server-side rejection are handled alike: the response message is
                    // shown and the list is not touched.
                    Call<String> call = UserCouponDataManager.receiveCoupon(userId, couponObject.getUserCouponID(), couponObject.getLimit(), content, (call1, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }, (call1,  t) -> {
                        ResponseUtils.defaultFailureCallBack(getPageContext(),call1);
                    });
                    addRequestCallToMap("receiveCoupon", call);
                });
            }
        });
        return adapter;
    }

    /**
     * Row taps do nothing here; every action comes through the adapter's listener instead.
     */
    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled screens leave the list and the cover as
        // they were.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_KEYWORD:
                    // A new keyword restarts at page 1 and sets LOADING, the same way onCreate
                    // starts the first load.
                    listReq.setKeyWords(data.getStringExtra("key"));
                    setPageIndex(1);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    break;
                case REQUEST_CODE_PUBLISH:
                    // After a publish, page 1 is requested again directly through onPageLoad.
                    setPageIndex(1);
                    onPageLoad();
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    //选择图片返回
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if (localMedia != null && localMedia.size() > 0) {
                        editTopPhoto(localMedia.get(0).getPath());
                    }
                    break;
            }
        }
    }

    /**
     * 修改背景图片
     *
     * @param imgPath
     */
    private void editTopPhoto(String imgPath) {
        // Uploads the chosen file as the viewer's (auserID) cover. Only code 100 swaps the header
        // to the local file path; other codes just show the server message.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing, false);
        addRequestCallToMap("editTopPhoto", MomentDataManager.editTopPhoto(listReq.getAuserID(), imgPath, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, imgPath, topImageView);
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(),call);
        }));
    }

    /**
     * 查询DDM绑定状态
     */
    private void getMerchatBindState() {
        // Asks the server for the viewer's bind state. Unless the state is "1", the returned
        // merchant id is stored on userInfo and the first self-help publish path is tried.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("getDDMSMerchatBindState", MainDataManager.getDDMSMerchatBindState(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                DdmMerchantBindInfo info = response.object;
                if (!"1".equals(info.getBindState())) {
                    userInfo.setDdmMerchantId(info.getDdmMerchantID());
                    jumpToNextActivity("publishSelfHelp");
                }
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(),call);
        }));
    }

    /**
     * Binds the viewer to the given merchant for platform type "1" or "2". On code 100 the
     * matching role is marked bound ("2") with that merchant id and the publish path is
     * re-entered. Because the role now reads "2", jumpToNextActivity opens the shop index instead
     * of the auth window again. Other codes only dismiss the progress dialog.
     */
    private void merchatBind(String merchatId, String type) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("merchatBind", MainDataManager.merchatBind(UserInfoUtils.getUserID(getPageContext()), merchatId, type, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // Example: type "2" parses to 2, finds the role with platform type 2 and continues
                // with "publishNdmSelfHelp".
                int platformType = TurnsUtils.getInt(type, 0);
                MomentsUserRoleInfo roleInfo = getRoleInfo(platformType);
                if (roleInfo != null) {
                    roleInfo.setBindState("2");
                    roleInfo.setMerchantID(merchatId);
                    if (1 == platformType) {
                        jumpToNextActivity("publishSelfHelp");
                    } else if (2 == platformType) {
                        jumpToNextActivity("publishNdmSelfHelp");
                    }
                }
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(),call);
        }));
    }

    /**
     * Returns the first role whose platform type matches, or null when the list is null, empty or
     * has no match. It reads userInfo, which is set only after a page-1 load.
     */
    private MomentsUserRoleInfo getRoleInfo(int platformType) {
        if (userInfo.getRoleList() != null && userInfo.getRoleList().size() > 0) {
            for (MomentsUserRoleInfo roleInfo : userInfo.getRoleList()) {
                if (roleInfo.getPlatformType() == platformType) {
                    return roleInfo;
                }
            }
        }
        return null;
    }

    /**
     * Central navigation keyed by an action string; an unknown key does nothing.
     */
    private void jumpToNextActivity(String jump) {
        switch (jump) {
            case "search":
                //搜索
                Intent intent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
                // The current keyword is passed on, and the result comes back under
                // REQUEST_CODE_KEYWORD.
                intent.putExtra("key", listReq.getKeyWords());
                startActivityForResult(intent, REQUEST_CODE_KEYWORD);
                break;
            case "publishCircle":
                //发布
                startActivityForResult(new Intent(getPageContext(), MomentsDynamicPublishActivity.class), REQUEST_CODE_PUBLISH);
                break;
            case "unreadMsgAll":
                //未读消息
                startActivity(new Intent(getPageContext(), MomentsDynamicUnreadListActivity.class));
                break;
            case "unreadMsg":
                Intent intentUnread = new Intent(getPageContext(), MomentsDynamicUnreadListActivity.class);
                // Needs unreadInfo, which onClick checks for null before choosing this action.
                intentUnread.putExtra("notice_ids", unreadInfo.getNoticeIDs());
                startActivity(intentUnread);
                break;
            case "publishSelfHelp":
                //发布
                MomentsUserRoleInfo roleInfo = getRoleInfo(1);
                if (roleInfo != null) {
                    String status = roleInfo.getBindState();
                    if ("1".equals(status)) {
                        //授权
                        showAuthWindow(roleInfo.getMerchantID(), roleInfo.getPlatformType() + "");
                    } else if ("2".equals(status)) {
                        //发布
                        Intent intentPublish = new Intent(getPageContext(), DdmShopIndexActivity.class);
                        intentPublish.putExtra("merchantId", roleInfo.getMerchantID());
                        intentPublish.putExtra("source", roleInfo.getPlatformType() + "");
                        startActivityForResult(intentPublish, REQUEST_CODE_PUBLISH);
                    }
                }
                break;
            case "publishNdmSelfHelp":
                //发布
                MomentsUserRoleInfo roleNdmInfo = getRoleInfo(2);
                if (roleNdmInfo != null) {
                    String status = roleNdmInfo.getBindState();
                    if ("1".equals(status)) {
                        //授权
                        showAuthWindow(roleNdmInfo.getMerchantID(), roleNdmInfo.getPlatformType() + "");
                    } else if ("2".equals(status)) {
                        //发布
                        Intent intentPublish = new Intent(getPageContext(), DdmShopIndexActivity.class);
                        intentPublish.putExtra("merchantId", roleNdmInfo.getMerchantID());
                        intentPublish.putExtra("source", roleNdmInfo.getPlatformType() + "");
                        startActivityForResult(intentPublish, REQUEST_CODE_PUBLISH);
                    }
                }
                break;
            case "userInfo":
                //个人中心
                if ((2 == mark)) {
                    finish();
                } else if ("0".equals(listReq.getPuserID())) {
                    Intent dynamicIntent = new Intent(getPageContext(), MomentsDynamicListActivity.class);
                    dynamicIntent.putExtra("id", listReq.getAuserID());
                    startActivity(dynamicIntent);
                } else {
                    Intent userInfoIntent = new Intent(getPageContext(), UserFriendInfoActivity.class);
                    userInfoIntent.putExtra("id", listReq.getPuserID());
                    startActivity(userInfoIntent);
                }
                break;
        }
    }

    private void showUpdateTopBgImageDialog() {
        //换封面
        DialogUtils.showOperDialog(getPageContext(), R.array.fc_change_cover, o -> {
            ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, false);
        });
    }

    private void showFilterWindow() {
        if (filterPopupWindow == null) {
            // The label order fixes the filter codes: the chosen index becomes filterType as a
            // string, so all is "0", goods "1" and life "2".
            String[] filters = new String[]{getString(R.string.dynamic_filter_all), getString(R.string.dynamic_filter_goods), getString(R.string.dynamic_filter_life)};
            filterPopupWindow = new HHSoftBottomMenuWindow(getPageContext(), Arrays.asList(filters), index -> {
                filterPopupWindow.dismiss();
                // Choosing a filter sets the title to that label and reloads from page 1 with the
                // new filterType.
                topViewManager().titleTextView().setText(filters[index]);
                listReq.setFilterType(index + "");
                setPageIndex(1);
                onPageLoad();
            });
        }
        filterPopupWindow.showAtLocation(contentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showAuthWindow(String merchatId, String type) {
        // The window is rebuilt when the platform type changes, and its callback uses the
        // merchant id and type of the latest call. Declining the authorization closes this screen.
        authMerchatId = merchatId;
        if (authPopupWindow == null || !type.equals(authType)) {
            authType = type;
            authPopupWindow = new DdmSelfHelpAuthPopupWindow(getPageContext(), type, o -> {
                boolean isAuth = (Boolean) o;
                if (isAuth) {
                    merchatBind(authMerchatId, authType);
                } else {
                    finish();
                }
            });
        }
        authPopupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Entry 0 is always the plain moments publish. A role with platform type 1 or 2 adds its shop
     * entry unless its bind state is "0".
     */
    private void showPublishWindow() {
        if (menuWindow == null) {
            String ddmName = getString(R.string.new_produce_publish) + "(" + getString(R.string.ddm_name) + ")";
            String ndmNane = getString(R.string.new_produce_publish) + "(" + getString(R.string.ndm_name) + ")";
            List<String> names = new ArrayList<>();
            names.add(getString(R.string.friend_circle));
            for (MomentsUserRoleInfo roleInfo : userInfo.getRoleList()) {
                switch (roleInfo.getPlatformType()) {
                    case 1:
                        //ddm
                        if (!"0".equals(roleInfo.getBindState())) {
                            names.add(ddmName);
                        }
                        break;
                    case 2:
                        //ndm
                        if (!"0".equals(roleInfo.getBindState())) {
                            names.add(ndmNane);
                        }
                        break;
                }
            }
            // Choices are matched by label and not by index because the shop entries shift. For
            // example, with only a type-2 role bound, index 1 is the second label and leads to
            // "publishNdmSelfHelp".
            menuWindow = new HHSoftBottomMenuWindow(getPageContext(), names, index -> {
                menuWindow.dismiss();
                if (index == 0) {
                    jumpToNextActivity("publishCircle");
                } else if (names.get(index).equals(ddmName)) {
                    jumpToNextActivity("publishSelfHelp");
                } else if (names.get(index).equals(ndmNane)) {
                    jumpToNextActivity("publishNdmSelfHelp");
                }
            });
        }
        menuWindow.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs the three setup steps once and in this order, because initLinstener registers listeners
     * on the views that initView creates.
     */
    final void init() {
        if (!isInit) {
            isInit = true;
            initView();
            initValue();
            initLinstener();
        }
    }

    /**
     * Adds a search button and a context button to the top bar, then inflates the header and adds
     * it above the list rows.
     */
    private void initView() {
        topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);
        // The 8dp size is used as padding on three sides of both buttons; the context button gets
        // 16dp on its right.
        int size = HHSoftDensityUtils.dip2px(getPageContext(), 8);
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
        topViewManager().moreTextView().setPadding(size, size, size, size);
        topViewManager().moreTextView().setOnClickListener((v) -> {
            MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
            jumpToNextActivity("search");
        });
        TextView tv = new TextView(getPageContext());
        // The extra button is a publish button on the combined feed and an unread-messages button
        // on the viewer's own feed. It is hidden on anyone else's feed.
        if ("0".equals(listReq.getPuserID())) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
        } else if (isCurrentUser()) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friend_circle_unread_msg, 0, 0, 0);
        } else {
            tv.setVisibility(View.GONE);
        }
        tv.setPadding(size, size, size * 2, size);
        tv.setOnClickListener((v) -> {
            MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
            if ("0".equals(listReq.getPuserID())) {
                // With at least one role the publish menu is offered. With no roles, or before a
                // page-1 load has set userInfo, the click goes straight to the moments publisher.
                if (userInfo != null) {
                    if (userInfo.getRoleList() != null && userInfo.getRoleList().size() > 0) {
                        showPublishWindow();
                    } else {
                        jumpToNextActivity("publishCircle");
                    }
                }else{
                    jumpToNextActivity("publishCircle");
                }
            } else if (isCurrentUser()) {
                jumpToNextActivity("unreadMsgAll");
            }
        });
        topViewManager().moreLayout().addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View headView = View.inflate(getPageContext(), R.layout.moments_head_dynamic_list, null);
        topImageView = headView.findViewById(R.id.img_top_img);
        userImageView = headView.findViewById(R.id.img_user);
        userHeadLayout = headView.findViewById(R.id.ll_head_img_bg);
        unreadLayout = getViewByID(headView, R.id.ll_msg_unread_count);
        unreadImageView = getViewByID(headView, R.id.iv_head_unread);
        unreadTextView = getViewByID(headView, R.id.tv_msg_unread_count);
        // Runs only once, thanks to the isInit guard in init.
        getPageListView().addHeaderView(headView);
    }

    private void initValue() {

    }

    /**
     * The cover and unread strip react only on the combined or own feed, while the avatar is
     * always clickable.
     */
    private void initLinstener() {
        if (isEditAlbumBg()) {
            topImageView.setOnClickListener(this);
            unreadLayout.setOnClickListener(this);
        }
        userImageView.setOnClickListener(this);
    }

    final void setTopValue() {
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        // The cover is 4:3 by integer math: a 1080px-wide screen gives 1080*3/4 = 810px in height.
        int bgHeight = screenWidth * 3 / 4;
        FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(screenWidth, bgHeight);
        topImageView.setLayoutParams(topLayoutParams);
        FrameLayout.LayoutParams userLayoutParams = new FrameLayout.LayoutParams(HHSoftDensityUtils.dip2px(getPageContext(), 82), HHSoftDensityUtils.dip2px(getPageContext(), 82));
        // The 82dp avatar box sits 10dp from the right edge, with its top 51dp above the cover's
        // bottom, so it hangs 31dp below the cover. Where 1dp is 3px on a 1080px screen, the left
        // margin is 1080-276 = 804 and the top margin is 810-153 = 657.
        userLayoutParams.setMargins(screenWidth - HHSoftDensityUtils.dip2px(getPageContext(), 82 + 10), bgHeight - HHSoftDensityUtils.dip2px(getPageContext(), 41 + 10), HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
        userHeadLayout.setLayoutParams(userLayoutParams);
        // Without userInfo, the default cover and avatar drawables are shown instead.
        if (userInfo != null) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.test_fc_top_bg, userInfo.getBigImg(), topImageView);
            ImageUtils.loadImageForUser(getPageContext(), userInfo.getLoginName(), userInfo.getSex(), userImageView);
        } else {
            topImageView.setImageResource(R.drawable.test_fc_top_bg);
            userImageView.setImageResource(R.drawable.default_img);
        }
        if (isEditAlbumBg() && unreadInfo != null) {
            // The strip shows only on the combined or own feed, and only with a count that is
            // neither empty nor "0"; a null unreadInfo hides it.
            if ("0".equals(unreadInfo.getUnreadCount()) || TextUtils.isEmpty(unreadInfo.getUnreadCount())) {
                unreadLayout.setVisibility(View.GONE);
            } else {
                unreadLayout.setVisibility(View.VISIBLE);
                // The width is 3/7 of the screen by integer math (1080 gives 462), and the strip
                // sits 40dp below the cover, which is 930px in the example above.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 3 / 7, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, bgHeight + HHSoftDensityUtils.dip2px(getPageContext(), 40), 0, 0);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                unreadLayout.setLayoutParams(layoutParams);
                ImageUtils.loadImageForUser(getPageContext(), unreadInfo.getFriendLoginName(), unreadInfo.getFriendSex(), unreadImageView);
                unreadTextView.setText(String.format(getString(R.string.format_circle_unread_count), unreadInfo.getUnreadCount()));
            }
        } else {
            unreadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True on the combined feed or the viewer's own feed; unlike isCurrentUser, it also accepts
     * puserID "0".
     */
    private boolean isEditAlbumBg() {
        //查看自己的朋友圈
        return ("0".equals(listReq.getPuserID()) || listReq.getAuserID().equals(listReq.getPuserID()));
    }

    private boolean isCurrentUser() {
        // True only on the viewer's own feed, where auserID equals puserID.
        return listReq.getAuserID().equals(listReq.getPuserID());
    }

    /**
     * Chooses one of four menus from two facts: whether the viewer posted the item, and whether
     * its msgType is "7". The chosen array id is copied into a final local so the callback knows
     * which menu its index belongs to.
     */
    private void showOperDialog(int position, View v) {
        MomentsDynamicInfo info = getPageListData().get(position);
        boolean isSelf = UserInfoUtils.getUserID(getPageContext()).equals(info.getUserID());
        //是否是自助免单
        boolean isSelfHelp = "7".equals(info.getMsgType());
        int arrays = 0;
        if (isSelf) {
            if (isSelfHelp) {
                arrays = R.array.oper_auser_self_help;
            } else {
                arrays = R.array.oper_auser;
            }
        } else {
            if (isSelfHelp) {
                arrays = R.array.oper_puser_self_help;
            } else {
                arrays = R.array.oper_puser;
            }
        }
        final int array = arrays;
        new MomentOperPopupWindow(getPageContext(), arrays, o -> {
            int index = (int) o;
            // Indexes follow each menu array's order. For the viewer's own self-help items, copy
            // and translate come first, then delete, share, self-help and similar goods.
            if (R.array.oper_auser_self_help == array) {
                // 自己发的，自助免单
                switch (index) {
                    case 0:
                        SystemUtils.copyToClipboard(getPageContext(), info.getContent());
                        break;
                    case 1:
                        SystemUtils.translate(getPageContext(), info.getContent());
                        break;
                    case 2:
                        //删除
                        deleteDynamic(position);
                        break;
                    case 3:
                        //发送到微信
                        shareWeXin(info);
                        break;
                    case 4:
                        jumpToSelfHelp(info);
                        break;
                    case 5:
                        //查看同类商品
                        if (info.getObject() instanceof MomentsSelfHelpObject) {
                            CommonUtils.jumpThirdPartGoodsListActivity(getPageContext(), ((MomentsSelfHelpObject) info.getObject()).getDdmMerchantID(), ((MomentsSelfHelpObject) info.getObject()).getPlatformType());
                        }
                        break;
                }
            } else if (R.array.oper_auser == array) {
                switch (index) {
                    case 0:
                        SystemUtils.copyToClipboard(getPageContext(), info.getContent());
                        break;
                    case 1:
                        SystemUtils.translate(getPageContext(), info.getContent());
                        break;
                    case 2:
                        //删除
                        deleteDynamic(position);
                        break;
                    case 3:
                        //发送到微信
                        shareWeXin(info);
                        break;
                }
            } else if (R.array.oper_puser_self_help == array) {
                //朋友，自助免单
                switch (index) {
                    case 0:
                        SystemUtils.copyToClipboard(getPageContext(), info.getContent());
                        break;
                    case 1:
                        SystemUtils.translate(getPageContext(), info.getContent());
                        break;
                    case 2:
                        //转发
                        DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), getString(R.string.hint_turn_reason), bundle -> momentsTransmit(position, bundle.getString("content")));
                        break;
                    case 3:
                        jumpToSelfHelp(info);
                        break;
                    case 4:
                        //查看同类商品
                        if (info.getObject() instanceof MomentsSelfHelpObject) {
                            CommonUtils.jumpThirdPartGoodsListActivity(getPageContext(), ((MomentsSelfHelpObject) info.getObject()).getDdmMerchantID(), ((MomentsSelfHelpObject) info.getObject()).getPlatformType());
                        }
                        break;
                }
            } else if (R.array.oper_puser == array) {
                switch (index) {
                    case 0:
                        SystemUtils.copyToClipboard(getPageContext(), info.getContent());
                        break;
                    case 1:
                        SystemUtils.translate(getPageContext(), info.getContent());
                        break;
                    case 2:
                        //转发
                        DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), getString(R.string.hint_turn_reason), bundle -> momentsTransmit(position, bundle.getString("content")));
                        break;
                }
            }
        }).showPopupWindow(v);
    }

    /**
     * 分享到微信
     */
    private void shareWeXin(MomentsDynamicInfo info) {
        // Hands the whole item, together with the content view, to ApiUtils.momentsShareToWeChat.
        ApiUtils.momentsShareToWeChat(getPageContext(),contentView(), info);
    }

    /**
     * 跳转自助免单
     *
     * @param info
     */
    private void jumpToSelfHelp(MomentsDynamicInfo info) {
        if (info.getObject() instanceof MomentsSelfHelpObject) {
            // Platform type "1" takes jumpToDdmSelfHelp and "2" takes jumpToNdmSelfHelp; other
            // values and non-self-help objects do nothing.
            switch (TurnsUtils.getInt(((MomentsSelfHelpObject) info.getObject()).getPlatformType(), 0)) {
                case 1:
                    //ddm
                    jumpToDdmSelfHelp(info);
                    break;
                case 2:
                    //ndm
                    jumpToNdmSelfHelp(info);
                    break;
            }
        }
    }

    /**
     * 跳转ddm 自助免单
     */
    private void jumpToDdmSelfHelp(MomentsDynamicInfo info) {
        // Two chained requests share one progress dialog: first a bearer token, then a
        // registration check using that token and the viewer's login name. An empty token stops
        // the flow early with a network-error toast.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(o -> {
            String tokenStr = (String) o;
            if (TextUtils.isEmpty(tokenStr)) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
            } else {
                addRequestCallToMap("verifyHuaChatRegister", DdmShopDataManager.verifyHuaChatRegister(tokenStr, UserInfoUtils.getUserLoginName(getPageContext()), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // Code 100 opens the self-help image screen with the item. Code 101 offers to
                    // open the download_url field of the raw response in a web page. Any other
                    // code shows the server message.
                    if (100 == response.code) {
                        Intent intent = new Intent(getPageContext(), MomentsDdmSelfHelpImgActivity.class);
                        intent.putExtra("model", info);
                        startActivity(intent);
                    } else if (101 == response.code) {
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.ddms_unregister), (dialog, which) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == which) {
                                Intent intentUnregister = new Intent(getPageContext(), UserWebUrlActivity.class);
                                intentUnregister.putExtra("title", getString(R.string.user_download));
                                intentUnregister.putExtra("url", JsonParse.parseFieldWithEecode(response.result, "download_url"));
                                startActivity(intentUnregister);
                            }
                        });
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, t) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(),call);
                }));
            }
        }));
    }

    /**
     * 跳转ndm 自助免单
     */
    private void jumpToNdmSelfHelp(MomentsDynamicInfo info) {
        // Same flow as jumpToDdmSelfHelp but through NdmShopDataManager. It ends on the same image
        // activity, and only the unregistered prompt text differs.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(o -> {
            String tokenStr = (String) o;
            if (TextUtils.isEmpty(tokenStr)) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
            } else {
                addRequestCallToMap("verifyHuaChatRegister", NdmShopDataManager.verifyHuaChatRegister(tokenStr, UserInfoUtils.getUserLoginName(getPageContext()), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        Intent intent = new Intent(getPageContext(), MomentsDdmSelfHelpImgActivity.class);
                        intent.putExtra("model", info);
                        startActivity(intent);
                    } else if (101 == response.code) {
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.ndms_unregister), (dialog, which) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == which) {
                                Intent intentUnregister = new Intent(getPageContext(), UserWebUrlActivity.class);
                                intentUnregister.putExtra("title", getString(R.string.user_download));
                                intentUnregister.putExtra("url", JsonParse.parseFieldWithEecode(response.result, "download_url"));
                                startActivity(intentUnregister);
                            }
                        });
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, t) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(),call);
                }));
            }
        }));
    }

    /**
     * 删除动态
     *
     * @param position
     */
    private void deleteDynamic(int position) {
        // The item's word id and share id identify the post. On code 100 the row at the captured
        // position is removed locally and the adapter refreshes, without a reload.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        addRequestCallToMap("deleteDynamic", MomentDataManager.deleteDynamic(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getWordsId(), getPageListData().get(position).getShareID(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                getPageListData().remove(position);
                adapter.notifyDataSetChanged();
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(),call);
        }));
    }

    /**
     * 点赞
     *
     * @param position
     */
    private void dynamicPraise(int position) {
        // The direction comes from isPraise: "0" sends action "1" to like, and any other value
        // sends "2" to cancel. The progress text follows the same test.
        int status = "0".equals(getPageListData().get(position).getIsPraise()) ? R.string.praiseing : R.string.cancle_praise;
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), status, false);
        String userId = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("dynamicPraise", MomentDataManager.dynamicPraise(getPageListData().get(position).getWordsId(), userId, getPageListData().get(position).getShareID(), "0".equals(getPageListData().get(position).getIsPraise()) ? "1" : "2", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Code 100 is treated as a new like: the count goes up by one ("4" becomes "5") and
            // the viewer is appended to the praise list, which is created if null. Code 104 is
            // treated as a cancelled like: the count drops by one but not below zero ("0" stays
            // "0"), and the viewer's first entry is removed.
            if (100 == response.code) {
                MomentsDynamicInfo info = getPageListData().get(position);
                info.setIsPraise("1");
                info.setPraiseNum(TurnsUtils.getInt(info.getPraiseNum(), 0) + 1 + "");
                String userName = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
                MomentsPraiseInfo userLog = new MomentsPraiseInfo(userId, userName);
                if (info.getPraiseInfos() == null) {
                    info.setPraiseInfos(new ArrayList<>());
                }
                info.getPraiseInfos().add(userLog);
                adapter.notifyDataSetChanged();
            } else if (104 == response.code) {
                MomentsDynamicInfo info = getPageListData().get(position);
                info.setIsPraise("0");
                int praise = TurnsUtils.getInt(info.getPraiseNum(), 0);
                info.setPraiseNum((praise > 0 ? (praise - 1) : praise) + "");
                for (int i = 0; i < info.getPraiseInfos().size(); i++) {
                    if (info.getPraiseInfos().get(i).getPraiseUserID().equals(userId)) {
                        info.getPraiseInfos().remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(),call);
        }));
    }

    /**
     * 评论
     *
     * @param parent 主题评论pid=0 或 主题pid 评论pid
     */
    private void dynamicComment(int position, String parent, String content) {
        // parent is "0" for a comment on the post, or the pid of the comment being answered. On
        // code 100 the input dialog closes, the count rises by one and the returned comment is
        // appended at the end of the item's list; on other codes the dialog stays open.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding_comment, false);
        MomentsDynamicInfo info = getPageListData().get(position);
        addRequestCallToMap("dynamicComment", MomentDataManager.dynamicComment(UserInfoUtils.getUserID(getPageContext()), info.getWordsId(), info.getShareID(), parent, content, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                DialogUtils.closeMomentsCommentDialogFragment();
                info.setCommentNum(TurnsUtils.getInt(info.getCommentNum(), 0) + 1 + "");
                info.getCommentInfos().add(info.getCommentInfos().size(), response.object);
                adapter.notifyDataSetChanged();
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(),call);
        }));
    }

    /**
     * 删除评论
     *
     * @param position
     * @param index
     * @param commentId
     */
    private void dynamicCommentDelete(int position, int index, String commentId) {
        // index is the comment's place in that item's comment list at click time; on code 100 that
        // entry is removed locally.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
        addRequestCallToMap("dynamicCommentDelete", MomentDataManager.dynamicCommentDelete(UserInfoUtils.getUserID(getPageContext()), commentId, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                getPageListData().get(position).getCommentInfos().remove(index);
                adapter.notifyDataSetChanged();
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(),call);
        }));
    }

    /**
     * 转发
     * myWords 自己补充的内容
     */
    private void momentsTransmit(int position, String myWords) {
        // Forwards the post with the viewer's current coordinates from LocationUtils. On code 100
        // the dialog closes, and only the combined feed reloads from page 1; other feeds keep
        // their list as shown.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.turansing, false);
        addRequestCallToMap("momentsTransmit", MomentDataManager.momentsTransmit(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getWordsId(), myWords, LocationUtils.getLa(getPageContext()), LocationUtils.getLo(getPageContext()), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                DialogUtils.closeMomentsCommentDialogFragment();
                if ("0".equals(listReq.getPuserID())) {
                    setPageIndex(1);
                    onPageLoad();
                }
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(),call);
        }));
    }

    @Override
    protected int getPageSize() {
        // Ten items are requested per page.
        return 10;
    }

    @Override
    protected void onStop() {
        // Pausing and stopping call stopVoiceWithState, while navigation and onDestroy call
        // stopVoice.
        super.onStop();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoiceWithState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoiceWithState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

}
