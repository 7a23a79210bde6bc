/*
 * Draws each payout account row with an icon for its type, the type label and the account number,
 * recycling row views through a ViewHolder kept as the view's tag. Rows of type "1" get a gray
 * background and all others white, which mirrors the rule in UserAccountListActivity that such
 * accounts cannot be picked.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserAccountInfo;

import java.util.List;

class UserAccountListAdapter extends HHSoftBaseAdapter<UserAccountInfo> {
	public UserAccountListAdapter(Context context, List<UserAccountInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four child views are looked up once; a recycled row takes
		// the holder from its tag instead.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_user_account_list, null);
			holder = new ViewHolder();

			holder.layout = getViewByID(convertView, R.id.ll_account);
			holder.typeTextView = getViewByID(convertView, R.id.tv_account_type);
			holder.accountTextView = getViewByID(convertView, R.id.tv_account_num);
			holder.imageView = getViewByID(convertView, R.id.iv_account_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still shows the previous item's icon, so it is reset first; a type
			// outside "0" to "3" then keeps this default image.
			holder.imageView.setImageResource(R.drawable.default_img);
		}
		UserAccountInfo model = getList().get(position);
		String type = model.getAccountType();
		// 0支付宝，1微信 2银行卡个人 3银行卡对公
		switch (type) {
			case "0":
				holder.imageView.setImageResource(R.drawable.account_alipay);
				break;
			case "1":
				holder.imageView.setImageResource(R.drawable.account_wechat);
				break;
			case "2":
				holder.imageView.setImageResource(R.drawable.account_bank_person);
				break;
			case "3":
				holder.imageView.setImageResource(R.drawable.account_bank_company);
				break;
		}

		holder.typeTextView.setText(model.getAccountTypeStr());
		// The account number is placed into a format string resource, so the text around it comes
		// from resources.
		holder.accountTextView.setText(String.format(getContext().getString(R.string.format_extract_account),
				model.getUserAccount()));
		if ("1".equals(model.getAccountType())) {
			// 微信不可选
			holder.layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_light));
		} else {
			// 可选
			holder.layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		}
		return convertView;
	}

	private class ViewHolder {
		LinearLayout layout;
		TextView typeTextView;
		TextView accountTextView;
		ImageView imageView;
	}
}
