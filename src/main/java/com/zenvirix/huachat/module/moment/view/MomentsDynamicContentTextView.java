/*
 * Shows a moment made only of text, using the base class's collapsible text block with no extra
 * content view; shared moments get the clickable author-name prefix because isTransfer returns the
 * share flag.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;

import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;

public class MomentsDynamicContentTextView extends MomentsDynamicContentView {

    public MomentsDynamicContentTextView(Context context, MomentsDynamicInfo dynamicInfo,
                                         IMomentsDynamicItemClickListener itemClickListener) {
        super(context, dynamicInfo, itemClickListener);
    }

    @Override
    protected String dynamicContent() {
        return dynamicInfo.getDynamicContent();
    }

    @Override
    protected boolean isTransfer() {
        return dynamicInfo.isShare();
    }

}
