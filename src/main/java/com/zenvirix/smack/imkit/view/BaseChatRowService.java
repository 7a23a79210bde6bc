/*
 * Renders a customer-service chat row in one of three forms: plain text, a single titled entry
 * that can fold, or a list of titled entries. Sent messages always use the plain text layout. For
 * received ones, onInflatView parses the body into service entries and sets mark, and
 * onFindViewById and onSetValue then branch on that same mark, so they depend on it being set
 * first. The fold state lives on the message object, so it is reapplied whenever the row is bound
 * again. Tapping a list entry or the "none" option builds a new local service message and posts it
 * on the EventBus.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.business.im.R;
import com.zenvirix.huachat.module.moment.utils.LinkMovementClickMethod;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.ServiceObjectsModel;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 客服消息
 *
 */
public class BaseChatRowService extends BaseChatRow {
	//未知
	private static final int STATE_UNKNOW = -1;
	//折叠
	private static final int STATE_COLLAPSIBLE = 1;
	//展开
	private static final int STATE_EXPANDED = 2;
	//不显示
	private static final int STATE_NONE = 3;
	/**
	 * Holds the message text in the sent layout and in the received plain-text layout (mark 0). It
	 * stays null for the other two forms.
	 */
	private TextView contentTextView;
	//服务对象
	private List<ServiceObjectsModel> list;
	//标记
	private int mark = 0;
	//最多展示6行其余折叠
	private static final int MAX_LINE_COUNT = 6;
	//信息型（包括文本型）
	private TextView infoTitleTextView;
	/**
	 * The next four views exist only in the single-entry (mark 1) layout. The switch view toggles
	 * folding and the line view is a divider.
	 */
	private TextView infoContentTextView;
	private TextView infoLineTextView;
	private TextView infoSwitchTextView;
	//列表型
	private LinearLayout listTitleLayout;
	/**
	 * Belongs to the list layout (mark 2), and tapping it posts a canned "no matching question"
	 * reply.
	 */
	private TextView listNoneTextView;


	public BaseChatRowService(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
		super(context, position, model, adapter);
	}

	@Override
	protected void onInflatView() {
		//根据消息传递过来的类型进行判断并展示布局
		if (hmMessage.getDirect().getValue() == 0) {
			mInflater.inflate(R.layout.item_base_chat_send_service, this);
		} else {

			ServiceObjectsModel serviceObjectsModel = new ServiceObjectsModel();
			// Entries are parsed from the body string, and the result may be null.
			list = serviceObjectsModel.obtainServiceList(hmMessage.getBody().toMsgBody());
			// Sets mark from the parsed entries. A null or empty list, or one entry with an empty
			// title, gives 0 (text). One titled entry gives 1 (info), and two or more give 2
			// (list).
			if (list == null || list.size() == 0) {
				mark = 0;
			} else {
				if (list.size() == 1) {
					if (TextUtils.isEmpty(list.get(0).getTitle())) {
						mark = 0;
					} else {
						mark = 1;
					}
				} else {
					mark = 2;
				}
			}
			switch (mark) {
				case 1:
					mInflater.inflate(R.layout.item_base_chat_receive_service_info, this);
					break;
				case 2:
					mInflater.inflate(R.layout.item_base_chat_receive_service_list, this);
					break;
				default:
					mInflater.inflate(R.layout.item_base_chat_receive_service, this);
					break;
			}
		}
	}

