package com.zenvirix.huachat.module.moment.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.module.moment.model.MomentsCommentInfo;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicCommentItemView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicCommentView;

import java.util.List;

/**
 * The comments under a moment's details, one MomentsDynamicCommentItemView a row. The row's
 * position is the comment's index, which is what the page's delete reads as "position".
 */
class MomentsDynamicDetailsCommentAdapter extends HHSoftBaseAdapter<MomentsCommentInfo> {

	private IMomentsDynamicItemClickListener listener;

	public MomentsDynamicDetailsCommentAdapter(Context context, List<MomentsCommentInfo> list,
			IMomentsDynamicItemClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// init adds its text view on every call, so a row is never reused.
		MomentsDynamicCommentItemView itemView = new MomentsDynamicCommentItemView(getContext());
		int padding = HHSoftDensityUtils.dip2px(getContext(), 10);
		itemView.setPadding(padding, 0, padding, 0);
		itemView.init(getList().get(position), position, position,
				new MomentsDynamicCommentView.IMomentsDynamicCommentViewListener() {
					@Override
					public void onCommentReplyListener(Bundle bundle) {
						listener.onCommentReplyClick(bundle);
					}

					@Override
					public void onCommentDeleteListener(Bundle bundle) {
						listener.onCommentDeleteClick(bundle);
					}

					@Override
					public void onUserInfoListener(String pid) {
						listener.onUserInfoClick(pid);
					}
				});
		return itemView;
	}
}
