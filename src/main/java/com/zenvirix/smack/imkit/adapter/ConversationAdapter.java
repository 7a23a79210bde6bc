/*
 * Fills the chat message list, with one recycled row per `UIHMMessage`, laid out as a sent or
 * received bubble according to message direction. `getView` inflates a layout once and caches its
 * child views in a `ViewHolder`; `bindView` then refreshes the shared parts (time header, prompt
 * line, avatar, sender name, multi-select box) through `setBaseValue`. After that it replaces the
 * content area with a new row view picked by message type. Row views receive the adapter and call
 * back into `delMsg`, `delSelectMsg` and `playVoiceContinuity`, which forward to the host's
 * `OnItemHandlerListener`. Clicks on avatars, red-packet prompts and select boxes are routed by
 * view id to profile, group or packet screens, or to the listener.
 */
package com.zenvirix.smack.imkit.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.group.activity.GroupInfoActivity;
import com.zenvirix.huachat.module.moment.utils.LinkMovementClickMethod;
import com.zenvirix.huachat.module.packet.activity.PacketInfoActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.smack.imkit.model.UIHMMessage;
import com.zenvirix.smack.imkit.view.BaseChatRowArticle;
import com.zenvirix.smack.imkit.view.BaseChatRowBargain;
import com.zenvirix.smack.imkit.view.BaseChatRowCardBusiness;
import com.zenvirix.smack.imkit.view.BaseChatRowCardGroup;
import com.zenvirix.smack.imkit.view.BaseChatRowGoods;
import com.zenvirix.smack.imkit.view.BaseChatRowImage;
import com.zenvirix.smack.imkit.view.BaseChatRowLocation;
import com.zenvirix.smack.imkit.view.BaseChatRowPacket;
import com.zenvirix.smack.imkit.view.BaseChatRowSDKShare;
import com.zenvirix.smack.imkit.view.BaseChatRowService;
import com.zenvirix.smack.imkit.view.BaseChatRowShop;
import com.zenvirix.smack.imkit.view.BaseChatRowShortcutWords;
import com.zenvirix.smack.imkit.view.BaseChatRowText;
import com.zenvirix.smack.imkit.view.BaseChatRowTextObject;
import com.zenvirix.smack.imkit.view.BaseChatRowTransfer;
import com.zenvirix.smack.imkit.view.BaseChatRowVoice;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.DateUtils;
import com.zenvirix.smack.utils.NumberUtils;

import java.util.Date;
import java.util.List;

public class ConversationAdapter extends HHSoftBaseAdapter<UIHMMessage> {
	private boolean isShowBox = false;
	private OnItemHandlerListener mOnItemHandlerListener;
	private TransferParaModel paraModel;
	private TransferUserModel userModel;

	public ConversationAdapter(Context context, List<UIHMMessage> list, TransferParaModel paraModel, TransferUserModel userModel) {
		super(context, list);
		this.paraModel = paraModel;
		this.userModel = userModel;
	}

	public void setOnItemHandlerListener(OnItemHandlerListener onItemHandlerListener) {
		this.mOnItemHandlerListener = onItemHandlerListener;
	}

