package com.zenvirix.huachat.module.carguide.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideManagerOrderTransferInfoModel;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/*********************************************************************************
 *
 * 接机送机订单列表的Adapter
 *
 **********************************************************************************/
class GuideManagerTransferOrderListAdapter extends
        HHSoftBaseAdapter<GuideManagerOrderTransferInfoModel> {
    private IAdapterViewClickListener mListener;

    public GuideManagerTransferOrderListAdapter(Context context,
                                                List<GuideManagerOrderTransferInfoModel> list,
                                                IAdapterViewClickListener mListener) {
        super(context, list);
        this.mListener = mListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(),
                    R.layout.guide_item_manager_transfer_order_list, null);
            holder = new ViewHolder();
            holder.stateTextView = getViewByID(convertView,
                    R.id.tv_guide_order_state);
            holder.headImageView = getViewByID(convertView,
                    R.id.iv_guide_order_head);
            holder.nameTextView = getViewByID(convertView,
                    R.id.tv_guide_order_name);
            holder.getonTimeTextView = getViewByID(convertView,
                    R.id.tv_guide_order_transfer_geton_time);
            holder.getonAddressTextView = getViewByID(convertView,
                    R.id.tv_guide_order_transfer_geton_address);
            holder.getoffAddressTextView = getViewByID(convertView,
                    R.id.tv_guide_order_transfer_getoff_address);
            holder.moneyTextView = getViewByID(convertView,
                    R.id.tv_guide_order_money);
            holder.infoTextView = getViewByID(convertView,
                    R.id.tv_guide_order_contact_info);
            holder.operLayout = getViewByID(convertView,
                    R.id.ll_guide_order_oper);
            holder.oper1TextView = getViewByID(convertView,
                    R.id.tv_guide_order_oper1);
            holder.oper2TextView = getViewByID(convertView,
                    R.id.tv_guide_order_oper2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GuideManagerOrderTransferInfoModel model = getList().get(position);
        // 头像
        ImageUtils.loadCircleImageForUser(getContext(), model.getScheduledLoginName(), model.getScheduledUserSex(), holder.headImageView);
        // 用户名
        holder.nameTextView.setText(model.getScheduledUserName());
        // 上车时间
        holder.getonTimeTextView.setText(getContext().getString(R.string.get_on_time) +
                "：" +
                model.getFormatBoardingTime());
        // 上车地址
        holder.getonAddressTextView.setText(getContext().getString(R.string.get_on_address) +
                "：" +
                model.getBoardingLocation());
        // 下车地址
        holder.getoffAddressTextView.setText(getContext().getString(R.string.get_off_address) +
                "：" +
                model.getDropOffArea());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.hint_order_money_total));
        int start = builder.length();
        builder.append(model.getScheduledPrice());
        builder.setSpan(new RelativeSizeSpan(1.2f), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 具体金额
        holder.moneyTextView.setText(builder);

        OnSingleClickListener listener = new OnSingleClickListener(position);
        // 联系方式
        holder.infoTextView.setTag("info");
        holder.infoTextView.setOnClickListener(listener);
        // 上车地址
        holder.getonAddressTextView.setTag("getonAddress");
        holder.getonAddressTextView.setOnClickListener(listener);
        // 下车地址
        holder.getoffAddressTextView.setTag("getoffAddress");
        holder.getoffAddressTextView.setOnClickListener(listener);

        setCharteredCarInfo(holder, model.getScheduledState(), listener);

        return convertView;
    }

    /**
     * 设置包车信息
     *
     * @param holder    holder
     * @param state     【1：等待上车，2：待确认，
     *                  3：待评价，4：已完成，5：已取消，6：已超时】
     * @param listener  点击监听
     */
    private void setCharteredCarInfo(ViewHolder holder, String state, OnSingleClickListener listener) {
        switch (state) {
            case "1":
                // 等待上车
                holder.stateTextView.setText(getContext().getString(R.string.reserve_yes));
                holder.operLayout.setVisibility(View.VISIBLE);
                // 订单拒绝
                holder.oper1TextView.setVisibility(View.VISIBLE);
                holder.oper1TextView.setText(R.string.order_state_refuse);
                holder.oper1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                holder.oper1TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
                holder.oper1TextView.setTag("refuse");
                holder.oper1TextView.setOnClickListener(listener);
                // 去完成
                holder.oper2TextView.setVisibility(View.VISIBLE);
                holder.oper2TextView.setText(R.string.order_state_complete_service);
                holder.oper2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                holder.oper2TextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                holder.oper2TextView.setTag("complete");
                holder.oper2TextView.setOnClickListener(listener);

                break;
            case "2":
                // 待确认
                holder.stateTextView.setText(getContext().getString(R.string.order_state_confirm_wait));
                holder.operLayout.setVisibility(View.GONE);
                break;
            case "3":
                // 待评价
                holder.stateTextView.setText(getContext().getString(R.string.order_state_comment_wait));
                holder.operLayout.setVisibility(View.GONE);
                break;
            case "4":
                // 已完成
                holder.stateTextView.setText(getContext().getString(R.string.finish_yes));
                holder.operLayout.setVisibility(View.GONE);
                break;
            case "5":
                // 已取消
                holder.stateTextView.setText(getContext().getString(R.string.order_state_cancel_yes));
                holder.operLayout.setVisibility(View.GONE);
                break;
            case "6":
                // 已超时
                holder.stateTextView.setText(getContext().getString(R.string.packet_over_time));
                holder.operLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        TextView stateTextView;
        ImageView headImageView;
        TextView nameTextView;
        TextView getonTimeTextView;
        TextView getonAddressTextView;
        TextView getoffAddressTextView;
        TextView moneyTextView;
        TextView infoTextView;
        LinearLayout operLayout;
        TextView oper1TextView;
        TextView oper2TextView;
    }


    private class OnSingleClickListener implements View.OnClickListener {
        private int position;

        public OnSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.adapterClickListener(position, view);
            }
        }
    }
}
