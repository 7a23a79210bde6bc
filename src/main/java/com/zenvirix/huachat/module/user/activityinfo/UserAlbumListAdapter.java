/*
 * Binds each album row: an optional time-line header, the date, the memo, a nine-image grid of the
 * album's photos and, only when editing is allowed, a delete button. Clicks on that button are
 * forwarded, together with the row position, to the hosting context through
 * IAdapterViewClickListener.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.adapter.MomentsNineImageAdapter;
import com.zenvirix.huachat.module.user.model.AlbumInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.view.NineGridView;

import java.util.List;

class UserAlbumListAdapter extends HHSoftBaseAdapter<AlbumInfo> {
	private boolean isCanEdit = false;
	private IAdapterViewClickListener listener;

	public UserAlbumListAdapter(Context context, List<AlbumInfo> list,
								boolean isCanEdit) {
		super(context, list);
		this.isCanEdit = isCanEdit;
		// The context is cast to the listener, so a host that does not implement
		// IAdapterViewClickListener fails here with a ClassCastException.
		this.listener = (IAdapterViewClickListener) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
		// the cached views.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_album,
					null);
			holder = new ViewHolder();
			holder.timeLineTextView = getViewByID(convertView, R.id.tv_iua_time_line);
			holder.dateTextView = getViewByID(convertView, R.id.tv_iua_time);
			holder.nineGridView = getViewByID(convertView, R.id.ming_iua);
			holder.memoTextView = getViewByID(convertView, R.id.tv_iua_memo);
			holder.delTextView = getViewByID(convertView, R.id.tv_iua_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AlbumInfo albumInfo = getList().get(position);
		// Both branches set visibility, because a recycled row may still carry the state of a
		// previous album. An empty split time hides the header.
		if(TextUtils.isEmpty(albumInfo.getSplitTime())){
			holder.timeLineTextView.setVisibility(View.GONE);
		}else{
			holder.timeLineTextView.setVisibility(View.VISIBLE);
			holder.timeLineTextView.setText(albumInfo.getSplitTime());
		}
		holder.dateTextView.setText(albumInfo.getAddTime());
		holder.memoTextView.setText(albumInfo.getMemo());
		// The grid width is the screen width less 6dp. A fresh MomentsNineImageAdapter is built on
		// every bind over the album's gallery list.
		int nineGridViewWidth = HHSoftScreenUtils.screenWidth(getContext())
				- HHSoftDensityUtils.dip2px(getContext(), 6);
		MomentsNineImageAdapter adapter = new MomentsNineImageAdapter(getContext(),
				albumInfo.getGalleryInfos(), nineGridViewWidth);
		holder.nineGridView.setAdapter(adapter);
		// The listener is recreated on each bind so it carries the current position, and it is
		// cleared on non-editable rows so a recycled view keeps no stale handler.
		if (isCanEdit) {
			holder.delTextView.setVisibility(View.VISIBLE);
			holder.delTextView.setOnClickListener(new MyOnClickListener(position));
		} else {
			holder.delTextView.setVisibility(View.GONE);
			holder.delTextView.setOnClickListener(null);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView timeLineTextView;
		TextView dateTextView;
		NineGridView nineGridView;
		TextView memoTextView;
		TextView delTextView;
	}

	/**
	 * Captures the row position at bind time and forwards only clicks whose view ID is tv_iua_del.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		int posi;

		public MyOnClickListener(int pos) {
			posi = pos;
		}

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.tv_iua_del) {
				listener.adapterClickListener(posi, v);
			}
		}
	}
}
