/*
 * Builds the card for a moment that shares a shortcut phrase. Below the inherited text block it
 * shows the phrase and either a free label or a coin price. Clicking the row passes the whole
 * moment to the listener's shortcut-words callback. Unlike the other moment types, this view fills
 * itself in its constructor, so callers need no extra setup call.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsShortcutObject;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;

/**
 * <p>
 * 描述：动态分享快捷语
 */
public class MomentsDynamicContentShortcutWordsView extends MomentsDynamicContentView {

    public MomentsDynamicContentShortcutWordsView(Context context,
                                                  MomentsDynamicInfo dynamicInfo,
                                                  IMomentsDynamicItemClickListener itemClickListener) {
        super(context, dynamicInfo, itemClickListener);
        // Runs after super, so the base layout and its otherLayout container already exist for
        // addOtherView.
        setData();
    }

    @Override
    protected String dynamicContent() {
        return dynamicInfo.getDynamicContent();
    }

    @Override
    protected boolean isTransfer() {
        return false;
    }

    private void setData() {
        View view = View.inflate(getContext(), R.layout.moments_view_dynamic_shortcut_words,
                null);
        TextView txtWordsName = (TextView) view.findViewById(R.id.tv_fc_shortcut_words_name);
        TextView txtWordsNeedMoney = (TextView) view.findViewById(R.id.tv_fc_shortcut_words_money);
        LinearLayout llWords = (LinearLayout) view.findViewById(R.id.ll_fc_shortcut_words);
        // The cast requires that getObject() return a MomentsShortcutObject for this kind of
        // moment.
        MomentsShortcutObject shortcutInfo = (MomentsShortcutObject) dynamicInfo.getObject();
        txtWordsName.setText(shortcutInfo.getChatWords());
        // Only the exact string "0.00" selects the free label. Any other text, such as "0" or
        // "1.50", takes the price branch and shows the coin-unit string, a space, then the raw
        // price, e.g. "<unit> 1.50".
        if ("0.00".equals(shortcutInfo.getNeedPrice())) {
            txtWordsNeedMoney.setText(R.string.shortcut_words_download_free);
        } else {
            txtWordsNeedMoney.setText(getContext().getString(R.string.hx_coin_unit) + " "
                    + shortcutInfo.getNeedPrice());
        }
        llWords.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onShortcutWordsClick(dynamicInfo);
            }
        });
        addOtherView(view);
    }
}
