/*
 * Hosts a chat screen built around the ConversationFragment in its layout, and acts as that
 * fragment's CallBacks for picking images, filtering content, checking group gags and updating the
 * title. onCreate inflates the layout. initValues then binds the fragment, the handler and the
 * top-bar buttons. initChatInfo reads the intent's title and conversation type and schedules a
 * goods or order-record popup, and onNewIntent repeats initChatInfo for each new intent. Gag state
 * lives in mGroupMemberGagInfo: it is fetched again on each resume for type 1 chats and after a
 * one-second delay through MyHandler, then pushed to the fragment with updateBannedStatus.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.manager.OrderDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.chat.model.MsgFilterListModel;
import com.zenvirix.huachat.module.chat.window.ChatGoodsShowWindow;
import com.zenvirix.huachat.module.chat.window.ChatOrderRecordShowWindow;
import com.zenvirix.huachat.module.mall.activity.MallOrderRecordListActivity;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imkit.fragment.ConversationFragment;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.model.GoodsObjectsModel;
import com.zenvirix.smack.model.GroupGagInfo;
import com.zenvirix.smack.model.TransferParaModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：聊天详细内容页面
 */
public class ConversationActivity extends HHSoftUIBaseActivity implements ConversationFragment.CallBacks {
    /**
     * Message code that MyHandler answers by fetching the gag info again; setGroupMemberBanned
     * posts it with a delay.
     */
    private static final int UPDATE_GROUP_MEMBER_GAG_INFO = 5;
    ConversationFragment conversationFragment;
    Handler mHandler;
    /**
     * Set in initConversation from the stored login, and sent with the target id when fetching gag
     * info.
     */
    private String mCurrentUserId;//当前用户id
    //群成员禁言信息
    GroupGagInfo mGroupMemberGagInfo;
    //商家类型订单记录按钮
    TextView orderRecordTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must add the layout holding the fragment before initValues looks
        // it up, and initValues must create the handler and the order-record button before
        // initChatInfo uses them.
        initView();
        initValues();
        initChatInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so initChatInfo below reads its title,
        // type and goods extras instead of the old ones.
        setIntent(intent);
        if (conversationFragment != null) {
            conversationFragment.onNewIntent();
        }
        initChatInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // 清除前台的通知
        NotificationManager cancelManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only those of the open
        // chat.
        cancelManger.cancelAll();