	@Override
	public int getItemViewType(int position) {
		// The direction value doubles as the view type, so it must be 0 or 1 to fit within
		// `getViewTypeCount`; this keeps recycled views on the matching send or receive layout.
		return getList().get(position).getMessage().getDirect().getValue();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setShowBox(boolean showBox) {
		isShowBox = showBox;
	}
	
	public boolean getShowBox(){
		return isShowBox;
	}

	@Override
	public UIHMMessage getItem(int position) {
		// Returns null for an index past the end instead of throwing.
		return getList() != null && position < getList().size() ? getList().get(position) : null;
	}

	/**
	 * The add, remove and clear helpers change the backing list without refreshing; callers must
	 * call `notifyDataSetChanged` afterwards.
	 */
	public void add(UIHMMessage object) {
		getList().add(object);
	}

	public void add(UIHMMessage object, int position) {
		getList().add(position, object);
	}

	public void remove(int position) {
		getList().remove(position);
	}

	public void clear() {
		getList().clear();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view already carries its `ViewHolder` tag, and its layout matches because
		// view types follow direction.
		if (view == null) {
			view = newView(position);
		}
		bindView(view, position, getList().get(position));
		return view;
	}

	private View newView(int position) {
		View view = null;
		HMMessage.Direction direction = HMMessage.Direction.setValue(getItemViewType(position));
		if (direction == HMMessage.Direction.RECEIVE) {
			view = View.inflate(getContext(), R.layout.item_base_chat_receive_new, null);
		} else if (direction == HMMessage.Direction.SEND) {
			view = View.inflate(getContext(), R.layout.item_base_chat_send_new, null);
		}
		ViewHolder holder = new ViewHolder();
		holder.timeTextView = getViewByID(view, R.id.tv_chat_time);
		holder.promptTextView = getViewByID(view, R.id.tv_chat_prompt);
		holder.bottomLayout = getViewByID(view, R.id.ll_chat_bottom);
		holder.headImageView = getViewByID(view, R.id.iv_chat_head);
		holder.infoLayout = getViewByID(view, R.id.ll_chat_user_info);
		holder.contentLayout = getViewByID(view, R.id.ll_chat_content);
		holder.positionTextView = getViewByID(view, R.id.tv_chat_position);
		holder.nameTextView = getViewByID(view, R.id.tv_chat_name);
		holder.selectImageView = getViewByID(view, R.id.iv_chat_more);
		view.setTag(holder);
		return view;
	}

	private void bindView(View view, int position, UIHMMessage uiMessage) {
		ViewHolder holder = (ViewHolder) view.getTag();
		HMMessage message = uiMessage.getMessage();
		setBaseValue(holder, position);
		// A recycled row still holds the previous message's content view, so it is removed before
		// a new row object is built on every bind.
		holder.contentLayout.removeAllViews();
		// Type 11 has no case here because prompt messages are drawn by `setBaseValue`; for it and
		// for unknown types the content area stays empty.
		switch (message.getMsgType()) {
		case 0:
			// Chat type 2 renders text messages with the service row instead of the plain text
			// row.
			if (2 == message.getChatType()) {
				holder.contentLayout.addView(new BaseChatRowService(getContext(), position, paraModel, this));
			} else {
				holder.contentLayout.addView(new BaseChatRowText(getContext(), position, paraModel, this));
			}
			break;
		case 1:
			holder.contentLayout.addView(new BaseChatRowImage(getContext(), position, paraModel, this));
			break;
		case 2:
			holder.contentLayout.addView(new BaseChatRowVoice(getContext(), position, paraModel, this));
			break;
		case 3:
			holder.contentLayout.addView(new BaseChatRowGoods(getContext(), position, paraModel, this));
			break;
		case 4:
			holder.contentLayout.addView(new BaseChatRowTransfer(getContext(), position, paraModel, this));
			break;
		case 5:
			holder.contentLayout.addView(new BaseChatRowArticle(getContext(), position, paraModel, this));
			break;
		case 6:
			holder.contentLayout.addView(new BaseChatRowTextObject(getContext(), position, paraModel, this));
			break;
		case 7:
			holder.contentLayout.addView(new BaseChatRowShortcutWords(getContext(), position, paraModel, this));
			break;
		case 8:
			holder.contentLayout.addView(new BaseChatRowCardBusiness(getContext(), position, paraModel, this));
			break;
		case 9:
			holder.contentLayout.addView(new BaseChatRowCardGroup(getContext(), position, paraModel, this));
			break;
		case 10:
			holder.contentLayout.addView(new BaseChatRowSDKShare(getContext(), position, paraModel, this));
			break;
		case 12:
			holder.contentLayout.addView(new BaseChatRowShop(getContext(), position, paraModel, this));
			break;
		case 13:
			holder.contentLayout.addView(new BaseChatRowBargain(getContext(), position, paraModel, this));
			break;
		case 14:
			holder.contentLayout.addView(new BaseChatRowLocation(getContext(), position, paraModel, this));
			break;
		case 15: // 红包消息添加红包气泡
			holder.contentLayout.addView(new BaseChatRowPacket(getContext(), position, paraModel, this));
			break;
		default:
			break;
		}
	}

	private void setBaseValue(ViewHolder holder, int position) {
		UIHMMessage uiMessage = getList().get(position);
		HMMessage message = uiMessage.getMessage();
		if (isTimeShow(position)) {
			holder.timeTextView.setVisibility(View.VISIBLE);
			String msgTime = DateUtils.getChatDate(getContext(), message.getMsgTime());
			holder.timeTextView.setText(msgTime);
		} else {
			holder.timeTextView.setVisibility(View.GONE);
		}
		// 提示类消息
		if (11 == message.getMsgType()) {
			holder.promptTextView.setVisibility(View.VISIBLE);
			holder.bottomLayout.setVisibility(View.GONE);
			HMPromptMessageBody promptMessageBody = (HMPromptMessageBody) message.getBody();
			// Plain prompt types clear the icon and click listener, which a recycled view may
			// still carry from a red-packet prompt.
			if (1 == promptMessageBody.getType()
					|| 3 == promptMessageBody.getType()
					|| 0 == promptMessageBody.getType()) {
				holder.promptTextView.setText(promptMessageBody.getContent());
				holder.promptTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.promptTextView.setOnClickListener(null);
			} else if (2 == promptMessageBody.getType()) {
				String content = promptMessageBody.getContent();
				String key = getContext().getString(R.string.red_bag);
				// Counts how often the red-packet word appears, to decide which occurrence becomes
				// the clickable link.
				int keyNumber = getKeyTime(content, key);
				SpannableStringBuilder builder = new SpannableStringBuilder(content);
				if (keyNumber > 0) {
					int start;
					// With one occurrence that one is linked; with more, the second-to-last is.
					// For key "K" and content "aKbK": `lastIndexOf` gives 3, end is 2, and
					// `lastIndexOf("K", 2)` gives 1, so `start` is 1.
					if (keyNumber == 1) {
						start = content.indexOf(key);
					} else {
						// 取倒数第二次出现的位置
						int end = content.lastIndexOf(key) - 1;
						int lastIndex = content.lastIndexOf(key, end);
						start = lastIndex;
					}
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(
							ContextCompat.getColor(getContext(), R.color.orange));
					builder.setSpan(colorSpan, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					OnSingleClickListener listener = new OnSingleClickListener(message);
					builder.setSpan(new Clickable(listener), start, start + key.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// `ClickableSpan` only receives taps when the `TextView` has a link-style
					// movement method. The view click listener is dropped so that only the span
					// opens packet details.
					holder.promptTextView.setMovementMethod(LinkMovementClickMethod.getInstance());
					holder.promptTextView.setOnClickListener(null);
				} else {
					// Without the word in the text, the whole prompt line becomes the click target
					// instead.
					OnSingleClickListener listener = new OnSingleClickListener(message);
					holder.promptTextView.setOnClickListener(listener);
				}
				holder.promptTextView.setText(builder);
				holder.promptTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getContext(), 5));
				holder.promptTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_item_packet_small, 0, 0, 0);
			}
		} else {
			holder.promptTextView.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
			// In multi-select mode each bubble shows a checkbox whose image mirrors
			// `uiMessage.isSelect()`.
			if (isShowBox) {
				holder.selectImageView.setVisibility(View.VISIBLE);
				// Built with holder and position, so a tap goes to `deleteSelectViewClick` rather
				// than to the message-based branches.
				OnSingleClickListener listener = new OnSingleClickListener(holder, position);
				holder.selectImageView.setOnClickListener(listener);
				if (uiMessage.isSelect()) {
					holder.selectImageView.setImageResource(R.drawable.t_default_address_select);
				} else {
					holder.selectImageView.setImageResource(R.drawable.t_default_address);
				}
			} else {
				holder.selectImageView.setVisibility(View.GONE);
			}
			// 显示用户相关数据
			int chatType = message.getChatType();
			// Chat type 0 shows avatars from the two transfer models (`userModel` when sent,
			// `paraModel` when received) and keeps the name row invisible but space-holding. Type
			// 1 takes received senders from the message itself. Type 2 hides both avatar and name
			// row.
			switch (chatType) {
			case 0:
				holder.infoLayout.setVisibility(View.INVISIBLE);
				if (message.getDirect() == HMMessage.Direction.SEND) {
					setUserHead(holder.headImageView, userModel.getHxCode(), userModel.getSex());
				} else {
					setUserHead(holder.headImageView, paraModel.getHxCode(), paraModel.getSex());
				}
				break;
			case 1:
				if (message.getDirect() == HMMessage.Direction.SEND) {
					holder.infoLayout.setVisibility(View.INVISIBLE);
					setUserHead(holder.headImageView, userModel.getHxCode(), userModel.getSex());
				} else {
					holder.infoLayout.setVisibility(View.VISIBLE);
					TransferUserModel fromUserModel = (TransferUserModel) message.getFromUserInfo();
					setUserHead(holder.headImageView, fromUserModel.getHxCode(), fromUserModel.getSex());
					if (TextUtils.isEmpty(fromUserModel.getJobName())) {
						holder.positionTextView.setVisibility(View.GONE);
					} else {
						holder.positionTextView.setVisibility(View.VISIBLE);
						holder.positionTextView.setText(fromUserModel.getJobName());
					}
					String name;
					// Name preference: group remark, then user name, then `hxCode` when both are
					// empty.
					if (!TextUtils.isEmpty(fromUserModel.getGroupRemark())) {
						name = fromUserModel.getGroupRemark();
					} else {
						if (TextUtils.isEmpty(fromUserModel.getUserName())) {
							name = fromUserModel.getHxCode();
						} else {
							name = fromUserModel.getUserName();
						}
					}
					holder.nameTextView.setText(name);
				}
				break;
			case 2:
				holder.infoLayout.setVisibility(View.GONE);
				holder.headImageView.setVisibility(View.GONE);
				break;
			}
			// Attached for every non-prompt message; the long-click only acts for group messages
			// (see the long-click listener).
			holder.headImageView.setOnClickListener(new OnSingleClickListener(message));
			// 所有长按事件都放在此处添加
			holder.headImageView.setOnLongClickListener(new OnSingleLongClickListener(message));
		}
	}

