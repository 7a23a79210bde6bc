/*
 * Builds its screen from a shared text layout, sets the title, and puts the "content" extra into
 * the text view.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * Shows the text of one shortcut words entry, passed in the "content" extra.
 */
public class MomentShortcutWordsActivity extends HHSoftUIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent and then added to the container. Because there
        // is no parent at inflate time, the root's layout attributes from XML are not applied
        // then.
        View view = View.inflate(getPageContext(), R.layout.activity_base_text, null);
        TextView contentTextView = getViewByID(view, R.id.tv_base_text);
        containerView().addView(view);
        topViewManager().titleTextView().setText(R.string.msg_shortcut_words);
        // A missing extra gives null, and TextView shows null as empty text.
        contentTextView.setText(getIntent().getStringExtra("content"));
    }
}
