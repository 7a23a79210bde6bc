/*
 * Shows one shop's details and adapts the page to who is viewing it. onCreate builds the views,
 * sets the title and listeners, and puts the page in the LOADING state. onPageLoad then requests
 * the shop by the intent's "id" extra and the current user ID. A successful reply is stored in
 * model, and setValueByModel fills the page from it: gallery thumbnails, counts, and the owner,
 * customer, manager and QR code entries, chosen by ownership, user role and permission flags.
 * model is later read by the click handlers, and onActivityResult writes the chosen dining table
 * back into it.
 */
package com.zenvirix.huachat.module.mallshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.mallshop.model.MallShopInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈详情
 */
public class MallShopDeatilsActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener {
	// 控件声明
	private TextView titleTextView, dscTextView, addressTextView, telTextView,
			toCommentTextView, storyTextView, shopHostGroupTextView,
			openTimeTextView, shopHostNameTextView, rewardTextView,
			rewardCountTextView, claimTextView, managerTextView, barcodeTextView;
	private LinearLayout imgsLayout;
	private ImageView shopHostImageView;
	private LinearLayout customLayout;
	private LinearLayout shopHostLayout;
	// 全局变量定义(非传递)
	private MallShopInfo model;
	/**
	 * Request code matched in onActivityResult; the result's "type" extra becomes the model's
	 * selected dining table.
	 */
	private static final int START_FOR_TABLE_SET = 3;// 设置餐桌请求码
	private boolean isCollecting = false;
	private String rewardMoney = "0";
	/**
	 * Filled by getListData only when at least one permission flag equals "1", so it stays null
	 * when none is set; setValueByModel reads it to decide whether a role-2 user sees the manager
	 * entry.
	 */
	private int[] images = null;
	private int[] titles = null;
	private int permissionType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValue();
		initListeners();
		// The page stays in the loading state until the onPageLoad callback switches it to
		// SUCCESS, NODATA or FAILED.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// 获得数据
		String userId = UserInfoUtils.getUserID(getPageContext());
		String shopID = getIntent().getStringExtra("id");
		// The call is registered under the key "shopDetail". Code 100 stores the reply in model
		// before setValueByModel runs, because that method reads only the field. Code 101 shows
		// the no-data state, any other code or a transport failure shows the failed state, and in
		// those cases model keeps its previous value.
		addRequestCallToMap("shopDetail",
				MallDataManager.shopDetail(getPageContext(), userId, shopID,
						(call, response) -> {
							if (100 == response.code) {
								model = response.object;
								setValueByModel();
								loadViewManager()
										.changeLoadState(HHSoftLoadStatus.SUCCESS);
							} else if (101 == response.code) {
								loadViewManager()
										.changeLoadState(HHSoftLoadStatus.NODATA);
							} else {
								loadViewManager()
										.changeLoadState(HHSoftLoadStatus.FAILED);
							}
						}, (call, t) -> loadViewManager()
								.changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case START_FOR_TABLE_SET:
					// model is null until a detail load succeeds, so a result that arrives earlier
					// is dropped.
					if (model != null) {
						model.setSelectDiningTable(data.getStringExtra("type"));
					}
					break;
			}
		}
	}

	private void setValueByModel() {
		titleTextView.setText(model.getNearbyMerchantName());
		dscTextView.setText(model.getNearbyMerchantDesc());
		addressTextView.setText(model.getNearbyMerchantAddress());
		// Country code and contact are joined after a plus sign; for example, "44" and "5550100"
		// give "+445550100".
		telTextView.setText("+" + model.getCountryCode()
				+ model.getNearbyMerchantContact());
		// Each thumbnail is a square of (screen width − 50dp) / 4. On a 1080px screen at density
		// 3, 50dp is 150px, so each side is (1080 − 150) / 4 = 232px.
		int width = (HHSoftScreenUtils
				.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(
				getPageContext(), 50)) / 4;
		int right = HHSoftDensityUtils.dip2px(getPageContext(), 10);
		List<GalleryInfo> galleryInfos = model.getGalleryInfos();
		if (galleryInfos != null && galleryInfos.size() > 0) {
			// Only indices 0 to 3 produce views, so at most four thumbnails appear. The first
			// three get a 10dp right margin and the fourth has none.
			for (int posi = 0; posi < galleryInfos.size(); posi++) {
				GalleryInfo galleryInfo = galleryInfos.get(posi);
				// 最多显示四张图片，前三张带右边距
				if (posi < 3) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
					layoutParams.setMargins(0, 0, right, 0);
					ImageView imageView = new ImageView(getPageContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					HHSoftImageUtils.loadImage(getPageContext(),
							R.drawable.default_img, galleryInfo.getThumbImg(),
							imageView);
					imgsLayout.addView(imageView, layoutParams);
					// The index is copied to a local so the lambda captures this position. A tap
					// opens the picture browser at that index over the whole gallery list.
					int tag = posi;
					imageView.setOnClickListener(
							v -> ImageUtils.pictureBrowser(getPageContext(),
									tag, model.getGalleryInfos()));
				} else
					// 第四张图片，不设边距
					if (posi == 3) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
								width);
						ImageView imageView = new ImageView(getPageContext());
						HHSoftImageUtils.loadImage(getPageContext(),
								R.drawable.default_img,
								galleryInfo.getThumbImg(), imageView);
						imgsLayout.addView(imageView, layoutParams);
						int tag = posi;
						imageView.setOnClickListener(
								v -> ImageUtils.pictureBrowser(getPageContext(),
										tag, model.getGalleryInfos()));
					}
			}
		}
		openTimeTextView.setText(model.getOpenTime());
		// 店铺故事
		storyTextView.setText(getString(R.string.shop_story) + "（"
				+ model.getStoryCount() + "）");
		// 评论
		toCommentTextView.setText(getString(R.string.to_comments) + "（"
				+ model.getCommentCount() + "）");
		// 店群
		shopHostGroupTextView.setText(getString(R.string.shop_host_group) + "（"
				+ model.getGroupCount() + "）");
		// 店东
		// ownerID==0 未认领
		if ("0".equals(model.getOwnerID())) {
			claimTextView.setVisibility(View.VISIBLE);
			rewardTextView.setVisibility(View.VISIBLE);
			shopHostLayout.setVisibility(View.GONE);
			shopHostGroupTextView.setVisibility(View.GONE);
			managerTextView.setVisibility(View.GONE);
			customLayout.setVisibility(View.GONE);
			barcodeTextView.setVisibility(View.GONE);
		} else {
			// 当前登录用户是否为店东
			if (model.getOwnerID().equals(UserInfoUtils.getUserID(getPageContext()))) {
				shopHostGroupTextView.setVisibility(View.GONE);
				customLayout.setVisibility(View.GONE);
				rewardTextView.setVisibility(View.GONE);
			} else {
				// 店群
				if ("0".equals(model.getGroupCount())) {
					shopHostGroupTextView.setVisibility(View.GONE);
				} else {
					shopHostGroupTextView.setVisibility(View.VISIBLE);
				}
				customLayout.setVisibility(View.VISIBLE);
				rewardTextView.setVisibility(View.VISIBLE);
				addCustomList();
			}
			// 根据用户角色显示管理入口，角色为2时无任何权限则隐藏
			if (!"1".equals(model.getUserRole())) {
				managerTextView.setVisibility(View.VISIBLE);
				if ("2".equals(model.getUserRole())) {
					getListData();
					if (images == null || images.length == 0) {
						managerTextView.setVisibility(View.GONE);
					}
				}
			} else {
				managerTextView.setVisibility(View.GONE);
			}

			claimTextView.setVisibility(View.GONE);
			shopHostLayout.setVisibility(View.VISIBLE);
			ImageUtils.loadCircleImageForUser(getPageContext(),
					model.getLoginName(), model.getSex(),
					shopHostImageView);
			shopHostNameTextView.setText(model.getNickName());
			// 是否展示群的二维码 0否 1是
			if (!TextUtils.isEmpty(model.getQrcodeID())
					&& "1".equals(model.getIsShowQrcode())) {
				barcodeTextView.setVisibility(View.VISIBLE);
			} else {
				barcodeTextView.setVisibility(View.GONE);
			}
		}
		// The amount is hidden only when its string equals "0.00". INVISIBLE keeps the view's
		// space in the layout. Any other string is formatted into format_shop_reward.
		if ("0.00".equals(model.getRewardMoney())) {
			rewardCountTextView.setVisibility(View.INVISIBLE);
		} else {
			rewardCountTextView.setVisibility(View.VISIBLE);
			rewardCountTextView.setText(String.format(
					getString(R.string.format_shop_reward),
					model.getRewardMoney()));
		}
		// Sets the collected or uncollected icon last, after all detail views are filled.
		setCollectState();
	}

	/**
	 * Builds index-aligned arrays of drawable and string IDs, one pair for each flag equal to "1",
	 * in a fixed order: receivables, agent recharge, goods, orders, dining table (driven by the
	 * sell-goods flag), account records, story. For example, if only the goods and order flags are
	 * "1", images holds the goods and order drawables and titles holds the matching strings at the
	 * same indices.
	 */
	private void getListData() {
		List<Integer> imageInts = new ArrayList<>();
		List<Integer> nameStrs = new ArrayList<>();
		// 1为打开
		if ("1".equals(model.getIsOpenReceivables())) {
			imageInts.add(R.drawable.shop_info_receive_money);
			nameStrs.add(R.string.collect_money);
		}
		if ("1".equals(model.getIsAgentRechargeAuth())) {
			imageInts.add(R.drawable.shop_info_agent_recharge);
			nameStrs.add(R.string.recharge_replace);
		}
		if ("1".equals(model.getIsManageGoodsAuth())) {
			imageInts.add(R.drawable.shop_info_goods);
			nameStrs.add(R.string.message_image_goods);
		}
		if ("1".equals(model.getIsManageOrderAuth())) {
			imageInts.add(R.drawable.shop_info_order);
			nameStrs.add(R.string.shop_order);
		}
		if ("1".equals(model.getIsSellGoodsAuth())) {
			imageInts.add(R.drawable.shop_info_table);
			nameStrs.add(R.string.dinner_table);
		}
		if ("1".equals(model.getIsAccountListAuth())) {
			imageInts.add(R.drawable.shop_info_account_record);
			nameStrs.add(R.string.account_record);
		}
		if ("1".equals(model.getIsManageStoryAuth())) {
			imageInts.add(R.drawable.shop_info_story);
			nameStrs.add(R.string.shop_story);
		}
		// Both lists grow together, so the two arrays have equal length. With no granted flag, the
		// arrays are left untouched.
		if (imageInts.size() > 0) {
			images = new int[imageInts.size()];
			titles = new int[nameStrs.size()];
			for (int i = 0; i < imageInts.size(); i++) {
				images[i] = imageInts.get(i);
			}
			for (int i = 0; i < nameStrs.size(); i++) {
				titles[i] = nameStrs.get(i);
			}
		}
	}

	/**
	 * 添加顾客信息
	 */
	private void addCustomList() {

		// Each customer gets an inflated item a quarter of (screen width − 20dp) wide. The item's
		// listener carries its list index so a tap can look the customer up again in model.
		List<CustomerInfo> customerInfos = model.getCustomerInfos();
		if (customerInfos != null && customerInfos.size() > 0) {// size>0显示顾客
			customLayout.setVisibility(View.VISIBLE);
			// 设置每个item的布局
			int itemWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20);
			for (int i = 0; i < customerInfos.size(); i++) {
				CustomerInfo customerInfo = customerInfos.get(i);
				OnsingleClickListener ocl = new OnsingleClickListener(i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The item is inflated without a parent, added to customLayout, and then the width
				// is applied to its inner ll_custom layout.
				View customView = View.inflate(getPageContext(), R.layout.item_shop_custom_list, null);
				LinearLayout itemLayout = getViewByID(customView, R.id.ll_custom);
				ImageView customPhotoImageView = getViewByID(customView, R.id.iv_custom_photo);
				TextView customTextView = getViewByID(customView, R.id.tv_custom_name);
				customLayout.addView(customView);
				itemLayout.setLayoutParams(lp);
				ImageUtils.loadCircleImageForUser(getPageContext(), customerInfo.getCustomLoginName(), customerInfo.getCustomSex(),
						customPhotoImageView);
				customTextView.setText(customerInfos.get(i).getCustomNickName());
				itemLayout.setOnClickListener(ocl);
			}
		} else {// size=0隐藏顾客
			customLayout.setVisibility(View.GONE);
		}
	}

	private void setCollectState() {
		TextView moreTextView = topViewManager().moreTextView();
		// 是否已收藏，0否，1是
		if ("1".equals(model.getIsCollect())) {
			moreTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.top_collect_yes, 0, 0, 0);
		} else {
			moreTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.top_collect_no, 0, 0, 0);
		}
		moreTextView.setOnClickListener(v -> {
		});
	}

	/**
	 * Every view field comes from mall_activity_shop_details. This must run before initListeners
	 * and setValueByModel, because both dereference these fields.
	 */
	private void initView() {
		// 创建View并赋值
		View view = View.inflate(getPageContext(),
				R.layout.mall_activity_shop_details, null);
		titleTextView = getViewByID(view, R.id.tv_shop_title);
		dscTextView = getViewByID(view, R.id.tv_business_info_dsc);
		addressTextView = getViewByID(view, R.id.tv_shop_address);
		telTextView = getViewByID(view, R.id.tv_shop_tel);
		imgsLayout = getViewByID(view, R.id.ll_shop_imgs);
		openTimeTextView = getViewByID(view, R.id.tv_shop_open_ime);
		toCommentTextView = getViewByID(view, R.id.tv_shop_to_comment);
		storyTextView = getViewByID(view, R.id.tv_shop_story);
		shopHostLayout = getViewByID(view, R.id.ll_shop_host);
		shopHostImageView = getViewByID(view, R.id.iv_shop_host_photo);
		shopHostNameTextView = getViewByID(view, R.id.tv_shop_host_name);
		rewardTextView = getViewByID(view, R.id.tv_shop_reward);
		rewardCountTextView = getViewByID(view, R.id.tv_shop_reward_num);
		claimTextView = getViewByID(view, R.id.tv_shop_claim);
		shopHostGroupTextView = getViewByID(view, R.id.tv_shop_host_group);
		managerTextView = getViewByID(view, R.id.tv_shop_host_manager);
		customLayout = getViewByID(view, R.id.ll_shop_custom);
		barcodeTextView = getViewByID(view, R.id.tv_shop_barcode);

		containerView().addView(view);

	}

	private void initValue() {
		topViewManager().titleTextView().setText(R.string.info);

	}

	/**
	 * All these views route their taps to this activity's onClick.
	 */
	private void initListeners() {
		addressTextView.setOnClickListener(this);
		telTextView.setOnClickListener(this);
		toCommentTextView.setOnClickListener(this);
		storyTextView.setOnClickListener(this);
		shopHostLayout.setOnClickListener(this);
		rewardTextView.setOnClickListener(this);
		claimTextView.setOnClickListener(this);
		managerTextView.setOnClickListener(this);
		shopHostGroupTextView.setOnClickListener(this);
		barcodeTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Carries the list position of the view it is attached to; with the no-argument constructor
	 * the position is 0.
	 */
	private class OnsingleClickListener implements View.OnClickListener {
		private int posi = 0;

		public OnsingleClickListener() {
			super();
		}

		public OnsingleClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// A view with any tag opens the picture browser at posi. Otherwise a view with the
			// ll_custom ID starts a chat with the customer at posi. Any other view does nothing.
			if (v.getTag() != null) {
				// 展示大图片
				ImageUtils.pictureBrowser(getPageContext(), posi,
						model.getGalleryInfos());
			} else if (v.getId() == R.id.ll_custom) {
				// The chat target comes from the customer at posi: user ID, login name as the hx
				// code, nickname and sex.
				TransferParaModel transferParaModel = new TransferParaModel();
				transferParaModel
						.setId(model.getCustomerInfos().get(posi).getCustomUserID());
				transferParaModel
						.setHxCode(model.getCustomerInfos().get(posi).getCustomLoginName());
				transferParaModel
						.setName(model.getCustomerInfos().get(posi).getCustomNickName());
				transferParaModel
						.setSex(model.getCustomerInfos().get(posi).getCustomSex());
				// The customer is recorded in TableUserRelationList through SmackIMClient.execute,
				// and then the private chat opens with the same four values.
				SmackIMClient.getInstance().execute(() -> TableUserRelationList.getInstance().insertUserInfo(transferParaModel));
				SmackIMUtils.startPrivateChat(getPageContext(),
						transferParaModel.getId(), transferParaModel.getName(),
						transferParaModel.getHxCode(), transferParaModel.getSex());
			}
		}

	}
}
