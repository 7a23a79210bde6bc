/*
 * Shows one group album's images in a grid and lets the user either delete a chosen set of them or
 * turn one image into the group avatar. The album and its GalleryInfo list arrive in the starting
 * intent. The list is handed to BaseImageAdapter, and every later change edits that same list
 * object in place and then redraws. A selection mode, switched by setSelect and shown by the
 * top-right label, keeps each item's select flag, the selectID list and the bottom bar in step.
 * Setting an avatar runs showDelDialog, downloadImage, a crop, onActivityResult and then
 * editGroupPhoto, and smallPath carries the cropped file along that chain.
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseImageAdapter;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.manager.base.BaseDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.user.model.AlbumInfo;
import com.zenvirix.huachat.proxy.BaseAlbumItemClickListener;
import com.zenvirix.huachat.proxy.DownloadListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.smack.imlib.SmackContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群相册管理页面
 */
public class GroupAlbumManagerActivity extends HHSoftUIBaseActivity implements BaseAlbumItemClickListener, View.OnClickListener {
    /**
     * Album passed in under the "model" extra; its gallery list feeds the grid and its substance
     * ID goes into the delete request.
     */
    private AlbumInfo model;
    private TextView backTextView, moreBaseTextView, allTextView, delTextView;
    private HHAtMostGridView gridView;
    private BaseImageAdapter adapter;
    private LinearLayout bottomLayout;
    /**
     * In selection mode this holds the gallery IDs of ticked images, in the order they were
     * ticked; for the avatar flow it briefly holds one grid position as a string instead.
     */
    private List<String> selectID = new ArrayList<>();
    /**
     * list is the grid's data, taken from model and edited in place; tempList keeps the gallery
     * list returned by the last successful delete.
     */
    private List<GalleryInfo> list, tempList;
    private String groupID = "";
    /**
     * Output path of the crop. downloadImage sets it and onActivityResult and editGroupPhoto read
     * it later, so it must be set before the crop starts.
     */
    private String smallPath = "";
    private boolean isChangePhoto = false;
    /**
     * 相册属性跟表的内容从新保存了
     */
    private boolean isChangeAlbum = false;
    // 上个界面传递下来 的 item 的 position
    private int itemPosi = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout must be attached before initValues and initListeners, which look up
        // its views and the top bar.
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    private View initView() {
        View view = View.inflate(this, R.layout.activity_album_list, null);
        gridView = getViewByID(view, R.id.gv_image);
        bottomLayout = getViewByID(view, R.id.ll_album_bottom);
        allTextView = getViewByID(view, R.id.tv_album_select);
        delTextView = getViewByID(view, R.id.tv_album_del);
        return view;
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.group_photo_image);
        backTextView = topViewManager().backTextView();
        moreBaseTextView = topViewManager().moreTextView();
        moreBaseTextView.setText(R.string.manage_photo);
        groupID = getIntent().getStringExtra("group_id");
        itemPosi = getIntent().getIntExtra("posi", -1);
        // initData uses model without a null check, so the caller must always pass this extra.
        model = (AlbumInfo) getIntent().getSerializableExtra("model");
        initData();
    }

    private void initData() {
        list = model.getGalleryInfos();
        adapter = new BaseImageAdapter(getPageContext(), list, 0x05);
        adapter.setOnClickListener(this);
        gridView.setAdapter(adapter);
    }

    private void initListeners() {
        allTextView.setOnClickListener(this);
        delTextView.setOnClickListener(this);
        backTextView.setOnClickListener(v -> backOper());

        // The label text doubles as the mode flag: the "manage" text means normal mode and the
        // "cancel" text means selection mode is on.
        moreBaseTextView.setOnClickListener(v -> {
            if (moreBaseTextView.getText().toString().equals(getString(R.string.manage_photo))) {
                // Select mode is only entered when the album has at least one image.
                if (list != null && list.size() > 0) {
                    setSelect(true, false);
                }
            } else if (moreBaseTextView.getText().toString().equals(getString(R.string.cancel))) {
                setSelect(false, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_album_select:
                // The select-all button reads its own label to decide: "select all" ticks every
                // image, and "cancel" clears the ticks while staying in selection mode.
                if (allTextView.getText().toString().trim().equals(getString(R.string.album_select_all))) {
                    setSelect(true, true);
                } else if (allTextView.getText().toString().trim().equals(getString(R.string.album_select_cancel))) {
                    setSelect(true, false);
                }
                break;
            case R.id.tv_album_del:
                // Deleting needs at least one ticked image; with none ticked, only a hint toast is
                // shown.
                if (selectID.size() == 0) {// 未选中任何图片
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_select_image_del);
                    return;
                }
                // 删除
                showDelDialog(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClicked(BaseImageAdapter.BaseAlbumHolder holder, int position, int type) {
        // type 0 is a tap on the image itself; any other type is the set-as-avatar action.
        if (type == 0) {// 点击更改状态
            if (adapter.getShowBox()) {// 选择模式
                // Toggling keeps three things in step: the item's select flag, its ID in selectID
                // and the checkbox drawable on this holder, so only this cell is redrawn.
                GalleryInfo galleryModel = list.get(position);
                if (galleryModel.isSelect()) {// 已选中 取消选择
                    selectID.remove(galleryModel.getGalleryID());
                    if (selectID.size() == 0) {
                        delTextView.setText(R.string.del);
                        delTextView.setTextColor(
                                ContextCompat.getColorStateList(getPageContext(), R.color.hh_select_photo_arrow));
                    } else {
                        // Shows the ticked and total counts; for example, 2 ticked of 5 images
                        // gives the format arguments "2" and "5".
                        delTextView.setText(String.format(getString(R.string.format_album_del), selectID.size() + "", list.size() + ""));
                    }
                    galleryModel.setSelect(false);
                    holder.boxImageView.setImageResource(R.drawable.hh_select_photo);
                    // Any untick means not every image is ticked, so the button goes back to
                    // "select all".
                    allTextView.setText(R.string.album_select_all);
                } else {
                    selectID.add(galleryModel.getGalleryID());
                    delTextView.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.red));
                    delTextView.setText(String.format(getString(R.string.format_album_del), selectID.size() + "", list.size() + ""));
                    galleryModel.setSelect(true);
                    holder.boxImageView.setImageResource(R.drawable.hh_select_photo_se);
                    // Ticking the last unticked image, for example the fifth of five, flips the
                    // button to "cancel".
                    if (selectID.size() == list.size()) {
                        allTextView.setText(R.string.album_select_cancel);
                    }
                }
            } else {// 不是选择模式
                // Outside selection mode, a tap opens the image browser at this position.
                ImageUtils.pictureBrowser(getPageContext(), position, list);
            }
        } else if (!adapter.getShowBox()) {// 非选择模式，点击设置群头像
            // The avatar action is ignored in selection mode. Here selectID is reused to pass the
            // tapped position to showDelDialog's confirm handler.
            selectID.clear();
            selectID.add(position + "");
            showDelDialog(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The crop result is handled under request code 1002, per the comment on this line; a
            // missing result intent ends the flow without any upload.
            if (requestCode == 1002) {// 剪裁图片
                if (data == null) {
                    return;
                }
                // On Android R and later, the image at the returned Uri is copied into smallPath
                // before the upload; on older versions smallPath is uploaded as it is.
                if (SdkVersionUtils.checkedAndroid_R()) {
                    Uri uri = data.getData();
                    HHSoftFileUtils.copyFile(getPageContext(), uri, smallPath);
                }
                // 上传图片
                editGroupPhoto();
            }
        }
    }

    /**
     * 点击返回
     */
    private void backOper() {
        // Back first leaves selection mode; only a second back closes the page.
        if (adapter != null && adapter.getShowBox()) {
            setSelect(false, false);
        } else {
            // The caller gets its item position and the updated list back only after a successful
            // delete has changed the album.
            if (isChangeAlbum) {
                Intent intent = new Intent();
                intent.putExtra("posi", itemPosi);
                intent.putExtra("list", (Serializable) list);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the ACTION_DOWN of the back key is consumed and routed to backOper, so it
            // behaves the same as the top-left back button.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backOper();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换选择模式
     *
     * @param b                是否进入选择模式
     * @param isSelectAllImage 是否全选
     */
    private void setSelect(boolean b, boolean isSelectAllImage) {
        // (true, true) ticks every image, (true, false) enters or stays in selection mode with
        // nothing ticked, and (false, any) leaves selection mode; the second flag only matters
        // when b is true.
        if (b) {
            moreBaseTextView.setText(R.string.cancel);
            bottomLayout.setVisibility(View.VISIBLE);
            adapter.setShowBox(true);
            if (isSelectAllImage) {
                allTextView.setText(R.string.album_select_cancel);
                selectID.clear();
                // Rebuilds selectID from scratch in list order so it matches the flag set on every
                // item.
                for (int i = 0; i < list.size(); i++) {
                    GalleryInfo galleryModel = list.get(i);
                    selectID.add(galleryModel.getGalleryID());
                    galleryModel.setSelect(true);
                }
                delTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.red));
                delTextView.setText(String.format(getString(R.string.format_album_del), selectID.size() + "", list.size() + ""));
            } else {
                allTextView.setText(R.string.album_select_all);
                for (int i = 0; i < list.size(); i++) {
                    GalleryInfo galleryModel = list.get(i);
                    galleryModel.setSelect(false);
                }
                selectID.clear();
                delTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.hh_select_photo_arrow));
                delTextView.setText(getString(R.string.del));
            }
        } else {
            moreBaseTextView.setText(R.string.manage_photo);
            bottomLayout.setVisibility(View.GONE);
            adapter.setShowBox(false);
            for (int i = 0; i < list.size(); i++) {
                GalleryInfo galleryModel = list.get(i);
                galleryModel.setSelect(false);
            }
            selectID.clear();
            delTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.hh_select_photo_arrow));
            delTextView.setText(getString(R.string.del));
        }
        // Redraws the whole grid so checkbox visibility and ticks follow the new flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除相册中选中的图片
     */
    private void delUserAlbum(String ids) {
        // ids is the "^"-joined ID string built by showDelDialog.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        addRequestCallToMap("delGroupAlbum",
                GroupDataManager.delGroupAlbum(UserInfoUtils.getUserID(getPageContext()), groupID,
                        model.getSubstanceID(), ids,
                        (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            // Code 100 is treated as success; any other code only shows the server
                            // message.
                            if (100 == response.code) {
                                tempList = response.object;
                                isChangeAlbum = true;
                                if (tempList != null) {
                                    // An empty returned list means every image was removed, so
                                    // selection mode ends. A non-empty list refills the list in
                                    // place and keeps selection mode on with nothing ticked.
                                    if (tempList.size() == 0) {// 已全部删除
                                        list.clear();
                                        setSelect(false, false);
                                    } else {// 更新相册数据
                                        list.clear();
                                        list.addAll(tempList);
                                        setSelect(true, false);
                                    }
                                } else {// 已全部删除
                                    // With no list returned, the local list is emptied but
                                    // selection mode stays on.
                                    if (list != null) {
                                        list.clear();
                                        setSelect(true, false);
                                    }
                                }
                                // 发送广播，更新群相册
                                Intent intent = new Intent("com.albetia.business.im_action_updata_album");
                                sendBroadcast(intent);
                            }
                        },
                        (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 下载图片并剪裁，用于设置群头像
     *
     * @param position item的位置
     */
    private void downloadImage(String position) {
        String savePath = ImageUtils.createDefaultCompressPath();
        // position is parsed back to an int, falling back to 0 if it does not parse, and that
        // image's thumbnail is downloaded to savePath.
        BaseDataManager.downloadFile(list.get(TurnsUtils.getInt(position, 0)).getThumbImg(), savePath, new DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(String error) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_image_failed));
            }

            @Override
            public void onCompleted() {
                // 图片已下载完成
                smallPath = ImageUtils.createDefaultCompressPath();
                // Starts the crop of the downloaded file into smallPath; onActivityResult picks up
                // the result.
                SystemUtils.cropImage(GroupAlbumManagerActivity.this, savePath, smallPath, 1, 1, 300);
            }
        });
    }

    /**
     * 修改群头像
     */
    private void editGroupPhoto() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing);
        addRequestCallToMap("editGroupPhoto",
                GroupDataManager.editGroupPhoto(groupID, smallPath,
                        (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                // 跟新群头像时间戳
                                SmackContext.getInstance().updateSignatureTime(System.currentTimeMillis() + "");
                            }
                        },
                        (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 展示确认dialog
     *
     * @param index 0 删除图片，1 设置群头像
     */
    private void showDelDialog(int index) {
        // index 0 asks about deleting and index 1 about setting the avatar; any other index shows
        // an empty title, and confirming it does nothing.
        String title = "";
        if (index == 0) {
            title = getString(R.string.is_del);
        } else if (index == 1) {
            title = getString(R.string.group_album_set_photo);
        }
        DialogUtils.showOptionDialog(getPageContext(), title, (dialog, which) -> {
            dialog.dismiss();
            if (which == HHSoftDialogActionEnum.POSITIVE) {
                if (index == 0) {// 删除图片
                    String selectIDs = "";
                    // Each ID goes in front of the string built so far, so ticked IDs "a" then "b"
                    // give "b^a^": reverse order with a trailing separator.
                    for (int j = 0; j < selectID.size(); j++) {
                        selectIDs = selectID.get(j) + "^" + selectIDs;
                    }
                    delUserAlbum(selectIDs);
                } else if (index == 1) {// 设置群头像
                    // selectID holds the single position string that onItemClicked put there.
                    downloadImage(selectID.get(0));
                }
            }
        });
    }

}
