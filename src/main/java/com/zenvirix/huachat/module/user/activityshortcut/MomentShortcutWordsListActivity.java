/*
 * Lists the shortcut words of one folder (the "folder_id" extra) without a keyword filter, and a
 * tap opens the words on MomentShortcutWordsActivity. Unless "isSelf" is true, a bottom bar offers
 * to download the folder, for free or for the "money" price. The download asks for a folder name,
 * stores it on the serialized param and sends that param. A paid download opens the pay page with
 * the returned order number, and that page's OK result closes this page too.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.user.adapter.CircleShortcutWordsListAdapter;
import com.zenvirix.huachat.module.user.model.ChatShortcutWordsInfo;
import com.zenvirix.huachat.module.user.param.MomentShortcutWordDownloadParam;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class MomentShortcutWordsListActivity extends HHSoftUIBaseListActivity<ChatShortcutWordsInfo> {

    private String folder_id = "";
    /**
     * Price as text, normalized in onCreate so "0" alone means free. initValues chooses the bar's
     * tag and label from it, and the pay page receives it as the amount.
     */
    private String needPrice = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.msg_shortcut_words);

        folder_id = getIntent().getStringExtra("folder_id");
        needPrice = getIntent().getStringExtra("money");
        // A missing or empty price and the zero forms "0.00" and "0.0" all become "0", so the free
        // check in initValues is a single string comparison. For example, "0.00" gives a free bar
        // with tag 1, while "5.00" stays as it is and gives tag 2.
        if (TextUtils.isEmpty(needPrice)) {
            needPrice = "0";
        } else if ("0.00".equals(needPrice) || "0.0".equals(needPrice)) {
            needPrice = "0";
        }
        // Download parameters from the caller. The folder name and user id are filled in before
        // the request is sent.
        param = (MomentShortcutWordDownloadParam) getIntent().getSerializableExtra("param");
        initValues();

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack back) {
        addRequestCallToMap("chatShortcutWordsList",
                UserRelevantDataManager.chatShortcutWordsList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), folder_id, "",
                        (call, httpInfo) -> back.callBack(httpInfo.object),
                        (call, e) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ChatShortcutWordsInfo> list) {
        return new CircleShortcutWordsListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), MomentShortcutWordsActivity.class);
        intent.putExtra("content", getPageListData().get(position).getChatWordsContent());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_PAY == requestCode) {
                // The pay page finished with RESULT_OK, meaning the order was paid, so this page
                // closes as well.
                finish();
            }
        }
    }

    private TextView downloadTextView;

    private static final int REQUEST_CODE_PAY = 10;

    private MomentShortcutWordDownloadParam param;

    /**
     * type is the bar's tag: 1 for free, 2 for paid. It is passed through unchanged to
     * downloadShortcutWord.
     */
    private void showAddFolderNameDialog(int type) {
        Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);
        // The lock-password dialog layout is reused here, with its input field serving as the
        // folder-name field.
        EditText nameEditText = getViewByID(view, R.id.et_lock_pwd);

        TextView titleTextView = getViewByID(view, R.id.tv_dialog_msg);
        TextView noTextView = getViewByID(view, R.id.tv_dialog_cancel);
        TextView yesTextView = getViewByID(view, R.id.tv_dialog_sure);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is as wide as the screen minus 30 dp. For example, a 1080 px screen at
        // density 3 gives 1080 − 90 = 990 px.
        params.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(params);
        titleTextView.setVisibility(View.GONE);
        nameEditText.setHint(R.string.hint_gf_add_folder);
        // Any folder name already on the param is shown with the cursor at its end.
        if (!TextUtils.isEmpty(param.getFolderName())) {
            nameEditText.setText(param.getFolderName());
            nameEditText.setSelection(param.getFolderName().length());
        }
        noTextView.setOnClickListener(v -> dialog.dismiss());
        yesTextView.setOnClickListener(v -> {
            String folderName = nameEditText.getText().toString().trim();
            // An empty or all-blank name shows the hint as a toast and leaves the dialog open.
            if (TextUtils.isEmpty(folderName)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_gf_add_folder);
                return;
            }
            // The name must be set on param before the request, because downloadShortcutWord sends
            // the whole param.
            param.setFolderName(folderName);
            downloadShortcutWord(type);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void downloadShortcutWord(int type) {
        String uid = UserInfoUtils.getUserID(getPageContext());
        param.setUserID(uid);
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        addRequestCallToMap("downloadShortcutWord", UserRelevantDataManager.downloadShortcutWord(param,
                (call, httpInfo) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whatever the result code. Only code 100 goes on
                    // to close the page or open the pay page.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), httpInfo.msg);
                    if (100 == httpInfo.code) {
                        if (1 == type) {
                            finish();
                        } else {
                            Intent intent = new Intent(getPageContext(), MomentShortcutWordsPayActivity.class);
                            // The response payload is taken as the order number that the pay page
                            // pays.
                            intent.putExtra("order_sn", (String) httpInfo.object);
                            intent.putExtra("money", needPrice);
                            startActivityForResult(intent, REQUEST_CODE_PAY);
                        }
                    }
                },
                (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void initValues() {
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        // Folders marked "isSelf" get no download bar.
        if (!getIntent().getBooleanExtra("isSelf", false)) {
            downloadTextView = new TextView(getPageContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            downloadTextView.setLayoutParams(params);
            downloadTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
            downloadTextView.setTextSize(16);
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
            downloadTextView.setPadding(padding, padding, padding, padding);
            downloadTextView.setGravity(Gravity.CENTER);
            downloadTextView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
            contentView().addView(downloadTextView);
            // Tag 1: free download, tag 2: download has to be paid for
            if ("0".equals(needPrice)) {
                downloadTextView.setTag(1);
                downloadTextView.setText(R.string.shortcut_words_download_free);
            } else {
                downloadTextView.setTag(2);
                downloadTextView.setText(String.format(getString(R.string.format_shortcut_words_download_money), getString(R.string.hx_coin_unit), needPrice));
            }
            downloadTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set above (1 or 2) decides whether a successful download closes the
                    // page or opens the pay page.
                    int type = (int) v.getTag();
                    showAddFolderNameDialog(type);
                }
            });
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
