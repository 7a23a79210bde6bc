/*
 * Builds the square member-image cells for a group's member grid. Each cell is inflated once,
 * given an image size of one seventh of the screen width less 90dp, and then reused through a
 * holder kept in the view's tag. A member whose image field is the literal "add" shows a fixed
 * add-member drawable; every other member gets a circular picture loaded from their login name and
 * sex.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class GroupMemberImageListAdapter extends HHSoftBaseAdapter<GroupMemberInfo> {

	public GroupMemberImageListAdapter(Context context, List<GroupMemberInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAlbumHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_base_circle_image_list, null);
			holder = new BaseAlbumHolder();
			holder.imageView = getViewByID(convertView, R.id.iv_user_photo);

			// seven square images per row across the screen width minus 90dp
			int w = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 90);
			// Integer division drops any remainder. For example, on a 1080px screen at density 3,
			// 90dp is 270px, so w = 810 and each side is 115px.
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(w / 7, w / 7);
			holder.imageView.setLayoutParams(parms);

			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Size and scale type are set only on first inflation, so a recycled view keeps them
			// and only needs its image swapped.
			convertView.setTag(holder);
		} else {
			holder = (BaseAlbumHolder) convertView.getTag();
		}

		// The "add" entry acts as a placeholder item. Comparing from the literal side means a null
		// image field falls through to the normal picture load.
		if ("add".equals(getList().get(position).getUserImg())){
			holder.imageView.setImageResource(R.drawable.add_member);

		}else {
			ImageUtils.loadCircleImageForUser(getContext(), getList().get(position).getLoginName(), getList().get(position).getSex(), holder.imageView);
		}

		return convertView;
	}

	public class BaseAlbumHolder {
		ImageView imageView;
	}

}
