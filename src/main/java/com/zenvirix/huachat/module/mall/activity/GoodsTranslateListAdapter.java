/*
 * Binds each translation record to a list row: the source word count, goods name and description
 * on top, then one inflated block per target language beneath. Each block has its own tap label
 * that switches that block's name and description between two lines and full length. Rows are
 * reused through a ViewHold kept in the row's tag.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallLangGoodsInfo;
import com.zenvirix.huachat.module.mall.model.MallTranslateInfo;

import java.util.List;

class GoodsTranslateListAdapter extends HHSoftBaseAdapter<MallTranslateInfo> {
    public GoodsTranslateListAdapter(Context context, List<MallTranslateInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // saved in their tag.
        ViewHold hold;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_goods_translate_list, null);
            hold = new ViewHold();
            hold.translateListLayout = getViewByID(convertView, R.id.ll_translate_list);
            hold.originalTextView = getViewByID(convertView, R.id.tv_original_text);
            hold.originalGoodsNameTextView = getViewByID(convertView, R.id.tv_original_goods_name);
            hold.originalGoodsDescribeTextView = getViewByID(convertView, R.id.tv_original_goods_describe);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        MallTranslateInfo model = getList().get(position);
        // Each line fills a format string from resources with one value, so the word count or name
        // lands where the template puts its placeholder.
        hold.originalTextView.setText(String.format(getContext().getResources().getString(R.string.translate_words_num), model.getWordsCount()));
        hold.originalGoodsNameTextView.setText(String.format(getContext().getResources().getString(R.string.translate_goods_name), model.getGoodsName()));
        hold.originalGoodsDescribeTextView.setText(String.format(getContext().getResources().getString(R.string.translate_goods_describe), model.getGoodsDesc()));
        // a recycled row still holds the translations of its previous item
        hold.translateListLayout.removeAllViews();
        // Blocks are rebuilt on every bind, one per language entry, so three languages add three
        // blocks; an empty list leaves only the source section.
        for (int i=0;i<model.getLangGoodsInfos().size();i++) {
            MallLangGoodsInfo langGoodsInfo = model.getLangGoodsInfos().get(i);
            View view = View.inflate(getContext(), R.layout.item_goods_translate, null);
            TextView translateTextView = getViewByID(view, R.id.tv_translate_text);
            TextView translateGoodsNameTextView = getViewByID(view, R.id.tv_translate_goods_name);
            TextView translateGoodsDescribeTextView = getViewByID(view, R.id.tv_translate_goods_describe);
            TextView translateViewFullTextView = getViewByID(view,R.id.tv_translate_view_full_text);
            translateTextView.setText(String.format(getContext().getResources().getString(R.string.translate_text),langGoodsInfo.getLandName()));
            translateGoodsNameTextView.setText(String.format(getContext().getResources().getString(R.string.translate_goods_name),langGoodsInfo.getGoodsName()));
            translateGoodsDescribeTextView.setText(String.format(getContext().getResources().getString(R.string.translate_goods_describe),langGoodsInfo.getGoodsDesc()));
            // The label's own text is the state: if it reads the less-text string, the block
            // collapses to two lines and the label switches to the full-text string; otherwise the
            // block grows to 1000 lines, in effect no limit, and the label shows the less-text
            // string. Trimming lets a label with surrounding spaces still match.
            translateViewFullTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (translateViewFullTextView.getText().toString().trim().equals(getContext().getString(R.string.translate_view_less_text))){
                        translateViewFullTextView.setText(getContext().getResources().getString(R.string.translate_view_full_text));
                        translateGoodsNameTextView.setMaxLines(2);
                        translateGoodsDescribeTextView.setMaxLines(2);
                    } else {
                        translateViewFullTextView.setText(getContext().getResources().getString(R.string.translate_view_less_text));
                        translateGoodsNameTextView.setMaxLines(1000);
                        translateGoodsDescribeTextView.setMaxLines(1000);
                    }
                }
            });
            hold.translateListLayout.addView(view);
        }
        return convertView;
    }

    /**
     * Caches the fixed views of one row; the per-language blocks are not cached because their
     * number changes from item to item.
     */
    class ViewHold {
        LinearLayout translateListLayout;
        TextView originalTextView;
        TextView originalGoodsNameTextView;
        TextView originalGoodsDescribeTextView;
    }
}
