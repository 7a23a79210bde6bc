/*
 * Lists a group's files, pairing each server-side GroupFileInfo with the download record that the
 * shared DownloadManager holds for the same numeric file id. getView reads the manager's current
 * list on every call and binds the matching record to a new or recycled ViewHolder. The ViewHolder
 * receives download callbacks and redraws its row through refresh. Tapping a row opens a bottom
 * menu whose entries depend on the member type, the download state and whether the current user
 * uploaded the file. Menu choices start, stop or remove a download, open the saved file, move the
 * file through GroupFolderActivity, or delete it on the server and send a local "count" broadcast.
 */
package com.zenvirix.huachat.module.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.window.HHSoftBottomMenuWindow;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.group.activity.GroupFolderActivity;
import com.zenvirix.huachat.module.group.download.DownloadInfo;
import com.zenvirix.huachat.module.group.download.DownloadManager;
import com.zenvirix.huachat.module.group.download.DownloadState;
import com.zenvirix.huachat.module.group.download.DownloadViewHolder;
import com.zenvirix.huachat.module.group.model.GroupFileInfo;
import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.huachat.utils.GetFileTypeUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 群文件适配器
 */
public class GroupFileAdapter extends HHSoftBaseAdapter<GroupFileInfo> {

    // 用户 id
    private String userId = "";
    //群id
    private String groupId = "";
    //文件夹id
    private String folderId = "";
    //成员类型
    private String userType = "0";
    //移动文件到文件夹的请求码
    private int startToRemove = 0;
    /**
     * Shared singleton. The constructor calls initData with this group and the current user before
     * reading the list, and removeDownLoad calls initData again before removing a record.
     */
    private DownloadManager manager;
    /**
     * Snapshot of the manager's records, replaced at the start of every getView call, so indexes
     * in fileIdList are valid only against the latest snapshot.
     */
    private List<DownloadInfo> downList;
    //文件id -> 在下载列表中的位置
    private SparseIntArray fileIdList;
    //操作Popupwindow
    HHSoftBottomMenuWindow showPopupWindow;


    //底布局
    private LinearLayout baselayout;

    /**
     * baselayout is the anchor for the row menu popup, startToRemove is the request code for the
     * move-to-folder screen, and an empty or null folderId means no "fromId" extra is sent when
     * moving.
     */
    public GroupFileAdapter(Context context, List<GroupFileInfo> listviewData, String groupID, String userType,
                            LinearLayout baselayout, int startToRemove, String folderId) {
        super(context, listviewData);
        this.groupId = groupID;
        this.userType = userType;
        this.baselayout = baselayout;
        this.startToRemove = startToRemove;
        this.folderId = folderId;
        manager = DownloadManager.getInstance();
        manager.initData(groupID, UserInfoUtils.getUserID(getContext()));
        downList = manager.getDownloadList();
        fileIdList = new SparseIntArray();
        // Used to tell whether the current user uploaded a file, which selects the member menus
        // with delete rights, and to build local save paths.
        userId = UserInfoUtils.getUserID(getContext());
        // Maps the parsed file id to its index in downList. The map is rebuilt in getView, so records
        // added to or removed from the manager later are found through this map. An id that does
        // not parse falls back to key 0.
        for (int n = 0; n < downList.size(); n++) {
            DownloadInfo downloadInfo = downList.get(n);
            fileIdList.put(TurnsUtils.getInt(downloadInfo.getFileId(), 0), n);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupFileInfo info = getList().get(position);
        DownloadInfo downLoadInfo = null;
        // The list is read again because addDownLoad and removeDownLoad change the manager's
        // records between calls, so a map built earlier could point at the wrong entry.
        downList = manager.getDownloadList();
        fileIdList.clear();
        for (int n = 0; n < downList.size(); n++) {
            fileIdList.put(TurnsUtils.getInt(downList.get(n).getFileId(), 0), n);
        }
        // -1 marks "not queued". For example, if the file id is "25" and the map holds 25 -> 3,
        // index is 3 and downList.get(3) is bound to the row.
        int index = fileIdList.get(TurnsUtils.getInt(info.getFileID(), 0), -1);
        if (index >= 0) {
            downLoadInfo = downList.get(index);
        } else {
            // A file with no download record gets a new DownloadInfo, and refresh then draws it
            // from whatever state that object carries.
            downLoadInfo = new DownloadInfo();
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.item_group_file, null);
            // A new row uses the four-argument constructor so model and posi are set before
            // refresh draws it.
            holder = new ViewHolder(convertView, downLoadInfo, info, position);
            convertView.setTag(holder);
            holder.refresh();
        } else {
            holder = (ViewHolder) convertView.getTag();
            // model and posi must be replaced before update, because update ends in refresh, which
            // reads model for every text field.
            holder.model = info;
            holder.posi = position;
            holder.update(downLoadInfo);
        }
        return convertView;
    }

