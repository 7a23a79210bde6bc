/*
 * Discover tab of the main screen. Its entries open moments, the mall, friend suggestions, the QR
 * scanner, red packets and articles. The nearby-moments entry opens only once the location
 * permission is granted. On every resume it gets the latest IndexUnreadInfo from the host
 * MainActivity and passes it to dealNewMsg. When the unread count is "0", that shows the avatar of
 * the latest poster if one is flagged; otherwise it shows an unread-count badge. Opening moments
 * hides both markers and calls the host's circleHaveRead. The host is cast to MainActivity in two
 * places.
 */
package com.zenvirix.huachat.module.index;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.model.IndexUnreadInfo;
import com.zenvirix.huachat.module.contact.activity.FindFriendsMayKnowActivity;
import com.zenvirix.huachat.module.mallluxury.activity.MallLuxuryIndexActivity;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicListActivity;
import com.zenvirix.huachat.module.news.ui.MainPushArticleListActivity;
import com.zenvirix.huachat.module.packet.activity.PacketMainActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.jinlin.zxing.example.activity.CaptureActivity;

import java.util.List;

/**
 * 首页发现页
 */
public class MainFindFragment extends HHSoftUIBaseFragment implements View.OnClickListener {

	private TextView shopTextView, msgwishTextView;
	private TextView circleTextView, mallTextView;
	private TextView groupTextView, scanTextView;
	private TextView packetTextView, articleTextView;
	private TextView dynamicTextView, mayKnowTextView;
	// 朋友圈未读消息数控件
	private TextView circleUnreadCountTextView;
	// 朋友圈最新动态控件
	private FrameLayout circleNewMsgLayout;
	private ImageView circleNewImageView;

	@Override
	protected void onCreate() {
		topViewManager().topView().removeAllViews();
		containerView().addView(initView());
		initListeners();
		// The hot-shop entry is hidden right after the listeners are attached.
		shopTextView.setVisibility(View.GONE);
	}

