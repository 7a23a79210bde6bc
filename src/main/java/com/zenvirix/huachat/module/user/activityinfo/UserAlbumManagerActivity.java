/*
 * Shows the photos of one album, received as the "model" extra, and lets the user select photos
 * and delete them. The title-bar button toggles a manage mode. setSelect rebuilds all selection
 * state at once: the selected IDs, the checkboxes, the bottom bar and the delete label.
 * onItemClicked updates that same state for a single tap. A confirmed deletion sends the selected
 * gallery IDs to the server and replaces the list with the server's copy. It also sets isDelImage,
 * so that backOper hands the new list and the album's position back to the caller.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseImageAdapter;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.user.model.AlbumInfo;
import com.zenvirix.huachat.proxy.BaseAlbumItemClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册管理
 */
public class UserAlbumManagerActivity extends HHSoftUIBaseActivity implements BaseAlbumItemClickListener, View.OnClickListener {
    /**
     * 选中的图片ID
     */
    private List<String> selectID = new ArrayList<>();
    /**
     * gridView
     */
    private HHAtMostGridView gridView;
    /**
     * 适配器
     */
    private BaseImageAdapter adapter;
    /**
     * list
     */
    private List<GalleryInfo> list;
    /**
     * 底部布局
     */
    private LinearLayout bottomLayout;
    /**
     * 全选
     */
    private TextView allTextView;
    /**
     * 删除
     */
    private TextView delTextView;
    /**
     * 管理
     */
    private TextView moreBaseTextView;
    /**
     * 后退
     */
    private TextView backTextView;
    /**
     * The logged-in user's ID, set in onCreate and sent with each deletion request.
     */
    private String userID = "";
    /**
     * Holds the gallery list the server returns after a successful deletion.
     */
    private List<GalleryInfo> tempList;
    /**
     * The album passed in by the caller. Its gallery list is the same object as list, so in-place
     * edits are what backOper returns.
     */
    private AlbumInfo model;
    private String smallPath = "";
    /**
     * isDelImage becomes true after any successful deletion and decides whether backOper sets a
     * result.
     */
    private boolean isChangePhoto = false, isDelImage = false;
    /**
     * The album's row position in the caller's list, read from "posi" and echoed back in the
     * result.
     */
    private int itemPosi = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题文字
        topViewManager().titleTextView()
                .setText(R.string.user_album);
        // 返回
        backTextView = topViewManager().backTextView();
        // The title-bar back button goes through backOper, so it first leaves manage mode instead
        // of finishing.
        backTextView.setOnClickListener(view -> backOper());

