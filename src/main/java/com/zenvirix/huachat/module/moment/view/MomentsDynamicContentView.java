/*
 * Base class for one moment's content block: a text area with a "more/close" toggle, plus a
 * container that subclasses fill with extra views. The collapse state and the measured line count
 * are stored on the MomentsDynamicInfo, not in the view. After the first measurement, a new view
 * built for the same moment restores its layout directly without measuring again. Subclasses
 * supply the text and say whether to put a clickable author-name prefix in front of it. Their
 * overrides are called from this constructor, before any subclass constructor body runs.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;

/**
 * <p>
 * 描述：动态内容布局
 */
public abstract class MomentsDynamicContentView extends LinearLayout {

    /**
     * Values of the content state stored in dynamicInfo. UNKNOW means the text has not been
     * measured yet. COLLAPSIBLE and EXPANDED are the two sides of the toggle. NONE means the text
     * fits within the limit. OVERFLOW forces one line on a tinted background. NO_LIMIT shows
     * everything with no toggle.
     */
    private static final int STATE_UNKNOW = -1;
    private static final int STATE_COLLAPSIBLE = 1;
    private static final int STATE_EXPANDED = 2;
    private static final int STATE_NONE = 3;
    private static final int STATE_OVERFLOW = 4;
    private static final int STATE_NO_LIMIT = 5;
    /**
     * Texts longer than this many lines are cut to it and get the "more" toggle.
     */
    private static final int MAX_LINE_COUNT = 6;

    private TextView contentTxt;
    private TextView moreTxt;
    private LinearLayout otherLayout;
    protected IMomentsDynamicItemClickListener itemClickListener;

    /**
     * Shared with subclasses and also changed here, because the collapse state and line count are
     * written back into it.
     */
    protected MomentsDynamicInfo dynamicInfo;

    public MomentsDynamicContentView(Context context) {
        super(context);
    }

