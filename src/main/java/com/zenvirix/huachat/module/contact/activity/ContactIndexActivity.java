/*
 * Contacts home with four pages in a ViewPager kept in step with a RadioGroup: a relation list for
 * type "3", the chat room groups, and relation lists for types "0" and "1". The title bar gets a
 * search button and an added "add" button, and both act according to the current page. initView
 * must run first so the pager and radio group exist. initValue must run before initLinstener
 * because the page listener toggles addTextView.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.module.contact.fragment.ContactGroupFragment;
import com.zenvirix.huachat.module.contact.fragment.ContactRelationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：
 * 联系人
 */
public class ContactIndexActivity extends HHSoftUIBaseActivity {
    private TextView searchTextView, addTextView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValue();
        initLinstener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_contact_index, null);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_contact_index);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_contact_index);
        containerView().addView(view);
    }

    /**
     * 初始化控件的值
     */
    private void initValue() {
        topViewManager().titleTextView().setText(R.string.main_tab_friend);
        searchTextView = topViewManager().moreTextView();
        searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
        searchTextView.setOnClickListener((v) -> {
            // Page 1 is the group page and opens group search. Other pages open friend search with
            // a user_type of "1" for page 0 and the page index otherwise, so page 2 sends "2" and
            // page 3 sends "3".
            if (1 == viewPager.getCurrentItem()) {
                // 聊天室
                startActivity(new Intent(getPageContext(), ContactsSearchGroupActivity.class));
            } else {
                Intent intent = new Intent(getPageContext(), ContactsSearchFriendActivity.class);
                if (viewPager.getCurrentItem() == 0) {
                    intent.putExtra("user_type", "1");
                } else {
                    intent.putExtra("user_type", viewPager.getCurrentItem() + "");
                }
                startActivity(intent);
            }
        });
        // The add button is created in code and appended to the title bar's more layout with 10dp
        // side margins.
        addTextView = new TextView(getPageContext());
        addTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        params.setMargins(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, HHSoftDensityUtils.dip2px
                (getPageContext(), 10), 0);
        topViewManager().moreLayout().addView(addTextView, params);
        addTextView.setOnClickListener((v) -> {
            // Ignored on the group page, where the button is also hidden.
            if (1 != viewPager.getCurrentItem()) {
                startActivity(new Intent(getPageContext(), ContactAddIndexActivity.class));
            }
        });
        // Page order here must match the order of the RadioGroup's children, since both listeners
        // map by index.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ContactRelationFragment.newInstance("3"));
        // 聊天室
        fragmentList.add(ContactGroupFragment.newInstance("0"));
        fragmentList.add(ContactRelationFragment.newInstance("0"));
        fragmentList.add(ContactRelationFragment.newInstance("1"));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Offscreen limit equals the page count, so every fragment stays alive once created.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    /**
     * 界面控件的监听事件
     */
    private void initLinstener() {
        // Maps the checked button to its child index and shows that page.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(radioGroup.indexOfChild
                (radioGroup.findViewById(checkedId))));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the button at the same index as the selected page, so the RadioGroup
                // needs a child at every page index or rb is null; then hides the add button only
                // on the group page.
                View rb = radioGroup.getChildAt(position);
                radioGroup.check(rb.getId());
                if (1 == position) {
                    addTextView.setVisibility(View.GONE);
                } else {
                    addTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
