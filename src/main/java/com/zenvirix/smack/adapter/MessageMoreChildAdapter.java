/*
 * Builds the icon-and-caption cells shown in the attachment grid. The constructor picks two
 * parallel arrays of drawable and string resources by chat type, and getCount reports their
 * length. getView lays out the cell for a position by using that position as an index into both
 * arrays.
 */
package com.zenvirix.smack.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

public class MessageMoreChildAdapter extends BaseAdapter {
    private int[] images = null;
    private int[] titles = null;

    /**
     * A chat type of 0 gets eight entries, including transfer. Any other value gets seven: the
     * same list without transfer. The two arrays must keep the same length and order, since one
     * position indexes both.
     */
    public MessageMoreChildAdapter(int chatType) {
        if(chatType == 0){
            images = new int[]{
                    R.drawable.msg_image,
                    R.drawable.msg_goods,
                    R.drawable.msg_red_packet,
                    R.drawable.msg_transfer,
                    R.drawable.msg_shortcut_words,
                    R.drawable.msg_business_card,//联系人名片
                    R.drawable.msg_collect,//收藏
                    R.drawable.msg_location};
            titles = new int[]{
                    R.string.message_more_image,
                    R.string.message_image_goods,
                    R.string.red_bag,
                    R.string.transfer,
                    R.string.msg_shortcut_words,
                    R.string.card,
                    R.string.my_collect,//我的收藏
                    R.string.location};
        }else{
            images = new int[]{
                    R.drawable.msg_image,
                    R.drawable.msg_goods,
                    R.drawable.msg_red_packet,
                    R.drawable.msg_shortcut_words,
                    R.drawable.msg_business_card,//联系人名片
                    R.drawable.msg_collect,//收藏
                    R.drawable.msg_location};
            titles = new int[]{
                    R.string.message_more_image,
                    R.string.message_image_goods,
                    R.string.red_bag,
                    R.string.msg_shortcut_words,
                    R.string.card,
                    R.string.my_collect,//我的收藏
                    R.string.location};
        }
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds a new vertical cell on each call. It holds a 50dp square icon above a 12sp gray
     * caption, and the caption has 4dp of top padding to separate it from the icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams
                .WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        int itemWidth = HHSoftDensityUtils.dip2px(context, 50);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        imageView.setImageResource(images[position]);
        layout.addView(imageView);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT));
        textView.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
        textView.setTextSize(12);
        textView.setText(titles[position]);
        int paddingTop = HHSoftDensityUtils.dip2px(context, 4);
        textView.setPadding(0, paddingTop, 0, 0);
        layout.addView(textView);

        // The position is stored as the cell's tag, so a click handler holding the view can read
        // which entry was tapped. With chatType 0, position 3 is transfer; in other chats,
        // position 3 is shortcut words.
        layout.setTag(position);
        return layout;
    }
}
