/*
 * Shows the stored conversations as a list. Every relevant chat event reloads the list through
 * SmackIMClient. The results are wrapped as UIHMConversation, sorted with top ones first and then
 * by last message time, and handed to the adapter and to the host's CallBacks. A tap opens the
 * chat screen or list screen that fits the conversation type and clears its unread count. A long
 * press can put the conversation on top, take it off, or delete it. Those changes come back as
 * events, which trigger the reload.
 */
package com.zenvirix.smack.imkit.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.module.contact.activity.FindFriendsCityActivity;
import com.zenvirix.huachat.module.domain.activity.DomainConversationListActivity;
import com.zenvirix.huachat.module.group.activity.GroupRequestListActivity;
import com.zenvirix.huachat.module.news.ui.MainPushArticleListActivity;
import com.zenvirix.huachat.module.packet.activity.PacketListActivity;
import com.zenvirix.huachat.module.remind.activity.IndexServiceReminderListActivity;
import com.zenvirix.huachat.module.user.activityfunds.UserCoinListActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.smack.imkit.model.UIHMConversation;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.manager.MessageNotificationManager;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMMultiAtMessageBody;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.message.body.HMTextMessageBody;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.utils.MessageUtils;
import com.zenvirix.smack.utils.SmackIMUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话列表: the conversations kept in the database (TableLastMsg), top ones first and then the
 * newest, with their last message, time and unread count. Every chat event reloads the list; the
 * host activity, when it implements CallBacks, is told the list for its unread badge.
 */
