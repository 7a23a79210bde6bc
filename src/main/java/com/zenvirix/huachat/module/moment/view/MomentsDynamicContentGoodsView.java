/*
 * Builds the card for a moment that shares a goods item: the inherited text block comes first, and
 * setData appends the goods view below it. The goods name is shown followed by a string resource,
 * and only that appended text is a clickable link. Clicking the link or the goods row passes the
 * goods ID to the item click listener. An image grid is shown only when the moment has gallery
 * images.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.adapter.MomentsNineImageAdapter;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsGoodsObject;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;
import com.zenvirix.huachat.view.NineGridView;

/**
 * <p>
 * 描述：动态分享商品类布局
 */
public class MomentsDynamicContentGoodsView extends MomentsDynamicContentView {

    public MomentsDynamicContentGoodsView(Context context,
                                          MomentsDynamicInfo dynamicInfo,
                                          IMomentsDynamicItemClickListener itemClickListener) {
        super(context, dynamicInfo, itemClickListener);
    }

    @Override
    protected String dynamicContent() {
        return dynamicInfo.getDynamicContent();
    }

    @Override
    protected boolean isTransfer() {
        return false;
    }

    /**
     * Must be called after construction, and is meant to be called once, because each call
     * inflates a new goods layout and appends it through addOtherView. The width is passed to the
     * image adapter to size the grid.
     */
    public void setData(final int width) {
        View view = View.inflate(getContext(), R.layout.moments_view_dynamic_goods, null);
        LinearLayout llGoods = (LinearLayout) view.findViewById(R.id.ll_fc_goods);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_fc_content);
        NineGridView nineGridView = (NineGridView) view.findViewById(R.id.ming_fc_img);
        nineGridView.setDrawingCacheEnabled(true);
        // The cast requires that getObject() return a MomentsGoodsObject for this kind of moment.
        final MomentsGoodsObject goodsObject = (MomentsGoodsObject) dynamicInfo.getObject();
        String content = goodsObject.getGoodsName() + getContext().getString(R.string.fc_to_chack_goods);
        SpannableString string = new SpannableString(content);
        // The span runs from the end of the goods name to the end of the whole string, so only the
        // appended resource text is styled and clickable. For example, a 3-character name followed
        // by a 4-character resource string gives a span from 3 to 7.
        int start = goodsObject.getGoodsName().length();
        int end = content.length();
        string.setSpan(new MyClickableSpan(), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(string);
        tvTitle.setText(builder);
        // Without LinkMovementMethod the TextView does not send touches to the ClickableSpan.
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // The whole goods row opens the same goods detail as the link, using the same goods ID.
        llGoods.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onGoodsInfoClick(goodsObject.getGoodsID());
            }
        });
        // A null or empty gallery list hides the grid completely, so it takes no space.
        if (dynamicInfo.getGalleryInfos() == null || dynamicInfo.getGalleryInfos().size() <= 0) {
            nineGridView.setVisibility(GONE);
        } else {
            nineGridView.setVisibility(VISIBLE);
            nineGridView.setAdapter(new MomentsNineImageAdapter(getContext(),
                    dynamicInfo.getGalleryInfos(), width));
        }
        addOtherView(view);
    }

    /**
     * Link styling and click handling for the goods text. onClick reads the goods object from
     * dynamicInfo again at click time instead of keeping the one set up in setData.
     */
    private class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            MomentsGoodsObject goodsObject = (MomentsGoodsObject) dynamicInfo.getObject();
            if (itemClickListener != null) {
                itemClickListener.onGoodsInfoClick(goodsObject.getGoodsID());
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint tp) {
            super.updateDrawState(tp);
            // 去掉超链接形式的下划线
            tp.setUnderlineText(false);
            // 设置文本的颜色
            tp.setColor(getContext().getResources()
                    .getColor(R.color.main_base_color));
        }
    }
}
