/*
 * Grid adapter for the country picker: each cell shows a country's image cropped to a circle and
 * its name beneath. The image side is a quarter of the screen width less 68dp, e.g. (1080 − 204) /
 * 4 = 219px on a 1080px screen at density 3. Cells are reused through a ViewHolder kept in the
 * view tag.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.CountryInfo;

import java.util.List;

class CouponCountryListAdapter extends HHSoftBaseAdapter<CountryInfo> {

    /**
     * Screen width less 68dp, computed once in the constructor and shared by every cell.
     */
    private int width;

    public CouponCountryListAdapter(Context context, List<CountryInfo> list) {
        super(context, list);
        width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 68);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.coupon_item_country_list, null);
            holder = new ViewHolder();
            //获得控件对象
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_country_img);
            // The cast needs the image's parent in the item layout to be a LinearLayout; the size
            // is set only when a cell is first inflated, and reused cells keep it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            layoutParams.width = width / 4;
            layoutParams.height = width / 4;

            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_country_name);
            //将Holder存储到convertView中
            convertView.setTag(holder);
        } else {
            //通过getTag将缓存key对应的value取出
            holder = (ViewHolder) convertView.getTag();
        }
        CountryInfo model = getList().get(position);
        // Loaded as a circle, with default_img_circle as the placeholder.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, model.getCountryImg(), holder.imageView);
        holder.nameTextView.setText(model.getCountryName());
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView nameTextView;

    }
}