	/**
	 * 加载布局文件
	 */
	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.find_frag_index, null);
		circleTextView = (TextView) getViewByID(view, R.id.tv_find_index_circle);
		circleUnreadCountTextView = (TextView) getViewByID(view, R.id.tv_find_index_circle_unread);
		circleNewMsgLayout = (FrameLayout) getViewByID(view, R.id.fl_find_index_circle_new);
		circleNewImageView = (ImageView) getViewByID(view, R.id.iv_find_index_circle_new);
		mallTextView = (TextView) getViewByID(view, R.id.tv_find_index_mall);
		groupTextView = (TextView) getViewByID(view, R.id.tv_find_index_group);
		scanTextView = (TextView) getViewByID(view, R.id.tv_find_index_scan);
		packetTextView = (TextView) getViewByID(view, R.id.tv_find_index_packet);
		articleTextView = (TextView) getViewByID(view, R.id.tv_find_index_article);
		dynamicTextView = (TextView) getViewByID(view, R.id.tv_find_index_near_dynamic);
		mayKnowTextView = (TextView) getViewByID(view, R.id.tv_find_index_mayknow);
		shopTextView = (TextView) getViewByID(view, R.id.tv_find_index_hot_shop);
		msgwishTextView = (TextView) getViewByID(view, R.id.tv_find_index_msgwish);
		return view;
	}

	private void initListeners() {
		circleTextView.setOnClickListener(this);
		mallTextView.setOnClickListener(this);
		groupTextView.setOnClickListener(this);
		scanTextView.setOnClickListener(this);
		packetTextView.setOnClickListener(this);
		articleTextView.setOnClickListener(this);
		dynamicTextView.setOnClickListener(this);
		mayKnowTextView.setOnClickListener(this);
		shopTextView.setOnClickListener(this);
		msgwishTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_find_index_circle:
			// 朋友圈
			startActivity(new Intent(getPageContext(), MomentsDynamicListActivity.class));
			// Both moments markers are hidden at once, so the tab shows as read before the host is
			// told through circleHaveRead.
			circleUnreadCountTextView.setVisibility(View.INVISIBLE);
			circleNewMsgLayout.setVisibility(View.INVISIBLE);
			((MainActivity) getActivity()).circleHaveRead();
			break;
		case R.id.tv_find_index_mall:
			// 商城
			startActivity(new Intent(getPageContext(), MallLuxuryIndexActivity.class));
			break;
		case R.id.tv_find_index_group:
			// 群
			startActivity(new Intent(getPageContext(), FindFriendsMayKnowActivity.class));
			break;
		case R.id.tv_find_index_scan:
			// 扫一扫
			startActivity(new Intent(getPageContext(), CaptureActivity.class));
			break;
		case R.id.tv_find_index_packet:
			// 红包
			startActivity(new Intent(getPageContext(), PacketMainActivity.class));
			break;
		case R.id.tv_find_index_article:
			// 文章，关注公众号
			startActivity(new Intent(getPageContext(), MainPushArticleListActivity.class));
			break;
		case R.id.tv_find_index_near_dynamic:
			// 附近朋友冒泡
			if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
				requestPermission(getString(R.string.permission_location_tip),
						PermissionsConstant.PERMISSIONS_LOCATION);
			} else {
				Intent intent1 = new Intent(getPageContext(), MomentsDynamicListActivity.class);
				// Opens the same moments list as the moments entry, told apart by mark 1.
				intent1.putExtra("mark", 1);
				startActivity(intent1);
			}
			break;
		case R.id.tv_find_index_mayknow:
			// 可能认识的人
			startActivity(new Intent(getPageContext(), FindFriendsMayKnowActivity.class));
			break;
		}
	}

	@Override
	protected void permissionsDenied(List<String> permissions) {
		super.permissionsDenied(permissions);
		// After a refusal the dialog explains why location is needed; its button only closes it.
		DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_location_tip),
				(dialog, which) -> dialog.dismiss());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host's unread model is read on every resume, so the markers catch up after returning
		// from another page. A null model leaves the views as they were.
		IndexUnreadInfo model = ((MainActivity) getActivity()).getIndexModel();
		if (model != null) {
			dealNewMsg(model);
		}
	}

	/**
	 * 展示朋友圈消息
	 * 
	 * @param model
	 *            最新朋友圈消息
	 */
	public void dealNewMsg(IndexUnreadInfo model) {

		// 显示朋友圈最新动态
		if ("0".equals(model.getNew_word_msg_count())) {
			// Only a count of exactly "0" reaches this branch. Any other string, including null or
			// empty, goes to the badge branch.
			circleUnreadCountTextView.setVisibility(View.INVISIBLE);
			// The latest-poster avatar shows only when the flag is exactly "1"; any other value
			// hides it.
			if ("1".equals(model.getIs_have_new_msg())) {
				// 有最新成员发表动态
				circleNewMsgLayout.setVisibility(View.VISIBLE);
				// The avatar is loaded from the last poster's login name and sex.
				ImageUtils.loadCircleImageForUser(getPageContext(), model.getLast_pubuser_login_name(),
						model.getLast_pubuser_sex(), circleNewImageView);
			} else {
				// 没有最新成员发表动态
				circleNewMsgLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			// 显示朋友圈未读消息
			circleUnreadCountTextView.setVisibility(View.VISIBLE);
			// The badge branch hides the avatar layout, so the badge and the avatar never show
			// together.
			circleNewMsgLayout.setVisibility(View.INVISIBLE);
			// 文字未读消息数
			if (TurnsUtils.getInt(model.getNew_word_msg_count(), 0) > 99) {
				// Counts above 99 are capped: "150" shows as "99+", while "99" shows as it is. The
				// comparison goes through TurnsUtils.getInt with 0 as the default value.
				circleUnreadCountTextView.setText("99+");
			} else {
				// Counts of 99 or below are shown as the raw string received, not as a reformatted
				// number.
				circleUnreadCountTextView.setText(model.getNew_word_msg_count());
			}
		}
	}

}
