/*
 * Shows the user's domain conversations as a list kept newest first, and opens a domain chat when
 * a row is tapped. The first rows come from NettyIMClient's domain conversation list. After that,
 * main-thread EventBus events insert, move, remove or redraw rows as messages, offline batches,
 * deletions, read marks and drafts arrive. Every change goes through the shared adapter and is
 * looked up by target id with findPosition. Ordering relies on getPosition, which assumes the rows
 * are already sorted by descending time. Single-row changes redraw only that row through
 * getListViewChildAt instead of refreshing the whole list.
 */
package com.zenvirix.huachat.module.domain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.adapter.DomainConversationListAdapter;
import com.zenvirix.huachat.module.domain.model.DomainConversation;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.model.Event;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近联系人
 */
public class DomainConversationListActivity extends HHSoftUIBaseLoadActivity {

    private ListView mListView;
    private DomainConversationListAdapter mAdapter;
    /**
     * Handed to the adapter in initValues and read by position in the row click handler, so its
     * order must match the rows on screen.
     */
    private List<DomainConversation> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.domain_number);
        // Tapping the empty-state view retries the fetch by calling onPageLoad directly.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> onPageLoad());
        // initView must run before initValues, because initValues sets the adapter on the ListView
        // that initView looks up.
        initView();
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getConversationList();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.smack_frag_conversation_list, null);
        mListView = getViewByID(view, R.id.listview);
        containerView().addView(view);
    }

    /**
     * Registration here is paired with the unregister in onDestroy. The handlers below can fire
     * before the first fetch returns, and then they insert into the still-empty list.
     */
    private void initValues() {
        //事件注册
        EventBus.getDefault().register(this);
        mList = new ArrayList<>();
        mAdapter = new DomainConversationListAdapter(getPageContext(), mList);
        mListView.setAdapter(mAdapter);
    }

    private void initListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getPageContext(), DomainConversationInitActivity.class);
                TransferParaModel model = new TransferParaModel();
                // Each value comes from the tapped row. The conversation screen receives the id,
                // name and head image under the key model.
                model.setId(mList.get(position).getTargetId());
                model.setName(mList.get(position).getTargetName());
                model.setAvatar(mList.get(position).getTargetHead());
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops event handlers from touching the adapter once the
        // activity is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 拿到聊天页数据
     */
    private void getConversationList() {
        // The result arrives through the callback. A null list shows the no-message hint, and any
        // error shows the failed state.
        NettyIMClient.getInstance().getDomainConversationList(new NettyIMClient.ResultCallback<List<DomainConversation>>() {

            @Override
            public void onSuccess(List<DomainConversation> list) {
                if (list != null) {
                    // Merges into the rows already shown, so a retry does not duplicate
                    // conversations.
                    makeUIConversationList(list);
                    mAdapter.notifyDataSetChanged();
                    updateUnreadCount();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else {
                    loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.NODATA,
                            getString(R.string.chat_no_message));
                }

            }

            @Override
            public void onError(NettyIMClient.ErrorCode errorCode) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        });

    }

    //填充UI数据
    private void makeUIConversationList(List<DomainConversation> list) {
        // Conversations not yet shown are appended at the end in the order returned, without going
        // through getPosition. Ones already shown keep their place and only take the new unread
        // count.
        for (DomainConversation conversation : list) {
            String targetId = conversation.getTargetId();
            // A negative position means no row has this target id.
            int position = mAdapter.findPosition(0, targetId);
            if (position < 0) {
                mAdapter.add(conversation);
            } else {
                //已存在会话
                mAdapter.getItem(position).setUnreadMessageCount(conversation.getUnreadMessageCount());
            }
        }
    }


    /**
     * 计算对话应该插入的位置  按照最后一条消息的时间顺序，最新消息在最前面
     */
    private int getPosition(DomainConversation nmConversation) {
        // Counts the leading rows that are strictly newer than the given conversation and stops at
        // the first row that is not, which assumes rows are sorted newest first. Example: row
        // times 90, 70, 50 and a new time of 60 give 2, so it goes just before 50. A time equal to
        // an existing row's lands ahead of that row.
        int pos = 0;
        int listSize = mAdapter.getCount();
        for (int i = 0; i < listSize; i++) {
            if (mAdapter.getItem(i).getLongTime() > nmConversation.getLongTime()) {
                pos++;
            } else {
                break;
            }
        }
        return pos;
    }


    // 处理ListView可见项发生变化后不能在第一时间刷新的问题
    // 解决思路: 当可见项发生改变后,getView为参数中的position值指定对应的option
    private View getListViewChildAt(int index) {
        // Converts an adapter position to a ListView child index, since the ListView only holds
        // the on-screen rows plus headers. With 1 header, first visible position 3 and index 5,
        // the child is 5 + 1 - 3 = 3. Off-screen positions fall outside the children, and
        // getChildAt then returns null.
        int headerViewsCount = mListView.getHeaderViewsCount();
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        return mListView.getChildAt(index + headerViewsCount - firstVisiblePosition);
    }

    private void updateUnreadCount() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NMMessage message) {
        // Same flow as the received-message handler below, but without its init filter.
        if (message != null) {
            String targetId = message.getTargetId();
            int position = mAdapter.findPosition(0, targetId);
            if (position < 0) {
                DomainConversation nmConversation = new DomainConversation().obtain(message);
                int pos = getPosition(nmConversation);
                mAdapter.add(nmConversation, pos);
                mAdapter.notifyDataSetChanged();
            } else {
                //已存在会话
                DomainConversation nmConversation = mAdapter.getItem(position);
                // The row is removed before getPosition so the conversation is not compared with
                // its own old entry. The reinsert then lands at its new place in time order.
                mAdapter.remove(position);
                nmConversation.updateConversation(message);
                int pos = getPosition(nmConversation);
                mAdapter.add(nmConversation, pos);
                // If the row keeps the same index, only that row is redrawn by passing its current
                // view as convertView. A move needs a full notifyDataSetChanged.
                if (pos == position) {
                    mAdapter.getView(pos, getListViewChildAt(pos), mListView);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.OnReceiveMessageEvent onReceiveMessageEvent) {
        // Messages flagged as init are ignored here.
        if (onReceiveMessageEvent != null && onReceiveMessageEvent.getMessage() != null && !onReceiveMessageEvent.isInit()) {
            NMMessage message = onReceiveMessageEvent.getMessage();
            String targetId = message.getTargetId();
            int position = mAdapter.findPosition(0, targetId);
            if (position < 0) {
                DomainConversation nmConversation = new DomainConversation().obtain(message);
                int pos = getPosition(nmConversation);
                mAdapter.add(nmConversation, pos);
                mAdapter.notifyDataSetChanged();
            } else {
                //已存在会话
                DomainConversation nmConversation = mAdapter.getItem(position);
                mAdapter.remove(position);
                nmConversation.updateConversation(message);
                int pos = getPosition(nmConversation);
                mAdapter.add(nmConversation, pos);
                if (pos == position) {
                    mAdapter.getView(pos, getListViewChildAt(pos), mListView);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.OnReceiveOfflineMessageEvent event) {
        if (event != null) {
            // Each map entry holds one batch of messages. Only the last message in each list
            // drives the row, so every list must be non-empty.
            Map<String, List<NMMessage>> map = event.getMap();
            if (map != null && map.size() > 0) {
                Iterator<Map.Entry<String, List<NMMessage>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<NMMessage>> next = iterator.next();
                    List<NMMessage> messages = next.getValue();
                    NMMessage lastMessage = messages.get(messages.size() - 1);
                    String targetId = lastMessage.getTargetId();
                    int position = mAdapter.findPosition(0, targetId);
                    if (position < 0) {
                        DomainConversation nmConversation = new DomainConversation().obtain(lastMessage);
                        // A new row's unread count is the whole batch size, so 3 offline messages
                        // give 3.
                        nmConversation.setUnreadMessageCount(messages.size());
                        int pos = getPosition(nmConversation);
                        mAdapter.add(nmConversation, pos);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        DomainConversation nmConversation = mAdapter.getItem(position);
                        if (lastMessage.getLongTime() > nmConversation.getLongTime()) {//离线消息比现有会话新时才更新
                            mAdapter.remove(position);
                            nmConversation.updateConversation(lastMessage);
                            nmConversation.setUnreadMessageCount(nmConversation.getUnreadMessageCount() + messages.size() - 1);
                            int pos = getPosition(nmConversation);
                            mAdapter.add(nmConversation, pos);
                            if (pos == position) {
                                mAdapter.getView(pos, getListViewChildAt(pos), mListView);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
        updateUnreadCount();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationDeleteEvent event) {
        if (event != null) {
            // Deleting a target id that has no row does nothing.
            int position = mAdapter.findPosition(0, event.getTargetId());
            if (position >= 0) {
                mAdapter.remove(position);
                mAdapter.notifyDataSetChanged();
                updateUnreadCount();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        if (event != null) {
            int position = mAdapter.findPosition(0, event.getTargetId());
            if (position >= 0) {
                // Marks the conversation read and redraws just that row, without reordering.
                mAdapter.getItem(position).setUnreadMessageCount(0);
                mAdapter.getView(position, getListViewChildAt(position), mListView);
                updateUnreadCount();
            }

        }
    }

    /**
     * 处理草稿
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.DraftEvent draft) {
        // The event carries only the target id and draft text. The full conversation is fetched so
        // the row can be rebuilt from it.
        NettyIMClient.getInstance().getConversation(draft.getTargetId(), new NettyIMClient.ResultCallback<DomainConversation>() {
            @Override
            public void onSuccess(DomainConversation conversation) {
                if (conversation != null) {
                    int position = mAdapter.findPosition(0, draft.getTargetId());
                    if (position >= 0) {
                        DomainConversation temp = mAdapter.getItem(position);
                        // Together the three clauses mean the draft text changed, counting null
                        // and empty as the same: empty to text, text to empty, or different text.
                        // Otherwise the row is left alone.
                        if ((TextUtils.isEmpty(draft.getContent()) && !TextUtils.isEmpty(temp.getDraft())) ||
                                (!TextUtils.isEmpty(draft.getContent()) && TextUtils.isEmpty(temp.getDraft())) ||
                                (!TextUtils.isEmpty(draft.getContent()) && !TextUtils.isEmpty(temp.getDraft()) && !draft.getContent().equals(temp.getDraft()))) {
                            temp.updateConversation(conversation);
                            mAdapter.getView(position, getListViewChildAt(position), mListView);
                        }
                    } else if (!TextUtils.isEmpty(draft.getContent())) {
                        new DomainConversation();
                        // A target with no row gets a new one only when the draft has content,
                        // placed by time through getPosition.
                        DomainConversation nmConversation = DomainConversation.obtain(conversation);
                        int pos = getPosition(nmConversation);
                        mAdapter.add(nmConversation, pos);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(NettyIMClient.ErrorCode errorCode) {

            }
        });

    }



}
