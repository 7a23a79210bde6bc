/*
 * Binds each NearUserInfo to a row of the nearby-people list: the display name with a
 * certification icon, distance, a sex badge carrying the age, the avatar, grade level, signature
 * and three markers for moments, goods and merchant. Each row is inflated once and its children
 * are cached in a ViewHolder on the view's tag. Every bind sets each optional icon and visibility
 * explicitly, because a recycled row keeps whatever its previous item left.
 */
package com.zenvirix.huachat.module.near.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.near.model.NearUserInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

class NearUserAdapter extends HHSoftBaseAdapter<NearUserInfo> {

	public NearUserAdapter(Context context, List<NearUserInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(),
					R.layout.item_near_index_list, null);
			holder = new ViewHolder();
			holder.nameTextView = getViewByID(convertView, R.id.tv_comm_name);
			holder.distanceTextView = getViewByID(convertView, R.id.tv_comm_distance);
			holder.sexTextView = getViewByID(convertView, R.id.tv_comm_sex);
			holder.signTextView = getViewByID(convertView, R.id.tv_comm_sign);
			holder.imageView = getViewByID(convertView, R.id.iv_comm_image);
			holder.gradeImageView = getViewByID(convertView, R.id.iv_comm_grade);
			holder.circleImageView = getViewByID(convertView, R.id.iv_near_index_list_circle);
			holder.goodsImageView = getViewByID(convertView, R.id.iv_near_index_list_goods);
			holder.shopImageView = getViewByID(convertView, R.id.iv_near_index_list_mall);
			convertView.setTag(holder);
		} else {
			// A recycled row is reset to the default photo so the previous user's avatar is not
			// left in place before the new one is loaded.
			holder = (ViewHolder) convertView.getTag();
			// 初始化图片
			holder.imageView.setImageResource(
					R.drawable.default_photo);
		}
		NearUserInfo userInfo = getList().get(position);
		// 设置显示名称
		holder.nameTextView.setText(TextUtils.isEmpty(userInfo.getRemarks()) ?
				userInfo.getNickName() : userInfo.getRemarks());
		//是否已认证
		if ("1".equals(userInfo.getIsCertificate())) {
			// Certified users get the badge drawn to the right of the name; the else branch clears
			// it, because the row may be recycled from a certified user.
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.t_mine_certification_yes, 0);
		} else {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// 设置与登录用户的距离
		holder.distanceTextView.setText(userInfo.getDistance());
		// 设置性别（0为男，1为女。显示不同图标）
		if (userInfo.getSex().equals("0")) {
			// Any value other than "0" gets the girl icon and background. The badge text is the
			// age, which is set right after.
			holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
			holder.sexTextView.setBackgroundResource(R.drawable.boy_bg);
		} else {
			holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
			holder.sexTextView.setBackgroundResource(R.drawable.girl_bg);
		}
		holder.sexTextView.setText(userInfo.getAge());
		ImageUtils.loadCircleImageForUser(getContext(), userInfo.getLoginName(),
				userInfo.getSex(), holder.imageView);
		// 等级
		holder.gradeImageView.setImageLevel(TurnsUtils
				.getInt(userInfo.getGradeID(), 1));
		holder.signTextView.setText(userInfo.getSignature());
		// Each of the three markers shows only for the exact string "1"; null or any other value
		// hides it.
		if ("1".equals(userInfo.getIsHaveMoment())) {
			holder.circleImageView.setVisibility(View.VISIBLE);
		} else {
			holder.circleImageView.setVisibility(View.GONE);
		}

		if ("1".equals(userInfo.getIsHaveGoods())) {
			holder.goodsImageView.setVisibility(View.VISIBLE);
		} else {
			holder.goodsImageView.setVisibility(View.GONE);
		}

		if ("1".equals(userInfo.getIsHaveMerchant())) {
			holder.shopImageView.setVisibility(View.VISIBLE);
		} else {
			holder.shopImageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so that getView looks them up only when the row is first
	 * inflated.
	 */
	private class ViewHolder {
		ImageView imageView, gradeImageView, circleImageView, goodsImageView, shopImageView;
		TextView nameTextView, distanceTextView, sexTextView, signTextView;
	}
}
