/*
 * Lists cash-back invoices, one row per FreeShopInvoiceInfo, showing the invoice time and a
 * prefixed total amount. Each row also gets a round coloured dot. getView reuses convertView
 * through a holder stored in the tag, and picks the dot colour at random from seven colour
 * resources on every bind.
 */
package com.zenvirix.huachat.module.freeshop.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.freeshop.model.FreeShopInvoiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 免税店,回款单列表adapter
 *
 **/

public class FreeShopCashBackListAdapter extends HHSoftBaseAdapter<FreeShopInvoiceInfo> {

    /**
     * Seven colour resource ids, filled in the constructor, that are the choices for the dot
     * colour.
     */
    private List<Integer> colorList = new ArrayList<>();

    public FreeShopCashBackListAdapter(Context context, List<FreeShopInvoiceInfo> list) {
        super(context, list);
        colorList.add(R.color.freeshop_invoice_color1);
        colorList.add(R.color.freeshop_invoice_color2);
        colorList.add(R.color.freeshop_invoice_color3);
        colorList.add(R.color.freeshop_invoice_color4);
        colorList.add(R.color.freeshop_invoice_color5);
        colorList.add(R.color.freeshop_invoice_color6);
        colorList.add(R.color.freeshop_invoice_color7);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.freeshop_item_invoice_list, null);
            holder = new ViewHolder();
            holder.imageView = getViewByID(convertView, R.id.iv_fs_invoice_point);
            holder.timeTextView = getViewByID(convertView, R.id.tv_fs_invoice_time);
            holder.amountTextView = getViewByID(convertView, R.id.tv_fs_invoice_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FreeShopInvoiceInfo info = getList().get(position);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);//圆形
        gradientDrawable.setCornerRadius(40);//设置圆角弧度
        // A new Random is made on every bind, and nextInt(7) gives an index from 0 to 6 into the
        // seven colours, so a row's dot can change colour whenever it is rebound, for example
        // while scrolling. The bound 7 has to match the list size.
        Random random = new Random();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), colorList.get(random.nextInt(7))));
        holder.imageView.setImageDrawable(gradientDrawable);
        holder.timeTextView.setText(info.getInvoiceTime());
        // Amount text is the hint string, then the dollar unit, then the total price, joined with
        // no separators.
        holder.amountTextView.setText(getContext().getString(R.string.fs_shopping_amount_hint) + getContext().getString(R.string.dollar_unit) + info.getTotalPrice());
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView timeTextView;
        TextView amountTextView;
    }
}
