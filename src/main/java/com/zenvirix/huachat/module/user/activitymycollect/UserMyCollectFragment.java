/*
 * Paged list of one collection type. Each page is requested by user ID, the "type" argument and
 * the page index, with 15 items per page. A failed request passes null to the base list. A click
 * returns the item to the caller when the "chat" argument is true; otherwise it opens a goods,
 * article or shop screen according to the type.
 */
package com.zenvirix.huachat.module.user.activitymycollect;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity;
import com.zenvirix.huachat.module.mallshop.activity.MallShopDeatilsActivity;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.user.model.MyCollectInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class UserMyCollectFragment extends HHSoftUIBaseListFragment<MyCollectInfo> {
	
	@Override
	protected void onCreate() {
		super.onCreate();
		// The top bar inside the fragment is cleared because the host activity already shows the
		// title.
		topViewManager().topView().removeAllViews();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		addRequestCallToMap("myCollectList", MainDataManager.myCollectList(UserInfoUtils.getUserID(getPageContext()),
				getArguments().getInt("type"), getPageIndex(),
				(call, response) -> callBack.callBack((List) response.object),
				(call, t) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MyCollectInfo> list) {
		return new MyCollectAdapter(getPageContext(), list);
	}

	@Override
	protected void itemClickListener(int position) {
		MyCollectInfo myCollectInfo = getPageListData().get(position);
		// "chat" defaults to false, and UserCollectMainActivity sets only "type", so the tabs
		// built there always take the else branch.
		if (getArguments().getBoolean("chat", false)) {
			// 此页面来自聊天界面跳过来的，点击传递数据回去
			Intent intent = new Intent();
			intent.putExtra("model", myCollectInfo);
			// The chosen item goes back as the "model" extra and the host activity is finished, so
			// the caller receives it in onActivityResult.
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			switch (getArguments().getInt("type")) {
				case 1:
					Intent intent = new Intent(getPageContext(),
							MallGoodsInfoActivity.class);
					intent.putExtra("id", getPageListData().get(position)
							.getKeyID());
					startActivity(intent);
					break;
				case 2:
					intent = new Intent(getPageContext(), UserWebUrlActivity.class);
					// Articles open in the web view with type "6", the link URL and a NewsInfo
					// built from the collection fields.
					intent.putExtra("type", "6");
					intent.putExtra("url", getPageListData().get(position).getArticleLinkUrl());
					intent.putExtra("title", getString(R.string.push_article));
					NewsInfo newsInfo = new NewsInfo();
					newsInfo.setNewsClazzName(myCollectInfo.getKeyClassName());
					newsInfo.setNewsId(myCollectInfo.getKeyID());
					newsInfo.setThumbImg(myCollectInfo.getShowImg());
					newsInfo.setNewsUrl(myCollectInfo.getArticleLinkUrl());
					newsInfo.setNewsTitle(myCollectInfo.getKeyName());
					intent.putExtra("model", newsInfo);
					startActivity(intent);
					break;
				case 3:
					intent = new Intent(getPageContext(), MallShopDeatilsActivity.class);
					intent.putExtra("id", myCollectInfo.getKeyID());
					intent.putExtra("title", myCollectInfo.getKeyName());
					// The coordinates are read from the stored "la" and "lo" user info and passed
					// as "lat" and "lng".
					intent.putExtra("lat", UserInfoUtils.getUserInfo(getPageContext(), "la"));
					intent.putExtra("lng", UserInfoUtils.getUserInfo(getPageContext(), "lo"));
					startActivity(intent);
					break;
			}
		}
	}

	@Override
	protected int getPageSize() {
		// Each request asks for 15 items per page.
		return 15;
	}
}
