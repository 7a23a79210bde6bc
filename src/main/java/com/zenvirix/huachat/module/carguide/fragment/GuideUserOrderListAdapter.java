/*
 * Binds each order in a user's guide-service order list to one reusable row of a list view.
 * getView inflates the row layout only for a fresh view and caches its children in a ViewHolder.
 * It then switches on the order's source type to one of four binders. Each binder shows its own
 * detail block, hides the other two, and fills the shared header, state text, action button and
 * price. Every clickable child carries a string tag and shares one per-row OnSingleClickListener,
 * which passes the row position and the tapped view to the listener given to the constructor.
 */
package com.zenvirix.huachat.module.carguide.fragment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideOrderCharteredCarInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderGuideInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderTransferInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderTranslateInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideUserOrderListModel;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * List adapter over GuideUserOrderListModel items. Four order kinds share one row layout, so each
 * bind must set every shared view again rather than rely on what a recycled row already shows.
 */
class GuideUserOrderListAdapter extends HHSoftBaseAdapter<GuideUserOrderListModel> {

    /**
     * Receives every click from every row. It may be null, in which case clicks are dropped in
     * OnSingleClickListener.onClick.
     */
    private IAdapterViewClickListener mListener;

    /**
     * The list goes to the base adapter, and getView later reads it through getList(). The
     * listener is kept so row clicks can be forwarded to it.
     */
    public GuideUserOrderListAdapter(Context context, List<GuideUserOrderListModel> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.mListener = listener;
    }