	/**
	 * Counts non-overlapping occurrences by restarting the search just past each match; for key
	 * "K" in "KaK" it returns 2.
	 */
	private int getKeyTime(String content, String key) {
		int keyNumber = 0;
		int index = 0;
		while ((index = content.indexOf(key, index)) != -1) {
			index = index + key.length();
			keyNumber++;
		}
		return keyNumber;
	}

	private void setUserHead(ImageView view, String hxCode, String sex) {
		ImageUtils.loadCircleImageForUser(getContext(), hxCode, sex, view);
	}

	/**
	 * The first row always shows its time; later rows show it only when `isTime5` reports a gap of
	 * more than one hour.
	 */
	private boolean isTimeShow(int position) {
		boolean flag = true;
		if (position != 0) {
			flag = !isTime5(position);
		}
		return flag;
	}

	/**
	 * True when the gap to the previous message is within one hour, which hides the time header. A
	 * non-zero number is read as epoch milliseconds; otherwise two date patterns are tried. If
	 * either time cannot be read, it also returns true, so no header is shown. Example: 10:00:00
	 * then 10:59:00 is 59 minutes, returns true and the header is hidden; 11:00:01 returns false
	 * and the header is shown.
	 */
	private boolean isTime5(int position) {
		Date currentDate = null;
		String currentTime = getList().get(position).getMessage().getMsgTime();
		long timeDistance = NumberUtils.getLong(currentTime, 0);
		if (0 != timeDistance) {
			currentDate = new Date(timeDistance);
		} else {
			currentDate = HHSoftDateUtils.convertStringToDate(currentTime, "yyyy-MM-dd HH:mm:ss SSS");
			if (currentDate == null) {
				currentDate = HHSoftDateUtils.convertStringToDate(currentTime, "yyyy-MM-dd HH:mm:ss");
			}
		}
		Date beforeDate = null;
		String beforeTime = getList().get(position - 1).getMessage().getMsgTime();
		long beforeTimeDistance = NumberUtils.getLong(beforeTime, 0);
		if (0 != beforeTimeDistance) {
			beforeDate = new Date(beforeTimeDistance);
		} else {
			beforeDate = HHSoftDateUtils.convertStringToDate(beforeTime, "yyyy-MM-dd HH:mm:ss SSS");
			if (beforeDate == null) {
				beforeDate = HHSoftDateUtils.convertStringToDate(beforeTime, "yyyy-MM-dd HH:mm:ss");
			}
		}
		if (currentDate != null && beforeDate != null) {
			// 一小时之内不显示时间
			return currentDate.getTime() - beforeDate.getTime() <= 60 * 60 * 1000;
		}
		return true;
	}

