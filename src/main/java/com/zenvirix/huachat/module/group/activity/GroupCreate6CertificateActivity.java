/*
 * Collects a business-license photo and at least three gallery photos for a group being created,
 * then either hands them back to the calling screen or submits the group to the server. The
 * gallery grid and this activity share one GalleryInfo list, which starts with a single "add"
 * placeholder entry. Both the license image and the placeholder open the picture chooser, and
 * is_sigle records which one did so that onActivityResult knows where to put the chosen paths. The
 * confirm button branches on whether a GroupCreateReq arrived in the "model" extra: without one it
 * returns a new request through setResult, and with one it uploads the request through
 * GroupDataManager.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.group.param.GroupCreateReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类介绍：建群，填写照片
 *
 */
public class GroupCreate6CertificateActivity extends HHSoftUIBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView lincenseImageView;
	private GridView gridView;
	private TextView sureTextView;
	private GroupCreateReq req;// 上一个页面传来的请求信息
	/**
	 * Shared with GroupCreateAddImgAdapter, whose delete badge also mutates it. An entry whose
	 * thumb is "add" is the upload placeholder and is kept as the last element.
	 */
	private List<GalleryInfo> list;// 图片选择列表
	private GroupCreateAddImgAdapter adapter;
	private String imagepath = "";
	/**
	 * Counts grid cells, placeholder included. A full grid holds three photos and no placeholder.
	 */
	private int MAX_COUNT = 3;// 图片最大张数
	private boolean is_sigle = true;// 是否是点击了营业执照上传图片的上传按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		containerView().addView(initView());
		initValues();
		initListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_group_create_cert_business_license:
				is_sigle = true;
				ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
				break;
			case R.id.tv_group_create_cert_sure:// 确定
				if (null == req) {
					returnToLastActivity();
				} else {
					createGroup();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 计算还可以添加图片的张数
		if ("add".equals(list.get(position).getThumbImg())) {
			is_sigle = false;
			// The placeholder is part of list.size(), so the +1 gives it back. For example, one
			// photo plus the placeholder is size 2, which allows 3 - 2 + 1 = 2 more picks.
			int maxCount = MAX_COUNT - list.size() + 1;
			ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), maxCount, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
			// 图片选择结果回调
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
			if (selectList != null && selectList.size() > 0) {
				List<String> datalist = new ArrayList<>();
				for (LocalMedia media : selectList) {
					// Uses the chooser's compressed copy when one was made, otherwise the original
					// path.
					datalist.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
				}
				if (is_sigle) {// 营业执照的点击上传
					// Only one image is requested for the license, so only the first path is used.
					imagepath = datalist.get(0);
					HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, imagepath,
							lincenseImageView);
				} else {// 相册里的点击上传
					if (datalist.size() > 0) {
						GalleryInfo info;
						for (String str : datalist) {
							info = new GalleryInfo("", str, "", "");
							// Inserting at index 0 keeps the placeholder last and puts new picks
							// first, so a batch appears in reverse order.
							list.add(0, info);
						}
					}
					// Drops at most one entry, the trailing placeholder, once the grid is full.
					// For example, one photo plus the placeholder with two picks gives size 4, and
					// removing the last entry leaves three photos.
					if (list.size() > MAX_COUNT) {
						list.remove(list.size() - 1);
					}
					adapter = new GroupCreateAddImgAdapter(getPageContext(), list);
					gridView.setAdapter(adapter);
				}
			}
		}
	}

	private void returnToLastActivity() {
		if (TextUtils.isEmpty(imagepath)) { // 营业执照不能为空
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_create_cert_business_lincense_empty);
			return;
		}

		// Fewer than three photos means either fewer than three entries, or exactly three entries
		// with the placeholder last. For example, two photos plus "add" is rejected.
		if (list.size() < 3 || (list.size() == 3 && list.get(list.size() - 1).getThumbImg().equals("add")))  {// 至少需要三张照片
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_create_cert_image_empty);
			return;
		}
		// A fresh request carries only the certificate and the images. The caller reads it back
		// from the "model" extra.
		req = new GroupCreateReq();
		req.setGroup_certificate(imagepath);
		req.setImageList(list);
		Intent intent = new Intent();
		intent.putExtra("model", req);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * 提交参数给服务器，创建群
	 *
	 */
	private void createGroup() {
		if (TextUtils.isEmpty(imagepath)) { // 营业执照不能为空
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_create_cert_business_lincense_empty);
			return;
		}
		if (list.size() < 3 || (list.size() == 3 && list.get(list.size() - 1).getThumbImg().equals("add"))) {// 至少需要三张照片
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_create_cert_image_empty);
			return;
		}
		// Fills the request received from the previous page with this page's images and the
		// current user as host.
		req.setGroup_certificate(imagepath);
		req.setImageList(list);

		String userID = UserInfoUtils.getUserID(getPageContext());

		req.setGroup_host_id(userID);
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.add_group);
		// The server's message is toasted on every response. Only code 100 counts as success: it
		// announces the new group through EventBus, sends the room-creation stanza over the IM
		// client, and closes the page.
		addRequestCallToMap("createGroup",
				GroupDataManager.createGroup(req.initParamMap(), req.initParamFileMap(), (call, result) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), result.msg);
							if (100 == result.code) {
								Event.JoinGroupEvent groupEvent = new Event.JoinGroupEvent(result.object);
								EventBus.getDefault().post(groupEvent);
								SmackIMClient.getInstance().sendCreateGroupRoomStanza(result.object, null);
								finish();
							}
						},
						(call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.group_activity_create6_certificate, null);
		lincenseImageView = (ImageView) getViewByID(view, R.id.iv_group_create_cert_business_license);
		gridView = (GridView) getViewByID(view, R.id.gv_group_create_cert_image);
		sureTextView = (TextView) getViewByID(view, R.id.tv_group_create_cert_sure);
		return view;
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.grade_create_group);
		// Left null when no "model" extra was passed, which makes the confirm button return data
		// instead of uploading.
		req = (GroupCreateReq) getIntent().getSerializableExtra("model");
		list = new ArrayList<>();
		GalleryInfo info;
		// 默认添加一个"+"上传图片按钮
		info = new GalleryInfo("", "add", "", "");
		list.add(0, info);
		adapter = new GroupCreateAddImgAdapter(getPageContext(), list);
		gridView.setAdapter(adapter);
	}

	private void initListeners() {
		lincenseImageView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}
}