    /**
     * dynamicInfo and the listener are assigned before initValue, because initValue and the
     * subclass overrides it calls read them. The subclass overrides run during this super call, so
     * they must use only fields set here.
     */
    public MomentsDynamicContentView(Context context, MomentsDynamicInfo dynamicInfo,
                                     IMomentsDynamicItemClickListener itemClickListener) {
        super(context);
        this.dynamicInfo = dynamicInfo;
        this.itemClickListener = itemClickListener;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.moments_view_dynamic_text,
                this);
        // 显示内容
        contentTxt = (TextView) view.findViewById(R.id.tv_fc_content);
        // 全文或者收起
        moreTxt = (TextView) view.findViewById(R.id.tv_more);
        otherLayout = (LinearLayout) view.findViewById(R.id.ll_add_other);
        initValue();
        moreTxt.setOnClickListener(new OnSingleClickListener());
    }

    /**
     * <p>
     * 描述：转发的动态
     */
    protected abstract boolean isTransfer();

    /**
     * <p>
     * 描述：显示的文本内容，没有内容内容表示不显示
     */
    protected abstract String dynamicContent();

    /**
     * Subclasses put their extra content here, below the text area, in the order they call it.
     */
    protected void addOtherView(View view) {
        otherLayout.addView(view);
    }

    /**
     * <p>
     * 描述：初始化值
     */
    private void initValue() {
        // The stored state chooses the layout. Only UNKNOW waits to measure the text, and every
        // other state restores its layout at once.
        switch (dynamicInfo.getContentState()) {
            case STATE_NO_LIMIT:
                contentTxt.setMaxLines(Integer.MAX_VALUE);
                contentTxt.setBackgroundResource(0);
                moreTxt.setVisibility(GONE);
                break;
            case STATE_UNKNOW:
                ViewTreeObserver vto = contentTxt.getViewTreeObserver();
                // The line count is known only after layout, so it is read just before the first
                // draw. The listener removes itself first so the check runs once. It stores the
                // count and the new state on dynamicInfo for later views. For example, 9 lines
                // gives 6 visible lines, a "more" toggle and COLLAPSIBLE, while 4 lines gives 4
                // lines, no toggle and NONE. Returning true lets that frame draw. The text is set
                // below the switch, before any draw, so it is already there when measured.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        contentTxt.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = contentTxt.getLineCount();
                        dynamicInfo.setContentLineCount(lineCount);
                        if (lineCount > MAX_LINE_COUNT) {
                            contentTxt.setMaxLines(MAX_LINE_COUNT);
                            moreTxt.setVisibility(VISIBLE);
                            moreTxt.setText(R.string.fc_more);
                            moreTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open_more, 0);
                            dynamicInfo.setContentState(STATE_COLLAPSIBLE);
                        } else {
                            contentTxt.setMaxLines(lineCount);
                            moreTxt.setVisibility(GONE);
                            dynamicInfo.setContentState(STATE_NONE);
                        }
                        return true;
                    }
                });
                break;
            case STATE_COLLAPSIBLE:
                contentTxt.setMaxLines(MAX_LINE_COUNT);
                contentTxt.setBackgroundResource(0);
                moreTxt.setVisibility(VISIBLE);
                moreTxt.setText(R.string.fc_more);
                moreTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open_more, 0);
                break;
            case STATE_OVERFLOW:
                contentTxt.setMaxLines(1);
                contentTxt.setBackgroundResource(R.color.fc_comment_list_bg);
                moreTxt.setVisibility(GONE);
                break;
            case STATE_EXPANDED:
                contentTxt.setMaxLines(Integer.MAX_VALUE);
                contentTxt.setBackgroundResource(0);
                moreTxt.setVisibility(VISIBLE);
                moreTxt.setText(R.string.fc_close);
                moreTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close, 0);
                break;
            // Unknown state values fall back to the saved line count, the same as NONE.
            case STATE_NONE:
            default:
                contentTxt.setMaxLines(dynamicInfo.getContentLineCount());
                contentTxt.setBackgroundResource(0);
                moreTxt.setVisibility(GONE);
                break;
        }
        String content = dynamicContent();
        // Empty or null content hides the text area completely, so only the extra views are shown.
        if (TextUtils.isEmpty(content)) {
            contentTxt.setVisibility(GONE);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The span covers only the author name and not the colon after it. For example, "Ann:"
            // makes characters 0 to 3 clickable and leaves the colon plain.
            if (isTransfer()) {
                SpannableStringBuilder userBuilder =
                        new SpannableStringBuilder(dynamicInfo.getAuthorName() + ":");
                userBuilder.setSpan(new MyClickableSpan(), 0, dynamicInfo.getAuthorName().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableStringBuilder.append(userBuilder);
            }
            spannableStringBuilder.append(content);
            contentTxt.setText(spannableStringBuilder);
            // Needed for the author-name ClickableSpan to get taps.
            contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Styles the author-name prefix in the main color with no underline, and on click sends the
     * author's user ID to the listener.
     */
    private class MyClickableSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            if (itemClickListener != null) {
                itemClickListener.onUserInfoClick(dynamicInfo.getAuthorUserID());
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint tp) {
            super.updateDrawState(tp);
            // 去掉超链接形式的下划线
            tp.setUnderlineText(false);
            // 设置文本的颜色
            tp.setColor(ContextCompat.getColor(getContext(), R.color.main_base_color));

        }
    }

    /**
     * Switches between COLLAPSIBLE and EXPANDED, updating the line limit, label, icon and stored
     * state together. Clicks in any other state change nothing.
     */
    private class OnSingleClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            switch (dynamicInfo.getContentState()) {
                case STATE_COLLAPSIBLE:
                    contentTxt.setMaxLines(Integer.MAX_VALUE);
                    moreTxt.setText(R.string.fc_close);
                    moreTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close, 0);
                    dynamicInfo.setContentState(STATE_EXPANDED);
                    break;
                case STATE_EXPANDED:
                    contentTxt.setMaxLines(MAX_LINE_COUNT);
                    moreTxt.setText(R.string.fc_more);
                    moreTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open_more, 0);
                    dynamicInfo.setContentState(STATE_COLLAPSIBLE);
                    break;
            }
        }
    }

}
