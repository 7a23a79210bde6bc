/*
 * Shows the signed-in user's grade page: a header with avatar, grade name and four grade icons,
 * plus five privilege labels whose look and clickability depend on whether the selected grade has
 * each privilege. onPageLoad fetches the user's grade, and its success path fills the header. That
 * path also records the user's own level in currentLevel and levelClick, caches that level's
 * privilege list in map and styles the labels. Tapping a grade icon changes levelClick and
 * restyles the icons, then either reuses the cached list or fetches it before restyling the
 * labels. Tapping a label opens a privilege detail page only while its support flag, set during
 * styling, is true.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.user.model.GradeIndexInfo;
import com.zenvirix.huachat.module.user.model.GradeSupportInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 用户等级页面
 */

public class UserGradeActivity extends HHSoftUIBaseLoadActivity implements
		View.OnClickListener {

	private static final int GET_USER_GRADE = 0;
	private static final int GET_GRADE_POWER = 1;
	private LinearLayout topLayout;
	private ImageView topImageView, lineImageView, photoImageView;
	private TextView backTextView, explainTextView, levelTextView,
			extractTextView, shortcutWordsTextView, groupTextView,
			goodsTextView, uploadTextView;
	private ImageView firstImageView, secondImageView, thirdImageView,
			fourthImageView;
	/**
	 * Privilege lists keyed by grade level, 1 to 4 as used by the icons. The user's own level is
	 * filled from the grade response and other levels from the per-grade request, so a grade
	 * already cached is not requested again by gradeClick.
	 */
	private HashMap<Integer, List<GradeSupportInfo>> map = new HashMap<>();
	/**
	 * The user's own grade. It picks the colour set of the label drawables and of the pressed icon
	 * resources, whichever grade is selected.
	 */
	private int currentLevel = 1;
	/**
	 * The grade whose privileges are shown. It starts at 1 and is reset to the user's own grade
	 * when the grade response is applied.
	 */
	private int levelClick = 1;
	/**
	 * Whether each privilege is enabled for the grade shown. Each stays true until a privilege
	 * list with a matching ID says otherwise, so before data arrives every label tap opens the
	 * detail page.
	 */
	private boolean isSupportExtract = true, isSupportShortcutWords = true,
			isSupportGroup = true, isSupportGoods = true,
			isSupportUpload = true;
	/**
	 * Grade response, read by setValueByModel and setImageLevel only after it has passed the null
	 * and empty checks in getUserGrade.
	 */
	private GradeIndexInfo model;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empties the base class's top bar; the inflated layout supplies its own back label, which
		// is given the page title text below.
		topViewManager().topView().removeAllViews();
		// initView binds every view field, so it must run before backTextView is used and before
		// initListeners.
		containerView().addView(initView());
		backTextView.setText(R.string.user_grade);
		initListeners();
		// The page starts in the loading state; the grade request is made from onPageLoad, and its
		// callbacks move the state to failed, no-data or success.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		getUserGrade();
	}

	/**
	 * Inflates the page layout without a parent and binds each view field from it.
	 */
	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_grade,
				null);
		topLayout = getViewByID(view, R.id.ll_grade_top_bg);
		topImageView = getViewByID(view, R.id.iv_grade_top_bg);
		backTextView = getViewByID(view, R.id.tv_grade_back);
		explainTextView = getViewByID(view, R.id.tv_grade_explain);
		photoImageView = getViewByID(view, R.id.iv_grade_photo);
		levelTextView = getViewByID(view, R.id.tv_grade_level);
		lineImageView = getViewByID(view, R.id.iv_grade_line);
		firstImageView = getViewByID(view, R.id.iv_grade_first);
		secondImageView = getViewByID(view, R.id.iv_grade_second);
		thirdImageView = getViewByID(view, R.id.iv_grade_third);
		fourthImageView = getViewByID(view, R.id.iv_grade_fourth);
		extractTextView = getViewByID(view, R.id.tv_grade_extract);
		shortcutWordsTextView = getViewByID(view, R.id.tv_grade_shortcut_words);
		groupTextView = getViewByID(view, R.id.tv_grade_group);
		goodsTextView = getViewByID(view, R.id.tv_grade_publish_goods);
		uploadTextView = getViewByID(view, R.id.tv_grade_upload_image);
		return view;
	}

	/**
	 * Routes all eleven clickable views, the back and explain labels, four grade icons and five
	 * privilege labels, to onClick.
	 */
	private void initListeners() {
		backTextView.setOnClickListener(this);
		explainTextView.setOnClickListener(this);
		firstImageView.setOnClickListener(this);
		secondImageView.setOnClickListener(this);
		thirdImageView.setOnClickListener(this);
		fourthImageView.setOnClickListener(this);
		extractTextView.setOnClickListener(this);
		shortcutWordsTextView.setOnClickListener(this);
		groupTextView.setOnClickListener(this);
		goodsTextView.setOnClickListener(this);
		uploadTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Grade icons map to levels 1 to 4, and the privilege labels map to privilege IDs 1 to 5,
		// the same numbers setGradePowerBg matches against the IDs in the privilege list.
		switch (v.getId()) {
			case R.id.tv_grade_back:
				finish();
				break;
			case R.id.tv_grade_explain:
				Intent intent = new Intent(getPageContext(),
						UserWebUrlActivity.class);
				intent.putExtra("title", getString(R.string.grade_explain));
				intent.putExtra("type", "11");
				startActivity(intent);
				break;
			case R.id.iv_grade_first:
				gradeClick(1);
				break;
			case R.id.iv_grade_second:
				gradeClick(2);
				break;
			case R.id.iv_grade_third:
				gradeClick(3);
				break;
			case R.id.iv_grade_fourth:
				gradeClick(4);
				break;
			case R.id.tv_grade_extract:
				powerClick(1);
				break;
			case R.id.tv_grade_shortcut_words:
				powerClick(2);
				break;
			case R.id.tv_grade_group:
				powerClick(3);
				break;
			case R.id.tv_grade_publish_goods:
				powerClick(4);
				break;
			case R.id.tv_grade_upload_image:
				powerClick(5);
				break;

		}

	}

	/**
	 * Opens the privilege detail page, passing the ID as a string and the label's current text as
	 * the name. A privilege whose support flag is false makes the tap do nothing, and an ID
	 * outside 1 to 5 falls through the switch without starting anything.
	 */
	private void powerClick(int powerID) {
		Intent intent = null;
		switch (powerID) {
			case 1:
				if (!isSupportExtract) {
					return;
				}
				intent = new Intent(getPageContext(),
						UserGradePrivilegeInfoActivity.class);
				// powerID + "" turns, for example, 3 into "3", the same string form
				// setGradePowerBg compares privilege IDs in.
				intent.putExtra("privilegeId", powerID + "");
				intent.putExtra("privilegeName", extractTextView.getText()
						.toString());
				startActivity(intent);
				break;
			case 2:
				if (!isSupportShortcutWords) {
					return;
				}
				intent = new Intent(getPageContext(),
						UserGradePrivilegeInfoActivity.class);
				intent.putExtra("privilegeId", powerID + "");
				intent.putExtra("privilegeName", shortcutWordsTextView
						.getText().toString());
				startActivity(intent);
				break;
			case 3:
				if (!isSupportGroup) {
					return;
				}
				intent = new Intent(getPageContext(),
						UserGradePrivilegeInfoActivity.class);
				intent.putExtra("privilegeId", powerID + "");
				intent.putExtra("privilegeName", groupTextView.getText()
						.toString());
				startActivity(intent);
				break;
			case 4:
				if (!isSupportGoods) {
					return;
				}
				intent = new Intent(getPageContext(),
						UserGradePrivilegeInfoActivity.class);
				intent.putExtra("privilegeId", powerID + "");
				intent.putExtra("privilegeName", goodsTextView.getText()
						.toString());
				startActivity(intent);
				break;
			case 5:
				if (!isSupportUpload) {
					return;
				}
				intent = new Intent(getPageContext(),
						UserGradePrivilegeInfoActivity.class);
				intent.putExtra("privilegeId", powerID + "");
				intent.putExtra("privilegeName", uploadTextView.getText()
						.toString());
				startActivity(intent);
				break;

		}
	}

	/**
	 * Highlights the clicked grade icon and resets the other non-current grade icons.
	 */
	private void gradeClick(int level) {
		// Tapping the grade already shown does nothing, so no request or redraw is made.
		if (level == levelClick) {
			return;
		}
		// levelClick must change before setGradePower or getGradePower, since both read it to pick
		// which list to show or fetch.
		levelClick = level;
		// A cached list is applied at once; otherwise the labels keep the previous grade's look
		// until the request answers.
		if (map.containsKey(level)) {
			setGradePower(false);
		} else {
			getGradePower();
		}
		// The tapped icon gets a pressed resource tinted for the user's own grade, and every other
		// icon except the user's own grade icon is reset to its level-list drawable at
		// currentLevel. Example: a grade 2 user taps icon 4, so icon 4 gets grade2_fourth_click,
		// icons 1 and 3 are reset and icon 2 is left as is.
		switch (levelClick) {
			case 4:
				switch (currentLevel) {
					case 1:
						fourthImageView
								.setImageResource(R.drawable.grade1_fourth_click);
						secondImageView
								.setImageResource(R.drawable.grade_level_second);
						secondImageView.setImageLevel(currentLevel);
						thirdImageView
								.setImageResource(R.drawable.grade_level_third);
						thirdImageView.setImageLevel(currentLevel);
						break;
					case 2:
						fourthImageView
								.setImageResource(R.drawable.grade2_fourth_click);
						firstImageView
								.setImageResource(R.drawable.grade_level_first);
						firstImageView.setImageLevel(currentLevel);
						thirdImageView
								.setImageResource(R.drawable.grade_level_third);
						thirdImageView.setImageLevel(currentLevel);
						break;
					case 3:
						fourthImageView
								.setImageResource(R.drawable.grade3_fourth_click);
						firstImageView
								.setImageResource(R.drawable.grade_level_first);
						firstImageView.setImageLevel(currentLevel);
						secondImageView
								.setImageResource(R.drawable.grade_level_second);
						secondImageView.setImageLevel(currentLevel);
						break;
					// Tapping the user's own grade icon only resets the other three icons; its own
					// icon is not touched.
					case 4:
						firstImageView
								.setImageResource(R.drawable.grade_level_first);
						firstImageView.setImageLevel(currentLevel);
						secondImageView
								.setImageResource(R.drawable.grade_level_second);
						secondImageView.setImageLevel(currentLevel);
						thirdImageView
								.setImageResource(R.drawable.grade_level_third);
						thirdImageView.setImageLevel(currentLevel);
						break;
				}
				break;
			case 3:
				switch (currentLevel) {
					case 1:
						thirdImageView
								.setImageResource(R.drawable.grade1_third_click);
						secondImageView
								.setImageResource(R.drawable.grade_level_second);
						secondImageView.setImageLevel(currentLevel);
						fourthImageView
								.setImageResource(R.drawable.grade_level_fourth);
						fourthImageView.setImageLevel(currentLevel);
						break;
					case 2:
						thirdImageView
								.setImageResource(R.drawable.grade2_third_click);
						firstImageView
								.setImageResource(R.drawable.grade_level_first);
						firstImageView.setImageLevel(currentLevel);
						fourthImageView
								.setImageResource(R.drawable.grade_level_fourth);
						fourthImageView.setImageLevel(currentLevel);
						break;
					case 3:
						firstImageView
								.setImageResource(R.drawable.grade_level_first);
						firstImageView.setImageLevel(currentLevel);
						secondImageView
								.setImageResource(R.drawable.grade_level_second);
						secondImageView.setImageLevel(currentLevel);
						fourthImageView
								.setImageResource(R.drawable.grade_level_fourth);
						fourthImageView.setImageLevel(currentLevel);
						break;
					case 4:
						thirdImageView
								.setImageResource(R.drawable.grade4_third_click);
						firstImageView
								.setImageResource(R.drawable.grade_level_first);
						firstImageView.setImageLevel(currentLevel);
						secondImageView
								.setImageResource(R.drawable.grade_level_second);
						secondImageView.setImageLevel(currentLevel);
						break;
				}
				break;
			case 2:
				switch (currentLevel) {
					case 1:
						secondImageView
								.setImageResource(R.drawable.grade1_second_click);
						thirdImageView
								.setImageResource(R.drawable.grade_level_third);
						thirdImageView.setImageLevel(currentLevel);
						fourthImageView
								.setImageResource(R.drawable.grade_level_fourth);
						fourthImageView.setImageLevel(currentLevel);
						break;
					case 2:
						firstImageView
								.setImageResource(R.drawable.grade_level_first);
						firstImageView.setImageLevel(currentLevel);
						thirdImageView
								.setImageResource(R.drawable.grade_level_third);
						thirdImageView.setImageLevel(currentLevel);
						fourthImageView
								.setImageResource(R.drawable.grade_level_fourth);
						fourthImageView.setImageLevel(currentLevel);
						break;
					case 3:
						secondImageView
								.setImageResource(R.drawable.grade3_second_click);
						firstImageView
								.setImageResource(R.drawable.grade_level_first);
						firstImageView.setImageLevel(currentLevel);
						fourthImageView
								.setImageResource(R.drawable.grade_level_fourth);
						fourthImageView.setImageLevel(currentLevel);
						break;
					case 4:
						secondImageView
								.setImageResource(R.drawable.grade4_second_click);
						firstImageView
								.setImageResource(R.drawable.grade_level_first);
						firstImageView.setImageLevel(currentLevel);
						thirdImageView
								.setImageResource(R.drawable.grade_level_third);
						thirdImageView.setImageLevel(currentLevel);
						break;
				}
				break;
			case 1:
				switch (currentLevel) {
					case 1:
						secondImageView
								.setImageResource(R.drawable.grade_level_second);
						secondImageView.setImageLevel(currentLevel);
						thirdImageView
								.setImageResource(R.drawable.grade_level_third);
						thirdImageView.setImageLevel(currentLevel);
						fourthImageView
								.setImageResource(R.drawable.grade_level_fourth);
						fourthImageView.setImageLevel(currentLevel);
						break;
					case 2:
						firstImageView
								.setImageResource(R.drawable.grade2_first_click);
						thirdImageView
								.setImageResource(R.drawable.grade_level_third);
						thirdImageView.setImageLevel(currentLevel);
						fourthImageView
								.setImageResource(R.drawable.grade_level_fourth);
						fourthImageView.setImageLevel(currentLevel);
						break;
					case 3:
						firstImageView
								.setImageResource(R.drawable.grade3_first_click);
						secondImageView
								.setImageResource(R.drawable.grade_level_second);
						secondImageView.setImageLevel(currentLevel);
						fourthImageView
								.setImageResource(R.drawable.grade_level_fourth);
						fourthImageView.setImageLevel(currentLevel);
						break;
					case 4:
						firstImageView
								.setImageResource(R.drawable.grade4_first_click);
						secondImageView
								.setImageResource(R.drawable.grade_level_second);
						secondImageView.setImageLevel(currentLevel);
						thirdImageView
								.setImageResource(R.drawable.grade_level_third);
						thirdImageView.setImageLevel(currentLevel);
						break;
				}
				break;
		}

	}

	/**
	 * Requests the grade for the stored user ID under the key "userGrade". A null object means
	 * failure, an empty model shows the no-data state, and otherwise the views are filled before
	 * the state turns to success. A request error also ends in the failed state.
	 */
	private void getUserGrade() {
		addRequestCallToMap("userGrade",
				UserDataManager.userGrade(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
					model = response.object;
					if (model == null) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}else if(model.isEmpty()){
						loadViewManager()
								.changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						setValueByModel();
						loadViewManager()
								.changeLoadState(HHSoftLoadStatus.SUCCESS);
					}
				}, (call, ex) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * Fetches the privilege list for the selected grade under the key "userGradePower". A failed
	 * request puts the whole page into the failed state, not just the labels.
	 */
	@SuppressWarnings("unchecked")
	private void getGradePower() {
		// The level is copied so the response is cached under the grade that was asked for, even
		// if another icon is tapped first. setGradePower still reads levelClick, so it draws
		// whatever grade is selected by then, if that grade is cached.
		final int level = levelClick;
		addRequestCallToMap("userGradePower",
				UserDataManager.userGradePower(level + "", (call, response) -> {
					List<GradeSupportInfo> list = response.object;
					// A null or empty list is neither cached nor applied, which leaves the labels
					// as they were.
					if (list != null && list.size() > 0) {
						// Keeps an entry that arrived first, for example when the same uncached
						// grade was tapped twice before a response.
						if (!map.containsKey(level)) {
							map.put(level, list);
						}
						setGradePower(false);
					}
				}, (call, ex) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * setImageLevel must run before setGradePower, because it caches the user's list in map and
	 * sets the levelClick and currentLevel values that setGradePower and setGradePowerBg read.
	 */
	private void setValueByModel() {
		ImageUtils.loadCircleImageForUser(getPageContext(),
				model.getLoginName(), model.getSex(), photoImageView);
		levelTextView
				.setText(String.format(getString(R.string.format_grade_level),
						model.getGradeName()));
		setImageLevel();
		setGradePower(true);
	}

	private void setImageLevel() {
		// The user's scope ID is converted to an int with 1 passed as the default. It is then used
		// as the cache key and as the level of every level-list drawable.
		int level = TurnsUtils.getInt(model.getUserScopeID(), 1);
		// The user's own privilege list comes inside the grade response, so this grade needs no
		// separate privilege request; put replaces any earlier entry for the level.
		map.put(level, model.getGradePrivilegeList());
		currentLevel = level;
		levelClick = level;
		// setImageLevel picks the state inside each level-list drawable, so the top background,
		// the line and all four icons take the user's grade colouring.
		topImageView.setImageLevel(level);
		lineImageView.setImageLevel(level);
		firstImageView.setImageLevel(level);
		secondImageView.setImageLevel(level);
		thirdImageView.setImageLevel(level);
		fourthImageView.setImageLevel(level);
	}

	/**
	 * Restyles the five labels from the cached list for levelClick. Only a list with exactly five
	 * entries is applied. A null list reaches setGradePowerBg, which returns at once, and a list
	 * of any other size leaves the labels and support flags from the previous grade.
	 */
	private void setGradePower(boolean isInit) {
		List<GradeSupportInfo> list = map.get(levelClick);
		if (list == null || list.size() == 5) {
			setGradePowerBg(list, 1);
			setGradePowerBg(list, 2);
			setGradePowerBg(list, 3);
			setGradePowerBg(list, 4);
			setGradePowerBg(list, 5);
		}
	}

	/**
	 * power 权限1-5
	 **/
	private void setGradePowerBg(List<GradeSupportInfo> list, int power) {
		// Null means the grade is not cached, so no flag or view is changed.
		if (list == null) {
			return;
		}
		// Each call scans the whole list for one privilege, so setGradePower's five calls walk the
		// list five times. When no entry matches, the flag and label keep their previous state;
		// when several match, the last one wins.
		for (int i = 0; i < list.size(); i++) {
			switch (power) {
				case 1:
					if ("1".equals(list.get(i).getGradePrivilegeID())) {
						// A privilege counts as enabled only when its flag is exactly "1"; any
						// other value, including null, disables it.
						isSupportExtract = "1".equals(list.get(i)
								.getIsPrivilege());
						if (isSupportExtract) {
							extractTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.black_text));
							// The enabled icon follows the user's own grade, not the selected one:
							// a grade 3 user viewing grade 1 sees grade3_extract on an enabled
							// label. A currentLevel outside 1 to 4 sets black text but keeps the
							// old drawable.
							switch (currentLevel) {
								case 1:
									extractTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade1_extract,
													0, 0);
									break;
								case 2:
									extractTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade2_extract,
													0, 0);
									break;
								case 3:
									extractTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade3_extract,
													0, 0);
									break;
								case 4:
									extractTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade4_extract,
													0, 0);
									break;
							}
						} else {
							// A disabled privilege gets the grey text and the shared _no drawable
							// whatever the user's grade, and powerClick then ignores taps on it.
							extractTextView
									.setCompoundDrawablesWithIntrinsicBounds(
											0,
											R.drawable.grade_extract_no, 0, 0);
							extractTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.gray_text));
						}
					}
					break;
				case 2:
					// Same rules as privilege 1, applied to the shortcut words label and its
					// support flag.
					if ("2".equals(list.get(i).getGradePrivilegeID())) {
						isSupportShortcutWords = "1".equals(list.get(i)
								.getIsPrivilege());
						if (isSupportShortcutWords) {
							shortcutWordsTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.black_text));
							switch (currentLevel) {
								case 1:
									shortcutWordsTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade1_shortcut_words,
													0, 0);
									break;
								case 2:
									shortcutWordsTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade2_shortcut_words,
													0, 0);
									break;
								case 3:
									shortcutWordsTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade3_shortcut_words,
													0, 0);
									break;
								case 4:
									shortcutWordsTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade4_shortcut_words,
													0, 0);
									break;
							}
						} else {
							shortcutWordsTextView
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.grade_shortcut_words_no,
											0, 0);
							shortcutWordsTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.gray_text));
						}
					}
					break;
				case 3:
					// Same rules as privilege 1, applied to the group label.
					if ("3".equals(list.get(i).getGradePrivilegeID())) {
						isSupportGroup = "1".equals(list.get(i)
								.getIsPrivilege());
						if (isSupportGroup) {
							groupTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.black_text));
							switch (currentLevel) {
								case 1:
									groupTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade1_group,
													0, 0);
									break;
								case 2:
									groupTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade2_group,
													0, 0);
									break;
								case 3:
									groupTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade3_group,
													0, 0);
									break;
								case 4:
									groupTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade4_group,
													0, 0);
									break;
							}
						} else {
							groupTextView
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.grade_group_no, 0, 0);
							groupTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.gray_text));
						}
					}
					break;
				case 4:
					// Same rules as privilege 1, applied to the goods label.
					if ("4".equals(list.get(i).getGradePrivilegeID())) {
						isSupportGoods = "1".equals(list.get(i)
								.getIsPrivilege());
						if (isSupportGoods) {
							goodsTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.black_text));
							switch (currentLevel) {
								case 1:
									goodsTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade1_publish_goods,
													0, 0);
									break;
								case 2:
									goodsTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade2_publish_goods,
													0, 0);
									break;
								case 3:
									goodsTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade3_publish_goods,
													0, 0);
									break;
								case 4:
									goodsTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade4_publish_goods,
													0, 0);
									break;
							}
						} else {
							goodsTextView
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.grade_publish_goods_no,
											0, 0);
							goodsTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.gray_text));
						}
					}
					break;
				case 5:
					// Same rules as privilege 1, applied to the upload label; this is the last of
					// the five privileges setGradePower applies.
					if ("5".equals(list.get(i).getGradePrivilegeID())) {
						isSupportUpload = "1".equals(list.get(i)
								.getIsPrivilege());
						if (isSupportUpload) {
							uploadTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.black_text));
							switch (currentLevel) {
								case 1:
									uploadTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade1_upload_image,
													0, 0);
									break;
								case 2:
									uploadTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade2_upload_image,
													0, 0);
									break;
								case 3:
									uploadTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade3_upload_image,
													0, 0);
									break;
								case 4:
									uploadTextView
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													R.drawable.grade4_upload_image,
													0, 0);
									break;
							}
						} else {
							uploadTextView
									.setCompoundDrawablesWithIntrinsicBounds(0,
											R.drawable.grade_upload_image_no,
											0, 0);
							uploadTextView
									.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.gray_text));
						}
					}
					break;

			}

		}

	}
}
