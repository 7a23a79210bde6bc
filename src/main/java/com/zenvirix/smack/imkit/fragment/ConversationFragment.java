/*
 * Shows one chat, either private or group, in a pull-to-refresh list, and sends every outgoing
 * message type through a shared sendMessage helper. onCreate builds the view, reads the target
 * from the host activity's intent, registers the fragment on EventBus and loads the first page of
 * history. Pulling down loads older pages, keyed by the first list item. Incoming, updated and
 * failed messages arrive as EventBus events and are merged into the adapter by message id. On
 * teardown or on a new intent, the conversation is unregistered, its unread state is cleared and a
 * changed draft is saved.
 */
package com.zenvirix.smack.imkit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.module.chat.activity.ChatCardChooseListActivity;
import com.zenvirix.huachat.module.chat.activity.ChatCollectIndexActivity;
import com.zenvirix.huachat.module.chat.activity.ChatLocationActivity;
import com.zenvirix.huachat.module.chat.activity.ChatPacketGroupPublishActivity;
import com.zenvirix.huachat.module.chat.activity.ChatPacketPrivatePublishActivity;
import com.zenvirix.huachat.module.chat.activity.ChatTransferActivity;
import com.zenvirix.huachat.module.chat.activity.MutiChatChooseMsgObjectActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.mall.activity.MallGoodsListActivity;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.module.user.activityshortcut.ChatShortcutWordsFolderListActivity;
import com.zenvirix.huachat.module.user.model.MyCollectInfo;
import com.zenvirix.huachat.module.user.model.ShortcutWordsFolderInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.MediaPlayerChatUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowVoicePlayListener;
import com.zenvirix.smack.imkit.model.UIHMMessage;
import com.zenvirix.smack.imkit.view.BaseChatRowVoice;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMPacketMessageBody;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.message.body.HMReceiptMessageBody;
import com.zenvirix.smack.message.body.HMTransferMessageBody;
import com.zenvirix.smack.model.ChatEditViewSpan;
import com.zenvirix.smack.model.ChatTransferInfo;
import com.zenvirix.smack.model.ConversationInfo;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.GroupGagInfo;
import com.zenvirix.smack.model.GroupMemberInfoModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.SmackIMUtils;
import com.zenvirix.smack.view.BaseChatMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A fragment to display the message list.
 */
public class ConversationFragment extends HHSoftUIBaseFragment implements View.OnClickListener {

    private static final String TAG = ConversationFragment.class.getSimpleName();

    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private BaseChatMenuView mMenuView;
    /**
     * Filled from mList in initValues and read by every event handler. It is null until initValues
     * runs, so the public isCanFinish checks it.
     */
    protected ConversationAdapter mAdapter;
    /**
     * Per instance, so each fragment keeps the values from its own latest receiveParameter call.
     */
    private int mConversationType;
    /**
     * Id of the chat partner or group. It is compared with incoming event ids to decide whether an
     * event belongs to this screen.
     */
    private String mTargetId;
    /**
     * Target's id, title, login name and sex from the intent. It is attached as the recipient of
     * every outgoing message, and event handlers rename it in place.
     */
    private TransferParaModel mTargetModel;
    /**
     * The object passed to SmackContext.registerConversationInfo. The same instance must later be
     * handed to unregisterConversationInfo.
     */
    private ConversationInfo mCurrentConversationInfo;
    /**
     * Current user's profile. sendMessage attaches it as the sender, and the group remark and job
     * fields are refreshed from group member data and set-member events.
     */
    private TransferUserModel mUserModel;
    // 草稿
    private String mDraft;
    //删除
    private LinearLayout editLayout;
    /**
     * Label of the delete bar. In multi-select mode it shows the selected and total counts, and
     * clicking it deletes the ids in mSelectMesageIds.
     */
    private TextView delTextView;
    /**
     * Request codes for the picker screens opened from the menu. onActivityResult switches on them
     * to choose which message type to send.
     */
    private final int REQUEST_CODE_GET_GOODS = 0x02;
    private final int REQUEST_CODE_USER_TRANSFER = 0x03;
    private final int REQUEST_CODE_GET_NICK_NMAE = 0x04;
    private final int REQUEST_CODE_GET_SHORTCUT_WORDS = 0x05;
    private final int REQUEST_CODE_CARD = 0x06;
    private final int REQUEST_CODE_FOR_COLLECT = 0x07;
    private final int REQUEST_CODE_FOR_LOCATION = 0x08;
    private final int REQUEST_CODE_FOR_PACKET_PRIVATE = 0x09;
    private final int REQUEST_CODE_FOR_PACKET_GROUP = 0x0a;
    /**
     * Ids passed to deleteMessages. A single delete holds one id; multi-select mode adds or
     * removes one id per tapped row.
     */
    private List<String> mSelectMesageIds = new ArrayList<>();
    /**
     * Replaced with a fresh list in initValues before the adapter is built from it. Selection
     * indices and mention-span handling read it directly.
     */
    protected List<UIHMMessage> mList = new ArrayList<>();
    /**
     * Host activity cast in onAttach. Null checks elsewhere guard calls that may run before
     * attach.
     */
    private CallBacks mCallbacks;
    /**
     * Records in onPause whether the activity is finishing, so destroy runs there and onDestroy
     * skips it, avoiding a second unregister and a second draft save.
     */
    private boolean finishing = false;
    private int permissionType = 0;//0.为位置1.为音频和存储

    /**
     * Paging direction for getMessageList. Only UP is requested in this class.
     */
    private enum LoadMessageDirection {
        // 下
        DOWN,
        // 上
        UP
    }

