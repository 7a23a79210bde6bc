/*
 * Expandable list of purchased goods grouped by brand. Each group is a FreeShopBrandGoodsInfo
 * whose getGoodsInfos() list supplies the child rows. Group rows show brand name, goods count and
 * total price, with an arrow that follows the expanded state. Child rows show each item's name and
 * price. Both row types reuse convertView through holders stored in the view tag.
 */
package com.zenvirix.huachat.module.freeshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.freeshop.model.FreeShopBrandGoodsInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopGoodsInfo;

import java.util.List;

/**
 * <p>Title:FreeShopBrandGoodsListAdapter</p>
 * <p> 品牌下所有购买的商品的列表适配器 </p>
 *
 **/

public class FreeShopBrandGoodsListAdapter extends BaseExpandableListAdapter {

    /**
     * Shared with the caller and read directly on each call. After changing it, the caller has to
     * notify the adapter.
     */
    private List<FreeShopBrandGoodsInfo> invoiceList;
    private Context context;


    public FreeShopBrandGoodsListAdapter(Context context, List<FreeShopBrandGoodsInfo> invoiceList) {
        this.context = context;
        this.invoiceList = invoiceList;

    }

    @Override
    public int getGroupCount() {

        // One group per brand entry; an empty list shows nothing.
        return invoiceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Each group's child count is the size of its goods list, so getGoodsInfos() must not
        // return null.
        return invoiceList.get(groupPosition).getGoodsInfos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return invoiceList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return invoiceList.get(groupPosition).getGoodsInfos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        // Ids are just positions: group i has id i, and a child's id is its index within its
        // group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderFather holderFather;
        // A view is inflated only when none is being recycled, and its holder is kept in the tag
        // so recycled rows skip findViewById.
        if (null == convertView) {
            holderFather = new ViewHolderFather();
            convertView = View.inflate(context, R.layout.freeshop_item_invoice_info_father, null);
            holderFather.brandTextView = convertView.findViewById(R.id.tv_fs_invoice_brand);
            holderFather.countTextView = convertView.findViewById(R.id.tv_fs_invoice_count);
            holderFather.amountTextView = convertView.findViewById(R.id.tv_fs_invoice_amount);
            convertView.setTag(holderFather);
        } else {
            holderFather = (ViewHolderFather) convertView.getTag();
        }

        FreeShopBrandGoodsInfo brandGoodsInfo = invoiceList.get(groupPosition);
        holderFather.brandTextView.setText(brandGoodsInfo.getBrandName());
        // Count text is the number, then the unit string, then the goods word; a count of 3 gives
        // "3" followed by both strings.
        holderFather.countTextView.setText(brandGoodsInfo.getGoodsCount() + context.getString(R.string.packet_num_unit) + context.getString(R.string.message_image_goods));
        // The total price follows the dollar-unit string with no separator.
        holderFather.amountTextView.setText(context.getString(R.string.dollar_unit) + brandGoodsInfo.getTotalPrice());
        // Shows the up arrow when the group is expanded and the down arrow when it is collapsed,
        // redrawn each time the group view is bound.
        if (isExpanded) {
            holderFather.amountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.freeshop_arrow_top, 0);
        } else {
            holderFather.amountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.freeshop_arrow_bottom, 0);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (null == convertView) {
            holderChild = new ViewHolderChild();
            convertView = View.inflate(context, R.layout.freeshop_item_invoice_info_child, null);
            holderChild.goodsNameTextView = convertView.findViewById(R.id.tv_fs_invoice_goods_name);
            holderChild.goodsPriceTextView = convertView.findViewById(R.id.tv_fs_invoice_goods_price);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        // Looks up the child through its group's goods list, the same path getChild uses.
        FreeShopGoodsInfo goodsInfo = invoiceList.get(groupPosition).getGoodsInfos().get(childPosition);
        holderChild.goodsNameTextView.setText(goodsInfo.getGoodsName());
        holderChild.goodsPriceTextView.setText(context.getString(R.string.dollar_unit) + goodsInfo.getGoodsPrice());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Returns true so that child-click listeners on the list receive taps on goods rows.
        return true;
    }

    /**
     * 品牌
     */
    private class ViewHolderFather {
        TextView brandTextView;
        TextView countTextView;
        TextView amountTextView;
    }

    /**
     * 商品
     */
    private class ViewHolderChild {
        TextView goodsNameTextView;
        TextView goodsPriceTextView;
    }

}
