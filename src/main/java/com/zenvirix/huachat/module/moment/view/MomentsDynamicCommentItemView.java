/*
 * Builds one comment row of a moments item as a single TextView. Its spannable text holds the
 * commenter's name, an optional reply-to name, a colon, and the comment body with emoticons.
 * Tapping a name reports the user through the listener. Tapping the body either opens the
 * copy/delete dialog for the viewer's own comment or asks the listener to start a reply, and a
 * long press opens the same dialog. Every callback carries the item position and the comment's
 * index so the listener can locate the comment.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsCommentInfo;
import com.zenvirix.huachat.module.moment.utils.LinkMovementClickMethod;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;

public class MomentsDynamicCommentItemView extends LinearLayout {

	private int mPosition, mIndex;// mPosition在外层的位置,mIndex评论在内层的位置

	private MomentsCommentInfo mModel;// 评论信息

	private MomentsDynamicCommentView.IMomentsDynamicCommentViewListener mListener;// 回调

	public MomentsDynamicCommentItemView(Context context) {
		super(context);
	}

	public MomentsDynamicCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call adds another TextView, so init should run once per view. Text is name + huifu
	 * string + recipient + ':' + content; e.g. A replying to B with 'hi' gives 'A' + huifu +
	 * 'B:hi', and without a recipient it gives 'A:hi'.
	 */
	public void init(MomentsCommentInfo model, int position, int index,
			MomentsDynamicCommentView.IMomentsDynamicCommentViewListener listener) {
		mPosition = position;
		mIndex = index;
		mModel = model;
		mListener = listener;
		setGravity(Gravity.CENTER_VERTICAL);
		TextView textView = new TextView(getContext());
		// 2 dp, used as extra line spacing and doubled to 4 dp for the top and bottom padding.
		int lineBlank = HHSoftDensityUtils.dip2px(getContext(), 2);
		textView.setLineSpacing(lineBlank, 1);
		int verticalPadding = lineBlank * 2;
		textView.setPadding(0, verticalPadding, 0, verticalPadding);
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(
				ContextCompat.getColor(getContext(), R.color.main_base_color));
		ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(
				ContextCompat.getColor(getContext(), R.color.black_text));
		// The name and content are passed to length(), so the model must supply non-null strings
		// for both.
		String commentName = mModel.getCommentUserNickName();
		SpannableString spannableString = new SpannableString(commentName);
		spannableString.setSpan(nameColorSpan, 0, commentName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CommentNameClickableSpan(
				mModel.getCommentUserID(), 0), 0, commentName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(spannableString);
		String commentRecipient = mModel.getCommentPidUserNickName();
		// The reply-to name and its clickable span appear only when the comment answers another
		// user.
		if (!TextUtils.isEmpty(commentRecipient)) {
			stringBuilder.append(getResources().getString(R.string.huifu));
			spannableString = new SpannableString(commentRecipient);
			spannableString.setSpan(nameColorSpan, 0,
					commentRecipient.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new CommentNameClickableSpan(
					mModel.getCommentPidUserID(), 0), 0,
					commentRecipient.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(spannableString);
		}
		stringBuilder.append(":");
		String content = mModel.getCommentContent();
		spannableString = new SpannableString(content);
		spannableString.setSpan(contentColorSpan, 0, content.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Type 1 makes a tap on the body lead to the dialog or to a reply, not to a profile.
		spannableString.setSpan(new CommentNameClickableSpan(mModel, 1), 0,
				content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(spannableString);
		EmoticonUtils.replaceEmotion(textView, stringBuilder, true);
		textView.setTextColor(ContextCompat.getColor(getContext(),
				R.color.black_text));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// With this method a short tap triggers the spans, while a press longer than 500 ms goes
		// to the long-click listener below.
		textView.setMovementMethod(LinkMovementClickMethod.getInstance());
		textView.setOnLongClickListener(new OnLongClickListener() {

			// Consumes the long press only when a listener is set; without one, no dialog is shown
			// and false is returned.
			@Override
			public boolean onLongClick(View v) {
				// 复制回复
				if (mListener != null) {
					showOperDialog();
					return true;
				}
				return false;
			}
		});
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The option array depends on authorship: the viewer's own comment gets chat_oper_text and
	 * anyone else's gets fc_only_copy. The selected index picks the action. Index 0 copies the
	 * body to the clipboard. Index 1 sends a Bundle with commentID, position and index to
	 * onCommentDeleteListener.
	 */
	private void showOperDialog() {
		// 长按弹出删除弹出框
		String userId = UserInfoUtils.getUserID(getContext());
		int arrayId = 0;// 选择弹出是否删除的dialog
		arrayId = mModel.getCommentUserID().equals(userId) ? R.array.chat_oper_text
				: R.array.fc_only_copy;
		DialogUtils.showOperDialog(getContext(), arrayId, obj -> {
			switch ((Integer) obj) {
				case 0:
					// 复制回复
					SystemUtils.copyToClipboard(getContext(),
							mModel.getCommentContent());
					break;
				case 1:
					// 删除回复
					if (mListener != null) {
						Bundle bundle = new Bundle();
						bundle.putString("commentID", mModel.getCommentID());
						bundle.putInt("position", mPosition);
						bundle.putInt("index", mIndex);
						mListener.onCommentDeleteListener(bundle);
					}
					break;
			}
		});
	}

	/**
	 * Clickable span for names (type 0) and for the body (type 1). Its colour matches the
	 * ForegroundColorSpan on the same range, and underlining is off.
	 */
	private class CommentNameClickableSpan extends ClickableSpan implements
			OnClickListener {
		private String user_id;
		private MomentsCommentInfo model;
		private int type = 0;// 0 是昵称信息点击 ，1是评论内容的评论或复制

		public CommentNameClickableSpan() {

		}

		public CommentNameClickableSpan(MomentsCommentInfo model, int type) {
			this.model = model;
			this.type = type;
		}

		public CommentNameClickableSpan(String user_id, int type) {
			this.user_id = user_id;
			this.type = type;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			int color = 0;
			if (type == 0) {
				color = getResources().getColor(R.color.main_base_color);
			} else {
				color = getResources().getColor(R.color.black_text);
			}
			ds.setColor(color);
		}

		@Override
		public void onClick(View widget) {
			// Type 0 passes the stored user_id to onUserInfoListener. Type 1 reads the enclosing
			// view's mModel, not the span's own model: the viewer's own comment opens the dialog,
			// and any other comment builds a reply Bundle with pid, position, index and puserName.
			if (type == 0) {
				if (mListener != null) {
					mListener.onUserInfoListener(user_id);
				}
			} else if (1 == type) {
				if (mListener != null) {
					String userId = UserInfoUtils.getUserID(getContext());
					if (mModel.getCommentUserID().equals(userId)) {
						showOperDialog();
					} else {
						// 点击评论 用户id 为当前的对象用户的id不相同
						
						Bundle bundle = new Bundle();
						bundle.putString("pid", mModel.getCommentID());
						bundle.putInt("position", mPosition);
						bundle.putInt("index", mIndex);
						bundle.putString("puserName",
								mModel.getCommentUserNickName());
						mListener.onCommentReplyListener(bundle);
					}
				}
			}
		}
	}
}
