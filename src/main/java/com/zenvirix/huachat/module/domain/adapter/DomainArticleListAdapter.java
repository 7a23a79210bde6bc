/*
 * Renders article rows in one of two styles, chosen by the mark passed to the constructor. Mark 1
 * shows title, time and image on every row; any other mark hides the time and turns an article
 * whose id is "-1" into a "message_all" entry with a right arrow and no image. Row views are
 * reused through a ViewHolder kept in the view tag.
 */
package com.zenvirix.huachat.module.domain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;

import java.util.List;

@SuppressWarnings("all")
public class DomainArticleListAdapter extends HHSoftBaseAdapter<DomainArticleInfoModel> {
	/** 1为消息 **/
	private int mark;

	public DomainArticleListAdapter(Context context, int mark,
			List<DomainArticleInfoModel> list) {
		super(context, list);
		this.mark = mark;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.domain_item_article_list, null);
			holder = new ViewHolder();
			holder.imageView = getViewByID(convertView, R.id.iv_domain_article_img);
			holder.nameTextView = getViewByID(convertView, R.id.tv_domain_article_name);
			holder.timeTextView = getViewByID(convertView, R.id.tv_domain_article_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DomainArticleInfoModel model = getList().get(position);
		// Mark 1 is the style DomainMsgListActivity asks for.
		if (1 == mark) {
			holder.nameTextView.setText(model.getArticleTitle());
			holder.timeTextView.setVisibility(View.VISIBLE);
			holder.timeTextView.setText(model.getAddTime());
			HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, model.getArticleImg(), holder.imageView);
		} else {
			holder.timeTextView.setVisibility(View.GONE);
			// The id "-1" marks an entry that stands for the whole message list rather than for
			// one article.
			if ("-1".equals(model.getArticleId())) {
				holder.nameTextView.setText(R.string.message_all);
				holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.nameTextView.setText(model.getArticleTitle());
				// The arrow and the image visibility are reset on ordinary rows because a recycled
				// view may have shown the "-1" entry before.
				holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.imageView.setVisibility(View.VISIBLE);
				HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, model.getArticleImg(), holder.imageView);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView timeTextView;
	}
}
