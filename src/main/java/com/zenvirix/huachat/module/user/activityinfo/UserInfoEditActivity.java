/*
 * Lets the user edit one text value passed in through the intent, with an integer mark choosing
 * how the field is set up and what happens on confirm. onCreate inflates the layout, reads the
 * mark and then calls initControlValue to set the title, hint, length filter and line mode before
 * filling in the passed content. Tapping the confirm view either returns the trimmed text at once
 * (marks 9 and 10) or sends it through editUserInfo, returning it only when the response code is
 * 100. The result intent carries the text and the mark under FLAG_CONTENT and FLAG_MARK.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.utils.LimitCharLengthFilter;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class UserInfoEditActivity extends HHSoftUIBaseActivity {

    /**
     * Extra key used both for the incoming text to edit and for the trimmed text returned in the
     * result intent.
     */
    public static final String FLAG_CONTENT = "flag_content";
    /**
     * Extra key for the integer mark that picks the field setup; it is echoed back in the result
     * along with the text.
     */
    public static final String FLAG_MARK = "flag_mark";
    private static final int EDIT = 0;
    private EditText mEditText;
    private TextView mTextView;
    /**
     * Stays EDIT (0) when the intent has no mark; 0 matches no case in either switch, so the title
     * and hint stay empty.
     */
    private int mark = EDIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        // The mark must be read before initControlValue, which switches on it, and initView must
        // run first because initControlValue uses mEditText.
        mark = getIntent().getIntExtra(FLAG_MARK, EDIT);
        initControlValue();
        initListeners();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_info_edit, null);
        mEditText = getViewByID(view, R.id.et_user_info);
        mTextView = getViewByID(view, R.id.tv_sure);
        return view;
    }

    private void initListeners() {
        mTextView.setOnClickListener(v -> {
            // Marks 9 and 10 skip the server and hand the trimmed text straight back to the
            // caller, even when it is empty.
            if (9 == mark || 10 == mark) {
                Intent intent = new Intent();
                intent.putExtra(FLAG_CONTENT, mEditText.getText().toString().trim());
                intent.putExtra(FLAG_MARK, mark);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                editUserInfo();
            }
        });
    }

    private void initControlValue() {
        String content = getIntent().getStringExtra(FLAG_CONTENT);
        String title = "";
        String mHint = "";
        // Each case sets a character limit through LimitCharLengthFilter (20 for mark 1, 100 for
        // mark 4, 50 for marks 5 to 9) while mark 10 gets no filter; every case except 1 also
        // makes the field multi-line.
        switch (mark) {
            case 1:
                title = getString(R.string.title_user_nick_name);
                mHint = getString(R.string.hint_nick_name_limit);
                mEditText.setFilters(new InputFilter[]{new LimitCharLengthFilter(20)});
                break;
            case 4:
                title = getString(R.string.title_user_sign);
                mHint = getString(R.string.hint_user_sign_limit);
                mEditText.setFilters(new InputFilter[]{new LimitCharLengthFilter(100)});
                mEditText.setSingleLine(false);
                break;
            case 5:
                title = getString(R.string.title_user_job);
                mHint = getString(R.string.hint_user_job_limit);
                mEditText.setFilters(new InputFilter[]{new LimitCharLengthFilter(50)});
                mEditText.setSingleLine(false);
                break;
            case 6:
                title = getString(R.string.title_user_company);
                mHint = getString(R.string.hint_user_company_limit);
                mEditText.setFilters(new InputFilter[]{new LimitCharLengthFilter(50)});
                mEditText.setSingleLine(false);
                break;
            case 7:
                title = getString(R.string.title_user_school);
                mHint = getString(R.string.hint_user_school_limit);
                mEditText.setFilters(new InputFilter[]{new LimitCharLengthFilter(50)});
                mEditText.setSingleLine(false);
                break;
            case 8:
                title = getString(R.string.title_user_project);
                mHint = getString(R.string.hint_user_project_limit);
                mEditText.setFilters(new InputFilter[]{new LimitCharLengthFilter(50)});
                mEditText.setSingleLine(false);
                break;
            case 9:
                title = getString(R.string.edit_shop_name);
                mHint = getString(R.string.input_shop_name_limit);
                mEditText.setFilters(new InputFilter[]{new LimitCharLengthFilter(50)});
                mEditText.setSingleLine(false);
                break;
            case 10:
                title = getString(R.string.edit_shop_phone);
                mHint = getString(R.string.input_shop_phone);
                mEditText.setSingleLine(false);
                break;
        }

        topViewManager().titleTextView().setText(title);
        mEditText.setHint(mHint);
        mEditText.setText(content);
        // Putting the selection at the content length places the caret after the last character,
        // so content "abc" gives selection 3.
        mEditText.setSelection(content.length());
    }


    /**
     * 编辑用户信息的接口
     */
    private void editUserInfo() {
        // An empty or whitespace-only entry is never sent; a mark-specific prompt is toasted
        // instead, and a mark outside the listed cases toasts an empty string.
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            String mHint = "";
            switch (mark) {
                case 1:
                    mHint = getString(R.string.hint_nick_name);
                    break;
                case 4:
                    mHint = getString(R.string.hint_user_sign);
                    break;
                case 5:
                    mHint = getString(R.string.hint_user_job);
                    break;
                case 6:
                    mHint = getString(R.string.hint_user_company);
                    break;
                case 7:
                    mHint = getString(R.string.hint_user_school);
                    break;
                case 8:
                    mHint = getString(R.string.hint_user_project);
                    break;
            }
            HHSoftTipUtils.getInstance().showToast(getPageContext(), mHint);
        } else {
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_user_info_now);
            String userID = UserInfoUtils.getUserID(getPageContext());
            String contentString = mEditText.getText().toString().trim();
            // The call is stored under the key "editUserInfo" and sends the user ID, the trimmed
            // text and the mark together.
            addRequestCallToMap("editUserInfo", UserDataManager.editUserInfo(userID,
                    contentString, mark, (call, response) -> {
                        // The progress dialog is dismissed and the server message shown on every
                        // response, but only code 100 closes the page with a result.
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            Intent intent = new Intent();
                            intent.putExtra(FLAG_CONTENT, mEditText.getText().toString().trim());
                            intent.putExtra(FLAG_MARK, mark);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

        }
    }

}
