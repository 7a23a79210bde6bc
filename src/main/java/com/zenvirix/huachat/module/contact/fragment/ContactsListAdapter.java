/*
 * Binds FriendInfo items to an indexed contact row showing the avatar, grade level, display name
 * with a certification mark, distance plus last login time, a sex badge with age, and the
 * signature. A row is inflated once and reused through a ViewHolder kept in the view's tag.
 * BaseIndexAdapter.isShowNextType decides whether a row shows its index label or a separator line.
 * The list is typed as Indexables, so each item is cast to FriendInfo.
 */
package com.zenvirix.huachat.module.contact.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseIndexAdapter;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

class ContactsListAdapter extends BaseIndexAdapter {

	public ContactsListAdapter(Context context, List<Indexables> list) {
		super(context, list);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_relation_list, null);
			holder.indexTextView = getViewByID(convertView, R.id.tv_comm_index);
			holder.lineTextView = getViewByID(convertView, R.id.tv_comm_line);
			holder.nameTextView = getViewByID(convertView, R.id.tv_comm_name);
			holder.timeTextView = getViewByID(convertView, R.id.tv_comm_time);
			holder.sexTextView = getViewByID(convertView, R.id.tv_comm_sex);
			holder.signTextView = getViewByID(convertView, R.id.tv_comm_sign);
			holder.imageView = getViewByID(convertView, R.id.iv_comm_image);
			holder.gradeImageView = getViewByID(convertView, R.id.iv_comm_grade);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row is reset to the default avatar before the image load for the new user
			// starts.
			holder.imageView.setImageResource(R.drawable.default_user_boy);
		}
		FriendInfo info = (FriendInfo) getList().get(position);
		// The index text is set on every row even when it is hidden, so it is current whenever the
		// view becomes visible.
		holder.indexTextView.setText(info.getIndex());
		// Exactly one of the index label and the separator line is visible per row, and both
		// visibilities are set because rows are reused.
		if (isShowNextType(position)) {
			holder.indexTextView.setVisibility(View.VISIBLE);
			holder.lineTextView.setVisibility(View.GONE);
		} else {
			holder.indexTextView.setVisibility(View.GONE);
			holder.lineTextView.setVisibility(View.VISIBLE);
		}
		ImageUtils.loadRoundImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.imageView);
		// The grade ID string is converted by TurnsUtils.getInt, with 1 as its second argument,
		// and used as the image level that picks the grade drawable.
		holder.gradeImageView.setImageLevel(TurnsUtils.getInt(info.getGradeID(), 1));
		// A non-empty remark is shown in place of the nickname; TextUtils.isEmpty also treats a
		// null remark as empty.
		if (TextUtils.isEmpty(info.getRemarks())) {
			holder.nameTextView.setText(info.getNickName());
		} else {
			holder.nameTextView.setText(info.getRemarks());
		}
		// "2" puts the certification drawable at the end of the name. Any other value clears it,
		// which a reused row needs.
		if (info.getIsCertificate().equals("2")) {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_mine_certification_yes, 0);
		} else {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// The distance text and the last login time are joined with " | ".
		holder.timeTextView.setText(LocationUtils.distance(getContext(), info.getLat(), info.getLng()) + " | " + info.getLastLoginTime());
		// "0" selects the boy icon and background, and any other value selects the girl pair.
		if (info.getSex().equals("0")) {
			holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
			holder.sexTextView.setBackgroundResource(R.drawable.boy_bg);
		} else {
			holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
			holder.sexTextView.setBackgroundResource(R.drawable.girl_bg);
		}
		holder.sexTextView.setText(info.getAge());
		holder.signTextView.setText(info.getSignature());
		return convertView;
	}

	private class ViewHolder {
		TextView indexTextView, lineTextView, nameTextView, timeTextView, sexTextView, signTextView;
		ImageView imageView, gradeImageView;
	}
}
