/*
 * Builds a themed dialog from the kit's hh_dialog_base layout. Builder collects texts, colour
 * resources, cancelable and callbacks, and show() constructs the dialog, which reads them all in
 * its constructor and then shows it. The dialog keeps the Builder, and each button's click handler
 * reads the callbacks from it at tap time, so the two stay linked for the dialog's life. Texts
 * given as resource ids are resolved straight away through the Builder's context.
 */
package com.zenvirix.hhsoftlibrarykit.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.R;

/**
 * The kit's message dialog: a title, a message and up to two buttons (negative and positive), made
 * through {@link Builder}. A tapped button goes to its own callback and to the onAny callback; a
 * button with neither closes the dialog.
 */
public class HHSoftDialog extends Dialog {
    /**
     * Kept so click handlers read the callbacks and the context from the Builder itself, not from
     * copies.
     */
    private Builder builder;

    private HHSoftDialog(Builder builder) {
        super(builder.context, R.style.ZenviRix_Dialog_Base);
        this.builder = builder;
        // requestWindowFeature has to come before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(builder.context, R.layout.hh_dialog_base, null);
        TextView titleTextView = view.findViewById(R.id.hh_tv_dialog_title);
        TextView contentTextView = view.findViewById(R.id.hh_tv_dialog_content);
        TextView negativeTextView = view.findViewById(R.id.hh_tv_dialog_negative);
        TextView positiveTextView = view.findViewById(R.id.hh_tv_dialog_positive);
        View buttonLineView = view.findViewById(R.id.hh_v_dialog_button_line);

        // A null or empty title hides the title view instead of leaving a blank line.
        titleTextView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        titleTextView.setText(builder.title);
        // A null content shows an empty message.
        contentTextView.setText(builder.content);
        // 0 means no colour was given, so the layout's own colour stays; ContextCompat resolves
        // the resource for the Builder's context.
        if (builder.contentColorRes != 0) {
            contentTextView.setTextColor(ContextCompat.getColor(builder.context, builder.contentColorRes));
        }
        setButton(negativeTextView, builder.negativeText, builder.negativeColorRes, HHSoftDialogActionEnum.NEGATIVE);
        setButton(positiveTextView, builder.positiveText, builder.positiveColorRes, HHSoftDialogActionEnum.POSITIVE);
        // The line between the buttons shows only when both have text; with one button or none it
        // is hidden.
        if (TextUtils.isEmpty(builder.negativeText) || TextUtils.isEmpty(builder.positiveText)) {
            buttonLineView.setVisibility(View.GONE);
        }
        setContentView(view);
        // With cancelable false, neither the back key nor a touch outside closes the dialog.
        setCancelable(builder.cancelable);
    }

    private void setButton(TextView button, CharSequence text, int colorRes, HHSoftDialogActionEnum action) {
        // An empty text hides the button and gives it no click handler, so its callbacks never
        // run.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        if (colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(builder.context, colorRes));
        }
        // The listener reads the callbacks when tapped, so callbacks set on the Builder after show
        // still take effect.
        button.setOnClickListener(v -> {
            SingleButtonCallback callback = HHSoftDialogActionEnum.POSITIVE == action
                    ? builder.onPositive : builder.onNegative;
            // The tap closes the dialog only when neither callback is set. With any callback set,
            // the dialog stays open until a callback calls dismiss.
            if (callback == null && builder.onAny == null) {
                dismiss();
                return;
            }
            // The button's own callback runs before onAny, so a positive tap with both set calls
            // onPositive and then onAny.
            if (callback != null) {
                callback.onClick(this, action);
            }
            if (builder.onAny != null) {
                builder.onAny.onClick(this, action);
            }
        });
    }

    /**
     * Called with the dialog and the button that was tapped.
     */
    public interface SingleButtonCallback {
        /**
         * which is POSITIVE or NEGATIVE, matching the button that was tapped.
         */
        void onClick(HHSoftDialog dialog, HHSoftDialogActionEnum which);
    }

    /**
     * Another name for a button callback, taken wherever a {@link SingleButtonCallback} is.
     */
    public interface MaterialDialogListener extends SingleButtonCallback {
    }

    /**
     * Every setter returns the Builder for chaining, and nothing is checked until show.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content;
        private int contentColorRes;
        private CharSequence positiveText;
        private int positiveColorRes;
        private CharSequence negativeText;
        private int negativeColorRes;
        /**
         * The back key closes the dialog unless this is set to false.
         */
        private boolean cancelable = true;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onAny;

        /**
         * This context supplies the dialog window, the string lookups and the colour lookups.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            // The string is looked up now, through the Builder's context.
            return title(context.getString(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getString(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            this.contentColorRes = colorRes;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getString(textRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getString(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        /**
         * The colour of the neutral button. This dialog has only negative and positive buttons,
         * so the colour has nothing to paint.
         */
        public Builder neutralColorRes(int colorRes) {
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            this.onAny = callback;
            return this;
        }

        /**
         * Each call builds and shows a new dialog from the Builder's current values and returns
         * it, so the caller can dismiss it.
         */
        public HHSoftDialog show() {
            HHSoftDialog dialog = new HHSoftDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