    /**
     * Throws unless the host activity implements CallBacks, so the later cast cannot fail.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof CallBacks)) {
            throw new IllegalStateException("Fragment's Activity must implement Callbacks interface.");
        }
        mCallbacks = (CallBacks) activity;
    }

    /**
     * Order matters here: initValues creates mAdapter, and initListeners then attaches the item
     * handler to it.
     */
    @Override
    protected void onCreate() {
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.smack_frag_conversation, null);
        mRefreshLayout = getViewByID(view, R.id.swipeLayout);
        mListView = getViewByID(view, R.id.listview);
        mMenuView = getViewByID(view, R.id.chatMenuView);
        editLayout = getViewByID(view, R.id.ll_edit);
        delTextView = getViewByID(view, R.id.tv_chat_del);
        return view;
    }

    /**
     * Clears the base top bar, reads the intent, and builds the adapter with the target and user
     * models. mUserModel must be set before initConversation, because that method reads the user
     * id.
     */
    private void initValues() {
        topViewManager().topView().removeAllViews();
        boolean isSuccess = receiveParameter(getActivity().getIntent());
        if (!isSuccess) {
            getActivity().finish();
            return;
        }
        // Registration happens here, and unregistration happens only in destroy, so every
        // @Subscribe handler below is live from this point until teardown.
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        mUserModel = UserInfoUtils.getTransferUserInfo(getPageContext());
        mList = new ArrayList<UIHMMessage>();
        mAdapter = new ConversationAdapter(getPageContext(), mList, mTargetModel, mUserModel);
        mListView.setAdapter(mAdapter);
        initConversation();
    }

    /**
     * Switches the fragment to the target of the activity's latest intent. The old conversation is
     * unregistered, its unread state cleared and its draft saved first, because receiveParameter
     * overwrites mTargetId and mConversationType.
     */
    public void onNewIntent() {
        SmackContext.getInstance().unregisterConversationInfo(mCurrentConversationInfo);
        SmackIMClient.getInstance().clearMessageUnreadStatus(mConversationType, mTargetId, null);
        saveDraftMessage();
        boolean isSuccess = receiveParameter(getActivity().getIntent());
        if (!isSuccess) {
            getActivity().finish();
            return;
        }
        // Empties the rows of the previous conversation so that getMessageList sees an empty list
        // and starts again from keyId 0.
        if (mList != null) {
            mList.clear();
        }
        if (mAdapter != null) {
            //清空
            mAdapter.notifyDataSetChanged();
        }
        initConversation();
    }

    /**
     * Touching the list closes any open menu panel. Returning false lets the ListView still scroll
     * and receive clicks.
     */
    private void initListeners() {
        delTextView.setOnClickListener(this);
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMenuView.hideModuleView();
                return false;
            }
        });
        mAdapter.setOnItemHandlerListener(new AdapterItemHandlerListener());
        // Each pull-down loads the next 15 older messages. getMessageList turns the spinner off in
        // both its success and its error callback.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessageList(LoadMessageDirection.UP);
            }
        });
    }


    /**
     * Hides the keyboard and, when the activity is finishing, tears down early so that the draft
     * and read state are saved before the next screen resumes.
     */
    @Override
    public void onPause() {
        SystemUtils.hideSystemKeyBoard(getPageContext(), mMenuView.getInputEditText());
        finishing = getActivity().isFinishing();
        if (finishing) {
            destroy();
        }
        super.onPause();
    }

    /**
     * Covers destruction without finishing, for example a configuration change, where onPause did
     * not run destroy.
     */
    @Override
    public void onDestroy() {
        if (!finishing) {
            destroy();
        }
        super.onDestroy();
    }

    /**
     * Stops voice playback, unregisters the conversation, clears unread status, saves the draft
     * and leaves EventBus. Calling it twice would unregister twice, which is why the finishing
     * flag exists.
     */
    private void destroy() {
        //停止播放录音动画
        BaseChatRowVoicePlayListener.stopPlay();
        SmackContext.getInstance().unregisterConversationInfo(mCurrentConversationInfo);
        //清除消息未读状态
        SmackIMClient.getInstance().clearMessageUnreadStatus(mConversationType, mTargetId, null);
        //保存草稿
        saveDraftMessage();
        EventBus.getDefault().unregister(this);
    }

    /**
     * resultCode is not checked; any result that carries data is treated as a selection. A
     * cancelled picker that returns no Intent is ignored by the null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_GET_GOODS:
                MallGoodsInfo goodsInfo = (MallGoodsInfo) data.getSerializableExtra("model");
                sendGoodsMessage(goodsInfo.getGoodsId(), goodsInfo.getGoodsName(), goodsInfo.getGoodsImg(), goodsInfo.getGoodsPriceHxcoin());
                break;
            case REQUEST_CODE_USER_TRANSFER:
                ChatTransferInfo transferInfo = (ChatTransferInfo) data.getSerializableExtra("model");
                sendTransterMessage(new HMTransferMessageBody(transferInfo.getMoney(), transferInfo.getMemo()));
                break;
            case REQUEST_CODE_GET_NICK_NMAE:
                insertName(data.getStringExtra("name"), data.getStringExtra("login_name"),false);
                break;
            // The shortcut-words picker returns either a whole folder (mark 1) or the text of one
            // phrase; any other mark, including a missing one, sends the content string as text.
            case REQUEST_CODE_GET_SHORTCUT_WORDS:
                int flag = data.getIntExtra("mark", 0);
                if (1 == flag) {
                    sendShortcutWordsMessage((ShortcutWordsFolderInfo) data.getSerializableExtra("model"));
                } else {
                    sendTextMessage(data.getStringExtra("content"));
                }
                break;
            // Mark 0 sends a personal card and mark 1 sends a group card. Any other mark sends
            // nothing.
            case REQUEST_CODE_CARD:
                int mark = data.getIntExtra("mark", 0);
                if (mark == 0) {
                    sendBusinessCardMessage((FriendInfo) data.getSerializableExtra("model"));
                } else if (1 == mark) {
                    sendGroupCardMessage((GroupInfo) data.getSerializableExtra("model"));
                }
                break;
            case REQUEST_CODE_FOR_COLLECT:
                sendCollectMessage((MyCollectInfo) data.getSerializableExtra("model"));
                break;
            case REQUEST_CODE_FOR_LOCATION:
                sendLocationMessage((CustomLocationInfo) data.getSerializableExtra("model"));
                break;
            // The private and group red-packet screens both return the packet body under the same
            // key, so one branch serves both codes.
            case REQUEST_CODE_FOR_PACKET_PRIVATE:
            case REQUEST_CODE_FOR_PACKET_GROUP:
                sendRedPacketMessage((HMPacketMessageBody) data.getSerializableExtra("model"));
                break;
            default:
                break;
        }
    }


    /**
     * Reads targetId, title, loginName and sex into a new TransferParaModel. conversationType
     * defaults to 0 when absent. It returns true in every case as written.
     */
    private boolean receiveParameter(Intent intent) {
        mTargetId = intent.getStringExtra("targetId");
        String title = intent.getStringExtra("title");
        String loginName = intent.getStringExtra("loginName");
        String sex = intent.getStringExtra("sex");
        mTargetModel = new TransferParaModel(mTargetId, title, loginName, sex);
        // 获取会话类型 0私聊 1群聊
        mConversationType = intent.getIntExtra("conversationType", 0);
        return true;
    }

    /**
     * Resets the input box for the current target, restores its stored draft, registers the
     * conversation as the one on screen and loads the first page.
     */
    private void initConversation() {
        // Marks a self-chat when the target id ends with the current user's id, for example a
        // target "u_1001" with user id "1001".
        BaseChatMenuView.Builder builder = new BaseChatMenuView.Builder().setUserSelf(mTargetId.endsWith(mUserModel.getUserID()))
                .setConversationType(mConversationType)
                .setVoiceDirName(ConstantParam.VOICE_CACHE_DIR)
                .setChatMenuViewClickListener(new ChatMenuViewClickListener());
        mMenuView.initChatMenuView(builder);
        // Text and filters are cleared before the asynchronous draft lookup so that content and
        // the group mention filter from a previous conversation do not carry over after
        // onNewIntent.
        mMenuView.getInputEditText().setText("");
        mMenuView.getInputEditText().setFilters(new InputFilter[]{});
        mDraft = "";
        // 获取草稿
        SmackIMClient.getInstance().getConversation(mConversationType, mTargetId, new SmackIMClient.ResultCallback<HMConversation>() {
            @Override
            public void onSuccess(HMConversation conversation) {
                if (conversation != null) {
                    mDraft = conversation.getDraft();
                    EditText mEditText = mMenuView.getInputEditText();
                    if (!TextUtils.isEmpty(mDraft)) {
                        // Restores the draft with emoticons rendered, puts the cursor at the end
                        // and opens the keyboard after 500 ms.
                        EmoticonUtils.replaceEmotion(mEditText, mDraft, true);
                        mEditText.setSelection(mEditText.length());
                        SystemUtils.showSystemKeyBoardWithDelay(getPageContext(), mEditText, 500);
                    }
                    // The mention filter is installed only after the draft is restored, so an "@"
                    // inside a restored group draft does not open the member picker.
                    if (1 == mConversationType) {
                        mEditText.setFilters(new InputFilter[]{new MyInputFilter()});
                    }
                    if (conversation.getUnreadMessageCount() > 0) {
                        //清除未读消息数
                        SmackIMClient.getInstance().clearMessageUnreadStatus(mConversationType, mTargetId, null);
                    }
                }
            }

            @Override
            public void onError(SmackIMClient.ErrorCode errorCode) {

            }
        });
        // Registered right after the draft request is started. The draft callback may still run
        // later.
        mCurrentConversationInfo = ConversationInfo.obtain(mConversationType, mTargetId);
        // 注册当前聊天
        SmackContext.getInstance().registerConversationInfo(mCurrentConversationInfo);
        getMessageList(LoadMessageDirection.UP);
    }

    /**
     * Uses the first row's keyId as the paging cursor, or 0 when the list is empty, and asks for
     * 15 messages before that key.
     */
    private void getMessageList(final LoadMessageDirection direction) {
        int keyId = 0;
        if (mList.size() == 0) {
            keyId = 0;
        } else {
            keyId = mList.get(0).getMessage().getKeyId();
        }
        final int lastKeyId = keyId;
        // Page size. After a successful older-page load, the selection at result.size() - 1 is
        // based on it, for example 15 returned puts row 14 at the top.
        int count = 15;
        SmackIMClient.getInstance().getChatMessageList(mConversationType, mTargetId, keyId,
                count, new SmackIMClient.ResultCallback<List<HMMessage>>() {
                    @Override
                    public void onSuccess(List<HMMessage> result) {
                        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // Group remark and job are refreshed before the rows are built, because
                        // received SEND-direction messages are given mUserModel as their sender
                        // below.
                        if (1 == mConversationType) {
                            //更新自己在群中的备注和职务
                            GroupMemberInfoModel groupMemberInfo = SmackContext.getInstance().getGroupMemberInfo(mTargetId);
                            if (groupMemberInfo != null) {
                                mUserModel.setGroupRemark(groupMemberInfo.getRemarks());
                                mUserModel.setJobName(groupMemberInfo.getJob());
                            }
                        }
                        // A null or empty page changes nothing, so pulling at the top of the
                        // history only stops the spinner.
                        if (result != null && result.size() > 0) {
                            boolean isAddSum = false;
                            int index = 0;
                            // For UP, every message is added with position 0. For DOWN, the page
                            // is reversed and every message is added with the row count taken
                            // before the loop.
                            if (direction == LoadMessageDirection.DOWN) {
                                Collections.reverse(result);
                                if (mAdapter.getCount() != 0) {
                                    index = mAdapter.getCount();
                                }
                            }
                            // Skips any message whose id already has a row. This scans all rows
                            // for each message, so cost grows with rows times page size.
                            for (HMMessage message : result) {
                                boolean isRepeat = false;
                                for (int i = 0; i < mAdapter.getCount(); i++) {
                                    isRepeat = mAdapter.getItem(i).getMessage().getMsgId().equals(message.getMsgId());
                                    if (isRepeat) {
                                        break;
                                    }
                                }
                                if (!isRepeat) {
                                    isAddSum = true;

                                    // Group messages get the group model as recipient, and
                                    // messages this user sent get mUserModel as sender, the same
                                    // fields sendMessage fills for new messages.
                                    if (1 == mConversationType) {
                                        message.setToInfo(mTargetModel);
                                    }
                                    if (HMMessage.Direction.SEND == message.getDirect()) {
                                        message.setFromUserInfo(mUserModel);
                                    }
                                    UIHMMessage uiMessage = UIHMMessage.obtain(message);
                                    mAdapter.add(uiMessage, index);
                                }
                            }
                            // Scroll only when rows were added. A first load (lastKeyId 0) jumps
                            // to the last row; an older page selects result.size() - 1 so the view
                            // stays near the previous top.
                            if (isAddSum) {
                                mAdapter.notifyDataSetChanged();
                                if (direction == LoadMessageDirection.DOWN) {
                                    mListView.setSelection(mAdapter.getCount() - 1);
                                } else if (direction == LoadMessageDirection.UP) {
                                    if (lastKeyId > 0) {
                                        mListView.setSelection(result.size() - 1);
                                    } else {
                                        mListView.setSelection(mAdapter.getCount() - 1);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(SmackIMClient.ErrorCode errorCode) {
                        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 消息删除
     */
    private void deleteMessages() {
        // Sends the selected ids to the client. Only the ids returned in result are removed from
        // the adapter; an id that has no row is skipped.
        SmackIMClient.getInstance().deleteMessages(mConversationType, mTargetId, mSelectMesageIds,
                new SmackIMClient.ResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> result) {
                        if (result != null) {
                            for (String messageId : result) {
                                int index = mAdapter.findPosition(messageId);
                                if (index >= 0) {
                                    mAdapter.remove(index);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // Also leaves multi-select mode, which clears every row's selection
                            // flag even after a single-message delete.
                            updateDeleteManagerStatus(false);
                        }
                    }

                    @Override
                    public void onError(SmackIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * 保存草稿信息
     */
    private void saveDraftMessage() {
        // Compares the input with mDraft, the draft stored when the conversation opened, and
        // writes only on a change.
        String draft = mMenuView.getInputEditText().getText().toString();
        if (draft == null) {
            draft = "";
        }
        // Saves when exactly one of the two is empty or when both are non-empty and differ. For
        // example, stored "hi" and input "" saves an empty draft, while "" and "" saves nothing.
        if (TextUtils.isEmpty(draft) && !TextUtils.isEmpty(mDraft) || (!TextUtils.isEmpty(draft) && TextUtils.isEmpty(mDraft)) ||
                (!TextUtils.isEmpty(draft) && !TextUtils.isEmpty(mDraft) && !draft.equals(mDraft))) {
            // The draft is stored and also posted as a DraftEvent with its type, id and text, so
            // other screens listening for it can show the new draft.
            SmackIMClient.getInstance().saveTextMessageDraft(mConversationType, mTargetModel, draft, null);
            Event.DraftEvent draftEvent = new Event.DraftEvent(mConversationType, mTargetId, draft);
            EventBus.getDefault().post(draftEvent);
        }

    }

    /**
     * Passes group mute state to the menu view.
     */
    public void updateBannedStatus(GroupGagInfo groupGagInfo) {
        mMenuView.updateBannedStatus(groupGagInfo);
    }

    /**
     * Used by the host on back navigation. While checkboxes are shown, the first back press only
     * leaves multi-select mode and returns false.
     */
    public boolean isCanFinish() {
        if (mAdapter != null && mAdapter.getShowBox()) {
            updateDeleteManagerStatus(false);
            return false;
        }
        return true;
    }

    /**
     * true hides the top-right area and the input menu and shows the delete bar in red. false
     * reverses this, hides the adapter checkboxes and clears every row's selection flag.
     */
    private void updateDeleteManagerStatus(boolean isShow) {
        if (isShow) {
            topViewManager().moreLayout().setVisibility(View.INVISIBLE);
            mMenuView.hideChatMenuView();
            editLayout.setVisibility(View.VISIBLE);
            delTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.red));
        } else {
            topViewManager().moreLayout().setVisibility(View.VISIBLE);
            mMenuView.showChatMenuView();
            editLayout.setVisibility(View.GONE);
            mAdapter.setShowBox(false);
            // Only the row flags are reset here. mSelectMesageIds is cleared when a new selection
            // or delete starts.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be implemented by the host activity, see onAttach. It supplies mute state, content
     * filtering, image picking and title updates.
     */
    public interface CallBacks {

        boolean isGroupMemberBanned();

        void setGroupMemberBanned(boolean isBanned);

        void getImage();

        /**
         * 判断是否包含过滤信息
         */
        boolean isIncludeFilterInfo(String messageContent);

        void updateFriendUserInfo(TransferParaModel paramsModel);

        void updateGroupInfo(TransferParaModel paramsModel);
        
    }

    /**
     * Rejects empty text and text that the host reports as containing filtered content, each with
     * a toast, before building the message.
     */
    public void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_content);
            return;
        }
        if (mCallbacks != null && mCallbacks.isIncludeFilterInfo(content)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_msg_filter);
            return;
        }
        // Collects login names from mention spans still present in the input box, which is read
        // directly instead of from the content argument.
        ArrayList<String> atUser = new ArrayList<>();
        if (1 == mConversationType) {
            Editable editable = mMenuView.getInputEditText().getEditableText();
            ChatEditViewSpan[] spans = editable.getSpans(0, editable.length(), ChatEditViewSpan.class);
            for (int i = 0; i < spans.length; i++) {
                int edsart = editable.getSpanStart(spans[i]);
                int edend = editable.getSpanEnd(spans[i]);
                String name = editable.toString().substring(edsart, edend);
                // A span counts only while its covered text still equals its stored nick. For
                // example, editing "@Amy " to "@Am " drops that mention.
                if (name.equals(spans[i].getNick_name())) {
                    atUser.add(spans[i].getLogin_name());
                }
            }
        }
        HMMessage message = null;
        // Any surviving mention makes a multi-at message. Otherwise a plain text message is
        // created.
        if (atUser.size() > 0) {
            message = HMMessage.createMultiAtSendMessage(content, atUser);
        } else {
            message = HMMessage.createTextSendMessage(content);
        }
        sendMessage(message);
    }

    /**
     * Sends one image message per path, in order. A null or empty list sends nothing.
     */
    public void sendImageMessage(ArrayList<String> paths) {
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                HMMessage message = HMMessage.createImageSendMessage(paths.get(i), true);
                sendMessage(message);
            }
        }
    }

    /**
     * The voice length is passed as a string, for example 7 becomes "7".
     */
    private void sendVoiceMessage(String filePath, String length) {
        HMMessage message = HMMessage.createVoiceSendMessage(filePath, length);
        sendMessage(message);
    }

    public void sendGoodsMessage(String goodsId, String goodsName, String goodsImg, String goodsPrice) {
        HMMessage message = HMMessage.createGoodsSendMessage(goodsId, goodsName, goodsImg, goodsPrice);
        sendMessage(message);
    }

    private void sendTransterMessage(HMTransferMessageBody transferMessageBody) {
        HMMessage message = HMMessage.createTransterSendMessage(transferMessageBody);
        sendMessage(message);
    }

    private void sendShortcutWordsMessage(ShortcutWordsFolderInfo model) {
        HMMessage message = HMMessage.createShortcutWordsSendMessage(model.getFolderID(),
                model.getFolderName(), model.getWordsCount());
        sendMessage(message);
    }

    private void sendBusinessCardMessage(FriendInfo friendInfo) {
        HMMessage message = HMMessage.createBusinessCardSendMessage(friendInfo.getUserID(),
                friendInfo.getUserName(), friendInfo.getLoginName(), friendInfo.getSex());
        sendMessage(message);
    }

    private void sendGroupCardMessage(GroupInfo groupInfo) {
        HMMessage message = HMMessage.createGroupCardSendMessage(groupInfo.getGroupID(),
                groupInfo.getGroupName());
        sendMessage(message);
    }

    /**
     * Collection type "1" is sent as goods with an empty price, "2" as an article, and "3" as a
     * shop. Any other type sends nothing.
     */
    private void sendCollectMessage(MyCollectInfo myCollectInfo) {
        String type = myCollectInfo.getCollectionType();
        if ("1".equals(type)) {//商品
            sendGoodsMessage(myCollectInfo.getKeyID(), myCollectInfo.getKeyName(), myCollectInfo.getShowImg(), "");
        } else if ("2".equals(type)) {//文章
            sendArticleMessage(myCollectInfo.getKeyID(), myCollectInfo.getKeyName(), myCollectInfo.getShowImg(), myCollectInfo.getKeyClassName(), myCollectInfo.getArticleLinkUrl());
        } else if ("3".equals(type)) {//店铺
            sendShopMessage(myCollectInfo.getKeyID(), myCollectInfo.getKeyName(), myCollectInfo.getShowImg(), myCollectInfo.getKeyClassName());
        }
    }

    private void sendArticleMessage(String keyId, String keyName, String keyImg, String keyClassName, String keyNumber) {
        HMMessage message = HMMessage.createArticleSendMessage(keyId, keyName, keyImg, keyClassName, keyNumber);
        sendMessage(message);
    }

    private void sendShopMessage(String shopId, String shopName, String shopImg, String shopAddress) {
        HMMessage message = HMMessage.createShopSendMessage(shopId, shopName, shopImg, shopAddress);
        sendMessage(message);
    }

    private void sendLocationMessage(CustomLocationInfo locationInfo) {
        HMMessage message = HMMessage.createLocationSendMessage(locationInfo.getName(), locationInfo.getAddress()
                , locationInfo.getThumbImg(), locationInfo.getLat(), locationInfo.getLng());
        sendMessage(message);
    }

    private void sendRedPacketMessage(HMPacketMessageBody packetMessageBody) {
        HMMessage message = HMMessage.createRedPacketSendMessage(packetMessageBody);
        sendMessage(message);
    }

    /**
     * Every send* method ends here. A null message is ignored; otherwise chat type, recipient and
     * sender are set and the message goes to SmackIMUtils.sendMessgae.
     */
    private void sendMessage(HMMessage message) {
        if (null != message) {
            message.setChatType(mConversationType);
            message.setToInfo(mTargetModel);
            message.setFromUserInfo(mUserModel);
            SmackIMUtils.sendMessgae(getPageContext(), message);
        }
    }

    public void insertName(String content, String loginName, boolean isDel) {
        EditText editText = mMenuView.getInputEditText();
        int curIndex = editText.getSelectionStart();
        //删除@
        if (!isDel) {
            // When the name comes from the picker opened by typing "@", that character is removed
            // first because the span supplies its own. For example, "hi @" with the cursor at 4
            // becomes "hi " and then "hi @Amy ".
            Editable edit = editText.getText();
            edit.replace(curIndex - 1, curIndex, "");
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The trailing space is inside the span. INCLUSIVE_EXCLUSIVE lets text typed at the span
        // start join it but not text typed after it.
        String value = "@" + content + " ";
        ChatEditViewSpan span = new ChatEditViewSpan(
                ContextCompat.getColor(getPageContext(), R.color.transparent), value);
        span.setLogin_name(loginName);
        SpannableString spanString = new SpannableString(value);
        spanString.setSpan(span, 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spanString);
        Editable edit = editText.getEditableText();// 获取EditText的文字
        int index = editText.getSelectionStart();// 获取光标所在位置
        // If the cursor is unset or at the end, the span is appended; otherwise it is inserted at
        // the cursor.
        if (index < 0 || index >= edit.length()) {
            edit.append(builder);
        } else {
            edit.insert(index, builder);// 光标所在位置插入文字
        }
        //光标定位
        editText.setSelection(edit.length());
    }

    /**
     * Installed only in group chats by initConversation. It watches typed input without changing
     * it.
     */
    class MyInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only a single "@" triggers the picker; pasted text that merely contains "@" does
            // not. The chosen member comes back through REQUEST_CODE_GET_NICK_NMAE into
            // insertName.
            if (source.toString().equalsIgnoreCase("@")) {
                if (1 == mConversationType) {
                    //跳转群成员
                    Intent intent = new Intent(getPageContext(), MutiChatChooseMsgObjectActivity.class);
                    intent.putExtra("model", mTargetModel);
                    ConversationFragment.this.startActivityForResult(intent, REQUEST_CODE_GET_NICK_NMAE);
                }
            }
            // Returning null keeps the typed text as is, so the "@" stays until insertName removes
            // it.
            return null;

        }
    }

    /**
     * Accepts only messages whose operator id and chat type match this screen. Each is either
     * added as a new row or replaces the message of the existing row with the same id.
     */
    private void onEventMessage(HMMessage message) {
        if (message == null) {
            return;
        }
        // Type 11 messages always become a new row. For body type 1, the row whose id equals the
        // body's msg_id is removed first; for body type 3, the host is told the mute state.
        if (mTargetId.equals(message.getOperId()) && mConversationType == message.getChatType()) {
            // 更新消息
            if (message.getMsgType() == 11) {
                // 删除；现在提示中的消息
                HMPromptMessageBody body = (HMPromptMessageBody) message.getBody();
                if (1 == body.getType()) {
                    Iterator<UIHMMessage> iterator = mList.iterator();
                    while (iterator.hasNext()) {
                        UIHMMessage uiMessage = iterator.next();
                        if (uiMessage.getMessage().getMsgId().equals(body.getMsg_id())) {
                            iterator.remove();
                            break;
                        }
                    }
                } else if (3 == body.getType()) { //群禁言
                    // Mute is on only when is_gag is exactly "1"; any other value, including null,
                    // turns it off.
                    if (mCallbacks != null) {
                        mCallbacks.setGroupMemberBanned("1".equals(body.getIs_gag()));
                    }
                }
                UIHMMessage uiMessage = UIHMMessage.obtain(message);
                mAdapter.add(uiMessage);
                mAdapter.notifyDataSetChanged();
            } else {
                // Known ids update their row in place and redraw only that row when it is visible;
                // unknown ids are appended.
                int index = mAdapter.findPosition(message.getMsgId());
                if (index >= 0) {
                    UIHMMessage uiMessage = mAdapter.getItem(index);
                    uiMessage.setMessage(message);
                    // getListViewChildAt returns null for an off-screen row, so getView gets no
                    // view to reuse. The row data is already updated and appears on its next bind.
                    View view = getListViewChildAt(index);
                    mAdapter.getView(index, view, mListView);
                } else {
                    UIHMMessage uiMessage = UIHMMessage.obtain(message);
                    mAdapter.add(uiMessage);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void onEventReceiptMessage(HMMessage message) {
        HMReceiptMessageBody body = (HMReceiptMessageBody) message.getBody();
        if (0 == mConversationType && mTargetId.equals(body.getSender_id())) {
            // 批量文字消息处理
            if (TextUtils.isEmpty(body.getMsg_id())) {
                boolean isRefresh = false;
                for (UIHMMessage uiHMMessage : mAdapter.getList()) {
                    HMMessage hmMessage = uiHMMessage.getMessage();
                    if (HMMessage.Direction.SEND == hmMessage.getDirect()) {
                        //确定后再确定是否重新刷新
                        HMMessage.SendStatus status = hmMessage.getSendStatus();
                        //消息确认
                        if (1 == body.getType()) {
                            if (HMMessage.SendStatus.SEND != status) {
                                continue;
                            }
                            uiHMMessage.getMessage().setSendStatus(HMMessage.SendStatus.ARRIVED);
                        } else if (2 == body.getType()) { //标记已读
                            if (HMMessage.SendStatus.SEND != status && HMMessage.SendStatus.ARRIVED != status) {
                                continue;
                            }
                            uiHMMessage.getMessage().setSendStatus(HMMessage.SendStatus.HAVE_READ);
                        } else {
                            continue;
                        }
                        isRefresh = true;
                    }
                }
                //更新界面
                if (isRefresh) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                int index = mAdapter.findPosition(body.getMsg_id());
                if (index >= 0) {
                    UIHMMessage uiMessage = mAdapter.getItem(index);
                    if (1 == body.getType()) {
                        uiMessage.getMessage().setSendStatus(HMMessage.SendStatus.ARRIVED);
                    } else if (2 == body.getType()) {
                        uiMessage.getMessage().setSendStatus(HMMessage.SendStatus.HAVE_READ);
                    }
                    View view = getListViewChildAt(index);
                    mAdapter.getView(index, view, mListView);
                }
            }
        }
    }

    private void onEventOfflineReceiptMessage(Map<String, List<HMMessage>> receivedMap) {
        if (receivedMap != null && receivedMap.size() > 0) {
            boolean isRefresh = false;
            List<HMMessage> receivedMsgs = receivedMap.get(mTargetModel.getHxCode());
            for (HMMessage message : receivedMsgs) {
                HMReceiptMessageBody body = (HMReceiptMessageBody) message.getBody();

                // 批量文字消息处理
                if (TextUtils.isEmpty(body.getMsg_id())) {
                    for (UIHMMessage uiHMMessage : mAdapter.getList()) {
                        HMMessage hmMessage = uiHMMessage.getMessage();
                        if (HMMessage.Direction.SEND == hmMessage.getDirect()) {
                            //确定后再确定是否重新刷新
                            HMMessage.SendStatus status = hmMessage.getSendStatus();
                            //消息确认
                            if (1 == body.getType()) {
                                if (HMMessage.SendStatus.SEND != status) {
                                    continue;
                                }
                                uiHMMessage.getMessage().setSendStatus(HMMessage.SendStatus.ARRIVED);
                            } else if (2 == body.getType()) { //标记已读
                                if (HMMessage.SendStatus.SEND != status && HMMessage.SendStatus.ARRIVED != status) {
                                    continue;
                                }
                                uiHMMessage.getMessage().setSendStatus(HMMessage.SendStatus.HAVE_READ);
                            } else {
                                continue;
                            }
                            isRefresh = true;
                        }
                    }
                } else {
                    int index = mAdapter.findPosition(body.getMsg_id());
                    if (index >= 0) {
                        UIHMMessage uiMessage = mAdapter.getItem(index);
                        if (1 == body.getType()) {
                            uiMessage.getMessage().setSendStatus(HMMessage.SendStatus.ARRIVED);
                        } else if (2 == body.getType()) {
                            uiMessage.getMessage().setSendStatus(HMMessage.SendStatus.HAVE_READ);
                        }
                        View view = getListViewChildAt(index);
                        mAdapter.getView(index, view, mListView);
                    }
                }
            }
            //更新界面
            if (isRefresh) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Raw HMMessage posts take the same path as received messages.
     */
    @Subscribe
    public void onEventMainThread(HMMessage message) {
        onEventMessage(message);
    }

    @Subscribe
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        // Message type 100 is dropped here, so receipts never become rows.
        HMMessage message = event.getMessage();
        // 过滤消息回执
        if (100 != message.getMsgType()) {
            onEventMessage(message);
        }
    }

    /**
     * Failed sends are merged by id like any update, so the failed status replaces the row's
     * message.
     */
    @Subscribe
    public void onEventMainThread(Event.OnMessageSendErrorEvent event) {
        if (event != null) {
            onEventMessage(event.getHmMessage());
        }
    }

    // 接收离线消息
    @Subscribe
    public void onEventMainThread(Event.OnReceiveOfflineMessageEvent event) {
        // Takes the private or group map by conversation type and merges only the list stored
        // under mTargetId, one message at a time.
        if (event == null) {
            return;
        }
        if (0 == mConversationType) {
            Map<String, List<HMMessage>> receivedMap = event.getPrivateMap();
            if (receivedMap != null && receivedMap.size() > 0) {
                // 单个窗口信息
                if (receivedMap.containsKey(mTargetId)) {
                    List<HMMessage> receivedMsgs = receivedMap.get(mTargetId);
                    for (HMMessage message : receivedMsgs) {
                        onEventMessage(message);
                    }
                }
            }

        } else if (1 == mConversationType) { //群
            Map<String, List<HMMessage>> receivedMap = event.getGroupMap();
            if (receivedMap != null && receivedMap.size() > 0) {
                // 单个窗口信息
                if (receivedMap.containsKey(mTargetId)) {
                    List<HMMessage> receivedMsgs = receivedMap.get(mTargetId);
                    for (HMMessage message : receivedMsgs) {
                        onEventMessage(message);
                    }
                }
            }
        }

    }

    /**
     * Marks the row FAILED, redraws it and reposts OnMessageSendErrorEvent. This fragment also
     * subscribes to that event, so onEventMessage then finds the same id and redraws the row
     * again.
     */
    @Subscribe
    public void onEventMainThread(Event.OnReceiveErrorMessageEvent event) {
        int index = mAdapter.findPosition(event.getMessageId());
        if (index >= 0) {
            UIHMMessage uiMessage = mAdapter.getItem(index);
            uiMessage.getMessage().setSendStatus(HMMessage.SendStatus.FAILED);
            View view = getListViewChildAt(index);
            mAdapter.getView(index, view, mListView);
            EventBus.getDefault().post(new Event.OnMessageSendErrorEvent(uiMessage.getMessage(), SmackIMClient.ErrorCode.XMPP_MESSAGE_SEND_FA));
        }
    }

    /**
     * Updates only the sender model. Messages sent after this carry the new remark or job, and
     * rows already shown are not rebuilt.
     */
    @Subscribe
    public void onEventMainThread(Event.OnSetGroupMemberInfoEvent event) {
        if (1 == mConversationType && mTargetId.equals(event.getGroupId())) {
            //备注
            if (event.getType() == 0) {
                mUserModel.setGroupRemark(event.getRemarkName());
            } else if (1 == event.getType()) {//职务
                mUserModel.setJobName(event.getPositionName());
            }
        }
    }

    /**
     * The title uses the friend's remark when it is set and the plain name otherwise. The host is
     * handed the full model to refresh its own views.
     */
    @Subscribe
    public void onEventMainThread(Event.OnSetFriendInfoEvent event) {
        if (event != null && 0 == mConversationType && mTargetId.equals(event.getUserId())) {
            //备注
            if (event.getType() == 0) {
                TransferParaModel paraModel = event.getParaModel();
                if (TextUtils.isEmpty(paraModel.getRemarks())) {
                    mTargetModel.setName(paraModel.getName());
                } else {
                    mTargetModel.setName(paraModel.getRemarks());
                }
                if (mCallbacks != null) {
                    mCallbacks.updateFriendUserInfo(paraModel);
                }
            }
        }
    }

    /**
     * An empty new group name keeps the old title, but the host is still notified.
     */
    @Subscribe
    public void onEventMainThread(Event.OnSetGroupInfoEvent event) {
        if (event != null && 1 == mConversationType && mTargetId.equals(event.getParaModel().getId())) {
            //备注
            if (event.getType() == 0) {
                TransferParaModel paraModel = event.getParaModel();
                if (!TextUtils.isEmpty(paraModel.getName())) {
                    mTargetModel.setName(paraModel.getName());
                }
                if (mCallbacks != null) {
                    mCallbacks.updateGroupInfo(paraModel);
                }
            }
        }
    }

    /**
     * Clears rows only when both type and id match this screen.
     */
    @Subscribe
    public void onEventMainThread(Event.MessagesClearEvent event) {
        int conversationType = event.getConversationType();
        String targetId = event.getTargetId();
        if (conversationType == mConversationType && targetId.equals(mTargetId)) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the screen only when this group is the one quit.
     */
    @Subscribe
    public void onEventMainThread(Event.QuitGroupEvent event) {
        String groupId = event.getGroupId();
        if (1 == mConversationType && groupId.equals(mTargetId)) {
            getActivity().finish();
        }
    }

    /**
     * 好友或系统消息
     * 1 群 2 好友
     *
     * @param event 好友或系统消息
     */
    @Subscribe
    public void onEventMainThread(Event.OnReceiveMessageInfoEvent event) {
        // Type 2 is checked only against the friend operation type; type 1 also requires the group
        // id to match this screen. Both clear the list and finish the activity.
        if (null == event) return;
        if (2 == event.getType()) {
            //被好友删除
            if ("53".equals(event.getFriendOperInfo().getType())) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                getActivity().finish();
            }
        } else if (1 == event.getType()) {
            //群被删除
            if (31 == event.getRequestListModel().getMsgType() && mTargetId.equals(event.getRequestListModel().getGroupID())) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                getActivity().finish();
            }
        }
    }
    
    public ListView getListView() {
        return mListView;
    }

    public TransferParaModel getTargetInfo() {
        return mTargetModel;
    }

    public TransferUserModel getUserInfo() {
        return mUserModel;
    }

    public int getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    /**
     * Converts an adapter position to the visible child view, or null when it is off screen. For
     * example, with 1 header, first visible 10 and 8 children (last 17), index 12 gives
     * getChildAt(3).
     */
    private View getListViewChildAt(int index) {
        int first = mListView.getHeaderViewsCount();
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = firstVisiblePosition + mListView.getChildCount() - 1;
        if (index >= firstVisiblePosition && index <= lastVisiblePosition) {
            return mListView.getChildAt(index + first - firstVisiblePosition);
        } else {
            return null;
        }
    }


    /**
     * 聊天窗口信息相关的监听
     */
    private class ChatMenuViewClickListener implements BaseChatMenuView.IChatMenuViewClickListener {

        /**
         * Sets permissionType to 1 before asking, so permissionsDenied shows the audio and storage
         * text. Returning false stops recording until permission is granted.
         */
        @Override
        public boolean hasVoicePermission() {
            if (!checkPermission(PermissionsConstant.PERMISSIONS_AUDIO_AND_STORAGE)) {
                permissionType = 1;
                requestPermission(getString(R.string.permission_audio_tip), PermissionsConstant.PERMISSIONS_AUDIO_AND_STORAGE);
                return false;
            }
            return true;
        }

        @Override
        public boolean isGroupMemberBanned() {
            if (mCallbacks != null) {
                return mCallbacks.isGroupMemberBanned();
            }
            return false;
        }

        /**
         * Nothing is sent when the host is missing or reports the user as muted, which also
         * applies to the send button below.
         */
        @Override
        public void onVoiceRecordFinish(String filePath, int length) {
            if (mCallbacks != null) {
                if (!mCallbacks.isGroupMemberBanned()) {
                    sendVoiceMessage(filePath, length + "");
                }
            }
        }

        @Override
        public void onSendViewClick(String input) {
            if (mCallbacks != null) {
                if (!mCallbacks.isGroupMemberBanned()) {
                    sendTextMessage(input);
                }
            }
        }

        @Override
        public void onEmoticonViewClick(boolean isVisible) {

        }

        @Override
        public void onMoreViewClick(boolean isVisible) {

        }

        /**
         * With no host or a muted user, no menu action runs, so none of the pickers below can
         * open.
         */
        @Override
        public void onMenuViewClick(BaseChatMenuView.ChatMenuModule menuModule) {
            if (mCallbacks != null) {
                if (mCallbacks.isGroupMemberBanned()) {
                    return;
                }
            } else {
                return;
            }
            switch (menuModule) {
                case IMAGE://发送图片
                    mCallbacks.getImage();
                    break;
                case GOODS: //商品
                    Intent intent = new Intent(getPageContext(), MallGoodsListActivity.class);
                    intent.putExtra("user_id", mUserModel.getUserID());
                    intent.putExtra("chat", true);
                    startActivityForResult(intent, REQUEST_CODE_GET_GOODS);
                    break;
                case PACKET: //红包
                    // Red packets and transfers require certificate state "2". Any other value,
                    // including null, shows the verification dialog with that value instead.
                    String certificateState = UserInfoUtils.getUserInfo(getPageContext(), "user_certificate_state");
                    if (!"2".equals(certificateState)) {
                        showCertDialog(certificateState);
                        return;
                    }
                    // Private and group packets open different screens with different request
                    // codes, but onActivityResult handles both codes the same way.
                    if (mConversationType == 0) { //个人
                        Intent packetIntent = new Intent(getPageContext(), ChatPacketPrivatePublishActivity.class);
                        packetIntent.putExtra("key_id", mTargetModel.getId());
                        startActivityForResult(packetIntent, REQUEST_CODE_FOR_PACKET_PRIVATE);
                    } else if (1 == mConversationType) { //群
                        Intent packetIntent = new Intent(getPageContext(), ChatPacketGroupPublishActivity.class);
                        packetIntent.putExtra("key_id", mTargetModel.getId());
                        startActivityForResult(packetIntent, REQUEST_CODE_FOR_PACKET_GROUP);
                    }
                    break;
                case TRANSFER: //转账
                    String status = UserInfoUtils.getUserInfo(getPageContext(), "user_certificate_state");
                    if (!"2".equals(status)) {
                        showCertDialog(status);
                        return;
                    }
                    // The transfer screen is opened with the target's hx code.
                    Intent transferIntent = new Intent(getPageContext(), ChatTransferActivity.class);
                    transferIntent.putExtra("hx_code", mTargetModel.getHxCode());
                    startActivityForResult(transferIntent, REQUEST_CODE_USER_TRANSFER);
                    break;
                case SHORTCUT://快捷短语
                    Intent intent1 = new Intent(getPageContext(), ChatShortcutWordsFolderListActivity.class);
                    intent1.putExtra("back", true);
                    startActivityForResult(intent1, REQUEST_CODE_GET_SHORTCUT_WORDS);
                    break;
                case CARD: //名片
                    Intent cardIntent = new Intent(getPageContext(), ChatCardChooseListActivity.class);
                    cardIntent.putExtra("model", mTargetModel);
                    startActivityForResult(cardIntent, REQUEST_CODE_CARD);
                    break;
                case COLLECT: //收藏
                    Intent collectIntent = new Intent(getPageContext(), ChatCollectIndexActivity.class);
                    startActivityForResult(collectIntent, REQUEST_CODE_FOR_COLLECT);
                    break;
                case LOCATION: //位置
                    // Sets permissionType to 0 before asking, so a denial shows the location text.
                    // The location screen opens only when permission is already held.
                    if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
                        permissionType = 0;
                        requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
                        return;
                    }
                    Intent locationIntent = new Intent(getPageContext(), ChatLocationActivity.class);
                    startActivityForResult(locationIntent, REQUEST_CODE_FOR_LOCATION);
                    break;
            }
        }
    }

    /**
     * 聊天列表的点击事件处理
     */
    private class AdapterItemHandlerListener implements ConversationAdapter.OnItemHandlerListener {

        /**
         * Deletes one message immediately by reusing the multi-select id list with a single entry.
         */
        @Override
        public void deleteMessage(HMMessage message) {
            mSelectMesageIds.clear();
            mSelectMesageIds.add(message.getMsgId());
            deleteMessages();
        }

        /**
         * Enters multi-select mode with the long-pressed message preselected. The label shows
         * selected and total counts, for example "1" of "20".
         */
        @Override
        public void deleteMultipleMessage(HMMessage message) {
            updateDeleteManagerStatus(true);
            mSelectMesageIds.clear();
            mSelectMesageIds.add(message.getMsgId());
            delTextView.setText(String.format(getString(R.string.format_album_del), mSelectMesageIds.size() + "", mList.size() + ""));
        }

        /**
         * Toggles one row only while checkboxes are shown, keeping mSelectMesageIds, the row flag,
         * its icon and the delete label in step.
         */
        @Override
        public void deleteSelectViewClick(ConversationAdapter.ViewHolder holder, int index) {
            if (mAdapter.getShowBox()) {
                UIHMMessage message = mList.get(index);
                if (message.isSelect()) {
                    message.setSelect(false);
                    mSelectMesageIds.remove(message.getMessage().getMsgId());
                    // When the last selection is removed, the label goes back to plain delete text
                    // in the grey color; the first new selection turns it red again.
                    if (mSelectMesageIds.size() == 0) {
                        delTextView.setText(R.string.del);
                        delTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.hh_select_photo_arrow));
                    } else {
                        delTextView.setText(String.format(getString(R.string.format_album_del), mSelectMesageIds.size() + "", mList.size() + ""));
                    }
                    holder.selectImageView.setImageResource(R.drawable.t_default_address);
                } else {
                    message.setSelect(true);
                    mSelectMesageIds.add(message.getMessage().getMsgId());
                    delTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.red));
                    delTextView.setText(String.format(getString(R.string.format_album_del), mSelectMesageIds.size() + "", mList.size() + ""));
                    holder.selectImageView.setImageResource(R.drawable.t_default_address_select);
                }
            }
        }

        /**
         * Mention from a chat row. The text has no typed "@" to remove, so isDel is true.
         */
        @Override
        public void mentionInsertName(String content, String loginName) {
            insertName(content, loginName, true);
        }

        /**
         * Called when a voice message finishes, to continue with the next unplayed received one
         * further down.
         */
        @Override
        public void playNextVoice(String messageId) {

            // Scans every row, so if an id appears twice the last match wins. Not found, or
            // already the last row, means nothing follows.
            int index = -1;
            for (int i = 0; i < mAdapter.getList().size(); i++) {
                if (messageId.equals(mAdapter.getList().get(i).getMessage().getMsgId())) {
                    index = i;
                }
            }
            if (index == -1 || index == mAdapter.getList().size() - 1) {
                return;
            }
            // 查找下一条未播放的接收语音消息
            for (int i = index + 1; i < mAdapter.getList().size(); i++) {
                HMMessage message = mAdapter.getList().get(i).getMessage();

                // Takes the first later row that was received, has message type 2 and has not been
                // played. For example, finishing row 1 with row 2 text and row 3 unplayed plays
                // row 3.
                if (HMMessage.Direction.RECEIVE == message.getDirect() &&
                        2 == message.getMsgType() &&
                        HMMessage.PlayStatus.PLAY_NO.getValue() == message.getPlayStatus()) {
                    index = i;
                    break;
                } else {
                    // Any non-matching row resets index, so when the loop ends without a break the
                    // result is -1 and playback stops.
                    index = -1;
                }
            }
            if (-1 == index) {
                return;
            } else {
                View view = getListViewChildAt(index);
                // Off-screen rows play with no animated icon; visible rows hide the unread dot and
                // pass the voice icon to the player.
                if (view == null) {
                    MediaPlayerChatUtils.getInstance().playVoice(mAdapter.getList().get(index).getMessage(), null, mAdapter);
                    return;
                }
                // Looks up the row's content container and plays only when its first child is a
                // voice row view.
                LinearLayout layout = getViewByID(view, R.id.ll_chat_content);
                LinearLayout linearLayout = (LinearLayout) layout.getChildAt(0);
                if (linearLayout instanceof BaseChatRowVoice) {
                    ImageView iv_read_status = getViewByID(linearLayout, R.id.iv_chat_voice_read);
                    ImageView iv_round = getViewByID(linearLayout, R.id.iv_chat_voice);
                    iv_read_status.setVisibility(View.GONE);
                    MediaPlayerChatUtils.getInstance().playVoice(mAdapter.getList().get(index).getMessage(), iv_round, mAdapter);
                }
            }
        }
    }


    /**
     * The positive button opens real-name verification. State "1" adds is_load=false to the
     * intent; other states open it without that extra.
     */
    private void showCertDialog(String state) {
        DialogUtils.showOptionDialog(getPageContext(), this.getString(R.string.authen_info_tip), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                Intent intent = new Intent(getPageContext(), UserRealNameAuthenActivity.class);
                if (state.equals("1")) {
                    intent.putExtra("is_load", false);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Views without a tag are matched by id, and the delete bar label deletes the current
     * selection.
     */
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            if ("notice".equals(tag)) {
            }
        } else {
            // 删除
            if (view.getId() == R.id.tv_chat_del) {
                deleteMessages();
            }
        }
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
    }

    /**
     * Chooses the denial text from permissionType, which was set by whichever request ran last.
     */
    @Override
    protected void permissionsDenied(List<String> denied) {
        super.permissionsDenied(denied);
        String errorContent = "";
        switch (permissionType) {
            case 0://定位
                errorContent = getString(R.string.permission_apply_location_tip);
                break;
            case 1://音频和存储
                errorContent = getString(R.string.permission_apply_audio_and_storage_tip);
                break;
        }
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), errorContent, (dialog, which) -> dialog.dismiss());
    }
}
