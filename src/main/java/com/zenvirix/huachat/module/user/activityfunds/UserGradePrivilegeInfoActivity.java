/*
 * Privilege detail screen: it fetches one privilege's details for the current user, using the
 * privilegeId and privilegeName passed in the intent, and shows its description, its icon and the
 * four grade levels. The fetch callback stores model and calls setPageInfo. setPageInfo draws the
 * grade row for the user's own grade and places the indicator there. Taps on the four grade images
 * move the indicator and its grade name through setPrivilegeIndicator, which reads model and so
 * needs the fetch to have succeeded.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.user.model.UserGradePrivilegeInfo;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class UserGradePrivilegeInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private TextView backTextView;
    private TextView privilegeNameTextView;
    private ImageView privilegeImgImageView;
    private TextView privilegeDescTextView;
    private ImageView lineImageView;
    private ImageView gradeFirstImageView;
    private ImageView gradeSecondImageView;
    private ImageView gradeThirdImageView;
    private ImageView gradeFourthImageView;
    private TextView levelPrivilegeTextView;
    private ImageView levelPrivilegeImageView;
    private LinearLayout gradTopBgLayout;
    private UserGradePrivilegeInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default top bar is cleared; the layout's own back text closes the screen instead.
        topViewManager().topView().removeAllViews();
        containerView().addView(initView());
        // The loading view stays until the fetch callback changes it.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        initListeners();
    }

    @Override
    protected void onPageLoad() {
        getGradePrivilegeInfo();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_privilege_details, null);
        backTextView = getViewByID(view, R.id.tv_txp_back);
        gradTopBgLayout = getViewByID(view, R.id.ll_txp_top_bg);
        privilegeNameTextView = getViewByID(view, R.id.tv_txp_privilege_name);
        privilegeImgImageView = getViewByID(view, R.id.iv_txp_privilege_img);
        privilegeDescTextView = getViewByID(view, R.id.tv_txp_privilege_desc);
        lineImageView = getViewByID(view, R.id.iv_txp_line);
        gradeFirstImageView = getViewByID(view, R.id.iv_txp_grade_first);
        gradeSecondImageView = getViewByID(view, R.id.iv_txp_grade_second);
        gradeThirdImageView = getViewByID(view, R.id.iv_txp_grade_third);
        gradeFourthImageView = getViewByID(view, R.id.iv_txp_grade_fourth);
        levelPrivilegeTextView = getViewByID(view, R.id.tv_txp_current_privilege_desc);
        levelPrivilegeImageView = getViewByID(view, R.id.iv_txp_indicator);
        return view;
    }

    private void initListeners() {
        // Only the back text and the four grade images respond to taps.
        backTextView.setOnClickListener(this);
        gradeFirstImageView.setOnClickListener(this);
        gradeSecondImageView.setOnClickListener(this);
        gradeThirdImageView.setOnClickListener(this);
        gradeFourthImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back text closes the screen; each grade image passes its own grade, 1 to 4.
            case R.id.tv_txp_back:
                finish();
                break;
            case R.id.iv_txp_grade_first:
                setPrivilegeIndicator(1);
                break;
            case R.id.iv_txp_grade_second:
                setPrivilegeIndicator(2);
                break;
            case R.id.iv_txp_grade_third:
                setPrivilegeIndicator(3);
                break;
            case R.id.iv_txp_grade_fourth:
                setPrivilegeIndicator(4);
                break;
        }
    }

    private void setPageInfo() {
        // The privilegeName extra titles both the back text and the heading.
        backTextView.setText(getIntent().getStringExtra("privilegeName"));
        privilegeNameTextView.setText(getIntent().getStringExtra("privilegeName"));
        privilegeImgImageView.setImageResource(R.drawable.privilege_type);
        // The privilege icon is a level drawable whose level is the privilegeId extra, or 1 when
        // that is missing or not numeric.
        privilegeImgImageView.setImageLevel(TurnsUtils.getInt(getIntent().getStringExtra("privilegeId"), 1));
        // The user's grade, defaulting to 1, becomes the level of the line and of all four grade
        // images, so each one draws its state for that grade.
        int level = TurnsUtils.getInt(model.getUserScopeID(), 1);
        lineImageView.setImageResource(R.drawable.grade_level_line);
        lineImageView.setImageLevel(level);
        gradeFirstImageView.setImageResource(R.drawable.grade_level_first);
        gradeFirstImageView.setImageLevel(level);
        gradeSecondImageView.setImageResource(R.drawable.grade_level_second);
        gradeSecondImageView.setImageLevel(level);
        gradeThirdImageView.setImageResource(R.drawable.grade_level_third);
        gradeThirdImageView.setImageLevel(level);
        gradeFourthImageView.setImageResource(R.drawable.grade_level_fourth);
        gradeFourthImageView.setImageLevel(level);
        // Grades outside 1 to 4 keep the layout's default background.
        switch (level) {
            case 1:
                gradTopBgLayout.setBackgroundResource(R.drawable.grade1_top_bg);
                break;
            case 2:
                gradTopBgLayout.setBackgroundResource(R.drawable.grade2_top_bg);
                break;
            case 3:
                gradTopBgLayout.setBackgroundResource(R.drawable.grade3_top_bg);
                break;
            case 4:
                gradTopBgLayout.setBackgroundResource(R.drawable.grade4_top_bg);
                break;
        }
        // The indicator starts on the user's own grade when it is 1–4.
        if (level >= 1 && level <= 4) {
            setPrivilegeIndicator(level);
        }
    }

    private void setPrivilegeIndicator(int level) {
        // Grade names come from gradeList by position, so the list needs at least level entries.
        levelPrivilegeTextView.setText(model.getGradeList().get(level - 1).getScopeName());
        int privilegeNum = TurnsUtils.getInt(model.getGradePrivilegeID(), 1);
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin puts the indicator at the centre of the level-th quarter of the screen,
        // less 22 px. For a 1080 px screen and level 2, 1080 * 3 / 8 = 405, minus 22 gives 383.
        // Integer arithmetic multiplies before dividing.
        layoutParams.setMargins(screenWidth * ((level * 2) - 1) / 8 - 22, -1, 0, 0);
        levelPrivilegeImageView.setLayoutParams(layoutParams);

        int myPosition = TurnsUtils.getInt(model.getUserScopeID(), 1);
        // All four images are reset to their plain drawables first, so at most one highlight shows
        // at a time.
        gradeFirstImageView.setImageResource(R.drawable.grade_level_first);
        gradeSecondImageView.setImageResource(R.drawable.grade_level_second);
        gradeThirdImageView.setImageResource(R.drawable.grade_level_third);
        gradeFourthImageView.setImageResource(R.drawable.grade_level_fourth);
        // The tapped grade is highlighted only when it differs from the user's own grade.
        if (level != myPosition) {
            switch (level) {
                case 1:
                    gradeFirstImageView.setImageResource(R.drawable.grade_level_first_click);
                    break;
                case 2:
                    gradeSecondImageView.setImageResource(R.drawable.grade_level_second_click);
                    break;
                case 3:
                    gradeThirdImageView.setImageResource(R.drawable.grade_level_third_click);
                    break;
                case 4:
                    gradeFourthImageView.setImageResource(R.drawable.grade_level_fourth_click);
                    break;
            }
        }

        // Each image's level is set to the user's grade again after its drawable was replaced, so
        // the row keeps showing the user's own progress.
        gradeFirstImageView.setImageLevel(myPosition);
        gradeSecondImageView.setImageLevel(myPosition);
        gradeThirdImageView.setImageLevel(myPosition);
        gradeFourthImageView.setImageLevel(myPosition);
    }

    private void getGradePrivilegeInfo() {
        String privilegeId = getIntent().getStringExtra("privilegeId");
        addRequestCallToMap("gradePrivilegeInfo", UserDataManager.gradePrivilegeInfo(UserInfoUtils.getUserID(getPageContext()), privilegeId, (call, response) -> {
            model = response.object;
            // A null object shows the no-data view instead of the page, and a failed request shows
            // the failure view.
            if (model != null) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                Log.i("privilege", "getGradePrivilegeDesc==" + model.getGradePrivilegeDesc());
                privilegeDescTextView.setText(model.getGradePrivilegeDesc());
                setPageInfo();
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, t) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

}
