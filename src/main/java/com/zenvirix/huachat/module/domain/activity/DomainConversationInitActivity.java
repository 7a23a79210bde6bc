/*
 * Runs the first, automated stage of a chat with a domain. onCreate reads the domain from the
 * intent, registers a conversation record with SmackContext, builds the screen and sends an init
 * request over NettyIMClient. Replies and messages come back as EventBus events. The handlers keep
 * only those for this domain and user and append them to the list behind the adapter. Typed text
 * and tapped labels are sent as SERVICE messages through NettyIM. The toolbar leads to the
 * human-service screen and the domain info screen. The EventBus and SmackContext registrations are
 * undone once, in onPause when finishing or otherwise in onDestroy.
 */
package com.zenvirix.huachat.module.domain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.adapter.DomainConversationInitAdapter;
import com.zenvirix.huachat.module.domain.imp.IDomainConversationClickListener;
import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.huachat.module.domain.model.DomainConversation;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.netty.imlib.NettyIM;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.body.NMDomainInitArticleMessageBody;
import com.zenvirix.netty.message.body.NMDomainInitMessageBody;
import com.zenvirix.netty.message.body.NMDomainServiceMessageBody;
import com.zenvirix.netty.model.Event;
import com.zenvirix.netty.model.ServiceInfoModel;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.model.ConversationInfo;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 领域聊天界面
 * <p>
 */