    /**
     * 创建ViewHolder
     */
    private class ViewHolder extends DownloadViewHolder {
        @ViewInject(R.id.ll_gf_down_layout)
        LinearLayout layout;
        @ViewInject(R.id.img_gf)
        ImageView imageView;
        @ViewInject(R.id.tv_gf_name)
        TextView nameTextView;
        @ViewInject(R.id.tv_gf_time)
        TextView timeTextView;
        @ViewInject(R.id.tv_gf_count)
        TextView countTextView;
        @ViewInject(R.id.tv_gf_size)
        TextView sizeTextView;
        @ViewInject(R.id.tv_gf_from)
        TextView fromTextView;
        @ViewInject(R.id.pb_gf)
        ProgressBar progressBar;
        @ViewInject(R.id.img_gf_state)
        ImageView stateImageView;
        /**
         * Menu kind chosen in itemClickEvent and read later by the menu listener to interpret the
         * tapped index. It stays -1 until the first tap.
         */
        int type = -1;
        /**
         * Set while a download is being removed, so that a following onCancelled marks the record
         * ERROR instead of STOPPED.
         */
        private boolean is_del = false;
        /**
         * Row position passed to GroupFolderActivity as the "posi" extra.
         */
        private int posi = 0;

        /**
         * Sets no model or position, so refresh cannot run on a holder built this way. getView
         * uses the four-argument constructor.
         */
        public ViewHolder(View view, DownloadInfo downLoadInfo) {
            super(view, downLoadInfo);
        }

        /**
         * 底部状态图标下载事件
         */
        @Event(R.id.img_gf_state)
        private void toggleEvent(View view) {
            // The state icon works as a toggle: WAITING or STARTED stops the download, ERROR or
            // STOPPED queues it again, and FINISHED or any other state does nothing.
            DownloadState state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                    manager.stopDownload(downloadInfo);
                    is_del = false;
                    break;
                case ERROR:
                case STOPPED:
                    addDownLoad();
                    break;
                default:
                    break;
            }
        }

