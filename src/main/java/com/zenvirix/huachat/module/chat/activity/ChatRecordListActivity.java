/*
 * Lists the message history of one conversation, loading up to 15 older messages per
 * swipe-to-refresh and jumping to a message picked on a search screen. The partner and
 * conversation type come from the launching Intent. Messages fetched through SmackIMClient or read
 * straight from DBManager all pass through handleMessages, which skips those already shown and
 * inserts new ones at the top of the adapter. The key id of mList's first entry serves as the
 * cursor for both paging and search.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.model.UIHMMessage;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能描述：聊天设置里面的聊天记录和聊天搜索</p>
 */
public class ChatRecordListActivity extends HHSoftUIBaseActivity {

    /**
     * 上下滑动刷新控件
     */
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * 搜索栏
     */
    private LinearLayout searchLayout;
    private List<UIHMMessage> mList;
    private ConversationAdapter mAdapter;
    private TransferUserModel userModel;
    /**
     * Read from the "chat_type" extra, default 0, and passed on to the search screen and to every
     * message query.
     */
    private int mConversationType = 0;
    private TransferParaModel paraModel;

    /**
     * 搜索进来的回调
     */
    private static final int GET_SEARCH_KEYID = 2;
    /**
     * Result of the last range query, written on the executor thread and read back in the
     * UI-thread callback posted after it.
     */
    private List<HMMessage> tempList;
    /**
     * Key id of the first listed message when a load started, or 0 when the list was empty;
     * handleMessages uses it to tell a first load from paging.
     */
    private int lastKeyId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initValues();
        initListeners();
    }

    /**
     * <p>功能描述：初始化view</p>
     */
    private void initView() {
        View rootView = View.inflate(getPageContext(), R.layout.activity_base_swiperefreshlayput, null);
        mRefreshLayout = (SwipeRefreshLayout) getViewByID(rootView, R.id.swipeLayout);
        mListView = (ListView) getViewByID(rootView, R.id.listview);

        containerView().addView(rootView);
    }

    /**
     * <p>功能描述：初始化value</p>
     */
    private void initValues() {
        topViewManager().titleTextView().setText(R.string.chat_history);
        // 搜索
        View searchView = View.inflate(getPageContext(), R.layout.include_search, null);
        searchLayout = (LinearLayout) getViewByID(searchView, R.id.ll_base_search);
        topViewManager().topView().addView(searchView);

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getPageContext(), R.color.white));

        mListView.setDividerHeight(0);
        mListView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));

        // Read before the adapter is built, since the adapter receives paraModel and both queries
        // need its id.
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
        mConversationType = getIntent().getIntExtra("chat_type", 0);

        // 获取用户model
        userModel = UserInfoUtils.getTransferUserInfo(getPageContext());
        // 聊天记录list
        mList = new ArrayList<>();
        mAdapter = new ConversationAdapter(getPageContext(), mList, paraModel, userModel);
        mListView.setAdapter(mAdapter);

        // On this first call the list is empty, so the cursor is 0.
        getMessageList();
    }

    /**
     * <p>功能描述：初始化监听器</p>
     */
    private void initListeners() {
        // 搜索
        searchLayout.setOnClickListener(v -> {
            // Search needs at least one message, because its result is compared against mList's
            // first entry.
            if (null == mList || mList.size() == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_data);
                return;
            }
            Intent intent = new Intent(getPageContext(), ChatSearchListActivity.class);
            intent.putExtra("model", paraModel);
            intent.putExtra("chat_type", mConversationType);
            startActivityForResult(intent, GET_SEARCH_KEYID);
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Each pull asks for messages before the current first one.
                getMessageList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case GET_SEARCH_KEYID:
                    // 获取跳转到当前位置的key_id标志 进行刷新数据
                    int key_id = data.getIntExtra("key_id", 0);
                    // 如果搜索出来的key_id 比当前已有的keyId都大的话，那么就只需要定位了
                    if (key_id >= mList.get(0).getMessage().getKeyId()) {
                        // 获取key_id在集合中的位置
                        mListView.setSelection(getPosition(key_id));
                    } else {
                        // 根据key_id到数据库取出对应的数据
                        lastKeyId = mList.get(0).getMessage().getKeyId();
                        getBetweenMsgList(key_id, lastKeyId);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * <p>功能描述：获得聊天记录集合</p>
     */
    private void getMessageList() {
        // 15 is the page size; the cursor is the first listed message's key id.
        lastKeyId = mList.size() != 0 ? mList.get(0).getMessage().getKeyId() : 0;
        SmackIMClient.getInstance().getChatMessageList(mConversationType, paraModel.getId(), lastKeyId, 15,
                new SmackIMClient.ResultCallback<List<HMMessage>>() {

                    @Override
                    public void onSuccess(List<HMMessage> result) {
                        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        handleMessages(result, false);
                    }

                    @Override
                    public void onError(SmackIMClient.ErrorCode error) {

                    }
                });
    }

    /**
     * <p>功能描述：获得某个区间的消息</p>
     */
    private void getBetweenMsgList(final int start_keyId, final int end_keyId) {
        SmackIMClient.getInstance().execute(() -> {
            // The range query runs on the executor, and the result is posted back to the UI thread
            // because it touches the adapter and the list view.
            tempList = DBManager.getInstance().loadBetweenMsgListFromDB(paraModel.getId(), mConversationType, start_keyId, end_keyId);
            runOnUiThread(() -> {
                if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                handleMessages(tempList, true);
            });
        });
    }

    /**
     * <p>功能描述：处理聊天记录</p>
     */
    private void handleMessages(List<HMMessage> tempList, boolean isSearchBtn) {
        // A message is skipped if its msg id is already in the adapter, so overlapping ranges and
        // repeated pulls add no duplicates; the check scans the whole adapter for each message.
        if (null != tempList && tempList.size() > 0) {
            boolean changed = false;
            HMMessage message;
            for (int i = 0; i < tempList.size(); i++) {
                message = tempList.get(i);
                boolean contain = false;
                for (int j = 0; j < mAdapter.getCount(); j++) {
                    if (mAdapter.getItem(j).getMessage().getMsgId().equals(message.getMsgId())) {
                        contain = true;
                        break;
                    }
                }

                if (!contain) {
                    UIHMMessage item = UIHMMessage.obtain(message);
                    // Each new message goes to position 0 in the order received, so a batch [a, b,
                    // c] ends up as c, b, a above the old rows.
                    mAdapter.add(item, 0);
                    changed = true;
                }
            }

            if (changed) {
                mAdapter.notifyDataSetChanged();
                // 根据条件进行滚动
                if (isSearchBtn) {
                    mListView.setSelection(0);
                } else {
                    if (lastKeyId > 0) {
                        mListView.setSelection(tempList.size() - 1);
                    } else {
                        mListView.setSelection(mAdapter.getCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * <p>功能描述：获取key_id在集合中所处的位置</p>
     */
    private int getPosition(int key_id) {
        // Linear scan that returns the first entry with exactly this key id.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMessage().getKeyId() == key_id) {
                return i;
            }
        }
        return -1;
    }
}