public class DomainConversationInitActivity extends HHSoftUIBaseLoadActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "DomainConversationActivity";

	/**
	 * Pull-to-refresh is turned off in initValues, so this layout only supplies its colour scheme.
	 */
	private SwipeRefreshLayout mRefreshLayout;
	private ListView listView;
	private DomainConversationInitAdapter adapter;
	/**
	 * Backing list handed to the adapter; the init, article and received-message handlers append
	 * here and then call notifyDataSetChanged.
	 */
	private List<NMMessage> list = new ArrayList<>();
	private EditText contentEditView;
	private TextView sendTextView;

	/**
	 * Required intent extra "model"; its id is the domain id that every event handler filters on.
	 */
	private TransferParaModel paraModel;
	private String loginName;
	private ConversationInfo mCurrentConversationInfo;

	/**
	 * Copied onto each outgoing message; the NMMessage handler accepts only messages whose flag
	 * equals this value. It starts true and submitQuestion sets it back to true after each send.
	 */
	private boolean isAutoService = true;

	/**
	 * Set in onPause so that onDestroy skips releaseConversation when onPause has already run it,
	 * keeping the release to a single call.
	 */
	private boolean finishing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// If the extra is missing this is null and the title line below throws.
		paraModel = (TransferParaModel) intent.getSerializableExtra("model");
		loginName = UserInfoUtils.getUserLoginName(getPageContext());

		topViewManager().titleTextView().setText(paraModel.getName());

		// Registered here and unregistered with the same object in releaseConversation, so the two
		// calls must stay paired.
		mCurrentConversationInfo = ConversationInfo.obtainNetty(0, paraModel.getId());
		SmackContext.getInstance().registerDomainConversationInfo(mCurrentConversationInfo);

		// Order matters: initValues and initListeners use the views that initView looks up.
		initView();
		initValues();
		initListeners();

		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onPageLoad() {
		// Nothing is fetched here; content arrives later through the event handlers.
		loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
		SystemUtils.hideSystemKeyBoard(getPageContext(), contentEditView);
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.domain_activity_message_info, null);
		mRefreshLayout = (SwipeRefreshLayout) getViewByID(view, R.id.swipeLayout);
		listView = (ListView) getViewByID(view, R.id.listview);

		contentEditView = (EditText) getViewByID(view, R.id.et_content);
		sendTextView = (TextView) getViewByID(view, R.id.tv_send);
		containerView().addView(view);
	}

	private void initValues() {

		// Replaces the toolbar's right side with two views: a service icon with an unread dot, and
		// a "more" button that opens the domain info screen.
		topViewManager().moreLayout().removeAllViews();
		topViewManager().moreLayout().setGravity(Gravity.CENTER);

		FrameLayout layout = new FrameLayout(getPageContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageView peopleService = new ImageView(getPageContext());
		peopleService.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		peopleService.setImageResource(R.drawable.domain_service);
		layout.addView(peopleService);
		// An 8dp red dot, hidden until getConversation reports unread messages; tapping the icon
		// hides it again.
		final TextView unreadTextView = new TextView(getPageContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(HHSoftDensityUtils.dip2px(getPageContext(), 8),
				HHSoftDensityUtils.dip2px(getPageContext(), 8));
		params.gravity = Gravity.RIGHT;
		unreadTextView.setLayoutParams(params);
		unreadTextView.setBackgroundResource(R.drawable.shape_tv_unread_red);
		unreadTextView.setVisibility(View.GONE);
		layout.addView(unreadTextView);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unreadTextView.setVisibility(View.GONE);
				Intent intent = new Intent(getPageContext(), DomainConversationActivity.class);
				intent.putExtra("model", paraModel);
				startActivity(intent);
			}
		});
		topViewManager().moreLayout().addView(layout);

		TextView moreTextView = new TextView(getPageContext());
		moreTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_more_black, 0, 0, 0);
		moreTextView.setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
		moreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(), DomainInfoActivity.class);
				intent.putExtra("domainId", paraModel.getId());
				startActivity(intent);
			}
		});
		topViewManager().moreLayout().addView(moreTextView);
		mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		mRefreshLayout.setEnabled(false);
		// The adapter wraps the same list instance that the handlers append to.
		adapter = new DomainConversationInitAdapter(getPageContext(), list, null, null);
		adapter.setOnItemHandlerListener(new AdapterClickListener());
		listView.setAdapter(adapter);

		// Registered before the init request goes out, so the DomainInitEvent and
		// DomainInitArticleEvent replies can reach this activity.
		EventBus.getDefault().register(this);

		// A null conversation, an unread count of 0, or an error all leave the dot hidden; onError
		// does nothing.
		NettyIMClient.getInstance().getConversation(paraModel.getId(), new NettyIMClient.ResultCallback<DomainConversation>() {
			@Override
			public void onSuccess(DomainConversation conversation) {
				if (conversation != null && conversation.getUnreadMessageCount() > 0) {
					unreadTextView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(NettyIMClient.ErrorCode errorCode) {

			}
		});

		// Sends the init request with a null callback; its results arrive only as the events
		// handled below.
		NettyIMClient.getInstance().sendDomainInitMessage(paraModel.getId(), loginName, null);
	}

	private void initListeners() {
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SystemUtils.hideSystemKeyBoard(getPageContext(), contentEditView);
				// Returning false leaves the touch unconsumed, so the list still scrolls after the
				// keyboard is hidden.
				return false;
			}
		});
		sendTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEditView.getText().toString();
				// Only null or "" is rejected; whitespace-only text such as "  " is still sent.
				if (TextUtils.isEmpty(content)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_content);
					return;
				}
				submitQuestion(content);
			}
		});
	}

	@Override
	protected void onPause() {
		SystemUtils.hideSystemKeyBoard(getPageContext(), contentEditView);

		// Releasing on the finishing pause stops event delivery as soon as the user leaves. If the
		// activity is destroyed without finishing, onDestroy performs the release instead.
		finishing = isFinishing();
		if (finishing) {
			releaseConversation();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (!finishing) {
			releaseConversation();
		}
		super.onDestroy();
	}

	private void releaseConversation() {
		// Undoes both registrations made in onCreate and initValues.
		EventBus.getDefault().unregister(this);

		SmackContext.getInstance().unregisterDomainConversationInfo(mCurrentConversationInfo);
	}

	/**
	 * 初始化会话回调
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event.DomainInitEvent event) {
		// Accepts the reply only when both the domain id and the target login name match this
		// user. A body that isEmpty reports as empty is dropped, but the list still scrolls to its
		// last row.
		if (event != null && event.getDomainId().equals(paraModel.getId()) && event.getTargetId().equals(loginName)) {
			NMMessage message = new NMMessage().createReceiveMessage(NMMessage.MessageType.INIT_DATA, event.getContent());
			NMDomainInitMessageBody body = (NMDomainInitMessageBody) message.getBody();
			if (!body.isEmpty()) {
				list.add(message);
				adapter.notifyDataSetChanged();
			}
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	/**
	 * 初始化会话文章回调
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event.DomainInitArticleEvent event) {
		if (event != null && event.getDomainId().equals(paraModel.getId())) {
			NMMessage message = new NMMessage().createReceiveMessage(NMMessage.MessageType.ARTICLE, event.getContent());
			NMDomainInitArticleMessageBody body = (NMDomainInitArticleMessageBody) message.getBody();
			// Adds the articles row only when the list is non-null and has at least one entry.
			// Unlike the init handler, there is no check on the target user.
			if (body.getArticleList() != null && body.getArticleList().size() > 0) {
				list.add(message);
				adapter.notifyDataSetChanged();
			}
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	/**
	 * 服务回调
	 *
	 * @param nmMessage
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NMMessage nmMessage) {
		// Five conditions must all hold: the mode flag matches, the domain matches, this user is
		// the sender, and the message id is not already in the adapter. For example, a second post
		// with the same message id finds position ≥ 0 and is skipped.
		if (nmMessage != null
				&& isAutoService == nmMessage.isAutoService()
				&& nmMessage.getTargetId().equals(paraModel.getId())
				&& nmMessage.getSenderLoginName().equals(loginName)
				&& adapter.findPosition(nmMessage.getMessageId()) < 0) {
			adapter.add(nmMessage);
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event.OnReceiveMessageEvent event) {
		// Accepts only received messages flagged as init for this domain. There is no id check
		// here, so a repeated post adds a second row.
		if (event != null && event.getMessage() != null && event.isInit()) {
			NMMessage message = event.getMessage();
			if (message.getTargetId().equals(paraModel.getId())) {
				list.add(message);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Event.ConversationDeleteEvent event) {
		// Calls finish(). The following onPause then sees isFinishing() true and releases the
		// registrations.
		if (event != null && event.getTargetId().equals(paraModel.getId())) {
			finish();
		}
	}

	/**
	 * Receives the taps reported by the adapter's rows.
	 */
	private class AdapterClickListener implements IDomainConversationClickListener {

		@Override
		public void onLableClick(String content) {
			// The label text is sent as a question, exactly as if it had been typed.
			submitQuestion(content);
		}

		@Override
		public void onQuestionClick(ServiceInfoModel model) {
			// Builds a local receive-style message carrying the chosen service info and adds it to
			// the adapter only. Nothing is sent over the network.
			NMDomainServiceMessageBody body = new NMDomainServiceMessageBody(1);
			body.setServiceInfoModel(model);
			NMMessage message = new NMMessage().createReceiveMessage(body);
			message.setTargetId(paraModel.getId());
			message.setTargetName(paraModel.getName());
			message.setSenderLoginName(loginName);
			adapter.add(message);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onChangePersonService(String content) {
			// Shows the keyboard and then opens the human-service screen with the same domain
			// model.
			SystemUtils.showSystemKeyBoard(getPageContext(), contentEditView);
			Intent intent = new Intent(getPageContext(), DomainConversationActivity.class);
			intent.putExtra("model", paraModel);
			startActivity(intent);
		}

		@Override
		public void onArticleClick(DomainArticleInfoModel articleModel) {
			// Opens the article's URL in the news viewer and passes the article info built from
			// the model.
			Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
			intent.putExtra("type", "16");
			intent.putExtra("title", getString(R.string.message));
			intent.putExtra("url", articleModel.getArticleUrl());
			intent.putExtra("model", articleModel.obtainArticleInfo());
			startActivity(intent);
		}

		@Override
		public void onMoreArticleClick() {
			Intent intent = new Intent(getPageContext(), DomainInfoActivity.class);
			intent.putExtra("domainId", paraModel.getId());
			startActivity(intent);
		}
	}


	/**
	 * Sends the text as a SERVICE message stamped with the current isAutoService value, the domain
	 * target and the sender's names. The callback is null, and the message is not added to the
	 * list here. It shows up only if an NMMessage event passing the filters above is posted.
	 */
	private void submitQuestion(String content) {
		SystemUtils.hideSystemKeyBoard(getPageContext(), contentEditView);
		NMMessage message = new NMMessage().createSendMessage(NMMessage.MessageType.SERVICE, content);
		message.setAutoService(isAutoService);
		message.setTargetId(paraModel.getId());
		message.setTargetName(paraModel.getName());
		message.setTargetHead(paraModel.getAvatar());
		message.setSenderLoginName(loginName);
		message.setSenderUserName(SmackIM.getInstance().getUserInfo().getName());
		NettyIM.getInstance().sendMessage(message, null);
		// The input is cleared right after the send call, whatever the send's outcome.
		contentEditView.setText("");
		isAutoService = true;
	}
}