        /**
         * 整个Iteml点击事件
         */
        @Event(R.id.ll_gf_down_layout)
        private void itemClickEvent(View view) {
            DownloadState state = downloadInfo.getState();
            Log.i("chen", "state==" + state);
            String[] openRes = null;
            // Member types "1" and "4" get the admin menus, which include moving and deleting.
            // Every other value falls through to the member menus.
            if ("1".equals(userType)|| "4".equals(userType)) {//管理员
                switch (state) {
                    case WAITING:
                    case STARTED://下载中的操作
                        type = 6;
                        openRes = getContext().getResources().getStringArray(R.array.gf_admin_start);
                        break;
                    case STOPPED://已停止的操作
                        type = 7;
                        openRes = getContext().getResources().getStringArray(R.array.gf_admin_stop);
                        break;
                    case FINISHED://下载完成的文件
                        type = 1;
                        openRes = getContext().getResources().getStringArray(R.array.gf_admin_down);
                        break;
                    default://未下载或下载失败
                        type = 0;
                        openRes = getContext().getResources().getStringArray(R.array.gf_admin_no_down);
                        break;
                }
            } else {//普通成员
                switch (state) {
                    case WAITING:
                    case STARTED://下载中的操作
                        // The uploader's variant of each member menu adds a delete-group-file
                        // entry, and the index handling for types 8, 9, 4 and 2 depends on that
                        // extra entry.
                        if (userId.equals(model.getUserID())) {
                            type = 8;
                            openRes = getContext().getResources().getStringArray(R.array.gf_member_start_have_up);
                        } else {
                            type = 10;
                            openRes = getContext().getResources().getStringArray(R.array.gf_member_start);
                        }
                        break;
                    case STOPPED://已停止的操作
                        if (userId.equals(model.getUserID())) {
                            type = 9;
                            openRes = getContext().getResources().getStringArray(R.array.gf_member_stop_have_up);
                        } else {
                            type = 11;
                            openRes = getContext().getResources().getStringArray(R.array.gf_member_stop);
                        }
                        break;
                    case FINISHED://下载完成的文件
                        if (userId.equals(model.getUserID())) {
                            type = 4;
                            openRes = getContext().getResources().getStringArray(R.array.gf_member_down_have_up);
                        } else {
                            type = 3;
                            openRes = getContext().getResources().getStringArray(R.array.gf_member_down);
                        }
                        break;
                    default://未下载或下载失败
                        if (userId.equals(model.getUserID())) {
                            type = 2;
                            openRes = getContext().getResources().getStringArray(R.array.gf_member_no_down);
                        } else {
                            type = 5;
                            openRes = getContext().getResources().getStringArray(R.array.gf_member_no_down_no_up);
                        }
                        break;
                }
            }
            if (type >= 0) {
                // The resource array is copied into a List because HHSoftBottomMenuWindow takes a
                // List.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < openRes.length; i++) {
                    list.add(i, openRes[i]);
                }
                showPopupWindow = new HHSoftBottomMenuWindow(getContext(), list, new HHSoftBottomMenuWindow.MenuWindowClickListener() {
                    @Override
                    public void onMenuItemClick(int index) {
                        // The menu is dismissed before the action runs, because some actions open
                        // another screen or a progress dialog.
                        showPopupWindow.dismiss();

                        // The index only has meaning together with type. The order of entries in
                        // each string array must match these cases. For example, with type 1
                        // (admin, finished), index 3 opens the file and index 2 deletes the local
                        // copy.
                        switch (type) {
                            case 0://未下载(管理员)
                                switch (index) {
                                    case 0://移动到文件夹
                                        startRemoveFile();
                                        break;
                                    case 1://开始下载
                                        addDownLoad();
                                        is_del = false;
                                        break;
                                    case 2://删除群文件
                                        delFile();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1://下载完成时
                                switch (index) {
                                    case 0://移动到文件夹
                                        startRemoveFile();
                                        break;
                                    case 1://删除群文件
                                        delFile();
                                        break;
                                    case 2://删除本地文件
                                        removeDownLoad();
                                        break;
                                    case 3://打开
                                        openFile();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2://未下载(普通成员,自己上传的文件)
                                switch (index) {
                                    case 0://开始下载
                                        addDownLoad();
                                        break;
                                    // For type 2, any index other than 0 deletes the group file.
                                    default://删除群文件
                                        delFile();
                                        break;
                                }
                                break;
                            case 3://下载完成的文件(普通成员无删除权限)
                                switch (index) {
                                    case 0://删除本地文件
                                        removeDownLoad();
                                        break;
                                    // For type 3, any index other than 0 opens the file.
                                    default://打开
                                        openFile();
                                        break;
                                }
                                break;
                            case 4://下载完成的文件(普通成员有删除权限)
                                switch (index) {
                                    case 0://删除群文件
                                        delFile();
                                        break;
                                    case 1://删除本地文件
                                        removeDownLoad();
                                        break;
                                    case 2://打开
                                        openFile();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            // Type 5 ignores the index, so any menu entry starts the download.
                            case 5://未下载(普通成员无删除权限)
                                addDownLoad();
                                break;
                            case 6://下载中的操作
                                switch (index) {
                                    case 0://移动到文件夹
                                        startRemoveFile();
                                        break;
                                    case 1://停止下载
                                        manager.stopDownload(downloadInfo);
                                        is_del = false;
                                        break;
                                    case 2://删除群文件
                                        delFile();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 7://已停止的操作
                                switch (index) {
                                    case 0://移动到文件夹
                                        startRemoveFile();
                                        break;
                                    case 1://重新下载
                                        addDownLoad();
                                        break;
                                    case 2://删除群文件
                                        delFile();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 8://下载中的操作(普通成员有删除权限)
                                switch (index) {
                                    case 0://停止下载
                                        manager.stopDownload(downloadInfo);
                                        is_del = false;
                                        break;
                                    case 1://删除群文件
                                        delFile();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 9://已停止的操作(普通成员有删除权限)
                                switch (index) {
                                    case 0://重新下载
                                        addDownLoad();
                                        break;
                                    case 1://删除群文件
                                        delFile();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 10://下载中的操作(普通成员无删除权限)
                                switch (index) {
                                    case 0://停止下载
                                        manager.stopDownload(downloadInfo);
                                        is_del = false;
                                        break;
                                }
                                break;
                            case 11://已停止的操作(普通成员无删除权限)
                                switch (index) {
                                    case 0://重新下载
                                        addDownLoad();
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Shown at the bottom centre of the window, with the constructor's baselayout as
                // the anchor view.
                showPopupWindow.showAtLocation(baselayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示菜单栏;
            }
        }

        GroupFileInfo model;

        public ViewHolder(View view, DownloadInfo downLoadInfo, GroupFileInfo model, int posi) {
            super(view, downLoadInfo);
            this.model = model;
            this.posi = posi;
        }

        /**
         * The base class takes the new record, then the row redraws from it.
         */
        @Override
        public void update(DownloadInfo downLoadInfo) {
            super.update(downLoadInfo);
            refresh();
        }

        @Override
        public void onWaiting() {
            refresh();
        }

        @Override
        public void onStarted() {
            downloadInfo.setState(DownloadState.STARTED);
            refresh();
        }

        /**
         * total and current are not used here. refresh reads the progress from downloadInfo
         * instead.
         */
        @Override
        public void onLoading(long total, long current) {
            refresh();
        }

        /**
         * Marks the record FINISHED without calling refresh. The row is redrawn only by
         * updateDownloadTimes, and only when the server answers code 100.
         */
        @Override
        public void onSuccess(File result) {
            downloadInfo.setState(DownloadState.FINISHED);
            //上传下载次数
            updateDownloadTimes(model.getFileID());
            // On Android Q and later, the downloaded file is also copied to a second path.
            // SystemUtils.updateImageForAlbum is called on that copy only if the copy succeeded.
            if (SdkVersionUtils.checkedAndroid_Q()) {
                String fileSavePath = ImageUtils.createGroupFileCopyPath(userId, model.getFileName());
                boolean isSuccess = HHSoftFileUtils.copyFile(getContext(), Uri.fromFile(result), fileSavePath);
                if (isSuccess) {
                    SystemUtils.updateImageForAlbum(HuaChatApplication.getInstance().getApplicationContext(), fileSavePath);
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Log.e("chen", "onError==" + Log.getStackTraceString(ex));
            downloadInfo.setState(DownloadState.ERROR);
            refresh();
        }

        /**
         * A cancel caused by removeDownLoad clears the flag and sets ERROR without redrawing,
         * because removeDownLoad already refreshed. Any other cancel shows the row as STOPPED.
         */
        @Override
        public void onCancelled(Callback.CancelledException cex) {
            if (is_del) {
                is_del = false;
                downloadInfo.setState(DownloadState.ERROR);
            } else {
                downloadInfo.setState(DownloadState.STOPPED);
                refresh();
            }
        }

        /**
         * 移除下载
         */
        private void removeDownLoad() {
            // is_del is set before the record is removed, so a cancel callback raised by the
            // removal is recognised as a deletion. Setting ERROR first makes refresh show the
            // download icon with the progress bar hidden. The local file is deleted last, and the
            // result of delete is ignored. A DbException is only logged.
            try {
                is_del = true;
                manager.initData(groupId, userId);
                downloadInfo.setState(DownloadState.ERROR);
                manager.removeDownload(downloadInfo);
                refresh();
                File file = new File(downloadInfo.getFileSavePath());
                if (file.exists()) {
                    file.delete();
                }
            } catch (DbException e) {
                Log.i("xiao", "removeDownLoad DbException==" + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * 打开文件
         */
        private void openFile() {
            Log.i("chen", "openFile==");
            try {
                Intent intent = GetFileTypeUtils.getInstance().getOpenFileIntent(downloadInfo.getFileSavePath());
                getContext().startActivity(intent); //没有能打开该类型文件的应用时会报错
            } catch (Exception e) {
                Log.i("chen", "openFile==" + Log.getStackTraceString(e));
            }
        }

        /**
         * 添加下载
         */
        private void addDownLoad() {
            // Passes this holder as the callback, so progress and state changes for the new
            // download reach this row. Queueing failures surface as a DbException, which shows a
            // toast.
            try {
                is_del = false;
                String fileSavePath = ImageUtils.createGroupFileDownloadPath(userId, model.getFileName());
                Log.e("chen", "addDownLoad savePath==" + fileSavePath);
                manager.startDownload(model.getGroupID(), userId, model.getFileID(), model.getDownLoadUrl(),
                        model.getFileName(), fileSavePath, true, false, this);
            } catch (DbException e) {
                HHSoftTipUtils.getInstance().showToast(getContext(), R.string.gf_add_down_fa);
            }
        }

        /**
         * 刷新数据(根据数据刷新界面,相当于getView中的数据显示界面)
         * 将本地下载文件数据显示在一个item中
         */
        private void refresh() {
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, model.getExtImg(), imageView);// 文件类型图标
            nameTextView.setText(model.getFileName());// 文件名
            timeTextView.setText(model.getUploadTime());//上传时间
            countTextView.setText(String.format(getContext().getString(R.string.gf_have_down), model.getDownLoadTimes()));//已下载$次
            // The size string is parsed as bytes, divided by 1000 in long arithmetic and then
            // widened to float. For example, "2500000" gives 2500, which is at least 1024, so the
            // text is 2500/1024 = "2.44" plus the Mb string. "512000" gives "512.00" plus the kb
            // string. An unparseable size becomes "0.00" kb.
            float size = TurnsUtils.getLong(model.getFileSize(), 0L) / 1000;
            String fileSize = "";
            if (size >= 1024) {
                fileSize = String.format("%.2f", size / 1024) + getContext().getString(R.string.Mb);
            } else {
                fileSize = String.format("%.2f", size) + getContext().getString(R.string.kb);
            }
            sizeTextView.setText(fileSize);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            String forStr = getContext().getString(R.string.gf_from);
            stringBuilder.append(forStr);
            // The uploader name becomes a MyClickableSpan that opens that user's profile.
            // LinkMovementMethod is needed so taps on the TextView reach the span.
            SpannableString spannableString = new SpannableString(model.getUserName());
            spannableString.setSpan(new MyClickableSpan(model.getUserID()), 0, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            stringBuilder.append(spannableString);
            fromTextView.setMovementMethod(LinkMovementMethod.getInstance());
            fromTextView.setText(stringBuilder);
            progressBar.setProgress(downloadInfo.getProgress());
            DownloadState state = downloadInfo.getState();
            //设置显示状态
            switch (state) {
                case WAITING:
                case STARTED:
                    stateImageView.setImageResource(R.drawable.gf_stop);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case ERROR:
                    stateImageView.setImageResource(R.drawable.gf_down);
                    progressBar.setVisibility(View.GONE);
                    break;
                case STOPPED:
                    stateImageView.setImageResource(R.drawable.gf_down);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case FINISHED:
                    stateImageView.setImageResource(R.drawable.gf_finish);
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    stateImageView.setImageResource(R.drawable.gf_down);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * 移动文件到文件夹（到文件夹界面）
         */
        private void startRemoveFile() {
            // The cast requires the adapter's Context to be an Activity. The result comes back to
            // that Activity under the startToRemove request code.
            Intent intent = new Intent();
            intent.setClass(getContext(), GroupFolderActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("posi", posi);
            intent.putExtra("fileId", model.getFileID());
            if (!TextUtils.isEmpty(folderId)) {//当前在某个文件夹内时带上来源文件夹id
                intent.putExtra("fromId", folderId);
            }
            ((Activity) getContext()).startActivityForResult(intent, startToRemove);
        }

        /**
         * 接口删除群文件
         */
        private void delFile() {
            // The toast shows the server's message whatever the code. Only code 100 sends the
            // "count" broadcast, with the current list size as a string and the folder id. The
            // list itself is not changed here.
            HHSoftTipUtils.getInstance().showProgressDialog(getContext(), getContext().getString(R.string.deling), false);
            GroupDataManager.delFile(userId, model.getFileID(), (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getContext(), response.msg);
                if (100 == response.code) {
                    Intent intent = new Intent("count");
                    intent.putExtra("count", getList().size() + "");
                    intent.putExtra("folderId", folderId);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getContext(), call));
        }

        /**
         * 向后台上传下载次数
         */
        private void updateDownloadTimes(String id) {
            // On code 100 the local count rises by one and the row redraws, so an unparseable
            // count "x" becomes "1". Failures are ignored.
            GroupDataManager.updateDownloadTimes(id, (call, response) -> {
                if (100 == response.code) {
                    int i = TurnsUtils.getInt(model.getDownLoadTimes(), 0) + 1;
                    model.setDownLoadTimes(i + "");
                    refresh();
                }
            }, (call, t) -> {

            });


        }
    }

    /**
     * 点击事件
     */
    private class MyClickableSpan extends ClickableSpan {

        /**
         * Id of the user whose profile opens on tap. It stays empty when the no-argument
         * constructor is used.
         */
        private String userId = "";

        public MyClickableSpan() {
        }

        public MyClickableSpan(String userId) {
            this.userId = userId;
        }

        /**
         * Opens UserFriendInfoActivity with the stored user id as the "id" extra.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(getContext(), UserFriendInfoActivity.class);
            intent.putExtra("id", userId);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //不要下划线，设置字体颜色
            ds.setUnderlineText(false);
            ds.setColor(getContext().getResources().getColor(R.color.main_base_color));
        }
    }
}
