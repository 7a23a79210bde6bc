/*
 * Shows a paged list of guide translation orders for the signed-in user and lets the manager
 * refuse an order, complete it, or open a contact popup for it. Taps in list rows reach
 * instanceAdapter's listener, which routes them by view tag to showQuitDialog or
 * showPeopleInfoDialog. Refusing needs a round trip: showQuitDialog starts the reason picker for a
 * result, and onActivityResult hands the chosen reason and the saved row position to orderRefuse.
 * Completing calls orderComplete right after confirmation. Both requests reload the list from page
 * 1 when the server answers with code 100.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.carguide.adapter.GuideManagerLeadOrderListAdapter;
import com.zenvirix.huachat.module.carguide.model.GuideManagerOrderLeadInfoModel;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.PhoneUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

/**
 * 陪同翻译接待列表
 */

public class GuideManagerLeadOrderListActivity extends HHSoftUIBaseListActivity<GuideManagerOrderLeadInfoModel> {

    /**
     * Request code for the refusal-reason picker; onActivityResult matches on it to route the
     * chosen reason into orderRefuse.
     */
    private static final int REQUEST_CODE_REASON = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.order_type_guide);
        topViewManager().moreTextView().setTextSize(14);
        topViewManager().moreTextView().setText(R.string.edit_info);
        topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().moreTextView().setBackgroundResource(R.drawable.shape_bg_blue_90);
        topViewManager().moreTextView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 24);
        topViewManager().moreLayout().setPadding(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
        topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);
        // The edit button opens GuidePeopleApplyActivity with mark 1 and applyState "1", values
        // that the target activity reads.
        topViewManager().moreTextView().setOnClickListener(view -> {
            //编辑信息
            Intent intent = new Intent(getPageContext(), GuidePeopleApplyActivity.class);
            intent.putExtra("mark", 1);
            intent.putExtra("applyState", "1");
            startActivity(intent);
        });
        // Tapping the empty view switches back to the LOADING state, the same state set on the
        // next line to start the first load.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Twenty orders are requested per page.
        return 20;
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Sends the current page index with each request and hands the response's object to
        // callBack, or null on network failure.
        addRequestCallToMap("getGuideTranslateManagerOrderList", GuideDataManager.getGuideTranslateManagerOrderList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), "1",
                (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected void itemClickListener(int i) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<GuideManagerOrderLeadInfoModel> pageListData) {
        return new GuideManagerLeadOrderListAdapter(getPageContext(), pageListData, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View v) {
                // Each clickable row view carries a string tag naming its action; a tag other than
                // the three handled here does nothing.
                String tag = (String) v.getTag();
                if ("refuse".equals(tag)) {
                    //拒绝订单
                    showQuitDialog(0, position);
                } else if ("complete".equals(tag)) {
                    //完成订单
                    showQuitDialog(1, position);
                } else if ("info".equals(tag)) {
                    //查看订单信息
                    showPeopleInfoDialog(position, v);
                }
            }

            @Override
            public void adapterClickListener(int position, int childPosition, View v) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a picker closed without a choice leaves the order
        // untouched.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_REASON:
                    if (data == null) {
                        return;
                    }
                    // The reason arrives as the "type_id" extra, and "posi" returns the row
                    // position that showQuitDialog put on the picker intent (0 if absent).
                    String reason = data.getStringExtra("type_id");
                    int position = data.getIntExtra("posi", 0);
                    orderRefuse(position, reason);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * paramMark 0 means refuse and 1 means complete. For any other value the message stays empty
     * and a positive answer does nothing.
     */
    private void showQuitDialog(final int paramMark, final int position) {
        String content = "";
        if (paramMark == 0) {
            content = getString(R.string.quit_refuse_order);
        } else if (1 == paramMark) {
            content = getString(R.string.quit_finish_order);
        }
        DialogUtils.showOptionDialog(getPageContext(), content, (dialog, which) -> {
            dialog.dismiss();
            if (which == HHSoftDialogActionEnum.POSITIVE) {
                if (paramMark == 0) {
                    // Refusing does not send a request yet; it opens the reason list (flag_mark
                    // 10, sourceType "4") for a result, and the request waits for
                    // onActivityResult.
                    Intent intent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
                    intent.putExtra("flag_mark", 10);
                    intent.putExtra("sourceType", "4");
                    intent.putExtra("posi", position);
                    startActivityForResult(intent, REQUEST_CODE_REASON);
                } else if (1 == paramMark) {
                    orderComplete(position);
                }
            }
        });
    }

    /**
     * Builds a new row view on each call, because an Android view can have only one parent and
     * every row and separator is added to llParent separately.
     */
    private TextView obtainTextView() {
        TextView textView = new TextView(getPageContext());
        textView.setTextSize(13);
        textView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 5));
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 15);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        return textView;
    }

    /**
     * Builds a plain separator view; its 1 dp height comes from lineLayoutParams in
     * showPeopleInfoDialog.
     */
    private View obtainLineView() {
        View view = new View(getPageContext());
        view.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        return view;
    }

    /**
     * Fills the popup with rows for phone, name and chat, plus an email row when there is one,
     * then pins the window's top-left corner to the tapped view.
     */
    private void showPeopleInfoDialog(int position, View anchorView) {
        final GuideManagerOrderLeadInfoModel model = getPageListData().get(position);
        Dialog peopleDialog = new Dialog(getPageContext(), R.style.albetia_dialog_transparent);
        View peopleInfoView = View.inflate(getPageContext(), R.layout.guide_dialog_order_user_info, null);
        LinearLayout llParent = getViewByID(peopleInfoView, R.id.ll_parent);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 1));
        // The phone row uses the main accent color to mark it as tappable. Tapping it closes the
        // popup and opens the dialer with the number.
        TextView textView = obtainTextView();
        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_phone, 0, 0, 0);
        textView.setText(model.getContactUserTel());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                peopleDialog.dismiss();
                PhoneUtils.startActionDIAL(getPageContext(), model.getContactUserTel());
            }
        });
        llParent.addView(textView, infoLayoutParams);
        llParent.addView(obtainLineView(), lineLayoutParams);
        textView = obtainTextView();
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_name, 0, 0, 0);
        textView.setText(model.getContactUserName());
        llParent.addView(textView, infoLayoutParams);
        llParent.addView(obtainLineView(), lineLayoutParams);
        textView = obtainTextView();
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_chat, 0, 0, 0);
        textView.setText(R.string.chat_online);
        // The chat row opens a private chat with the user who booked the order, using the
        // scheduled-user fields rather than the contact fields shown above.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                peopleDialog.dismiss();
                SmackIMUtils.startPrivateChat(GuideManagerLeadOrderListActivity.this.getPageContext(), model.getScheduledUserId(), model.getScheduledUserName(), model.getScheduledLoginName(), model.getScheduledUserSex());
            }
        });
        llParent.addView(textView, infoLayoutParams);
        // The separator for the email row is added only together with the row, so the popup never
        // ends with a trailing line.
        if (!TextUtils.isEmpty(model.getContactUserEmail())) {
            llParent.addView(obtainLineView(), lineLayoutParams);
            textView = obtainTextView();
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_emile, 0, 0, 0);
            textView.setText(model.getContactUserEmail());
            llParent.addView(textView, infoLayoutParams);
        }
        peopleDialog.setContentView(peopleInfoView);
        WindowManager.LayoutParams layoutParams = peopleDialog.getWindow().getAttributes();
        // The multiplication runs before the division so integer math keeps the width, e.g. 1080 *
        // 3 / 5 = 648 px, whereas 3 / 5 first would give 0.
        layoutParams.width = HHSoftScreenUtils.screenWidth(getPageContext()) * 3 / 5;
        int[] location = new int[2];
        // With gravity TOP|LEFT, x and y become offsets from the screen's top-left, so the popup
        // opens at the anchor's on-screen position.
        anchorView.getLocationOnScreen(location);
        layoutParams.x = location[0];
        layoutParams.y = location[1];
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.alpha = 1;
        peopleDialog.getWindow().setAttributes(layoutParams);
        peopleDialog.show();
    }

    /**
     * Shows a progress dialog and sends the refusal with the order's scheduled id and the chosen
     * reason. The server message is always shown as a toast.
     */
    private void orderRefuse(int position, String reason) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("orderCancelForGuide", GuideDataManager.orderCancelForGuide(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getScheduledId(), reason, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Code 100 counts as success; the list goes back to page 1 and reloads so the changed
            // order status shows.
            if (100 == response.code) {
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Works like orderRefuse without a reason: it confirms completion for the row's scheduled id,
     * toasts the server message, and reloads from page 1 on code 100.
     */
    private void orderComplete(int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("orderConfimFinishForGuide", GuideDataManager.orderConfimFinishForGuide(UserInfoUtils.getUserID(getPageContext()),
                getPageListData().get(position).getScheduledId(),
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setPageIndex(1);
                        onPageLoad();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

    }
}
