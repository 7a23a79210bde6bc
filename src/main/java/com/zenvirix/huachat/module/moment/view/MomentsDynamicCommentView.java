/*
 * Renders the praise and comment area under a moments item. The constructors inflate
 * view_comment_bar, but the child views are looked up only in init, so init must run before either
 * update method. Praise names become one comma-separated clickable line that opens a friend
 * profile. Comments become one MomentsDynamicCommentItemView per entry, all sharing this view's
 * position and listener. The divider between the two sections shows only while both have content.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.moment.model.MomentsCommentInfo;
import com.zenvirix.huachat.module.moment.model.MomentsPraiseInfo;

import java.util.List;

public class MomentsDynamicCommentView extends LinearLayout {

	private int mPosition;// 列表操作的位置

	private LinearLayout praiseLayout, commentLayout;// 点赞布局,评论布局

	private TextView praiseView;// 点赞的 view

	private View lineView;// 点赞与评论之间的分割线

	private IMomentsDynamicCommentViewListener mListener;// 点赞评论的回调

	public MomentsDynamicCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.view_comment_bar,
				this);

	}

	public MomentsDynamicCommentView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.view_comment_bar,
				this);
	}

	private void initView() {
		praiseLayout = findViewById(R.id.ll_moments_dynamic_praise);
		praiseView = findViewById(R.id.tv_moments_dynamic_praise);
		lineView = findViewById(R.id.view_moments_dynamic_line);
		commentLayout = findViewById(R.id.ll_moments_dynamic_comment);
	}

	/**
	 * The divider is shown only when both lists are non-null and non-empty. A position of -1 takes
	 * the detail-page branch; any other position builds comment rows through setCommentData.
	 */
	public void init(int position, List<MomentsPraiseInfo> praiseList,
					 List<MomentsCommentInfo> commentList,
					 IMomentsDynamicCommentViewListener listener) {
		initView();
		mPosition = position;
		mListener = listener;
		if (praiseList != null && praiseList.size() > 0 && commentList != null
				&& commentList.size() > 0) {
			lineView.setVisibility(VISIBLE);
		} else {
			lineView.setVisibility(GONE);
		}
		// 设置填充
		setPraiseData(praiseList);
		// 设置评论信息
		if (-1 == position) {
			// 详情页面
			setDynamicInfoCommentData(commentList);
		} else {
			setCommentData(commentList);
		}
	}

	/**
	 * 点击后更新点赞列表
	 */
	public void updatePraiseData(List<MomentsPraiseInfo> praiseList) {
		// The divider changes only while the comment section is visible; e.g. with comments shown,
		// an emptied praise list hides it, and with no comments it stays as it was.
		if (praiseList != null && praiseList.size() > 0) {
			if (commentLayout.getVisibility() == VISIBLE) {
				lineView.setVisibility(VISIBLE);
			}
		} else {
			if (commentLayout.getVisibility() == VISIBLE) {
				lineView.setVisibility(GONE);
			}
		}
		setPraiseData(praiseList);
	}

	/**
	 * 点击后更新评论列表
	 */
	public void updateCommentData(List<MomentsCommentInfo> commentList) {
		// Same logic as updatePraiseData, but keyed on whether the praise section is visible.
		if (commentList != null && commentList.size() > 0) {
			if (praiseLayout.getVisibility() == VISIBLE) {
				lineView.setVisibility(VISIBLE);
			}
		} else {
			if (praiseLayout.getVisibility() == VISIBLE) {
				lineView.setVisibility(GONE);
			}
		}
		setCommentData(commentList);
	}

	/**
	 * 设置点赞信息
	 */
	private void setPraiseData(List<MomentsPraiseInfo> praiseList) {
		if (praiseList != null && praiseList.size() > 0) {
			praiseLayout.setVisibility(View.VISIBLE);
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
			// Names are joined with ', ' and have no trailing separator, e.g. likers A, B and C
			// give 'A, B, C'. Each name carries a span holding that user's ID.
			for (int i = 0; i < praiseList.size(); i++) {
				MomentsPraiseInfo model = praiseList.get(i);
				String praiseName = model.getPraiseUserName();
				SpannableString store = new SpannableString(praiseName);
				store.setSpan(new PraiseNameClickableSpan(model.getPraiseUserID()), 0, store.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 昵称的字体风格颜色
				// 点击昵称进入个人详情
				stringBuilder.append(store);
				if (i < praiseList.size() - 1) {
					stringBuilder.append(", ");
				}
			}
			// The movement method must be set, or taps on the name spans are not delivered.
			praiseView.setText(stringBuilder);
			// 设置点击 事件
			praiseView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			praiseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置评论信息
	 */
	private void setCommentData(List<MomentsCommentInfo> commentList) {
		// Rows are cleared first so that a repeated call replaces them instead of appending; a
		// null or empty list then hides the section.
		commentLayout.removeAllViews();// 评论需要做是否重置，(评论中的篡改)
		if (commentList != null && commentList.size() > 0) {
			commentLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < commentList.size(); i++) {
				MomentsDynamicCommentItemView commentIV = new MomentsDynamicCommentItemView(
						getContext());
				// Each row receives the list index i so that its reply and delete callbacks can
				// identify the comment.
				commentIV.init(commentList.get(i), mPosition, i, mListener);
				commentLayout.addView(commentIV);
			}
		} else {
			commentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置动态详情评论
	 */
	private void setDynamicInfoCommentData(List<MomentsCommentInfo> commentList) {
	}

	/**
	 * Opens UserFriendInfoActivity directly, with the user ID under the 'id' extra, and does not
	 * go through the listener. Names are drawn in main_base_color without underline.
	 */
	private class PraiseNameClickableSpan extends ClickableSpan {

		private String user_id;

		public PraiseNameClickableSpan() {

		}

		public PraiseNameClickableSpan(String user_id) {
			this.user_id = user_id;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(getResources().getColor(R.color.main_base_color));
		}

		@Override
		public void onClick(View widget) {
			// 进入好友信息界面
			Intent intent = new Intent(getContext(), UserFriendInfoActivity.class);
			intent.putExtra("id", user_id);
			getContext().startActivity(intent);
		}

	}

	/**
	 * Implemented by the list's owner. A reply Bundle carries pid, position, index and puserName;
	 * a delete Bundle carries commentID, position and index.
	 */
	public interface IMomentsDynamicCommentViewListener {

		// 评论回复
		void onCommentReplyListener(Bundle bundle);

		// 评论删除
		void onCommentDeleteListener(Bundle bundle);

		// 用户信息点击
		void onUserInfoListener(String pid);

	}
}
