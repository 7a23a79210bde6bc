/*
 * A chat screen for one domain conversation, identified by the serialized TransferParaModel passed
 * in the intent under "model". On create it builds the layout, restores a saved draft, loads the
 * newest page of stored messages, fetches a horizontal strip of customer-service staff and
 * registers on EventBus for sent, online, offline and deletion events. Paging callbacks, adapter
 * clicks and event handlers all add rows to the adapter and then notify it. When the page closes,
 * releaseResources clears unread status, saves and broadcasts a changed draft and unregisters from
 * EventBus; the finishing flag decides whether onPause or onDestroy runs it.
 */
package com.zenvirix.huachat.module.domain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DomainDataManager;
import com.zenvirix.huachat.module.domain.adapter.DomainConversationAdapter;
import com.zenvirix.huachat.module.domain.adapter.DomainCustomerListAdapter;
import com.zenvirix.huachat.module.domain.imp.IDomainConversationClickListener;
import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.huachat.module.domain.model.DomainConversation;
import com.zenvirix.huachat.module.domain.model.DomainServiceInfoModel;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.SoftKeyboardStateHelper;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;
import com.zenvirix.netty.imlib.NettyIM;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.body.NMDomainServiceMessageBody;
import com.zenvirix.netty.model.Event;
import com.zenvirix.netty.model.ServiceInfoModel;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 领域会话页面
 */
public class DomainConversationActivity extends HHSoftUIBaseLoadActivity {
    private static final String TAG = DomainConversationActivity.class.getSimpleName();

    /**
     * UP loads an older page and prepends it; DOWN reverses the page and inserts it after the
     * current rows, but the shown callers only pass UP.
     */
    private enum LoadMessageDirection {DOWN, UP}

    private static final int GET_CUSTOMER_SERVICE = 0;

    private LinearLayout layout;
    private LinearLayout customerLayout;
    private RecyclerView customerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView listView;
    private EditText contentEditView;
    private TextView sendTextView;
    private DomainConversationAdapter adapter;
    /**
     * The adapter is built over this list; the online and offline handlers add to it directly and
     * then notify the adapter, while other paths call adapter.add.
     */
    private List<NMMessage> list = new ArrayList<>();

    private TransferParaModel paraModel;
    private String loginName;

    /**
     * Stamped on every outgoing message, and an echoed sent message is shown only when its own
     * flag equals this value.
     */
    private boolean isAutoService = false;
    /**
     * Set in each onPause, so that onDestroy skips releaseResources when onPause already ran it.
     */
    private boolean finishing = false;
    /**
     * The draft as it was when the page opened; saveDraftMessage compares the input against it so
     * an unchanged draft is not written again.
     */
    private String mDraft;