        moreBaseTextView = topViewManager().moreTextView();
        moreBaseTextView.setText(R.string.manage_photo);
        // The mode is read from the button's current text: "manage" enters manage mode and
        // "cancel" leaves it. Manage mode is entered only if the album has at least one photo.
        moreBaseTextView.setOnClickListener(view -> {
            if (moreBaseTextView.getText().toString()
                    .equals(getString(R.string.manage_photo))) {
                // Manage mode is entered only when the album holds at least one photo.
                if (list != null && list.size() > 0) {
                    setSelect(true , false);
                }
            } else if (moreBaseTextView.getText().toString()
                    .equals(getString(R.string.cancel))) {
                setSelect(false , false);
            }
        });
        // initView must run before initData and before the listeners below, because it assigns
        // gridView, allTextView and delTextView.
        containerView().addView(initView());
        userID = UserInfoUtils.getUserID(getPageContext());
        Intent intent = getIntent();
        itemPosi = intent.getIntExtra("posi", -1);
        model = (AlbumInfo) intent.getSerializableExtra("model");
        // initData needs model, so it must follow reading the intent extras.
        initData();
        allTextView.setOnClickListener(this);
        delTextView.setOnClickListener(this);
    }

    /**
     * 添加视图
     */
    private View initView() {
        View view = View.inflate(this, R.layout.activity_album_list, null);
        gridView = getViewByID(view,R.id.gv_image);
        bottomLayout = getViewByID(view,R.id.ll_album_bottom);
        allTextView = getViewByID(view,R.id.tv_album_select);
        delTextView = getViewByID(view,R.id.tv_album_del);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 全选
            case R.id.tv_album_select:
                // The select-all label acts as a toggle. "Select all" marks every photo; "cancel"
                // clears the selection but stays in manage mode.
                if (allTextView.getText().toString().trim()
                        .equals(getString(R.string.album_select_all))) {
                    setSelect(true , true);
                } else if (allTextView.getText().toString().trim()
                        .equals(getString(R.string.album_select_cancel))) {
                    setSelect(true, false);
                }
                break;
            case R.id.tv_album_del:
                // With nothing selected, only a toast is shown and no confirmation dialog opens.
                if (selectID.size() == 0) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                            R.string.hint_select_image_del);
                    return;
                }
                showDelDialog(0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK for request code 1002 triggers the photo upload request.
                case 1002:
                    editUserImg();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置全选
     *
     * @param isShowAll ：是否显示
     * @param isCheck :是否选中
     */
    private void setSelect(boolean isShowAll, boolean isCheck) {
        // The selection is always cleared first and refilled only when isCheck is true, so the IDs
        // and the per-item select flags stay in step.
        selectID.clear();
        if (isShowAll) {
            moreBaseTextView.setText(R.string.cancel);
            // 展示小方框，重新让适配器重绘
            bottomLayout.setVisibility(View.VISIBLE);
            adapter.setShowBox(true);
            if (isCheck) {
                allTextView.setText(R.string.album_select_cancel);
                // Every photo's ID is collected. For example, with 5 photos the delete label is
                // formatted with "5" and "5".
                for (int i = 0; i < list.size(); i++) {
                    GalleryInfo galleryInfo = list.get(i);
                    selectID.add(galleryInfo.getGalleryID());
                    galleryInfo.setSelect(true);
                }
                allTextView.setText(R.string.album_select_cancel);
                delTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.red));
                delTextView.setText(String.format(getString(R.string.format_album_del),
                        "" + selectID.size(), "" + list.size()));
            } else {
                allTextView.setText(R.string.album_select_all);
                for (int i = 0; i < list.size(); i++) {
                    GalleryInfo galleryInfo = list.get(i);
                    galleryInfo.setSelect(false);
                }
                delTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.hh_select_photo_arrow));
                delTextView.setText(getString(R.string.del));
            }
        } else {
            // Leaving manage mode hides the bottom bar and checkboxes, unflags every photo and
            // restores the grey "delete" label.
            moreBaseTextView.setText(R.string.manage_photo);
            bottomLayout.setVisibility(View.GONE);
            adapter.setShowBox(false);
            for (int i = 0; i < list.size(); i++) {
                GalleryInfo galleryInfo = list.get(i);
                galleryInfo.setSelect(false);
            }
            delTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.hh_select_photo_arrow));
            delTextView.setText(getString(R.string.del));
        }
        // A single redraw applies all of the checkbox and flag changes made above.
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除相册中的图片
     */
    private void delUserAlbum(String id) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        // The ID string is the '^'-joined selection. On code 100 the list is refilled in place so
        // the adapter sees it. An empty result leaves manage mode; otherwise manage mode stays on
        // with nothing selected.
        addRequestCallToMap("delUserAlbum", UserRelevantDataManager.delUserAlbum(userID,
                model.getSubstanceID(), id, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        tempList = response.object;
                        isDelImage = true;
                        // If the server returns no list object, the local list is left untouched,
                        // but isDelImage is still set and the broadcast still goes out.
                        if (tempList != null) {
                            if (tempList.size() == 0) {
                                list.clear();
                                setSelect(false, false);
                            } else {
                                list.clear();
                                list.addAll(tempList);
                                setSelect(true, false);
                            }
                        }
                        sendBroadcast(new Intent("com.albetia.business.im_action_updata_album"));
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 图片
     */
    private void downloadImage(final String url) {
        new Thread(new Runnable() {
            public void run() {
            }
        }).start();
    }

    /**
     * 修改用户头像
     */
    private void editUserImg() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.upload_ing);
        addRequestCallToMap("editUserPhoto", UserDataManager.editUserPhoto(
                UserInfoUtils.getUserLoginName(getPageContext()), smallPath,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 是否删除dialog
     */
    private void showDelDialog(int id) {
        // ID 0 asks to confirm deletion; ID 1 shows the hint for setting the photo.
        String content = "";
        switch (id) {
            case 0:
                content = getString(R.string.is_del);
                break;
            case 1:
                content = getString(R.string.hint_album_set_photo);
                break;
        }
        DialogUtils.showOptionDialog(getPageContext(), content,
                (dialog, action) -> {
                    dialog.dismiss();
                    switch (action) {
                        case POSITIVE:
                            // Selected IDs are joined with '^'. For example, a, b and c become
                            // "a^b^c".
                            if (id == 0) {
                                String url = "";
                                for (int i = 0; i < selectID.size(); i++) {
                                    if (TextUtils.isEmpty(url)) {
                                        url = selectID.get(i);
                                    } else {
                                        url += "^" + selectID.get(i);
                                    }
                                }
                                delUserAlbum(url);
                            } else if (id == 1) {
                                downloadImage(selectID.get(0));
                            }
                            break;
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter shares this list, so the select flags set on GalleryInfo items and the
        // in-place refills show up on the next redraw.
        list = model.getGalleryInfos();
        adapter = new BaseImageAdapter(getPageContext(), list, 4);
        adapter.setOnClickListener(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClicked(BaseImageAdapter.BaseAlbumHolder holder, int position, int id) {
        // ID 0 is a tap on a photo. In manage mode it toggles that photo's selection; otherwise it
        // opens the picture browser at that position.
        if (id == 0) {
            if (adapter.getShowBox()) {
                GalleryInfo info = list.get(position);
                if (info.isSelect()) {
                    // Deselecting always resets the select-all label. When the last selection is
                    // removed, the delete label also returns to grey "delete".
                    selectID.remove(info.getGalleryID());
                    if (selectID.size() == 0) {
                        delTextView.setText(R.string.del);
                        delTextView.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.hh_select_photo_arrow));
                    } else {
                        delTextView.setText(String.format(getString(R.string.format_album_del), "" + selectID.size(), "" + list.size()));
                    }
                    info.setSelect(false);
                    holder.boxImageView.setImageResource(R.drawable.hh_select_photo);
                    allTextView.setText(R.string.album_select_all);
                } else {
                    selectID.add(info.getGalleryID());
                    delTextView.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.red));
                    delTextView.setText(String.format(getString(R.string.format_album_del), "" + selectID.size(), "" + list.size()));
                    info.setSelect(true);
                    holder.boxImageView.setImageResource(R.drawable.hh_select_photo_se);
                    // Once every photo is selected, the label switches to "cancel", matching the
                    // state setSelect(true, true) produces.
                    if (selectID.size() == list.size()) {
                        allTextView.setText(R.string.album_select_cancel);
                    }
                }
            } else {
                ImageUtils.pictureBrowser(getPageContext(), position, list);
            }
        } else if (!adapter.getShowBox()) {
            selectID.clear();
            selectID.add("" + position);
            showDelDialog(1);
        }
    }

    /**
     * 后退操作
     */
    private void backOper() {
        // While in manage mode, back only leaves manage mode.
        if (adapter != null && adapter.getShowBox()) {
            setSelect(false , false);
        } else {
            // A result is set only after a successful deletion; otherwise the caller sees no
            // RESULT_OK and keeps its row unchanged.
            if (isDelImage) {
                Intent data = new Intent();
                data.putExtra("posi", itemPosi);
                data.putExtra("list", (Serializable) list);
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    /**
     * 物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed on ACTION_DOWN and routed to backOper, so it behaves
        // like the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            backOper();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