        // Type 1 is the type whose settings button opens ChatGroupSettingActivity; for it the gag
        // info is fetched on every resume, so a ban made while the screen was away is picked up.
        if (1 == conversationFragment.getConversationType()) {
            getGroupMemberGagInfo();
        }
    }

    @Override
    protected void onDestroy() {
        if (orderRecordTextView != null && orderRecordTextView.getAnimation() != null) {
            Animation animation = orderRecordTextView.getAnimation();
            animation.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only results for PictureConfig.CHOOSE_REQUEST are read.
        if (RESULT_OK == resultCode) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                if (null != selectList && selectList.size() > 0) {
                    ArrayList<String> urlList = new ArrayList<String>();

                    for (LocalMedia localMedia : selectList) {
                        // Each item adds its compressed path if it was compressed, otherwise its
                        // original path, so the list keeps one path per item in the picker's
                        // order; all paths go out in a single sendImageMessage call.
                        if (localMedia.isCompressed()) {
                            urlList.add(localMedia.getCompressPath());
                        } else {
                            urlList.add(localMedia.getPath());
                        }
                    }

                    if (conversationFragment != null) {
                        conversationFragment.sendImageMessage(urlList);
                    }
                }
            }
        }
    }

    /************************************************************
     ConversationFragment.CallBacks 回调
     *************************************************************/
    @Override
    public void getImage() {
        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 9, false);
    }

    @Override
    public boolean isIncludeFilterInfo(String netContent) {
        // Returns true at the first applicable cached filter whose pattern finds a match anywhere
        // in netContent, ignoring case; returns false when the cache is null or empty or nothing
        // matches.
        Boolean isInclude = false;
        List<MsgFilterListModel> arrayList = SmackContext.getInstance().getFilterInfoInCache();

        if (arrayList != null && arrayList.size() > 0) {
            for (MsgFilterListModel msgFilterModel : arrayList) {
                // A filter applies when its filter_type equals the current conversation type
                // written as text, or is "2", which applies to every type; e.g. in a type 0 chat,
                // filters of type "0" and "2" are tried and type "1" is skipped.
                if (("" + conversationFragment.getConversationType()).equals(msgFilterModel.getFilter_type()) || "2".equals(msgFilterModel.getFilter_type())) {
                    String sff = msgFilterModel.getReg_ex();

                    // A pattern that fails to compile throws into the empty catch, so that filter
                    // is skipped and the loop goes on.
                    try {
                        Pattern p = Pattern.compile(sff, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                        Matcher m = p.matcher(netContent);
                        isInclude = m.find();

                        if (isInclude) {
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        return isInclude;
    }

    @Override
    public boolean isGroupMemberBanned() {
        // Only a member whose duty is "3" can be blocked; any other duty, or gag info that is null
        // or empty, returns false.
        if (mGroupMemberGagInfo != null && !mGroupMemberGagInfo.isEmpty()) {
            if (!"3".equals(mGroupMemberGagInfo.getUserDuty())) {
                return false;
            } else if ("2".equals(mGroupMemberGagInfo.getGagType())) {
                return true;
            } else if ("1".equals(mGroupMemberGagInfo.getGagType())) {
                Date now = new Date();
                Date gagStart = HHSoftDateUtils.convertStringToDate(mGroupMemberGagInfo.getGagStartTime(), "yyyy-MM-dd HH:mm:ss");//禁言开始时间
                // Remaining minutes are the gag length minus the whole minutes elapsed since the
                // start, and the integer division drops the seconds; e.g. gagTime "30" started
                // 12.9 minutes ago gives 30 - 12 = 18, so the dialog shows 18 and sending is
                // blocked.
                long gapTime = TurnsUtils.getLong(mGroupMemberGagInfo.getGagTime(), 0) - (now.getTime() - gagStart.getTime()) / (60 * 1000);//禁言时间

                // Once the gag has run out the gap is zero or negative, and the method falls
                // through to false.
                if (gapTime > 0) {
                    showGapDialog(gapTime);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void setGroupMemberBanned(boolean isBanned) {
        // A ban is applied locally at once. With no gag info yet, a new record with gag type "2"
        // is created; with existing info, the type is switched to "2" only when the duty is "3",
        // and otherwise nothing changes.
        if (isBanned) {//马上设置禁言状态
            if (mGroupMemberGagInfo == null) {
                mGroupMemberGagInfo = new GroupGagInfo();
                mGroupMemberGagInfo.setGagType("2");
                if (conversationFragment != null) {
                    conversationFragment.updateBannedStatus(mGroupMemberGagInfo);
                }
            } else if ("3".equals(mGroupMemberGagInfo.getUserDuty())) {
                mGroupMemberGagInfo.setGagType("2");
                if (conversationFragment != null) {
                    conversationFragment.updateBannedStatus(mGroupMemberGagInfo);
                }
            }
        } else {//延迟重新获取禁言信息
            // An unban is not applied locally; a fetch is scheduled one second later instead. Any
            // pending request is removed first, so several calls within that second lead to a
            // single fetch.
            if (mHandler.hasMessages(UPDATE_GROUP_MEMBER_GAG_INFO)) {
                mHandler.removeMessages(UPDATE_GROUP_MEMBER_GAG_INFO);
            }

            mHandler.sendEmptyMessageDelayed(UPDATE_GROUP_MEMBER_GAG_INFO, 1000);
        }
    }

    @Override
    public void updateFriendUserInfo(TransferParaModel transferParaModel) {
        if (transferParaModel == null) {
            return;
        }

        // Shows the remark name when one is set, otherwise the plain name.
        String title = TextUtils.isEmpty(transferParaModel.getRemarks()) ? transferParaModel.getName() : transferParaModel.getRemarks();
        setPageTitleWithLimit(title);
    }

    @Override
    public void updateGroupInfo(TransferParaModel transferParaModel) {
        if (transferParaModel == null) {
            return;
        }

        // An empty group name keeps the current title.
        if (!TextUtils.isEmpty(transferParaModel.getName())) {
            setPageTitleWithLimit(transferParaModel.getName());
        }
    }
    /************************************************************
     HTTP
     *************************************************************/

    /**
     * 获取群组内个人的禁言信息(禁言补充信息)
     */
    private void getGroupMemberGagInfo() {
        // The response object replaces mGroupMemberGagInfo even when it is null or empty; failures
        // are ignored and keep the old value.
        GroupDataManager.groupMemberGapInfo(conversationFragment.getTargetId(), mCurrentUserId, (call, response) -> {
            mGroupMemberGagInfo = response.object;
            // The fragment is told 500 ms later, and only if the field at that moment is non-null
            // and non-empty.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mGroupMemberGagInfo != null && !mGroupMemberGagInfo.isEmpty() && conversationFragment != null) {
                        conversationFragment.updateBannedStatus(mGroupMemberGagInfo);
                    }
                }
            }, 500);
        }, (call, exception) -> {
        });
    }

    /**
     * 获取证书信息
     */
    private void getCertificateInfo() {
        UserDataManager.getCertificateInfo(conversationFragment.getTargetId(), (call, response) -> {
            // Only code 100 is acted on: any object other than "2" shows the certificate notice,
            // and only when this callback runs on the main thread.
            if (100 == response.code) {
                if (!"2".equals(response.object)) {//未认证
                    if (Util.isOnMainThread()) {
                        showCertificateDialog();
                    }
                }
            }
        }, (call, exception) -> {
        });
    }

    //弹出提示证书信息
    private void showCertificateDialog() {
        DialogUtils.showTipDialog(getPageContext(), getString(R.string.hint_user_certificate_info), (hhSoftDialog, hhSoftDialogActionEnum) -> hhSoftDialog.dismiss());
    }

    /**
     * 禁言提示
     *
     * @param gapTime (单位分钟)
     */
    private void showGapDialog(long gapTime) {
        // The minute count is turned into text and put into the format_gap_hint string.
        String content = String.format(getString(R.string.format_gap_hint), gapTime + "");
        DialogUtils.showTipDialog(getPageContext(), content, (dialog, which) -> dialog.dismiss());
    }

    /************************************************************
     init
     *************************************************************/
    private void initView() {
        // The inflated layout must hold the fragment with id conversation, which initValues looks
        // up next.
        View rootView = View.inflate(getPageContext(), R.layout.smack_activity_conversation_index, null);
        containerView().addView(rootView);
    }

    private void initValues() {
        mHandler = new ConversationActivity.MyHandler(this);
        conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        // The type is read once here, so the settings click handler below keeps this value even if
        // onNewIntent later brings a different chat.
        final int conversationType = conversationFragment.getConversationType();

        topViewManager().backTextView().setOnClickListener(v -> handleBackPressed());
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_set, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(v -> {
            Intent intent = null;

            // Type 0 passes the whole target info as "model" and type 1 only its id as "group_id";
            // type 2 passes the target info as "model". Each goes to its own settings screen.
            if (conversationType == 0) {
                intent = new Intent(getPageContext(), ChatPrivateSettingActivity.class);
                intent.putExtra("model", conversationFragment.getTargetInfo());
            } else if (1 == conversationType) {
                intent = new Intent(getPageContext(), ChatGroupSettingActivity.class);
                intent.putExtra("group_id", conversationFragment.getTargetInfo().getId());
            } else if (2 == conversationType) {
                intent = new Intent(getPageContext(), ChatServiceSettingActivity.class);
                intent.putExtra("model", conversationFragment.getTargetInfo());
            }

            startActivity(intent);
        });

        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
        // Order-record button: created here, shown or hidden per intent in initConversation, and
        // animated by initOrderRecordWindow.
        orderRecordTextView = new TextView(getPageContext());
        orderRecordTextView.setPadding(padding, 0, padding, 0);
        orderRecordTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chat_trade_record_icon, 0, 0, 0);
        orderRecordTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MallOrderRecordListActivity.class);
            intent.putExtra("merchantID", conversationFragment.getTargetId());
            startActivity(intent);
        });
        // Index 0 places it before the items already in the top bar's more area.
        topViewManager().moreLayout().addView(orderRecordTextView, 0);
    }

    private void initChatInfo() {
        // Runs from onCreate and again from onNewIntent, so both steps repeat for each delivered
        // intent.
        initConversation();
        showGoodsInfoWindow(getIntent());//显示窗口
    }

    /**
     * method: 获取会话相关信息并显示
     */
    private void initConversation() {
        // The title comes from the "title" extra, and is replaced when the fragment reports names
        // through updateFriendUserInfo or updateGroupInfo.
        setPageTitleWithLimit(getIntent().getStringExtra("title"));

        // This type comes from the intent and defaults to 0, while the other methods ask the
        // fragment for its type.
        int conversationType = getIntent().getIntExtra("conversationType", 0);
        if (conversationType == 0) {
            // The order-record button is shown only in type 0 chats.
            orderRecordTextView.setVisibility(View.VISIBLE);
        } else {
            orderRecordTextView.setVisibility(View.GONE);
        }

        //初始化成员变量
        mCurrentUserId = UserInfoUtils.getUserID(getPageContext());

        // The certificate check runs only for type 0 chats, and again for every new intent.
        if (0 == conversationType) {
            getCertificateInfo();
        }
    }

    /**
     * 显示标题，如果标题长度太长，截取前15个字显示
     */
    private void setPageTitleWithLimit(String title) {
        // The title is cut to its first 15 characters before any suffix is added; e.g. a
        // 20-character name keeps 15, and in a type 2 chat the group_service string is appended
        // after that, so the suffix does not count toward the limit.
        if (title.length() > 15) {
            title = title.substring(0, 15);
        }

        int conversationType = conversationFragment.getConversationType();

        if (2 == conversationType) {
            title += getString(R.string.group_service);
        }

        topViewManager().titleTextView().setText(title);
    }


    //返回按钮点击
    private void handleBackPressed() {
        if (conversationFragment != null) {
            // The fragment can refuse to close, and then the back press does nothing.
            if (conversationFragment.isCanFinish()) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 显示商品详情或者订单记录的弹窗
     */
    private void showGoodsInfoWindow(Intent intent) {
        // Type 1 chats get neither popup.
        if (1 == conversationFragment.getConversationType()) {
            return;
        }

        // A "goods_model" extra selects the goods popup; without it the order-record popup is
        // tried. Either one starts 300 ms after this call, through mHandler.
        GoodsObjectsModel goodsObjectsModel = (GoodsObjectsModel) intent.getSerializableExtra("goods_model");
        if (goodsObjectsModel != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initGoodsWindow(goodsObjectsModel);
                }
            }, 300);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initOrderRecordWindow();
                }
            }, 300);
        }
    }


    /**
     * 初始化商品详情弹窗
     */
    private void initGoodsWindow(GoodsObjectsModel model) {
        // Tapping the popup sends the goods id, name, image and RMB price through the fragment as
        // a goods message.
        ChatGoodsShowWindow window = new ChatGoodsShowWindow(getPageContext(), model, v -> conversationFragment.sendGoodsMessage(model.getGoods_id(), model.getGoods_name(), model.getGoods_img(), model.getGoods_price_rmb()));
        window.showAsDropDown(topViewManager().topView());
    }

    /**
     * 初始化订单记录弹窗
     */
    private void initOrderRecordWindow() {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String merchantId = conversationFragment.getTargetId();
        // Fetches page 1 of the orders between the current user and the merchant target; the call
        // is stored under the key "mallOrderRecordList".
        addRequestCallToMap("mallOrderRecordList", OrderDataManager.mallOrderRecordList(userId, merchantId, 1, (call, response) -> {
            // A response that arrives after the activity has started finishing is dropped, so no
            // popup opens on a closing screen.
            if (isFinishing()) {
                return;
            }

            List<MallOrderInfo> list = (List<MallOrderInfo>) response.object;
            // Only the first order is shown; a null or empty list shows nothing and also skips the
            // animation.
            if (list != null && list.size() > 0) {
                ChatOrderRecordShowWindow window = new ChatOrderRecordShowWindow(getPageContext(), list.get(0), merchantId);
                window.showAsDropDown(topViewManager().topView());
                // Timeline from the response: the popup shows at once and is dismissed after 3 s.
                // Then, 2 s later (5 s in), the order-record button plays its scale animation,
                // which onDestroy cancels if it is still running.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        window.dismiss();

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (orderRecordTextView != null) {
                                    Animation animation = AnimationUtils.loadAnimation(getPageContext(), R.anim.chat_anim_order_record_scale);
                                    orderRecordTextView.startAnimation(animation);
                                }
                            }
                        }, 2 * 1000);

                    }
                }, 1000 * 3);
            }
        }, (call, exception) -> {
        }));


    }

    private class MyHandler extends Handler {
        /**
         * Holds the activity weakly, and handleMessage stops if the activity has been collected.
         */
        private WeakReference<ConversationActivity> activityWeakReference;

        public MyHandler(ConversationActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConversationActivity conversationActivity = activityWeakReference.get();

            if (conversationActivity == null) {
                return;
            }

            // Only the gag refresh message is handled; other messages are ignored.
            if (UPDATE_GROUP_MEMBER_GAG_INFO == msg.what) {
                getGroupMemberGagInfo();
            }
        }
    }
}