public class ConversationListFragment extends HHSoftUIBaseFragment {
    private ListView mListView;
    /**
     * Shared with the adapter, which reads this same list, so it is cleared and filled in place
     * rather than replaced.
     */
    private List<UIHMConversation> mList = new ArrayList<>();
    private ConversationListAdapter mAdapter;
    /**
     * Stays null when the host activity does not implement CallBacks, and every use checks for
     * that.
     */
    private CallBacks mCallbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host that implements CallBacks receives unread updates, and any other host can
        // still show the fragment.
        if (activity instanceof CallBacks) {
            mCallbacks = (CallBacks) activity;
        }
    }

    @Override
    protected void onCreate() {
        // The fragment uses no title bar of its own, so the base class's top view is emptied
        // before the content is added.
        topViewManager().topView().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.smack_frag_conversation_list, null);
        mListView = getViewByID(view, R.id.listview);
        containerView().addView(view);
        mAdapter = new ConversationListAdapter(getPageContext(), mList);
        mListView.setAdapter(mAdapter);
        // The click position indexes mList directly, which relies on the list having no header
        // views.
        mListView.setOnItemClickListener((parent, v, position, id) -> openConversation(mList.get(position)));
        mListView.setOnItemLongClickListener((parent, v, position, id) -> {
            showOptionDialog(mList.get(position));
            return true;
        });
        // Registers before the first load, so an event that arrives during that load triggers
        // another reload rather than being missed.
        EventBus.getDefault().register(this);
        loadConversationList(null);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloads the list. newMessage, when given, is a just received message whose conversation is
     * then handed to the notification manager.
     */
    private void loadConversationList(final HMMessage newMessage) {
        // Each call replaces the whole list, so overlapping reloads simply show whichever result
        // comes in last.
        SmackIMClient.getInstance().getConversationList(new SmackIMClient.ResultCallback<List<HMConversation>>() {
            @Override
            public void onSuccess(List<HMConversation> conversations) {
                // Cleared only once results arrive, so the old rows stay on screen while the
                // reload runs.
                mList.clear();
                for (HMConversation conversation : conversations) {
                    mList.add(UIHMConversation.obtain(conversation));
                }
                // Top conversations first, then the newest.
                Collections.sort(mList, (a, b) -> {
                    if (a.isTop() != b.isTop()) {
                        return a.isTop() ? -1 : 1;
                    }
                    return Long.compare(b.getLongTime(), a.getLongTime());
                });
                mAdapter.notifyDataSetChanged();
                if (mCallbacks != null) {
                    // Receives the sorted list, so the host works out its badge from the same data
                    // the screen shows.
                    mCallbacks.updateUnreadCount(mList);
                }
                // The new message's conversation is found by chat type and target id after the
                // reload, so the notification gets the stored, updated unread count and title.
                if (newMessage != null) {
                    for (UIHMConversation conversation : mList) {
                        if (conversation.getConversationType() == newMessage.getChatType()
                                && conversation.getTargetId().equals(newMessage.getOperId())) {
                            MessageNotificationManager.getInstance().onNewMessage(conversation);
                            break;
                        }
                    }
                }
            }

            // A failed load keeps the list as it was.
            @Override
            public void onError(SmackIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Opens the conversation's screen and clears its unread count.
     */
    private void openConversation(UIHMConversation conversation) {
        Context context = getPageContext();
        Class<?> target = null;
        // The three chat types open a chat screen right away. The other known types pick an
        // activity to start below, and an unknown type opens nothing but still clears its unread
        // count.
        switch (conversation.getConversationType()) {
            case HMConversation.ConversationType.PRIVATE:
                SmackIMUtils.startPrivateChat(context, conversation.getTargetId(), conversation.getConversationTitle(),
                        conversation.getUserLoginName(), conversation.getSex());
                break;
            case HMConversation.ConversationType.GROUP:
                SmackIMUtils.startGroupChat(context, conversation.getTargetId(), conversation.getConversationTitle());
                break;
            case HMConversation.ConversationType.SERVICE:
                SmackIMUtils.startServiceChat(context, conversation.getTargetId(), conversation.getConversationTitle());
                break;
            case HMConversation.ConversationType.GROUP_NOTICE:
            case HMConversation.ConversationType.GROUP_REQUEST:
                target = GroupRequestListActivity.class;
                break;
            case HMConversation.ConversationType.PUSH_ARTICLE:
                target = MainPushArticleListActivity.class;
                break;
            case HMConversation.ConversationType.PUSH_PACKET:
                target = PacketListActivity.class;
                break;
            case HMConversation.ConversationType.PUSH_THIRD_PAY:
            case HMConversation.ConversationType.PUSH_RELATED_FUNDS:
                target = UserCoinListActivity.class;
                break;
            case HMConversation.ConversationType.PUSH_CITY_FRIEND:
                target = FindFriendsCityActivity.class;
                break;
            case HMConversation.ConversationType.PUSH_DONGDAMEN_NOTICE:
                target = IndexServiceReminderListActivity.class;
                break;
            case HMConversation.ConversationType.PUSH_DOMAIN_MESSAGE:
                target = DomainConversationListActivity.class;
                break;
            default:
                break;
        }
        if (target != null) {
            startActivity(new Intent(context, target));
        }
        // Clears unread only when there is something to clear, which avoids a database write and a
        // reload for a read conversation.
        if (conversation.getUnreadMessageCount() > 0) {
            SmackIMClient.getInstance().clearMessageUnreadStatus(conversation.getConversationType(),
                    conversation.getTargetId(), null);
        }
    }

    /**
     * Long press: put on or take off the top, or delete the conversation.
     */
    private void showOptionDialog(final UIHMConversation conversation) {
        // The first item toggles top, so its label depends on the current state.
        String[] items = new String[]{
                getString(conversation.isTop() ? R.string.chat_cancel_top : R.string.chat_set_top),
                getString(R.string.chat_delete_conversation)};
        new AlertDialog.Builder(getPageContext()).setItems(items, (dialog, which) -> {
            if (0 == which) {
                // Setting 0 is the top flag. It is written as the opposite of the current state: 1
                // puts the conversation on top and 0 takes it off. The list updates when the
                // resulting set event reloads it.
                SmackIMClient.getInstance().saveChatSetInfo(conversation.getConversationType(),
                        conversation.getTargetId(), 0, conversation.isTop() ? 0 : 1, null);
            } else {
                // Any choice other than the first deletes. The list refreshes through the
                // ConversationDeleteEvent handler.
                SmackIMClient.getInstance().deleteConversation(conversation.getConversationType(),
                        conversation.getTargetId(), null);
            }
        }).show();
    }

    @Subscribe
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        // Only this handler passes its message on, so only messages received live reach the
        // notification manager. Offline messages and the user's own messages do not.
        loadConversationList(event.getMessage());
    }

    /**
     * A message this user sends, stored before it goes out.
     */
    @Subscribe
    public void onEventMainThread(HMMessage message) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.OnReceiveOfflineMessageEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.OnReceiveMessageInfoEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.OnMessageSendErrorEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.ConversationSetEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.ConversationDeleteEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.MessageDeleteEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.MessagesClearEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.DraftEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.QuitGroupEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.OnSetFriendInfoEvent event) {
        loadConversationList(null);
    }

    @Subscribe
    public void onEventMainThread(Event.OnSetGroupInfoEvent event) {
        loadConversationList(null);
    }

    /**
     * The text shown for a conversation's last message.
     */
    private String getContentText(UIHMConversation conversation) {
        // A conversation with no body shows no preview.
        if (conversation.getBody() == null) {
            return "";
        }
        // Maps each stored message type to its preview text. Media and card types show a fixed
        // label, while text, @ and prompt messages show their own words. Any type not listed shows
        // nothing.
        switch (conversation.getMessageType()) {
            case 0:
                // The type check allows for a text row whose body failed to parse as a text body,
                // showing "" instead of failing.
                return conversation.getBody() instanceof HMTextMessageBody
                        ? ((HMTextMessageBody) conversation.getBody()).getText() : "";
            case 1:
                return getString(R.string.msg_image);
            case 2:
                return getString(R.string.msg_voice);
            case 3:
                return getString(R.string.msg_goods);
            case 4:
                return getString(R.string.msg_transfer);
            case 5:
                return getString(R.string.msg_article);
            case 6:
                return ((HMMultiAtMessageBody) conversation.getBody()).getText();
            case 7:
                return getString(R.string.msg_type_shortcut_words);
            case 8:
            case 9:
                return "[" + getString(R.string.card) + "]";
            case 11:
                return ((HMPromptMessageBody) conversation.getBody()).getContent();
            case 12:
                return getString(R.string.msg_type_shop);
            case 13:
                return getString(R.string.msg_link);
            case 14:
                return "[" + getString(R.string.location) + "]";
            case 15:
                return "[" + getString(R.string.red_bag) + "]";
            default:
                return "";
        }
    }

    private class ConversationListAdapter extends HHSoftBaseAdapter<UIHMConversation> {

        ConversationListAdapter(Context context, List<UIHMConversation> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.smack_item_conversation_list, null);
                holder.avatarImageView = getViewByID(convertView, R.id.iv_conversation_avatar);
                holder.titleTextView = getViewByID(convertView, R.id.tv_conversation_title);
                holder.contentTextView = getViewByID(convertView, R.id.tv_conversation_content);
                holder.timeTextView = getViewByID(convertView, R.id.tv_conversation_time);
                holder.unreadTextView = getViewByID(convertView, R.id.tv_conversation_unread);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UIHMConversation conversation = getList().get(position);
            // Private chats load the user's avatar by login name and sex, and groups load theirs
            // by group id. Every other conversation type shows the default picture.
            if (HMConversation.ConversationType.PRIVATE == conversation.getConversationType()) {
                ImageUtils.loadCircleImageForUser(getContext(), conversation.getUserLoginName(), conversation.getSex(),
                        holder.avatarImageView);
            } else if (HMConversation.ConversationType.GROUP == conversation.getConversationType()) {
                ImageUtils.loadCircleImageForGroup(getContext(), conversation.getTargetId(), holder.avatarImageView);
            } else {
                holder.avatarImageView.setImageResource(R.drawable.default_photo);
            }
            holder.titleTextView.setText(conversation.getConversationTitle());
            // An unsent draft is shown instead of the last message.
            if (!TextUtils.isEmpty(conversation.getDraft())) {
                holder.contentTextView.setText(getString(R.string.chat_draft) + conversation.getDraft());
            } else {
                holder.contentTextView.setText(getContentText(conversation));
            }
            // The stored time string is formatted for the list by MessageUtils.
            holder.timeTextView.setText(MessageUtils.getUIConversationTime(conversation.getTime()));
            int unread = conversation.getUnreadMessageCount();
            holder.unreadTextView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show as "99+", so 150 shows "99+" and 7 shows "7". A count of 0
            // hides the badge.
            holder.unreadTextView.setText(unread > 99 ? "99+" : unread + "");
            // The background is set on every bind because recycled views would otherwise keep the
            // colour of the row they showed before.
            convertView.setBackgroundResource(conversation.isTop() ? R.color.chat_conversation_top_bg : R.color.white);
            return convertView;
        }

        private class ViewHolder {
            ImageView avatarImageView;
            TextView titleTextView;
            TextView contentTextView;
            TextView timeTextView;
            TextView unreadTextView;
        }
    }

    /**
     * 宿主Activity的回调
     */
    public interface CallBacks {
        /**
         * Called after every successful reload with the sorted list, so the host can sum the
         * unread counts of the shown conversations.
         */
        void updateUnreadCount(List<UIHMConversation> uiConversationList);
    }
}
