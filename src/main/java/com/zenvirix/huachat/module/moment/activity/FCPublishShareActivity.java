/*
 * Shows a screen where content shared in from another app can be posted as a circle moment, then
 * reports the outcome back to that app. The intent's extras pick one of three payloads: text,
 * image thumbnail or webpage. They are used to fill the views and a shared FCHXShareParam. The
 * user can edit the text and pick a location and users to remind; both pickers return through
 * onActivityResult and write into the same parameter object. Publishing fetches a bearer token,
 * sends shareParam through PluginDataManager, and every outcome ends in shareResult, which
 * dismisses the loading dialog and finishes.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.business.im.plugin.PluginDataManager;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftlibrarykit.view.HHSoftLoadingCircleView;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.base.BaseTokenDataManager;
import com.zenvirix.huachat.module.moment.adapter.CPRemindGridListAdapter;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.module.moment.param.FCHXShareParam;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.StreamUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FCPublishShareActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private static final String TAG = "xiao";
    private Dialog mProgressDialog;
    private TextView mDialogContentTextView;
    private HHSoftLoadingCircleView mDialogLoadingImageView;
    private final int PUBLICSH_DATA = 3;
    /**
     * Request code for the location picker; onActivityResult matches it to route the returned
     * location into setAddressInfoForActivityResult.
     */
    private final int REQUEST_CODE_ADDRESS = 2;
    /**
     * Request code for the remind chooser; its result replaces remindList wholesale.
     */
    private final int REQUEST_CODE_REMIND = 11;
    /**
     * 圈子内容输入框
     */
    private EditText contentEditText;
    private ImageView pictureImageView;
    private LinearLayout webpageLayout;
    private ImageView webpagePictureImageView;
    private TextView webpageTitleTextView;

    /**
     * 地址显示控件
     */
    private TextView addressTextView;
    /**
     * 提醒LinearLayout
     */
    private LinearLayout remindLayout;
    /**
     * 提醒TextView
     */
    private TextView remindTextView;
    /**
     * 提醒GridView
     */
    private HHAtMostGridView remindGridView;
    /**
     * Current remind selection, sent to the chooser and replaced by the chooser's "list" extra,
     * which can make it null; every reader checks for null first.
     */
    private List<MomentsRemindInfo> remindList = new ArrayList<>();
    /**
     * Location state defaults; these reach shareParam only after a location result arrives, so
     * without one shareParam keeps whatever initValues left there.
     */
    private String address = "", la = "", lo = "", location_key_id = "0", location_source = "0";
    /**
     * 地址信息
     */
    private CustomLocationInfo poiInfo;
    /**
     * Decides which payload branch initValues takes, and whether publishing requires non-empty
     * text.
     */
    private String hxobjectIdentifier;
    /**
     * Accumulates every field sent with the share: credentials and payload in initValues, location
     * in setAddressInfoForActivityResult, text and remind ids in publicFriendCircle.
     */
    private FCHXShareParam shareParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        // Inflated with no parent and then added to the base class's container, so the title bar
        // supplied by the base activity stays in place.
        View view = View.inflate(getPageContext(), R.layout.activity_fc_publish_share, null);
        contentEditText = view.findViewById(R.id.et_content);
        pictureImageView = getViewByID(view, R.id.iv_share_image);
        webpageLayout = getViewByID(view, R.id.ll_share_webpage);
        webpagePictureImageView = getViewByID(view, R.id.iv_share_webpage_image);
        webpageTitleTextView = getViewByID(view, R.id.tv_share_webpage_name);

        addressTextView = view.findViewById(R.id.tv_story_adress);
        remindLayout = getViewByID(view, R.id.ll_story_remind);
        remindTextView = getViewByID(view, R.id.tv_story_remind);
        remindGridView = getViewByID(view, R.id.gv_story_remind_head);
        containerView().addView(view);
    }

    /**
     * Reads appId and appSecret from the JSON in the "content" extra, then fills the views and
     * shareParam by payload type. If the identifier matches none of the three types, no view is
     * changed and share_reason stays unset until publish.
     */
    private void initValues() {
        topViewManager().titleTextView().setText(R.string.share_to_circle);
        initTopShareView();

        shareParam = new FCHXShareParam();
        String content = getIntent().getStringExtra("content");
        shareParam.setAppId(JsonParse.parseField(content, "appId"));
        shareParam.setAppSecret(JsonParse.parseField(content, "appSecret"));
        UserInfoUtils.initShareInfo(getPageContext(), shareParam);

        Bundle bundle = getIntent().getExtras();
        shareParam.setFrom_source(getIntent().getStringExtra("app_name"));
        hxobjectIdentifier = bundle.getString("_hxobject_identifier");
        HHSoftLogUtils.i(TAG, "initValues==" + hxobjectIdentifier);
        if ("com.albetia.hxhk.model.msg.HXTextObject".equals(hxobjectIdentifier)) {
            String text = bundle.getString("_hxtextobject_text");
            contentEditText.setText(text);
            // Puts the cursor after the prefilled text so the user can keep typing.
            contentEditText.setSelection(text.length());
            shareParam.setShare_reason(text);
            pictureImageView.setVisibility(View.GONE);
            webpageLayout.setVisibility(View.GONE);
        } else if ("com.albetia.hxhk.model.msg.HXImageObject".equals(hxobjectIdentifier)) {
            contentEditText.setText("");
            shareParam.setShare_reason("");
            pictureImageView.setVisibility(View.VISIBLE);
            // The thumbnail arrives as a byte array; if it does not decode, nothing is shown and
            // no image path is set.
            Bitmap bitmap = StreamUtils.convertByteArrayToBitmap(bundle.getByteArray("_hxobject_thumbdata"));
            if (bitmap != null) {
                pictureImageView.setImageBitmap(bitmap);
                String path = ImageUtils.createCompressPath(ConstantParam.IMAGE_SHARED_SAVE_CACHE);
                // Saved at quality 100 to a new cache path; imagePath is set only when the save
                // succeeds, so a failed write sends the share without an image.
                if (HHSoftFileUtils.saveBitmapToFile(bitmap, path, 100)) {
                    shareParam.setImagePath(path);
                }
            }
            webpageLayout.setVisibility(View.GONE);
        } else if ("com.albetia.hxhk.model.msg.HXWebpageObject".equals(hxobjectIdentifier)) {
            contentEditText.setText("");
            shareParam.setShare_reason("");
            pictureImageView.setVisibility(View.GONE);
            webpageLayout.setVisibility(View.VISIBLE);
            Bitmap bitmap = StreamUtils.convertByteArrayToBitmap(bundle.getByteArray("_hxobject_thumbdata"));
            if (bitmap != null) {
                webpagePictureImageView.setImageBitmap(bitmap);
                String path = ImageUtils.createCompressPath(ConstantParam.IMAGE_SHARED_SAVE_CACHE);
                if (HHSoftFileUtils.saveBitmapToFile(bitmap, path, 100)) {
                    shareParam.setImagePath(path);
                }
            }
            // The webpage card shows the title; both the title and the URL go into shareParam for
            // the post.
            String title = bundle.getString("_hxobject_title");
            webpageTitleTextView.setText(title);
            String url = bundle.getString("_hxwebpageobject_webpageUrl");
            shareParam.setShare_title(title);
            shareParam.setShare_url(url);
        }
    }

    private void initListeners() {
        addressTextView.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        // Tapping any avatar in the grid reopens the chooser, same as tapping the remind row.
        remindGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpToRemindActivity();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The location picker needs location permission; when it is missing, the request is made
        // here and permissionsGranted continues to the picker once it is granted.
        switch (v.getId()) {
            case R.id.tv_story_adress:
                if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
                    requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
                } else {
                    jumpToLocationActivity();
                }
                break;
            case R.id.ll_story_remind:
                jumpToRemindActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so the previous location and
        // remind choices stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS:// 地址选择
                    if (null != data) {
                        setAddressInfoForActivityResult(data);
                    }
                    break;
                case REQUEST_CODE_REMIND:// 提醒谁看
                    if (null != data) {
                        remindList = (List<MomentsRemindInfo>) data.getSerializableExtra("list");
                        showRemindHead();
                    }
                    break;
            }
        }
    }

    private void initTopShareView() {
        // The back text asks before leaving; "share" publishes whatever text is in the box at the
        // moment of the tap.
        topViewManager().backTextView().setOnClickListener(v -> showExitDialog());
        topViewManager().moreTextView().setText(R.string.share);
        topViewManager().moreTextView().setOnClickListener(v -> publicFriendCircle(contentEditText.getText().toString()));
    }

    private void jumpToLocationActivity() {
        Intent intent = new Intent(getPageContext(), MomentsAddressListActivity.class);
        // The label still showing the placeholder means no location is chosen, so mark 0 is sent;
        // otherwise mark 1 is sent with the current poiInfo. Clearing a location restores the
        // placeholder, so the next open sends mark 0 again.
        if (addressTextView.getText().equals(getString(R.string.story_address))) {
            intent.putExtra("mark", 0);
        } else {
            intent.putExtra("mark", 1);
            intent.putExtra("model", poiInfo);
        }
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    private void jumpToRemindActivity() {
        Intent intent = new Intent(getPageContext(), MomentsDynamicPublishRemindChooseListActivity.class);
        // The chooser receives the current selection; a null list from an earlier result is
        // replaced with an empty one before it is put in the intent.
        if (remindList == null) {
            remindList = new ArrayList<>();
        }
        intent.putExtra("list", (Serializable) remindList);
        startActivityForResult(intent, REQUEST_CODE_REMIND);
    }

    private void showRemindHead() {
        if (remindList != null && remindList.size() > 0) {
            remindTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_remind_select, 0, 0, 0);
            remindGridView.setVisibility(View.VISIBLE);
            // Columns are capped at 5. Grid width is 40dp per avatar plus 5dp between avatars:
            // with 3 users that is 3 × 40 + 2 × 5 = 130dp, converted to px, with 10dp side
            // margins.
            int line = 5, width, height;
            if (remindList.size() < 5) {
                line = remindList.size();
            }
            width = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            height = HHSoftDensityUtils.dip2px(getPageContext(), 40);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    height * line + width * (line - 1), height);
            layoutParams.setMargins(width * 2, 0, width * 2, 0);
            remindGridView.setLayoutParams(layoutParams);
        } else {
            remindTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_remind, 0, 0, 0);
            remindGridView.setVisibility(View.GONE);
            return;
        }
        // Recomputes the same min(size, 5) column count so the grid columns match the width set
        // above.
        int line = 5;
        if (remindList.size() < 5) {
            line = remindList.size();
        }
        remindGridView.setNumColumns(line);
        remindGridView.setAdapter(new CPRemindGridListAdapter(getPageContext(), remindList));
    }

    /**
     * 获取地址信息，修改图标
     */
    private void setAddressInfoForActivityResult(Intent data) {
        poiInfo = (CustomLocationInfo) data.getSerializableExtra("model");
        if (poiInfo.isShow()) {
            la = poiInfo.getLat();
            lo = poiInfo.getLng();
            if (TextUtils.isEmpty(la) || TextUtils.isEmpty(lo)) {
                la = "0.0";
                lo = "0.0";
            }
            if(poiInfo.getCity().equals(poiInfo.getName())){
                address = poiInfo.getName();
            }else{
                address = String.format(getString(R.string.format_story_address), poiInfo.getCity(), poiInfo.getName());
            }
            location_key_id = poiInfo.getKeyID();
            location_source = poiInfo.getSourceType();
            addressTextView.setText(address);
            addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_address_select, 0, 0, 0);
        } else {
            location_key_id = "0";
            address = "";
            la = "0.0";
            lo = "0.0";
            addressTextView.setText(getString(R.string.story_address));
            addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_address, 0, 0, 0);
        }
        shareParam.setLat(la);
        shareParam.setLng(lo);
        shareParam.setAddress(address);
        shareParam.setNearby_merchant_id(location_key_id);
        shareParam.setLocation_source(location_source);
    }

    private void publicFriendCircle(String content) {
        // Only a text share requires typed content; image and webpage shares may be posted with an
        // empty comment.
        if ("com.albetia.hxhk.model.msg.HXTextObject".equals(hxobjectIdentifier) && TextUtils.isEmpty(content)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.story_content);
            return;
        }
        shareParam.setShare_reason(TextUtils.isEmpty(content) ? "" : content);
        // Selected user ids are joined with "^": ids 7, 9 and 12 give "7^9^12". With no selection
        // the field is left untouched.
        if (remindList != null && remindList.size() > 0) {
            String userIds = "";
            for (MomentsRemindInfo info : remindList) {
                userIds = TextUtils.isEmpty(userIds) ? info.getUserID() : userIds + "^" + info.getUserID();
            }
            shareParam.setRemind_user_ids(userIds);
        }
        // The loading dialog opens before the token request; every callback path below ends in
        // shareResult, which dismisses it.
        showDialog();
        //获取token信息
        BaseTokenDataManager.getBearerAccessToken("https://skapi.example/", shareParam.initTokenParamMap(), accessToken -> {
            // An empty token is treated as a network failure and reported with code -1.
            if (TextUtils.isEmpty((String) accessToken)) {
                shareResult(-1, getString(R.string.net_error));
            } else {
                // On a response the server's code and message go straight to shareResult; on a
                // transport failure a toast is shown and -1 is reported.
                PluginDataManager.shareMessageToHX((String) accessToken, shareParam, (call, t) -> shareResult(t.code, t.msg), (call, t) -> {
                    //网络错误
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    shareResult(-1, getString(R.string.net_error));
                });
            }
        });
    }

    private void shareResult(int errCode, String msg) {
        // The dialog is dismissed first, because this is the single exit for success, failure and
        // cancel.
        dismissDialog();
        String packageName = getIntent().getStringExtra("app_package");
        // Without a calling package there is nowhere to report to, so the activity just closes.
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }

        Intent intent = new Intent();
        // Explicitly targets the caller's entry activity under its package. Code 100 maps to
        // "success", -2 (used by the exit dialog) to "cancel", and anything else to "fail".
        intent.setClassName(packageName, packageName + ".hhapi.HHEntryActivity");
        if (errCode == 100) {
            intent.putExtra("result", "success");
        } else if (errCode == -2) {
            intent.putExtra("result", "cancel");
        } else {
            intent.putExtra("result", "fail");
        }
        Bundle bundle = new Bundle();
        // command_type 3 tags the response; the message is added only when one exists.
        bundle.putInt("command_type", 3);
        if (!TextUtils.isEmpty(msg)) {
            bundle.putString("response", msg);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // NEW_TASK is needed to start an activity in another app's package; MULTIPLE_TASK is set
        // alongside it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from starting the caller's activity is caught, so finish() still runs and
        // the screen never stays open.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial back press, not key repeats, opens the exit dialog and consumes the
        // event; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        // Only the positive button reports a cancel to the caller and closes; any other choice
        // just dismisses and keeps editing.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_edit), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                shareResult(-2, getString(R.string.share_cancel));
            }
        });
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Continues to the location picker only if location permission is now held.
        if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            jumpToLocationActivity();
        }
    }

    @Override
    protected void permissionsDenied(List<String> permissions) {
        super.permissionsDenied(permissions);
        // The dialog only explains why location is needed; no picker is opened.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_location_tip), (dialog, which) -> dialog.dismiss());
    }

    /**
     * 关闭分享dialog
     */
    private void dismissDialog() {
        // The isFinishing check keeps dismiss from being attempted on a window that is already
        // closing.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 开启分享dialog
     */
    private void showDialog() {
        // A dialog still on screen is dismissed before being shown again, so repeated taps reuse
        // one instance.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Built once on first use from a horizontal row with a spinner and a label, then reused on
        // later publishes.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
            LinearLayout linearLayout = new LinearLayout(getPageContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setBackgroundResource(R.drawable.hhsoft_shape_dialog_tip_bg);
            mDialogLoadingImageView = new HHSoftLoadingCircleView(getPageContext());
            mDialogLoadingImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mDialogLoadingImageView.setBackgroundResource(R.drawable.hhsoft_loading_progress_bar);
            linearLayout.addView(mDialogLoadingImageView);
            mDialogContentTextView = new TextView(getPageContext());
            mDialogContentTextView.setTextSize(16);
            mDialogContentTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.defaultGrayText));
            mDialogContentTextView.setText(getString(R.string.zenvirix_load_state_loading));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, 0, 0);
            linearLayout.addView(mDialogContentTextView, layoutParams);
            mProgressDialog.setContentView(linearLayout);
        }
        // Stops the spinner animation whenever the dialog closes, whether dismissed by shareResult
        // or here.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDialogLoadingImageView != null) {
                    mDialogLoadingImageView.stopLoaddingAnim();
                }
            }
        });
        // The label is reset to the sharing text each time, replacing the loading text set when
        // the dialog was built.
        mDialogContentTextView.setText(R.string.share_ing);
        mDialogLoadingImageView.startLoadingAnim();
        // Outside touches cannot close the dialog while the request is in flight.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

}
