/*
 * Shows a paged list of translation orders for the signed-in guide manager, and lets the manager
 * refuse or complete an order or open a popup with the booker's contact details. The base list
 * activity drives paging. getListData fetches the page for getPageIndex() at the size from
 * getPageSize(), and instanceAdapter wraps the rows in an adapter whose button clicks are routed
 * by the clicked view's tag. A refusal needs confirmation, then a reason picked on a screen
 * started for result; the row position goes out and comes back with that reply so orderRefuse can
 * find the order. Completion is sent straight after confirmation. A response code of 100 from
 * either request resets paging to page 1 and reloads.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * <p>
 * 描述：翻译管家订单列表
 * </p>
 */
public class GuideManagerTranslateOrderListActivity extends HHSoftUIBaseListActivity<GuideManagerOrderLeadInfoModel> {
    /**
     * Request code for the refusal reason picker; onActivityResult matches on it to route the
     * chosen reason to orderRefuse.
     */
    private static final int REQUEST_CODE_REASON = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.order_type_translate);
        topViewManager().moreTextView().setTextSize(14);
        // The top-right text becomes a small rounded button; the lines below size and place it.
        topViewManager().moreTextView().setText(R.string.edit_info);
        topViewManager().moreTextView().setTextColor(
                ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().moreTextView().setBackgroundResource(R.drawable.shape_bg_blue_90);
        // Height is set in pixels converted from 24dp so the button keeps the same physical size
        // across screen densities.
        topViewManager().moreTextView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 24);
        topViewManager().moreLayout().setPadding(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
        topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);
        // Opens the guide application screen with mark 2 and applyState "1" as extras; nothing
        // comes back to this list.
        topViewManager().moreTextView().setOnClickListener(v -> {
            //完善导游信息
            Intent intent = new Intent(getPageContext(), GuidePeopleApplyActivity.class);
            intent.putExtra("mark", 2);
            intent.putExtra("applyState", "1");
            startActivity(intent);
        });
        // Tapping the empty-state view puts the page back into the loading state, and the next
        // line enters that state as the page opens.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 20 rows per page.
        return 20;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The request is stored in the request map under its name. On success the callback gets
        // response.object, which may hold the page's rows; on error it gets null, so the base
        // class receives no list for that page.
        addRequestCallToMap("getGuideTranslateManagerOrderList", GuideDataManager.getGuideTranslateManagerOrderList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), "2", (call, response) -> {
            callBack.callBack(response.object);
        }, (call, error) -> {
            callBack.callBack(null);
        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GuideManagerOrderLeadInfoModel> pageList) {
        // Of the two listener methods, only the one without a type argument is used; the
        // three-argument variant is left empty.
        return new GuideManagerLeadOrderListAdapter(getPageContext(), pageList, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, int type, View view) {

            }

            @Override
            public void adapterClickListener(int position, View view) {
                // The tag on the clicked child names the action. A tag that matches none of the
                // three strings does nothing, and a tag that is not a String would fail the cast
                // with ClassCastException.
                String type = (String) view.getTag();
                if ("refuse".equals(type)) {//拒绝
                    showQuitDialog(0, position);
                } else if ("complete".equals(type)) {//完成
                    showQuitDialog(1, position);
                } else if ("info".equals(type)) {//个人信息
                    showPeopleInfoDialog(position, view);
                }
            }
        });
    }

    @Override
    protected void itemClickListener(int position) {

    }

    /**
     * Only RESULT_OK replies are handled, so cancelling the reason picker leaves the order
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_REASON://拒绝理由
                    if (data == null) {
                        return;
                    }
                    // type_id is the chosen reason, passed to the server as is. posi is the row
                    // position sent out in showQuitDialog, and it falls back to 0 when the extra
                    // is absent.
                    String typeID = data.getStringExtra("type_id");
                    int dataIndex = data.getIntExtra("posi", 0);
                    orderRefuse(dataIndex, typeID);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 确认操作的dialog
     *
     * @param type     0拒绝 1完成
     * @param position
     */
    private void showQuitDialog(final int type, final int position) {
        // Type 0 picks the refuse prompt, type 1 picks the finish prompt, and any other type gives
        // an empty message.
        String name = type == 0 ? getString(R.string.quit_refuse_order) : 1 == type ? getString(R.string.quit_finish_order)
                : "";
        // The dialog is dismissed on every action, but only the positive button goes on to refuse
        // or complete.
        DialogUtils.showOptionDialog(getPageContext(), name, (dialog, action) -> {
            dialog.dismiss();
            if (action == HHSoftDialogActionEnum.POSITIVE) {// 确定
                if (type == 0) {
                    // A refusal does not call the server yet. It opens the reason list with
                    // flag_mark 10 and sourceType "4", and the row position travels out as "posi"
                    // so onActivityResult can find the same order after the round trip.
                    Intent intent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
                    intent.putExtra("flag_mark", 10);
                    intent.putExtra("sourceType", "4");
                    intent.putExtra("posi", position);
                    startActivityForResult(intent, REQUEST_CODE_REASON);
                } else if (1 == type) {
                    orderComplete(position);
                }
            }
        });
    }

    /**
     * Builds one row for the contact popup: 13sp text, 15dp padding on every side, and a 5dp gap
     * between the left icon and the text.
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
     * Builds a divider whose 1dp height comes from the lineParams used by the caller.
     */
    private View obtainLineView() {
        View view = new View(getPageContext());
        view.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        return view;
    }

    /**
     * Builds and shows a new popup each time with phone, name and chat rows, plus an email row
     * when there is an email, anchored at the screen position of the tapped view.
     */
    private void showPeopleInfoDialog(int position, View view) {
        // The row is read from the current page data by adapter position, so position must index
        // that list.
        final GuideManagerOrderLeadInfoModel model = getPageListData().get(position);
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog_transparent);
        View contentView = View.inflate(getPageContext(), R.layout.guide_dialog_order_user_info, null);
        LinearLayout parentLayout = getViewByID(contentView, R.id.ll_parent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                HHSoftDensityUtils.dip2px(getPageContext(), 1));

        // The phone row uses the main colour to stand out; tapping it dismisses the popup before
        // handing the number to PhoneUtils.startActionDIAL.
        TextView textView = obtainTextView();
        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_phone, 0, 0, 0);
        textView.setText(model.getContactUserTel());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PhoneUtils.startActionDIAL(getPageContext(), model.getContactUserTel());
            }
        });
        parentLayout.addView(textView, params);
        parentLayout.addView(obtainLineView(), lineParams);

        textView = obtainTextView();
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_name, 0, 0, 0);
        textView.setText(model.getContactUserName());
        parentLayout.addView(textView, params);
        parentLayout.addView(obtainLineView(), lineParams);

        // The chat row starts a private chat with the scheduled user's id, name, login name and
        // sex, not with the contact fields shown above.
        textView = obtainTextView();
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_chat, 0, 0, 0);
        textView.setText(R.string.chat_online);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SmackIMUtils.startPrivateChat(getPageContext(), model.getScheduledUserId(),
                        model.getScheduledUserName(), model.getScheduledLoginName(), model.getScheduledUserSex());
            }
        });
        parentLayout.addView(textView, params);

        // TextUtils.isEmpty treats both null and "" as empty, so the email row appears only when
        // there is text. Its divider is added first, so the list never ends with a divider.
        if (!TextUtils.isEmpty(model.getContactUserEmail())) {
            parentLayout.addView(obtainLineView(), lineParams);
            textView = obtainTextView();
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_emile, 0, 0, 0);
            textView.setText(model.getContactUserEmail());
            parentLayout.addView(textView, params);
        }


        dialog.setContentView(contentView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The width is three fifths of the screen in integer maths; for example, a 1080px screen
        // gives 1080 * 3 / 5 = 648px.
        layoutParams.width = HHSoftScreenUtils.screenWidth(getPageContext()) * 3 / 5;
        int[] location = new int[2];
        // With LEFT|TOP gravity, x and y act as offsets from the screen's top-left corner. A
        // tapped view at (40, 600) therefore puts the popup's corner at (40, 600).
        view.getLocationOnScreen(location);
        layoutParams.x = location[0];
        layoutParams.y = location[1];
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.alpha = 1;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * 订单拒绝（被管家）
     */
    private void orderRefuse(int dataIndex, String typeID) {
        // Shows a progress dialog that cannot be cancelled (false) while the refusal is sent.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Sends the scheduled id of the row at dataIndex along with the chosen reason id.
        addRequestCallToMap("orderCancelForGuide", GuideDataManager.orderCancelForGuide(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(dataIndex).getScheduledId(),
                typeID, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown as a toast whatever the code; only code 100
                    // resets to page 1 and reloads the list.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setPageIndex(1);
                        onPageLoad();
                    }
                }, (call, throwable) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    /**
     * 订单完成
     */
    private void orderComplete(int position) {
        // Shows a progress dialog that cannot be cancelled while the completion is sent.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Sends the scheduled id of the confirmed row. On code 100 the list reloads from page 1,
        // the same as after a refusal.
        addRequestCallToMap("orderConfimFinishForGuide", GuideDataManager.orderConfimFinishForGuide(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getScheduledId(),
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setPageIndex(1);
                        onPageLoad();
                    }
                }, (call, t) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

}