	@Override
	protected void onFindViewById() {
		// The sent branch ignores mark, because mark is only computed for received messages.
		if (hmMessage.getDirect().getValue() == 0) {
			contentTextView = (TextView) findViewById(R.id.tv_chat_content);
			contentTextView.setMovementMethod(LinkMovementClickMethod.getInstance());
			// Returning true consumes the long press, so only the bubble menu reacts to it and the
			// link movement method does not.
			contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					//被长按了
					new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(contentTextView);
					return true;
				}
			});
		} else {
			// Only the views of the chosen form are looked up, and the fields of the other forms
			// stay null.
			switch (mark) {
				case 0:
					contentTextView = (TextView) findViewById(R.id.tv_chat_content);
					contentTextView.setMovementMethod(LinkMovementClickMethod.getInstance());
					contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							//被长按了
							new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(contentTextView);
							return true;
						}
					});
					break;
				case 1:
					infoTitleTextView = (TextView) findViewById(R.id.tv_chat_service_title);
					infoContentTextView = (TextView) findViewById(R.id.tv_chat_service_content);
					infoLineTextView = (TextView) findViewById(R.id.tv_chat_service_line);
					infoSwitchTextView = (TextView) findViewById(R.id.tv_chat_service_switch);
					break;
				case 2:
					listTitleLayout = (LinearLayout) findViewById(R.id.ll_chat_service_list_title);
					listNoneTextView = (TextView) findViewById(R.id.tv_chat_service_list_none);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onSetValue() {
		if (hmMessage.getDirect().getValue() == 0) {
			// Renders the raw body string with emoticon images substituted into contentTextView.
			EmoticonUtils.replaceEmotion(contentTextView, hmMessage.getBody().toMsgBody(), true);

		} else {
			switch (mark) {
				case 0:
					//文本
					addViewForFirst();
					break;
				case 1:
					//信息型
					ServiceObjectsModel objectsModel = list.get(0);
					addViewForSecond(objectsModel);

					break;
				case 2:
					//列表型
					addViewForThird(list);
					break;
				default:
					break;
			}

		}
	}

	@Override
	protected void onBubbleClick() {

	}

	@Override
	protected void onBubbleLongClick() {
		new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
	}

	/***
	 * 展示文本样式
	 *
	 */
	private void addViewForFirst() {
		//文本
		if (list != null && list.size() != 0) {
			// In mark 0 with a parsed entry, that entry's reply text is shown instead of the raw
			// body.
			EmoticonUtils.replaceEmotion(contentTextView, list.get(0).getReply_content(), true);
		} else {
			EmoticonUtils.replaceEmotion(contentTextView, hmMessage.getBody().toMsgBody(), true);
		}
	}

	/***
	 * 展示信息型样式
	 *
	 */
	private void addViewForSecond(ServiceObjectsModel objectsModel) {
		infoTitleTextView.setText(objectsModel.getTitle());
		infoContentTextView.setText(objectsModel.getReply_content());
		//根据展开状态进行显示
		switch (hmMessage.getOpenState()) {
			case STATE_COLLAPSIBLE:
				infoContentTextView.setMaxLines(MAX_LINE_COUNT);
				infoLineTextView.setVisibility(View.VISIBLE);
				infoSwitchTextView.setVisibility(View.VISIBLE);
				infoSwitchTextView.setText(R.string.more);
				infoSwitchTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_green, 0);
				break;
			case STATE_EXPANDED:
				infoContentTextView.setMaxLines(Integer.MAX_VALUE);
				infoLineTextView.setVisibility(View.VISIBLE);
				infoSwitchTextView.setVisibility(View.VISIBLE);
				infoSwitchTextView.setText(R.string.fc_close);
				infoSwitchTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_top_green, 0);
				break;
			case STATE_NONE:
				infoContentTextView.setMaxLines(MAX_LINE_COUNT);
				infoLineTextView.setVisibility(View.GONE);
				infoSwitchTextView.setVisibility(View.GONE);
				break;
			case STATE_UNKNOW:
				infoContentTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// The listener removes itself first so it runs only once, and getLineCount
						// is read only after layout, when it reflects the real wrapping.
						infoContentTextView.getViewTreeObserver().removeOnPreDrawListener(this);
						// 获取当前文本的行数，这个方法只与TextView有关
						int lineCount = infoContentTextView.getLineCount();
						setContentShow(lineCount);

						// Returning true lets the pending draw go ahead.
						return true;
					}
				});
				break;
			default:
				break;
		}
		// The same listener class serves every clickable view and dispatches on tag and id.
		infoSwitchTextView.setOnClickListener(new OnSingleClickListener());
	}

	private void setContentShow(int lineCount) {
		// Example: 9 lines fold to 6 and store the collapsed state with the switch shown, while 4
		// lines store the no-switch state and hide the controls.
		if (lineCount > MAX_LINE_COUNT) {
			infoContentTextView.setMaxLines(MAX_LINE_COUNT);
			hmMessage.setOpenState(STATE_COLLAPSIBLE);
			infoLineTextView.setVisibility(View.GONE);
			infoSwitchTextView.setVisibility(View.VISIBLE);
			infoSwitchTextView.setText(R.string.more);
			infoSwitchTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_green, 0);
		} else {
			infoContentTextView.setMaxLines(MAX_LINE_COUNT);
			hmMessage.setOpenState(STATE_NONE);
			infoLineTextView.setVisibility(View.GONE);
			infoSwitchTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 展示列表样式
	 *
	 */
	private void addViewForThird(List<ServiceObjectsModel> list) {
		//添加多个view进行展示
		for (int i = 0; i < list.size(); i++) {
			// Builds one 14sp text view for each entry, showing its title after a " · " prefix.
			TextView textView = new TextView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(params);
			textView.setTextColor(ContextCompat.getColor(mContext,R.color.main_base_color));
			textView.setTextSize(14f);
			textView.setText(" · " + list.get(i).getTitle());
			// The entry's index is stored as an Integer tag, which the click listener uses to find
			// the entry in list.
			textView.setTag(i);
			textView.setOnClickListener(new OnSingleClickListener());
			listTitleLayout.addView(textView);
		}
		listNoneTextView.setOnClickListener(new OnSingleClickListener());
	}

	/**
	 * 单击事件
	 *
	 */
	private class OnSingleClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// An Integer tag marks a list entry, and an untagged view is handled by its id.
			if (v.getTag() != null) {
				//说明点击的是列表
				if (v.getTag() instanceof Integer) {
					int position = (int) v.getTag();
					// The tapped entry's JSON becomes a new local service message that inherits
					// this message's recipient info before it is posted.
					HMMessage msg = HMMessage.createServiceLocalReceiveMessage(list.get(position).toJsonList());
					msg.setToInfo(hmMessage.getToInfo());
					EventBus.getDefault().post(msg);
				}
			} else {
				int id = v.getId();
				if (id == R.id.tv_chat_service_list_none) {
					ServiceObjectsModel objectsModel = new ServiceObjectsModel();
					objectsModel.setTitle("");
					objectsModel.setReply_content(mContext.getString(R.string.chat_service_list_question_no_content));
					//组成消息数据之后再进行发送
					HMMessage msg = HMMessage.createServiceLocalReceiveMessage(objectsModel.toJsonList());
					msg.setToInfo(hmMessage.getToInfo());
					EventBus.getDefault().post(msg);
				} else if (id == R.id.tv_chat_service_switch) {
					//先判断当前是什么状态
					if (STATE_COLLAPSIBLE == hmMessage.getOpenState()) {
						hmMessage.setOpenState(STATE_EXPANDED);
						infoContentTextView.setMaxLines(Integer.MAX_VALUE);
						infoSwitchTextView.setText(R.string.fc_close);
						infoSwitchTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_top_green, 0);
					} else {
						hmMessage.setOpenState(STATE_COLLAPSIBLE);
						infoContentTextView.setMaxLines(MAX_LINE_COUNT);
						infoSwitchTextView.setText(R.string.more);
						infoSwitchTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_green, 0);
					}
				}

			}
		}
	}
}
