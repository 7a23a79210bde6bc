/*
 * Builds one chat message row as a LinearLayout through a fixed sequence of steps. The constructor
 * reads the message at the given adapter position, then initView lets the subclass inflate its
 * layout and find its views. Next, setValue shows the send state and wires the clicks before the
 * subclass fills in its content. The base owns the send-status views and the resend flow, which
 * marks the message as sending and hands it to SmackIMUtils with the transfer parameters.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

/**
 * 聊天界面的类容部分
 *
 */
public abstract class BaseChatRow extends LinearLayout {
	protected Context mContext;
	/**
	 * 消息的样本对象
	 */
	protected HMMessage hmMessage;
	/**
	 * 数据位置
	 */
	protected int mPosition;
	protected LayoutInflater mInflater;
	protected ConversationAdapter mAdapter;

	public BaseChatRow(Context context, int position, TransferParaModel paraModel, ConversationAdapter adapter) {
		super(context);
		mContext = context;
		mPosition = position;
		mInflater = LayoutInflater.from(context);
		// The message is read before initView because the subclass hooks run inside this
		// constructor and already use hmMessage and mInflater.
		hmMessage = adapter.getItem(position).getMessage();
		this.mParaModel = paraModel;
		this.mAdapter = adapter;
		// Subclass fields set from these hooks must not have initializers, since Java runs those
		// after this super constructor returns and would overwrite them.
		initView();
		setValue();
	}

	protected abstract void onInflatView();

	protected abstract void onFindViewById();

	protected abstract void onSetValue();

	protected abstract void onBubbleClick();

	protected abstract void onBubbleLongClick();

	protected LinearLayout mLinearLayout;
	/**
	 * 重发的文本
	 */
	private TextView faildTextView;

	private ProgressBar stateProgressBar;


	/**
	 * 参数实体类
	 */
	protected TransferParaModel mParaModel;

	/**
	 * 初始化view
	 */
	private void initView() {
		// 实例化布局
		onInflatView();
		// Every inflated layout must contain these three ids; findViewById returns null otherwise
		// and setBaseValue would fail on its first dereference.
		mLinearLayout = (LinearLayout) findViewById(R.id.ll_chat_info);
		faildTextView = (TextView) findViewById(R.id.tv_chat_send_faild);
		stateProgressBar = (ProgressBar) findViewById(R.id.pb_chat_send);
		onFindViewById();
	}

	public void setValue() {
		setBaseValue();
		onSetValue();
	}

	private void setBaseValue() {
		// 设置发送消息状态
		switch (hmMessage.getSendStatus()) {
		case SEND:
			stateProgressBar.setVisibility(View.GONE);
			faildTextView.setVisibility(View.GONE);
			break;
		case FAILED: {
			stateProgressBar.setVisibility(View.GONE);
			faildTextView.setVisibility(View.VISIBLE);
			faildTextView.setOnClickListener(new onViewClickListener());
		}
			break;
		case SENDING:
			stateProgressBar.setVisibility(View.VISIBLE);
			faildTextView.setVisibility(View.GONE);
			break;
		// Any other status leaves both views as the layout inflated them.
		default:
			break;
		}
		// 设置点击
		if (hmMessage.getMsgType() != 0) {
			mLinearLayout.setOnClickListener(new onViewClickListener());
		}
		mLinearLayout.setOnLongClickListener(new onViewLongClickListener());
	}

	private class onViewLongClickListener implements OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			if (v.getId() == R.id.ll_chat_info) {
				onBubbleLongClick();
			}
			// Returning true consumes the long press, so the bubble's click does not also fire.
			return true;
		}

	}

	private class onViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class serves both the bubble and the failure text, told apart by view
			// id.
			int id = v.getId();
			if (id == R.id.ll_chat_info) {
				onBubbleClick();
			} else if (id == R.id.tv_chat_send_faild) {
				// 重发，提示一次
				resendDialog();
			}
		}

	}

	private void resendDialog() {
		new HHSoftDialog.Builder(mContext).title(R.string.tip)
				.content(mContext.getString(R.string.quit_resend_msg))
				.negativeText(R.string.cancel)
				.negativeColorRes(R.color.gray_text)
				.positiveColorRes(R.color.main_base_color)
				.positiveText(R.string.sure)
				.onPositive((dialog, which) -> {
					dialog.dismiss();
					sendMessage();
				}).onNegative((dialog, which) -> dialog.dismiss()).show();
	}

	private void sendMessage() {
		// The views switch to the sending state at once, before the send call, so the row shows
		// progress without waiting for setValue to run again.
		faildTextView.setVisibility(View.GONE);
		stateProgressBar.setVisibility(View.VISIBLE);
		hmMessage.setSendStatus(HMMessage.SendStatus.SENDING);
		hmMessage.setToInfo(mParaModel);
		SmackIMUtils.sendMessgae(mContext, hmMessage);
	}
}