	/**
	 * Returns null for an index past the end.
	 */
	public String getItemMessageId(int position) {
		return getList() != null && position < getList().size() ? getList().get(position).getMessage().getMsgId() : null;
	}

	/**
	 * Scans from the last item backwards and returns the index of the last match, or -1 when
	 * nothing matches or the list is empty. Example: with 3 items and a match at index 1, indexes
	 * 2 then 1 are checked, giving 1.
	 */
	public int findPosition(String messageID) {
		int position = getCount();
		for (; position > 0; position--) {
			if (getItemMessageId(position - 1).equals(messageID)) {
				break;
			}
		}
		return position - 1;
	}

	/**
	 * Caches the child views of one inflated row; it is stored as the view tag in `newView` and
	 * read back in `bindView`.
	 */
	public class ViewHolder {
		TextView timeTextView;
		TextView promptTextView;
		LinearLayout infoLayout;
		LinearLayout bottomLayout;
		LinearLayout contentLayout;
		TextView positionTextView;
		TextView nameTextView;
		ImageView headImageView;
		public ImageView selectImageView;
	}

	/**
	 * 文字部分的可点击内容设置
	 */
	private class Clickable extends ClickableSpan implements View.OnClickListener {

		/**
		 * Span taps are forwarded with the prompt `TextView` as `v`. Because the wrapped listener
		 * switches on the view id, this reaches the red-packet branch.
		 */
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onClick(v);
			}
		}

		/**
		 * 重写父类updateDrawState方法，去掉下划线并设置字体颜色
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// Drops the default link underline and forces orange, matching the colour span set on
			// the same range.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(ContextCompat.getColor(getContext(), R.color.orange));
		}
	}

	private class OnSingleClickListener implements View.OnClickListener {
		/**
		 * One listener class serves the avatar, the prompt line and the checkbox, dispatching on
		 * the clicked view's id. The message constructor must be used for the first two and the
		 * holder/position constructor for the checkbox, since each branch reads only its own
		 * fields.
		 */
		private HMMessage model;
		private ViewHolder holder;
		private int position;

		public OnSingleClickListener(HMMessage model) {
			this.model = model;
		}

		public OnSingleClickListener(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_chat_head:
				// Sent messages open the user's own profile. Received ones open the peer's profile
				// in chat type 0, the sender's profile in type 1, or group details in type 2.
				if (model.getDirect() == HMMessage.Direction.SEND) {
					Intent intent = new Intent(getContext(), UserFriendInfoActivity.class);
					intent.putExtra("id", userModel.getUserID());
					getContext().startActivity(intent);
				} else {
					int chatType = model.getChatType();
					switch (chatType) {
					case 0:
						Intent intent = new Intent(getContext(), UserFriendInfoActivity.class);
						intent.putExtra("id", paraModel.getId());
						getContext().startActivity(intent);
						break;
					case 1:
						Intent groupIntent = new Intent(getContext(), UserFriendInfoActivity.class);
						groupIntent.putExtra("id", model.getItemUserId());
						getContext().startActivity(groupIntent);
						break;
					case 2:
						Intent sessionIntent = new Intent(getContext(), GroupInfoActivity.class);
						sessionIntent.putExtra("group_id", paraModel.getId());
						getContext().startActivity(sessionIntent);
						break;
					}
				}
				break;
			case R.id.tv_chat_prompt:
				// 跳转至红包详情
				Intent intent = new Intent(getContext(), PacketInfoActivity.class);
				// Mark 1 is sent for single chats and 2 for group chats; other chat types send no
				// mark.
				if (model.getChatType() == 0) {
					intent.putExtra("mark", 1);
				} else if (1 == model.getChatType()) {
					intent.putExtra("mark", 2);
				}
				intent.putExtra("id", ((HMPromptMessageBody) model.getBody()).getRedPacket_id());
				getContext().startActivity(intent);
				break;
			// 多选按钮
			case R.id.iv_chat_more:
				if (mOnItemHandlerListener != null) {
					mOnItemHandlerListener.deleteSelectViewClick(holder, position);
				}
				break;
			}
		}
	}

	private class OnSingleLongClickListener implements View.OnLongClickListener {

		/**
		 * Only the avatar long-press does anything, and only in group chat with direction value 1,
		 * where it asks the host to insert a mention of the sender. It returns true to consume
		 * every long-press it receives.
		 */
		private HMMessage model;
		private ViewHolder holder;
		private int position;

		public OnSingleLongClickListener(HMMessage model) {
			this.model = model;
		}

		public OnSingleLongClickListener(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.iv_chat_head:// 长按了头像
				if (1 == model.getChatType()
						&& 1 == model.getDirect().getValue()) {
					// 群聊的时候才会填写@信息
					TransferUserModel userModel = (TransferUserModel) model.getFromUserInfo();
					if (mOnItemHandlerListener != null) {
						mOnItemHandlerListener.mentionInsertName(userModel.getUserName(), userModel.getHxCode());
					}
				}
				break;
			}
			return true;
		}
	}

	/**
	 * Callbacks the host screen implements; row views reach them through the adapter's forwarding
	 * methods, and each is skipped when no listener is set.
	 */
	public interface OnItemHandlerListener {

		/**
		 * item数据删除的调用
		 */
		void deleteMessage(HMMessage message);

		/**
		 * 多条数据删除的调用
		 */
		void deleteMultipleMessage(HMMessage message);

		/**
		 * 连续播放下一条语音
		 */
		void playNextVoice(String messageId);

		/**
		 * 设置多选效果
		 */
		void deleteSelectViewClick(ViewHolder holder, int position);

		/**
		 * 在输入框中提及某个群成员
		 *
		 * @param userName 用户名
		 * @param hxCode 用户ID
		 */
		void mentionInsertName(String userName, String hxCode);

	}

	public void delMsg(HMMessage message) {
		if (mOnItemHandlerListener != null) {
			mOnItemHandlerListener.deleteMessage(message);
		}
	}

	/**
	 * Enters multi-select mode with this message already ticked and redraws the list; does nothing
	 * at all without a listener.
	 */
	public void delSelectMsg(int position) {
		if (mOnItemHandlerListener != null) {
			UIHMMessage uiMessage = getItem(position);
			HMMessage message = uiMessage.getMessage();
			mOnItemHandlerListener.deleteMultipleMessage(message);
			isShowBox = true;
			uiMessage.setSelect(true);
			notifyDataSetChanged();
		}
	}

	/**
	 * 连续播放语音
	 *
	 * @param messageId 当前消息ID
	 */
	public void playVoiceContinuity(String messageId) {
		if (mOnItemHandlerListener != null) {
			mOnItemHandlerListener.playNextVoice(messageId);
		}
	}

}
