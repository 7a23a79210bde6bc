/*
 * Builds the message tab. The message list layout goes into the base fragment's container. The
 * title bar gets its title and an address-book button that opens ContactIndexActivity. The IM
 * conversation list is hosted as a child fragment.
 */
package com.zenvirix.huachat.module.index;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.activity.ContactIndexActivity;
import com.zenvirix.smack.imkit.fragment.ConversationListFragment;

/*** 消息 */
public class MainMessageFragment extends HHSoftUIBaseFragment {

	@Override
	protected void onCreate() {
		// The conversation list is added into fl_message_list, which lives in this fragment's own
		// layout. It is committed on this fragment's child fragment manager when none is present yet.
		containerView().addView(initView());
		// Runs after addView so fl_message_list is already part of this fragment's view when the
		// transaction is committed.
		initValues();

	}

	private View initView() {
		return View.inflate(getPageContext(), R.layout.frag_message_list,null);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.my_msg);
		topViewManager().moreTextView().setText(R.string.address_book);
		topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
		topViewManager().moreTextView().setOnClickListener(view -> startActivity(new Intent(getPageContext(), ContactIndexActivity.class)));
		topViewManager().backTextView().setVisibility(View.GONE);
		if (getChildFragmentManager().findFragmentById(R.id.fl_message_list) == null) {
			FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
			beginTransaction.add(R.id.fl_message_list, new ConversationListFragment());
			beginTransaction.commit();
		}
	}
}