    /**
     * Builds or recycles the row view, then hands the bound holder to the binder chosen by the
     * order's source type. The same convertView is returned, so its holder tag must stay in place.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. The layout is inflated and all
        // child lookups are done once here, so that scrolling afterwards only rebinds data.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.guide_item_order_list, null);
            holder = new ViewHolder();
            holder.stateTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_state);
            holder.typeTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_type);
            holder.headImageView = (ImageView) getViewByID(convertView, R.id.iv_guide_order_head);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_name);
            holder.moneyTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_money);
            holder.infoTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_info);
            holder.operTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_oper);

            holder.charteredCarLayout = (LinearLayout) getViewByID(convertView, R.id.ll_guide_order_chartered_car);
            holder.charteredGetonTimeTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_chartered_car_geton_time);
            holder.charteredGetonAddressTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_chartered_car_geton_address);

            holder.transferLayout = (LinearLayout) getViewByID(convertView, R.id.ll_guide_order_transfer);
            holder.transferGetonTimeTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_transfer_geton_time);
            holder.transferGetonAddressTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_transfer_geton_address);
            holder.transferGetoffAddressTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_transfer_getoff_address);

            holder.translateLayout = (LinearLayout) getViewByID(convertView, R.id.ll_guide_order_translate);
            holder.reserveTimeTextView = (TextView) getViewByID(convertView, R.id.tv_guide_order_translate_time);

            // Stores the holder on the view so the else branch can recover it without searching
            // for the children again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position comes from the list view and is expected to be within the list's bounds; any
        // other value makes get throw IndexOutOfBoundsException.
        GuideUserOrderListModel model = getList().get(position);
        // A new listener is made on each bind so it holds this row's current position. Setting it
        // on the views below replaces any listener a recycled row kept from an older position.
        OnSingleClickListener listener = new OnSingleClickListener(position);

        // The info view is clickable for every order type, so it is tagged and wired before the
        // type switch. The tag travels with the clicked view, which lets a receiver tell it apart
        // from the other views that share this listener.
        holder.infoTextView.setTag("info");
        holder.infoTextView.setOnClickListener(listener);

        // Switching on a String in Java calls hashCode on the value, so a null source type throws
        // NullPointerException here. Each listed code routes to the binder that reads the matching
        // nested info model from the order.
        switch (model.getSourceType()) {
            // 订单类型（1.包车；2.接送机；3.陪同导游；4.陪同翻译）
            case "1":
                setCharteredCarInfo(holder, model.getCharteredCarInfo(), listener);
                break;
            case "2":
                setTransferInfo(holder, model.getTransferInfo(), listener);
                break;
            case "3":
                setGuideInfo(holder, model.getGuideInfo(), listener);
                break;
            case "4":
                setTranslateInfo(holder, model.getTranslateInfo(), listener);
                break;
            // An unlisted source type binds nothing beyond the info tag, so a recycled row keeps
            // the texts, image and visibility it showed before.
            default:
                break;
        }
        return convertView;
    }


    /**
     * Binds a chartered car order. It shows the chartered block with boarding time, rental days
     * and boarding address, and the driver's avatar and name. It also fills the state, action
     * button, type label, info label and price.
     */
    private void setCharteredCarInfo(ViewHolder holder, GuideOrderCharteredCarInfoModel model, OnSingleClickListener listener) {
        // Only one of the three detail blocks may be visible; the other two are hidden because a
        // recycled row may have shown either of them.
        holder.charteredCarLayout.setVisibility(View.VISIBLE);
        holder.transferLayout.setVisibility(View.GONE);
        holder.translateLayout.setVisibility(View.GONE);

        // Joins the boarding time and the number of rental days on one line, separated by six
        // spaces, each label followed by a full-width colon. For example, 3 charter days gives the
        // day label, the colon, "3" and then the day unit string.
        String timeStr = getContext().getString(R.string.get_on_time) + "：" + model.getFormatBoardingTime()
                + "      "
                + getContext().getString(R.string.use_car_day) + "：" + model.getCharterDays() + getContext().getString(R.string.gag_day);
        holder.charteredGetonTimeTextView.setText(timeStr);

        holder.charteredGetonAddressTextView.setText(getContext().getString(R.string.get_on_address) + "：" + model.getBoardingLocation());
        // Tagged apart from the transfer addresses so a receiver can tell which order kind's
        // boarding address was tapped.
        holder.charteredGetonAddressTextView.setTag("getonAddressForChartered");
        holder.charteredGetonAddressTextView.setOnClickListener(listener);

        // The avatar is loaded from the driver's login name and sex rather than from a URL field
        // on the model.
        ImageUtils.loadCircleImageForUser(getContext(), model.getDriverLoginName(), model.getDriverUserSex(), holder.headImageView);
        holder.nameTextView.setText(model.getDriverUserName());

        // The state code sets the state text and the action button. Codes 1 to 3 show the button
        // with a distinct tag (cancel, confirm finish or evaluate). Codes 4 to 6 hide it, and an
        // unlisted code leaves both views as they were.
        switch (model.getScheduledState()) {
            // 状态（1.待接单：预约成功；2.待确认完成；3.待评价；4.订单完成；5.订单取消；6.超时取消）
            case "1":
                holder.stateTextView.setText(getContext().getString(R.string.reserve_yes));
                // Visibility, text, colour, background, tag and listener are all set in each
                // visible case, because the row may be recycled from an order in another state.
                // Cancel uses the black and gray style, while the other two actions use the main
                // colour.
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.order_state_cancel);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
                holder.operTextView.setTag("cancel");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "2":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_confirm_wait));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.finish_confirm);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                holder.operTextView.setTag("confirmFinish");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "3":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_comment_wait));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.evaluation);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                holder.operTextView.setTag("evaluation");
                holder.operTextView.setOnClickListener(listener);
                break;
            // Finished, cancelled and timed-out orders have no action. The button is hidden
            // without resetting its listener, which is harmless because a GONE view cannot be
            // tapped.
            case "4":
                holder.stateTextView.setText(getContext().getString(R.string.finish_yes));
                holder.operTextView.setVisibility(View.GONE);
                break;
            case "5":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_cancel_yes));
                holder.operTextView.setVisibility(View.GONE);
                break;
            case "6":
                holder.stateTextView.setText(getContext().getString(R.string.packet_over_time));
                holder.operTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The type label and its left icon are set on every bind, since the row may have shown
        // another order type before.
        holder.typeTextView.setText(getContext().getString(R.string.order_type_chartered_car));
        holder.typeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_chartered_car, 0, 0, 0);

        // For car orders the info view names the driver, and it keeps the "info" tag set in
        // getView.
        holder.infoTextView.setText(getContext().getString(R.string.master_info));

        // Builds the price text as a label followed by the scheduled price, with only the price
        // drawn 1.2 times larger.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.hint_order_money_total));
        // Records where the price starts. If the label is 3 characters and the price is "88.5",
        // length is 3 and the span below covers indices 3 to 7.
        int length = builder.length();
        builder.append(model.getScheduledPrice());
        // Exclusive-exclusive bounds keep the span from growing onto text inserted at either edge.
        // It also means a price appended to an empty label still gets the span, from index 0.
        builder.setSpan(new RelativeSizeSpan(1.2f), length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.moneyTextView.setText(builder);
    }

    /**
     * Binds an airport transfer order. It differs from the chartered binder by showing the
     * transfer block, a boarding time without rental days, and both boarding and drop-off
     * addresses. The state, price and info handling are the same.
     */
    private void setTransferInfo(ViewHolder holder, GuideOrderTransferInfoModel model, OnSingleClickListener listener) {
        holder.charteredCarLayout.setVisibility(View.GONE);
        holder.translateLayout.setVisibility(View.GONE);
        holder.transferLayout.setVisibility(View.VISIBLE);

        // The time line holds only the formatted boarding time; transfers have no day count.
        String timeStr = getContext().getString(R.string.get_on_time) + "：" + model.getFormatBoardingTime();

        holder.transferGetonAddressTextView.setText(getContext().getString(R.string.get_on_address) + "：" + model.getBoardingLocation());
        holder.transferGetoffAddressTextView.setText(getContext().getString(R.string.get_off_address) + "：" + model.getDropOffArea());
        holder.transferGetonTimeTextView.setText(timeStr);
        // Both addresses are tappable and carry separate tags, so the shared listener's receiver
        // can tell boarding from drop-off.
        holder.transferGetonAddressTextView.setTag("getonAddressForTransfer");
        holder.transferGetonAddressTextView.setOnClickListener(listener);
        holder.transferGetoffAddressTextView.setTag("getoffAddressForTransfer");
        holder.transferGetoffAddressTextView.setOnClickListener(listener);

        ImageUtils.loadCircleImageForUser(getContext(), model.getDriverLoginName(), model.getDriverUserSex(), holder.headImageView);
        holder.nameTextView.setText(model.getDriverUserName());

        // Uses the same state code table and button styling as the chartered binder.
        switch (model.getScheduledState()) {
            // 状态（1.待接单：预约成功；2.待确认完成；3.待评价；4.订单完成；5.订单取消；6.超时取消）
            case "1":
                holder.stateTextView.setText(getContext().getString(R.string.reserve_yes));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.order_state_cancel);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
                holder.operTextView.setTag("cancel");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "2":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_confirm_wait));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.finish_confirm);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                holder.operTextView.setTag("confirmFinish");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "3":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_comment_wait));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.evaluation);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                holder.operTextView.setTag("evaluation");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "4":
                holder.stateTextView.setText(getContext().getString(R.string.finish_yes));
                holder.operTextView.setVisibility(View.GONE);
                break;
            case "5":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_cancel_yes));
                holder.operTextView.setVisibility(View.GONE);
                break;
            case "6":
                holder.stateTextView.setText(getContext().getString(R.string.packet_over_time));
                holder.operTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        holder.typeTextView.setText(getContext().getString(R.string.order_type_transfer));
        // Transfer orders use the chartered car icon beside their own type label.
        holder.typeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_chartered_car, 0, 0, 0);

        holder.infoTextView.setText(getContext().getString(R.string.master_info));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.hint_order_money_total));
        int length = builder.length();
        builder.append(model.getScheduledPrice());
        builder.setSpan(new RelativeSizeSpan(1.2f), length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.moneyTextView.setText(builder);
    }

    /**
     * Binds an accompanying guide order. It reuses the translate detail block, which holds only a
     * reserved time line, and fills the avatar and name from the guide fields of the model.
     */
    private void setGuideInfo(ViewHolder holder, GuideOrderGuideInfoModel model, OnSingleClickListener listener) {
        holder.charteredCarLayout.setVisibility(View.GONE);
        holder.transferLayout.setVisibility(View.GONE);
        // The guide binder shows the translate block because that block has just the reserved-time
        // view it needs.
        holder.translateLayout.setVisibility(View.VISIBLE);

        ImageUtils.loadCircleImageForUser(getContext(), model.getGuideLoginName(), model.getGuideUserSex(), holder.headImageView);
        holder.nameTextView.setText(model.getGuideUserName());
        // The hint string is put directly before the formatted time, with no colon added here,
        // unlike the car binders.
        holder.reserveTimeTextView.setText(getContext().getString(R.string.guide_reserve_time_hint) + model.getFormatScheduledTime());

        // Same state code table and button handling as the other binders.
        switch (model.getScheduledState()) {
            // 状态（1.待接单：预约成功；2.待确认完成；3.待评价；4.订单完成；5.订单取消；6.超时取消）
            case "1":
                holder.stateTextView.setText(getContext().getString(R.string.reserve_yes));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.order_state_cancel);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
                holder.operTextView.setTag("cancel");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "2":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_confirm_wait));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.finish_confirm);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                holder.operTextView.setTag("confirmFinish");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "3":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_comment_wait));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.evaluation);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                holder.operTextView.setTag("evaluation");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "4":
                holder.stateTextView.setText(getContext().getString(R.string.finish_yes));
                holder.operTextView.setVisibility(View.GONE);
                break;
            case "5":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_cancel_yes));
                holder.operTextView.setVisibility(View.GONE);
                break;
            case "6":
                holder.stateTextView.setText(getContext().getString(R.string.packet_over_time));
                holder.operTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        holder.typeTextView.setText(getContext().getString(R.string.order_type_guide));
        holder.typeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_guide, 0, 0, 0);

        // The info view names the guide for this order type and keeps the "info" tag.
        holder.infoTextView.setText(getContext().getString(R.string.guide_info));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.hint_order_money_total));
        int length = builder.length();
        builder.append(model.getScheduledPrice());
        builder.setSpan(new RelativeSizeSpan(1.2f), length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.moneyTextView.setText(builder);
    }

    /**
     * Binds an accompanying translation order. It mirrors the guide binder but reads the
     * translator fields of its model and sets the translate type label, icon and info text.
     */
    private void setTranslateInfo(ViewHolder holder, GuideOrderTranslateInfoModel model, OnSingleClickListener listener) {
        holder.charteredCarLayout.setVisibility(View.GONE);
        holder.transferLayout.setVisibility(View.GONE);
        holder.translateLayout.setVisibility(View.VISIBLE);

        ImageUtils.loadCircleImageForUser(getContext(), model.getTranslateLoginName(), model.getTranslateUserSex(), holder.headImageView);
        holder.nameTextView.setText(model.getTranslateUserName());
        // Uses the same reserved-time hint as guide orders, followed by the formatted scheduled
        // time.
        holder.reserveTimeTextView.setText(getContext().getString(R.string.guide_reserve_time_hint) + model.getFormatScheduledTime());

        switch (model.getScheduledState()) {
            // 状态（1.待接单：预约成功；2.待确认完成；3.待评价；4.订单完成；5.订单取消；6.超时取消）
            case "1":
                holder.stateTextView.setText(getContext().getString(R.string.reserve_yes));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.order_state_cancel);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
                holder.operTextView.setTag("cancel");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "2":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_confirm_wait));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.finish_confirm);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                holder.operTextView.setTag("confirmFinish");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "3":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_comment_wait));
                holder.operTextView.setVisibility(View.VISIBLE);
                holder.operTextView.setText(R.string.evaluation);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                holder.operTextView.setTag("evaluation");
                holder.operTextView.setOnClickListener(listener);
                break;
            case "4":
                holder.stateTextView.setText(getContext().getString(R.string.finish_yes));
                holder.operTextView.setVisibility(View.GONE);
                break;
            case "5":
                holder.stateTextView.setText(getContext().getString(R.string.order_state_cancel_yes));
                holder.operTextView.setVisibility(View.GONE);
                break;
            case "6":
                holder.stateTextView.setText(getContext().getString(R.string.packet_over_time));
                holder.operTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        holder.typeTextView.setText(getContext().getString(R.string.order_type_translate));
        holder.typeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_translate, 0, 0, 0);

        holder.infoTextView.setText(getContext().getString(R.string.translate_info));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.hint_order_money_total));
        int length = builder.length();
        builder.append(model.getScheduledPrice());
        builder.setSpan(new RelativeSizeSpan(1.2f), length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.moneyTextView.setText(builder);
    }

    /**
     * Click handler for one row. It is an inner class so it can reach the adapter's mListener, and
     * it binds the row position at creation, so one instance serves every clickable view in the
     * row.
     */
    private class OnSingleClickListener implements View.OnClickListener {

        /**
         * The position this row had when it was bound. It is not updated if the list changes
         * before the next bind.
         */
        private int position;

        public OnSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A null adapter listener makes every tap a no-op instead of throwing. The view passed
            // on carries the tag, which identifies which control was tapped.
            if (null != mListener) {
                mListener.adapterClickListener(position, v);
            }
        }
    }

    /**
     * Caches the row's child views after the first lookup in getView. It holds the shared header
     * views and one group per detail block.
     */
    class ViewHolder {
        TextView stateTextView;
        TextView typeTextView;
        ImageView headImageView;
        TextView nameTextView;
        TextView moneyTextView;
        TextView infoTextView;
        TextView operTextView;

        /**
         * Chartered car block: the boarding time line, which also includes rental days, and the
         * boarding address.
         */
        LinearLayout charteredCarLayout;
        TextView charteredGetonTimeTextView;
        TextView charteredGetonAddressTextView;

        /**
         * Transfer block: boarding time plus boarding and drop-off addresses, with both addresses
         * clickable.
         */
        LinearLayout transferLayout;
        TextView transferGetonTimeTextView;
        TextView transferGetonAddressTextView;
        TextView transferGetoffAddressTextView;

        /**
         * Block shown for both guide and translation orders, holding only the reserved-time line.
         */
        LinearLayout translateLayout;
        TextView reserveTimeTextView;
    }
}
