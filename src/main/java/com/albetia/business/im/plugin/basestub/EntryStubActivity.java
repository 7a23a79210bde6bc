/*
 * Shows a placeholder layout and starts a service. It then forwards every extra it received to
 * ChatHXShareSelectConversationActivity and finishes at once, so this screen leaves no entry of
 * its own in the back stack.
 */
package com.albetia.business.im.plugin.basestub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.module.chat.activity.ChatHXShareSelectConversationActivity;
import com.zenvirix.smack.utils.ServiceUtils;

public class EntryStubActivity extends HHSoftUIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
    }


    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.open_activity_agent, null);
        containerView().addView(view);
    }


    private void initValues() {
        ServiceUtils.startService(getPageContext(), -1);
        Intent intent = new Intent(getPageContext(), ChatHXShareSelectConversationActivity.class);
        // Copying all incoming extras carries the original share payload plus the app_logo,
        // app_name and app_id that HXEntryActivity wrote into its intent before launching this
        // screen.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

}