    /**
     * Staff returned by getCustomerService; strip clicks index straight into this list.
     */
    List<DomainServiceInfoModel> customerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry the model under "model", because the title and every later lookup
        // read its name or id.
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
        loginName = UserInfoUtils.getUserLoginName(getPageContext());
        topViewManager().titleTextView().setText(paraModel.getName());
        // initView must run before initValues and initListeners, since both use the views it looks
        // up.
        initView();
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        // Only switches the load state to success and hides the keyboard; the real data requests
        // were already started in initValues.
        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        SystemUtils.hideSystemKeyBoard(getPageContext(), contentEditView);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.domain_activity_message_info, null);
        layout = getViewByID(view, R.id.ll_domain_message);
        customerLayout = getViewByID(view, R.id.ll_customer_service);
        customerView = getViewByID(view, R.id.rv_customer_service);
        mRefreshLayout = getViewByID(view, R.id.swipeLayout);
        listView = getViewByID(view, R.id.listview);
        contentEditView = getViewByID(view, R.id.et_content);
        sendTextView = getViewByID(view, R.id.tv_send);
        containerView().addView(view);

    }

    private void initValues() {
        //下滑加载更多
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        //绑定适配器
        adapter = new DomainConversationAdapter(getPageContext(), list, null, null);
        // Rows report label, question, person-service and article clicks through this listener.
        adapter.setOnItemHandlerListener(new AdapterClickListener());
        listView.setAdapter(adapter);
        //注册事件
        EventBus.getDefault().register(this);
        new SoftKeyboardStateHelper(layout).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
            }
        });
        //获取草稿
        mDraft = "";
        // mDraft is reset to empty first, so if the lookup fails or finds no conversation,
        // saveDraftMessage compares the input against an empty draft.
        NettyIMClient.getInstance().getConversation(paraModel.getId(), new NettyIMClient.ResultCallback<DomainConversation>() {
            @Override
            public void onSuccess(DomainConversation conversation) {
                if (conversation != null) {
                    mDraft = conversation.getDraft();
                    // A non-empty draft is rendered with emoticons, the cursor goes to its end and
                    // the keyboard opens so the user can carry on typing.
                    if (!TextUtils.isEmpty(mDraft)) {
                        EmoticonUtils.replaceEmotion(contentEditView, mDraft, true);
                        contentEditView.setSelection(contentEditView.length());
                        SystemUtils.showSystemKeyBoard(getPageContext(), contentEditView);
                    }
                    // Unread status is cleared on open only when the stored count is above zero.
                    if (conversation.getUnreadMessageCount() > 0) {
                        NettyIMClient.getInstance().clearMessageUnreadStatus(paraModel.getId(), null);
                    }
                }
            }

            // Errors are ignored, so the input stays empty and mDraft stays "".
            @Override
            public void onError(NettyIMClient.ErrorCode errorCode) {

            }
        });
        //获取聊天信息
        getMessageList(LoadMessageDirection.UP);
        //获取客服列表
        getCustomerService();
    }

    private void initListeners() {
        // Pull-to-refresh fetches the page older than the first row currently shown.
        mRefreshLayout.setOnRefreshListener(() -> getMessageList(LoadMessageDirection.UP));
        // Returning false leaves the touch to the ListView, so it still scrolls and handles clicks
        // after the keyboard is hidden.
        listView.setOnTouchListener((v, event) -> {
            SystemUtils.hideSystemKeyBoard(getPageContext(), contentEditView);
            return false;
        });
        sendTextView.setOnClickListener(v -> {
            String content = contentEditView.getText().toString();
            // Only zero-length text is rejected; text made only of spaces still goes to
            // submitQuestion.
            if (TextUtils.isEmpty(content)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_content);
                return;
            }
            //发送消息
            submitQuestion(content);
        });
    }

    @Override
    protected void onPause() {
        SystemUtils.hideSystemKeyBoard(getPageContext(), contentEditView);
        // isFinishing is true when the page is closing for good, so resources are released now and
        // events stop reaching a closing page.
        finishing = this.isFinishing();
        if (finishing){
            releaseResources();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy that onPause did not flag as finishing, so releaseResources still runs
        // once.
        if (!finishing){
            releaseResources();
        }
        super.onDestroy();
    }

    /**
     * 资源释放
     */
    private void releaseResources() {
        //清除未读消息
        NettyIMClient.getInstance().clearMessageUnreadStatus(paraModel.getId(), null);
        //保存草稿
        saveDraftMessage();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取聊天信息
     */
    private void getMessageList(LoadMessageDirection direction) {
        // The paging key is the keyID of the first, oldest row; with no rows Integer.MAX_VALUE is
        // sent so the first request starts from the newest messages. With 35 rows whose first
        // keyID is 57, the request passes 57 and asks for 20.
        int lastKeyId = list.size() == 0 ? Integer.MAX_VALUE : list.get(0).getKeyID();
        NettyIMClient.getInstance().getChatMessageList(paraModel.getId(), lastKeyId, 20, new NettyIMClient.ResultCallback<List<NMMessage>>() {
            @Override
            public void onSuccess(List<NMMessage> dbMessages) {
                // The refresh spinner is stopped in both the success and the error callback.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // For UP every new row is inserted at index 0. Given the descending order noted on
                // the DOWN branch, a page of keys 40, 39, 38 ends up as 38, 39, 40 at the top, in
                // time order.
                int index = 0;
                if (dbMessages != null && dbMessages.size() > 0) {
                    if (direction == LoadMessageDirection.DOWN) {
                        //因为是倒序获取的,所以顺序要变正
                        Collections.reverse(dbMessages);
                        if (adapter.getCount() != 0) {
                            index = adapter.getCount();
                        }
                    }
                    boolean isChanged = false;
                    for (NMMessage model : dbMessages) {
                        boolean temp = false;
                        for (int i = 0; i < adapter.getCount(); i++) {
                            // Rows are matched by messageId so that a page overlapping messages
                            // already added by events is not shown twice; the check scans every
                            // current row for each fetched message.
                            temp = adapter.getItem(i).getMessageId().equals(model.getMessageId());
                            if (temp) {
                                break;
                            }
                        }
                        if (!temp) {
                            adapter.add(model, index);
                            isChanged = true;
                        }
                    }
                    // The list is refreshed and scrolled only when at least one row was added.
                    if (isChanged) {
                        adapter.notifyDataSetChanged();
                        //设置选择的位置
                        if (direction == LoadMessageDirection.DOWN) {
                            listView.setSelection(adapter.getCount() - 1);
                        } else if (direction == LoadMessageDirection.UP) {
                            // Any positive key, including the Integer.MAX_VALUE used on the first
                            // load, selects the last row of the fetched block. After a refresh
                            // that prepended 20 rows this selects index 19, just above the row
                            // that was on top before; on the first load it selects the newest
                            // message.
                            if (lastKeyId > 0) {
                                listView.setSelection(dbMessages.size() - 1);
                            } else {
                                listView.setSelection(adapter.getCount() - 1);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(NettyIMClient.ErrorCode errorCode) {
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 保存草稿
     */
    private void saveDraftMessage() {
        String draftText = contentEditView.getText().toString();
        draftText = draftText == null ? "" : draftText;
        // The three cases together mean the input differs from mDraft, with two empty strings
        // counted as equal: input "" with draft "hi" saves "", while "hi" with "hi" saves nothing.
        if ((TextUtils.isEmpty(draftText) && !TextUtils.isEmpty(mDraft)) ||
                (!TextUtils.isEmpty(draftText) && TextUtils.isEmpty(mDraft)) ||
                (!TextUtils.isEmpty(draftText) && !TextUtils.isEmpty(mDraft) && !draftText.equals(mDraft))) {
            //保存一次草稿
            NettyIMClient.getInstance().saveTextMessageDraft(paraModel, draftText, null);
            //发送草稿事件
            Event.DraftEvent event = new Event.DraftEvent(paraModel.getId(), draftText);
            // Other screens learn the conversation's new draft text through this DraftEvent.
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 接收发送的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NMMessage message) {
        // Handles messages this user sent. One is added only if its auto-service flag matches the
        // current mode, it targets this conversation, its sender is the logged-in user and its
        // messageId is not already in the adapter.
        if (message != null && isAutoService == message.isAutoService()) {
            if (message.getTargetId().equals(paraModel.getId()) && message.getSenderLoginName().equals(loginName) && adapter.findPosition(message.getMessageId()) < 0) {
                adapter.add(message);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 收到的在线消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        // Events marked as init are skipped; unlike the offline handler, no duplicate check is
        // made here.
        if (event != null && event.getMessage() != null && !event.isInit()) {
            NMMessage message = event.getMessage();
            if (message.getTargetId().equals(paraModel.getId())) {
                list.add(message);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 接收离线消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.OnReceiveOfflineMessageEvent event) {
        // Offline messages come grouped by target id; only this conversation's entry is read, and
        // each message whose messageId is not yet shown is added.
        if (event != null) {
            Map<String, List<NMMessage>> map = event.getMap();
            if (map != null && map.size() > 0) {
                if (map.containsKey(paraModel.getId())) {
                    for (NMMessage message : map.get(paraModel.getId())) {
                        if (adapter.findPosition(message.getMessageId()) < 0) {
                            list.add(message);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationDeleteEvent event) {
        if (event != null) {
            // Deleting this conversation elsewhere closes the page, and onPause then runs
            // releaseResources because the page is finishing.
            if (event.getTargetId().equals(paraModel.getId())) {
                finish();
            }
        }
    }

    /**
     * The message is built with SERVICE type, the current auto-service flag, this conversation as
     * target and the user as sender, then handed to NettyIM. The input is cleared without waiting
     * for a result; the row appears only when the NMMessage event for it reaches the handler
     * above.
     */
    private void submitQuestion(String question) {
        SystemUtils.hideSystemKeyBoard(getPageContext(), contentEditView);
        NMMessage message = new NMMessage().createSendMessage(NMMessage.MessageType.SERVICE, question);
        message.setAutoService(isAutoService);
        message.setTargetId(paraModel.getId());
        message.setTargetName(paraModel.getName());
        message.setTargetHead(paraModel.getAvatar());
        message.setSenderLoginName(loginName);
        message.setSenderUserName(SmackIM.getInstance().getUserInfo().getName());
        NettyIM.getInstance().sendMessage(message, null);
        contentEditView.setText("");
    }

    /**
     * 根据索引位置获取ListView下的View
     */
    private View getListViewChildAt(int indexPostion) {
        // Converts an adapter position into a child index: with 1 header, first visible position
        // 10 and position 12, the child index is 12 + 1 - 10 = 3. Positions outside the visible
        // range return null.
        int headerViewsCount = listView.getHeaderViewsCount();
        int firstVisiblePositon = listView.getFirstVisiblePosition();
        int lastVisiblePositon = firstVisiblePositon + listView.getChildCount() - 1;
        if (indexPostion >= firstVisiblePositon && indexPostion <= lastVisiblePositon) {
            return listView.getChildAt(indexPostion + headerViewsCount - firstVisiblePositon);
        }
        return null;
    }

    /**
     * 获取客服列表
     */
    private void getCustomerService() {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String domainId = paraModel.getId();
        // A non-empty staff list shows the strip as a horizontal RecyclerView, and a tap opens a
        // private chat with that staff member. A null or empty list hides the strip, and a failed
        // request leaves it as it was.
        DomainDataManager.getDomainServiceList(userId, domainId, (call, response) -> {
            customerList = response.object;
            if (customerList!=null&& customerList.size()>0){
                customerLayout.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                customerView.setLayoutManager(layoutManager);
                DomainCustomerListAdapter customerListAdapter = new DomainCustomerListAdapter(getPageContext(), customerList, new IRecyclerViewClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        DomainServiceInfoModel serviceInfoModel = customerList.get(position);
                        SmackIMUtils.startPrivateChat(getPageContext(),serviceInfoModel.getUserId(),serviceInfoModel.getUserName(),serviceInfoModel.getLoginName(),serviceInfoModel.getSex());
                    }

                    @Override
                    public void onItemLongClick(int position, View view) {

                    }
                });
                customerView.setAdapter(customerListAdapter);
            }else {
                customerLayout.setVisibility(View.GONE);
            }
        }, (call, t) -> {

        });
    }

    /**
     * 点击事件处理
     */
    private class AdapterClickListener implements IDomainConversationClickListener {

        @Override
        public void onLableClick(String question) {
            // Tapping a label sends its text exactly as if the user had typed it.
            submitQuestion(question);
        }

        @Override
        public void onQuestionClick(ServiceInfoModel infoModel) {
            // Builds a received-type message whose body, created with argument 1, wraps the chosen
            // question. It is added to the adapter only and is never sent through NettyIM.
            NMDomainServiceMessageBody messageBody = new NMDomainServiceMessageBody(1);
            messageBody.setServiceInfoModel(infoModel);
            NMMessage newMessage = new NMMessage().createReceiveMessage(messageBody);
            newMessage.setTargetId(paraModel.getId());
            newMessage.setTargetName(paraModel.getName());
            newMessage.setSenderLoginName(loginName);
            adapter.add(newMessage);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onChangePersonService(String domainId) {
            // Switches to person service: later sends carry a false auto-service flag and only
            // echoes with that flag are shown. The keyboard opens for typing.
            isAutoService = false;
            SystemUtils.showSystemKeyBoard(getPageContext(), contentEditView);
        }

        @Override
        public void onArticleClick(DomainArticleInfoModel articleInfoModel) {
            // Opens the article in NewsInfoActivity, passing the type "16", the message title, the
            // article URL and its article info as extras.
            Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
            intent.putExtra("type", "16");
            intent.putExtra("title", getString(R.string.message));
            intent.putExtra("url", articleInfoModel.getArticleUrl());
            intent.putExtra("model", articleInfoModel.obtainArticleInfo());
            startActivity(intent);
        }

        @Override
        public void onMoreArticleClick() {

        }
    }

}
