/*
 * Lists the chartered-car orders the current user manages, 20 per page through the base list
 * activity. For orders still waiting for boarding, it lets the user refuse or complete them, show
 * the customer's contact details or navigate to the boarding point. getListData asks
 * GuideDataManager for a page with type "1". The adapter binds each row and tags its clickable
 * views with an action name and the row position, and one shared listener built in instanceAdapter
 * dispatches on that tag. Refusing passes through a reason picker started for result, completing
 * calls the server directly, and either success reloads from page 1.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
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
import com.zenvirix.huachat.module.carguide.model.GuideManagerOrderCharteredCarInfoModel;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.MapNaviUtils;
import com.zenvirix.huachat.utils.PhoneUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

/*********************************************************************************
 * <p>
 * 代驾管理--包车订单管理
 * <p>
 *
 **********************************************************************************/
public class GuideManagerCharteredCarOrderListActivity extends
        HHSoftUIBaseListActivity<GuideManagerOrderCharteredCarInfoModel> {
    /**
     * 拒绝订单
     */
    private static final int REQUEST_CODE_REASON = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.order_type_chartered_car);
        // Styles the title bar's right-hand text as a small blue rounded button. The 24dp height
        // is converted with dip2px so its physical size matches on every density.
        topViewManager().moreTextView().setTextSize(14);
        topViewManager().moreTextView().setText(R.string.edit_info);
        topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().moreTextView().setBackgroundResource(R.drawable.shape_bg_blue_90);
        topViewManager().moreTextView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 24);
        // The 10dp right padding keeps the button off the screen edge, and vertical centring lines
        // it up with the title.
        topViewManager().moreLayout().setPadding(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
        topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);
        // Opens GuideCarApplyActivity with mark 1 and applyState "1"; that screen decides what
        // those values mean.
        topViewManager().moreTextView().setOnClickListener(view -> {
            // 编辑信息
            Intent intent = new Intent(getPageContext(), GuideCarApplyActivity.class);
            intent.putExtra("mark", 1);
            intent.putExtra("applyState", "1");
            startActivity(intent);
        });
        // Tapping the no-data view sets the state back to LOADING, the same state set on the next
        // line when the screen first opens.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Each page request sends the user id, the base class's current page index and "1".
        // Success hands response.object back to the base list, and failure hands back null. The
        // call is kept in the request map under its name.
        addRequestCallToMap("getGuideCarManagerOrderList", GuideDataManager.getGuideCarManagerOrderList(
                UserInfoUtils.getUserID(getPageContext()), getPageIndex(), "1",
                (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
    }

    /**
     * Row taps do nothing; actions are reachable only through the tagged views inside each row.
     */
    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<GuideManagerOrderCharteredCarInfoModel> list) {
        // The shared listener reads the row position from the R.id.tv_guide_order_state tag and
        // the action from the plain tag, both set by setClick. For example, a tap on the refuse
        // button of row 3 carries "refuse" and 3 and opens the refuse confirmation for that order.
        return new CharteredCarOrderListAdapter(getPageContext(), list, view -> {
            int position = (int) view.getTag(R.id.tv_guide_order_state);
            GuideManagerOrderCharteredCarInfoModel model = getPageListData().get(position);
            String tag = (String) view.getTag();
            if ("refuse".equals(tag)) {
                showQuitDialog(0, position);
            } else if ("complete".equals(tag)) {
                showQuitDialog(1, position);
            } else if ("info".equals(tag)) {
                // The tapped view is passed along so the dialog can be placed at its screen
                // location.
                showPeopleInfoDialog(model, view);
            } else if ("getonAddress".equals(tag)) {
                // 上车地址导航
                MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), model.getBoardingLat(), model.getBoardingLng(), model.getBoardingLocation());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the picker returns RESULT_OK with data. The position is read from "posi",
        // the extra sent in showQuitDialog, with 0 as fallback, and the reason id is read from
        // "type_id".
        if (RESULT_OK == resultCode && REQUEST_CODE_REASON == requestCode && data != null) {
            orderRefuse(data.getIntExtra("posi", 0), data.getStringExtra("type_id"));
        }
    }

    /**
     * 弹出拒绝、完成订单的dialog
     *
     * @param type     0：拒绝 1：完成
     * @param position 列表位置
     */
    private void showQuitDialog(final int type, final int position) {
        // A type of 0 selects the refuse wording; any other value selects the finish wording.
        String hint = getString(0 == type ? R.string.quit_refuse_order : R.string.quit_finish_order);
        DialogUtils.showOptionDialog(getPageContext(), hint, (dialog, which) -> {
            // Every button dismisses the dialog; only POSITIVE goes on.
            dialog.dismiss();
            if (which == HHSoftDialogActionEnum.POSITIVE) {
                if (type == 0) {
                    // Refusing needs a reason first. The picker opens with flag_mark set to the
                    // request code, sourceType "2" and the row position, and onActivityResult
                    // completes the refusal.
                    Intent intent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
                    intent.putExtra("flag_mark", REQUEST_CODE_REASON);
                    intent.putExtra("sourceType", "2");
                    intent.putExtra("posi", position);
                    startActivityForResult(intent, REQUEST_CODE_REASON);
                } else {
                    orderComplete(position);
                }
            }
        });
    }

    /**
     * 显示下单人信息：电话、姓名、在线聊天、邮箱
     */
    private void showPeopleInfoDialog(GuideManagerOrderCharteredCarInfoModel model, View view) {
        // Builds a transparent dialog whose ll_parent is filled row by row. The phone row dials,
        // the chat row opens a private chat, and each closes the dialog first.
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog_transparent);
        View viewDialog = View.inflate(getPageContext(), R.layout.guide_dialog_order_user_info, null);
        LinearLayout parentLayout = getViewByID(viewDialog, R.id.ll_parent);
        TextView phoneTextView = addInfoRow(parentLayout, R.drawable.guide_order_people_info_phone, model.getContactUserTel());
        phoneTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        phoneTextView.setOnClickListener(v -> {
            dialog.dismiss();
            PhoneUtils.startActionDIAL(getPageContext(), model.getContactUserTel());
        });
        addInfoRow(parentLayout, R.drawable.guide_order_people_info_name, model.getContactUserName());
        addInfoRow(parentLayout, R.drawable.guide_order_people_info_chat, getString(R.string.chat_online)).setOnClickListener(v -> {
            dialog.dismiss();
            SmackIMUtils.startPrivateChat(getPageContext(), model.getScheduledUserId(), model.getScheduledUserName(), model.getScheduledLoginName(), model.getScheduledUserSex());
        });
        // The email row is added only when an address is present, so the dialog has three or four
        // rows.
        if (!TextUtils.isEmpty(model.getContactUserEmail())) {
            addInfoRow(parentLayout, R.drawable.guide_order_people_info_emile, model.getContactUserEmail());
        }
        dialog.setContentView(viewDialog);
        WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
        // The width is three fifths of the screen; on a screen 1080 pixels wide that is 648
        // pixels.
        windowLayoutParams.width = HHSoftScreenUtils.screenWidth(getPageContext()) * 3 / 5;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With LEFT|TOP gravity, x and y are offsets from the top-left, so the dialog opens at the
        // tapped view's on-screen top-left corner.
        windowLayoutParams.x = location[0];
        windowLayoutParams.y = location[1];
        windowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        dialog.getWindow().setAttributes(windowLayoutParams);
        dialog.show();
    }

    /**
     * 添加一行信息，行与行之间有分隔线
     */
    private TextView addInfoRow(LinearLayout parentLayout, int iconID, String text) {
        // A 1dp divider goes before every row except the first, so n rows get n-1 dividers.
        if (parentLayout.getChildCount() > 0) {
            View lineView = new View(getPageContext());
            lineView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
            parentLayout.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 1)));
        }
        TextView textView = new TextView(getPageContext());
        textView.setTextSize(13);
        textView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 5));
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 15);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        textView.setCompoundDrawablesWithIntrinsicBounds(iconID, 0, 0, 0);
        textView.setText(text);
        parentLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Returns the new row so the caller can add a click listener or restyle it, as the phone
        // and chat rows do.
        return textView;
    }

    /**
     * 拒绝订单
     */
    private void orderRefuse(int position, String reasonID) {
        // A non-cancellable progress dialog covers the request, and refreshAfterOperate closes it
        // on a reply. On failure, ResponseUtils.defaultFailureCallBack handles the call instead.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Sends the user id, the row's scheduled id and the reason id chosen in the picker.
        addRequestCallToMap("orderCarCancelForMaster", GuideDataManager.orderCarCancelForMaster(
                UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getScheduledId(), reasonID,
                (call, response) -> refreshAfterOperate(response.code, response.msg),
                (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 完成订单
     */
    private void orderComplete(int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Follows the same flow as orderRefuse without a reason, sending only the user id and the
        // row's scheduled id.
        addRequestCallToMap("orderCarConfimForMaster", GuideDataManager.orderCarConfimForMaster(
                UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getScheduledId(),
                (call, response) -> refreshAfterOperate(response.code, response.msg),
                (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void refreshAfterOperate(int code, String msg) {
        // Every reply first closes the progress dialog and shows the server message, whether or
        // not it succeeded.
        HHSoftTipUtils.getInstance().dismissProgressDialog();
        HHSoftTipUtils.getInstance().showToast(getPageContext(), msg);
        // Only code 100 resets the list to page 1 and reloads it. The changed order then shows its
        // new state, and once that state is no longer "1" its action buttons are hidden.
        if (100 == code) {
            // 成功后需要刷新列表
            setPageIndex(1);
            onPageLoad();
        }
    }

    /**
     * 包车订单列表的Adapter；点击的位置放在view的tag(R.id.tv_guide_order_state)中
     */
    private static class CharteredCarOrderListAdapter extends HHSoftBaseAdapter<GuideManagerOrderCharteredCarInfoModel> {
        /**
         * The one listener shared by every tagged view in every row.
         */
        private View.OnClickListener listener;

        CharteredCarOrderListAdapter(Context context, List<GuideManagerOrderCharteredCarInfoModel> list, View.OnClickListener listener) {
            super(context, list);
            this.listener = listener;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is supplied, so every field
            // below is set again on each bind.
            if (null == convertView) {
                convertView = View.inflate(getContext(), R.layout.guide_item_manager_transfer_order_list, null);
            }
            TextView stateTextView = getViewByID(convertView, R.id.tv_guide_order_state);
            ImageView headImageView = getViewByID(convertView, R.id.iv_guide_order_head);
            TextView nameTextView = getViewByID(convertView, R.id.tv_guide_order_name);
            TextView timeTextView = getViewByID(convertView, R.id.tv_guide_order_transfer_geton_time);
            TextView addressTextView = getViewByID(convertView, R.id.tv_guide_order_transfer_geton_address);
            TextView dayTextView = getViewByID(convertView, R.id.tv_guide_order_transfer_getoff_address);
            TextView moneyTextView = getViewByID(convertView, R.id.tv_guide_order_money);
            TextView infoTextView = getViewByID(convertView, R.id.tv_guide_order_contact_info);
            LinearLayout operLayout = getViewByID(convertView, R.id.ll_guide_order_oper);
            TextView oper1TextView = getViewByID(convertView, R.id.tv_guide_order_oper1);
            TextView oper2TextView = getViewByID(convertView, R.id.tv_guide_order_oper2);

            GuideManagerOrderCharteredCarInfoModel model = getList().get(position);
            ImageUtils.loadCircleImageForUser(getContext(), model.getScheduledLoginName(), model.getScheduledUserSex(), headImageView);
            nameTextView.setText(model.getScheduledUserName());
            // Labels are joined to values with a full-width colon. The days line adds the day unit
            // after the count, so 3 days shows as the label, "：3", then the unit.
            timeTextView.setText(getContext().getString(R.string.get_on_time) + "：" + model.getFormatBoardingTime());
            addressTextView.setText(getContext().getString(R.string.get_on_address) + "：" + model.getBoardingLocation());
            dayTextView.setText(getContext().getString(R.string.use_car_day) + "：" + model.getCharterDays() + getContext().getString(R.string.gag_day));
            moneyTextView.setText(getContext().getString(R.string.hint_order_money_total) + model.getScheduledPrice());
            // The info text and the address text are clickable on every row, whatever the order's
            // state.
            setClick(infoTextView, "info", position);
            setClick(addressTextView, "getonAddress", position);
            // 【1：等待上车，2：待确认，3：待评价，4：已完成，5：已取消，6：已超时】
            operLayout.setVisibility("1".equals(model.getScheduledState()) ? View.VISIBLE : View.GONE);
            // Only state "1" shows the refuse and complete buttons and wires their tags; the other
            // listed states set only the status text.
            switch (model.getScheduledState()) {
                case "1":
                    stateTextView.setText(R.string.reserve_yes);
                    // The refuse button gets the grey outline, and the complete button gets the
                    // blue outline with blue text.
                    oper1TextView.setText(R.string.order_state_refuse);
                    oper1TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
                    setClick(oper1TextView, "refuse", position);
                    oper2TextView.setText(R.string.order_state_complete_service);
                    oper2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                    oper2TextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                    setClick(oper2TextView, "complete", position);
                    break;
                case "2":
                    stateTextView.setText(R.string.order_state_confirm_wait);
                    break;
                case "3":
                    stateTextView.setText(R.string.order_state_comment_wait);
                    break;
                case "4":
                    stateTextView.setText(R.string.finish_yes);
                    break;
                case "5":
                    stateTextView.setText(R.string.order_state_cancel_yes);
                    break;
                case "6":
                    stateTextView.setText(R.string.packet_over_time);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        /**
         * Stores the action name as the plain tag and the position under the
         * R.id.tv_guide_order_state key, the pair the shared listener reads back. Using a view id
         * as a tag key only needs a unique resource id, not that particular view.
         */
        private void setClick(View view, String tag, int position) {
            view.setTag(tag);
            view.setTag(R.id.tv_guide_order_state, position);
            view.setOnClickListener(listener);
        }
    }
}
