/*
 * Content view for a moments item that carries an article or a third-party link card. It inflates
 * the article layout, fills in the thumbnail and title, forwards a tap on the card to the item
 * listener, and adds the card through addOtherView. The message type decides both which object
 * class is read from the item and which callback fires.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.model.MomentsArticleObject;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsSDKObject;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;

import java.util.List;

public class MomentsDynamicContentArticleView extends MomentsDynamicContentView {

	public MomentsDynamicContentArticleView(Context context,
			MomentsDynamicInfo dynamicInfo,
			IMomentsDynamicItemClickListener itemListener) {
		super(context, dynamicInfo, itemListener);
		setData();
	}

	@Override
	protected String dynamicContent() {
		return dynamicInfo.getDynamicContent();
	}

	@Override
	protected boolean isTransfer() {
		// Always false here, whereas the coupon view returns the item's share flag.
		return false;
	}

	private void setData() {
		View view = View.inflate(getContext(), R.layout.moments_view_dynamic_article, null);
		TextView titleView = view.findViewById(R.id.tv_fc_artical_title);
		LinearLayout layout = view.findViewById(R.id.ll_fc_artical);
		ImageView imageView = view.findViewById(R.id.img_fc_articl);
		List<GalleryInfo> pictureList = dynamicInfo.getGalleryInfos();
		// Only the first gallery image is shown, with default_img as the placeholder; an item with
		// no images shows default_img alone.
		if (pictureList != null && pictureList.size() > 0) {
			HHSoftImageUtils.loadImage(getContext(),R.drawable.default_img, pictureList.get(0).getThumbImg(),
					imageView);
		} else {
			imageView.setImageResource(R.drawable.default_img);
		}
		// Type '2' casts the item object to MomentsArticleObject and type '6' casts it to
		// MomentsSDKObject, so the object must match the type. Any other type keeps the inflated
		// title and gets no click handler.
		if ("2".equals(dynamicInfo.getMsgType())) {//文章
			MomentsArticleObject articleObject = (MomentsArticleObject) dynamicInfo.getObject();
			titleView.setText(articleObject.getArticleTitle());
			layout.setOnClickListener(view1 -> {
				if (itemClickListener != null) {
					itemClickListener.onArticleInfoClick(dynamicInfo);
				}
			});
		} else if ("6".equals(dynamicInfo.getMsgType())) {
			MomentsSDKObject sdkObject = (MomentsSDKObject) dynamicInfo.getObject();
			titleView.setText(sdkObject.getTitle());
			layout.setOnClickListener(view12 -> {
				if (itemClickListener != null) {
					itemClickListener.onSDKClick(dynamicInfo);
				}
			});
		}
		addOtherView(view);
	}
}
