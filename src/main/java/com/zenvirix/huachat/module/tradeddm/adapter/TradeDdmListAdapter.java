/*
 * Builds the rows of a list of TradeDdmInfo items, each showing an avatar, grade, name, publish
 * time, follow button and a horizontal strip of gallery cells. getView reuses rows through a
 * ViewHolder stored in the view's tag and rebinds every field, so each branch must reset whatever
 * the other branch set. The strip gets a fresh TradeDdmGalleryListAdapter built from a copy of the
 * item's moments plus one trailing placeholder. Clicks on the avatar, the follow button and the
 * strip's cells all reach the same listener.
 */
package com.zenvirix.huachat.module.tradeddm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.tradeddm.model.TradeDdmInfo;
import com.zenvirix.huachat.module.tradeddm.model.TradeDdmMomentsInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:明叮当列表的适配器
 */
public class TradeDdmListAdapter extends HHSoftBaseAdapter<TradeDdmInfo> {

	/**
	 * Shared by the row clicks and, through each strip adapter, by the cell clicks. It may be
	 * null, in which case clicks do nothing.
	 */
	private IAdapterViewClickListener mListener;

	public TradeDdmListAdapter(Context context, List<TradeDdmInfo> list, IAdapterViewClickListener listener) {
		super(context, list);
		mListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so the row is inflated and its child
		// views cached in the tag. Otherwise the cached views are read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.trade_item_ddm_list, null);
			holder.headImageView = getViewByID(convertView, R.id.iv_trade_ddm_list_head);
			holder.gradeImageView = getViewByID(convertView, R.id.iv_trade_ddm_list_grade);
			holder.nameTextView = getViewByID(convertView, R.id.tv_trade_ddm_list_name);
			holder.timeTextView = getViewByID(convertView, R.id.tv_trade_ddm_list_time);
			holder.recyclerView = getViewByID(convertView, R.id.rv_trade_ddm_list_gallery);
			holder.operTextView = getViewByID(convertView, R.id.tv_trade_ddm_list_attention_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradeDdmInfo info = getList().get(position);
		ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.headImageView);
		// The grade id, converted by TurnsUtils.getInt with 1 as the second argument, picks the
		// level of the grade drawable.
		holder.gradeImageView.setImageLevel(TurnsUtils.getInt(info.getGradeId(), 1));
		holder.nameTextView.setText(info.getNickName());
		holder.timeTextView.setText(info.getPublishTime());

		// A new horizontal layout manager and adapter are set on every bind, so a recycled row
		// never shows the previous item's strip.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		holder.recyclerView.setLayoutManager(linearLayoutManager);

		// The moments are copied so the appended entry does not enter the item's own list. Its
		// empty wordsId makes the strip draw it as the "more" cell, so a post with 3 moments gives
		// 4 cells.
		List<TradeDdmMomentsInfo> momentsList = new ArrayList<>();
		momentsList.addAll(info.getMomentsList());
		TradeDdmMomentsInfo moreMomentsInfo = new TradeDdmMomentsInfo();
		moreMomentsInfo.setWordsId("");
		momentsList.add(moreMomentsInfo);
		TradeDdmGalleryListAdapter galleryAdapter = new TradeDdmGalleryListAdapter(getContext(), position, momentsList, mListener);
		holder.recyclerView.setAdapter(galleryAdapter);
		holder.headImageView.setOnClickListener(new OnSingleClickListener(position));
		// Any isFollow value other than "0" or "3" shows the attention button and makes it
		// clickable.
		if (!"0".equals(info.getIsFollow()) && !"3".equals(info.getIsFollow())) {
			holder.operTextView.setText(R.string.attention);
			holder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention, 0, 0, 0);
			holder.operTextView.setBackgroundResource(R.drawable.master_shape_bg_attention);
			holder.operTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Uses the same two-argument form as the avatar click, so the receiver
						// tells the two apart by the view.
						mListener.adapterClickListener(position, v);
					}

				}
			});
		} else {
			holder.operTextView.setText(R.string.attention_yes);
			holder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention_yes, 0, 0, 0);
			holder.operTextView.setBackgroundResource(R.drawable.master_shape_bg_attention_yes);
			// The listener is cleared because a recycled row may still carry the one set by the
			// other branch.
			holder.operTextView.setOnClickListener(null);
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView headImageView;
		private ImageView gradeImageView;
		private TextView nameTextView;
		private TextView timeTextView;
		private RecyclerView recyclerView;
		private TextView operTextView;
	}

	private class OnSingleClickListener implements View.OnClickListener {

		private int position;

		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.adapterClickListener(position, v);
			}
		}
	}

}
