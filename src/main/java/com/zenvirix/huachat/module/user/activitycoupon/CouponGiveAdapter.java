/*
 * Lists the people a coupon is given to, each with an editable count, and keeps the sum of all
 * counts at or below maxCount. Every edit is parsed and stored in that row's MomentsRemindInfo
 * only if it fits alongside every other recipient's count. Otherwise a toast is shown and the list
 * is redrawn, which puts the last accepted number back into the field.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * 赠送适配器
 */
class CouponGiveAdapter extends HHSoftBaseAdapter<MomentsRemindInfo> {

	/**
	 * The ceiling for the sum of every item's num across the whole list, not for each row.
	 */
	private int maxCount;

	public CouponGiveAdapter(Context context, List<MomentsRemindInfo> list,int maxCount) {
		super(context, list);
		this.maxCount = maxCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.coupon_item_give_list, null);
			viewHolder.headImageView = getViewByID(convertView, R.id.iv_coupon_give_head);
			viewHolder.nameTextView = getViewByID(convertView, R.id.tv_coupon_give_name);
			viewHolder.numEditText = getViewByID(convertView, R.id.et_coupon_give_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MomentsRemindInfo remindInfo = getList().get(position);
		ImageUtils.loadCircleImageForUser(getContext(), remindInfo.getLoginName(),
				remindInfo.getSex(), viewHolder.headImageView);

		viewHolder.nameTextView.setText(remindInfo.getUserName());
		// The old watcher is removed before setText so that the code's own write does not run the
		// check. It also stops a recycled row from keeping a watcher tied to the item it showed
		// before.
		if (viewHolder.numWatcher != null) {
			viewHolder.numEditText.removeTextChangedListener(viewHolder.numWatcher);
		}
		viewHolder.numEditText.setText(""+remindInfo.getNum());
		// Puts the cursor after the last digit so that typing appends to the number.
		viewHolder.numEditText.setSelection((""+remindInfo.getNum()).length());
		viewHolder.numWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String num = s.toString();
				// An emptied field counts as 0, which keeps the sum check working while the user
				// clears the field.
				if(TextUtils.isEmpty(num)){
					num = "0";
				}
				// 其他用户已分配的数量之和
				int numTemp = 0;
				for(MomentsRemindInfo info : getList()){
					// Rows are matched by user id, so only the edited recipient's own old count is
					// left out of the sum.
					if(remindInfo.getUserID().equals(info.getUserID())){
					}else{
						numTemp += info.getNum();
					}
				}
				int num1 = TurnsUtils.getInt(num,1);
				// For example, with maxCount 10 and others holding 6, typing 4 is stored, but
				// typing 5 gives 11 and is rejected.
				if(numTemp+num1<=maxCount) {
					remindInfo.setNum(num1);
				}else{
					HHSoftTipUtils.getInstance().showToast(getContext(), R.string.give_count_over);
					// Redrawing writes the stored number back into the field, which undoes a
					// rejected entry.
					notifyDataSetChanged();
				}
			}
		};
		viewHolder.numEditText.addTextChangedListener(viewHolder.numWatcher);
		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nameTextView;
		EditText numEditText;
		TextWatcher numWatcher;
	}

}
