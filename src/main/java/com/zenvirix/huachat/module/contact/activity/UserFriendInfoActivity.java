/*
 * Shows the profile page of the user whose ID arrives in the "id" extra, which may be the
 * signed-in user. The page is loaded with one friendsInfo request, and its result fills the
 * header, the remark row, the follow-action button and three thumbnail strips. onCreate builds the
 * views and sets the LOADING state, and onPageLoad runs getUserInfo, whose callback stores the
 * response in model and calls setValueByModel. Click handlers and showHint read model, so they
 * need a finished load. The follow button's action code lives in operType: setOperTextView writes
 * it, and showDialog, editRelationState and showHint read it.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseImageAdapter;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.contact.model.FriendGatherInfo;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.mall.activity.MallGoodsListActivity;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicListActivity;
import com.zenvirix.huachat.module.user.activityinfo.UserAlbumListActivity;
import com.zenvirix.huachat.module.user.param.UserRemarkEditParam;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class UserFriendInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code for the remark editor. onActivityResult matches on it to copy the returned
     * remark into remarkTextView without reloading.
     */
    private final int EDIT_REMARK = 2;
    /**
     * Request code for the more-info screen. A RESULT_OK return for it refetches the whole page
     * through onPageLoad.
     */
    private final int REQUEST_CODE_FOR_MORE = 10;
    private TextView backTextView;
    private ImageView imageView;
    private ImageView gradeImageView;
    private TextView nickNameTextView;
    private TextView signTextView;
    private TextView sexTextView;
    private TextView distanceTextView;
    private TextView hxNumTextView;
    private LinearLayout remarkLayout;
    private TextView remarkTextView;


    private LinearLayout albumLayout;
    private HHAtMostGridView albumGridView;

    private LinearLayout dynamicLayout;
    private HHAtMostGridView dynamicGridView;
    private TextView dynamicArrowTextView;

    private LinearLayout goodsLayout;
    private HHAtMostGridView goodsGridView;
    private TextView goodsCountTextView;

    private LinearLayout operLayout;
    private TextView operTextView;
    private LinearLayout chatLayout;

    private TextView attentionTextView;
    private TextView fansTextView;
    private TextView moreTextView;

    /**
     * Holds the last response from friendsInfo that came back with code 100. It stays null until
     * then, so the photo, remark, chat and more handlers, which dereference it, depend on a load
     * having completed.
     */
    private FriendGatherInfo model;

    private DataUpdateReceiver receiver;

    /**
     * Signed-in user's ID, read in onCreate. isUserSelf compares it with puserID.
     */
    private String userID = "";
    /**
     * ID of the profile being shown, from the "id" extra. It is sent in every request and every
     * intent that this page opens.
     */
    private String puserID = "";
    /**
     * 操作类型   1表示添加关注2表示删除关注4表示取消拉黑
     */
    private String operType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置标题
        topViewManager().titleTextView().setText(R.string.info);

        View contentView = initView();
        containerView().addView(contentView);

        // Own-profile mode hides the remark, more and follow controls before any data arrives, so
        // they never flash into view.
        userID = UserInfoUtils.getUserID(getPageContext());
        puserID = getIntent().getStringExtra("id");
        if (isUserSelf()) {
            remarkLayout.setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
            operLayout.setVisibility(View.GONE);
        }
        // Listens for album updates so the thumbnail strip refreshes when albums change elsewhere.
        receiver = new DataUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        //相册更新的时候需要回调此界面
        filter.addAction("com.albetia.business.im_action_updata_album");
        // Paired with unregisterReceiver in onDestroy. Without that pairing the receiver would
        // outlive the activity.
        registerReceiver(receiver, filter);
        initListeners();
        // Only sets the loading state. The data fetch itself is done in onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver exists, since unregistering a receiver that was never
        // registered throws.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPageLoad() {
        // Also reached from onActivityResult after the more-info screen, so the same fetch serves
        // the first load and later reloads.
        getUserInfo();
    }

    /**
     * Inflates with no parent and binds every view field. The caller attaches the result to
     * containerView, and initListeners must run after this because it uses these fields.
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_friend_info, null);
        backTextView = getViewByID(view, R.id.tv_user_back);
        imageView = getViewByID(view, R.id.iv_user_photo);
        gradeImageView = getViewByID(view, R.id.iv_user_grade);
        nickNameTextView = getViewByID(view, R.id.tv_user_name);
        signTextView = getViewByID(view, R.id.tv_user_sign);
        sexTextView = getViewByID(view, R.id.tv_user_sex);
        distanceTextView = getViewByID(view, R.id.tv_user_distance);
        hxNumTextView = getViewByID(view, R.id.tv_user_hx_num);
        remarkLayout = getViewByID(view, R.id.ll_user_remark);
        remarkTextView = getViewByID(view, R.id.tv_user_remark);
        albumLayout = getViewByID(view, R.id.ll_user_album);
        albumGridView = getViewByID(view, R.id.gv_user_album);
        dynamicLayout = getViewByID(view, R.id.ll_user_dynamic);
        dynamicGridView = getViewByID(view, R.id.gv_user_dynamic);
        dynamicArrowTextView = getViewByID(view, R.id.tv_user_dynamic_arrow);
        goodsLayout = getViewByID(view, R.id.ll_user_goods);
        goodsGridView = getViewByID(view, R.id.gv_user_goods);
        goodsCountTextView = getViewByID(view, R.id.tv_user_goods_count);
        operLayout = getViewByID(view, R.id.ll_info_oper);
        operTextView = getViewByID(view, R.id.tv_info_oper);
        chatLayout = getViewByID(view, R.id.ll_info_chat);
        attentionTextView = getViewByID(view, R.id.tv_user_attention);
        fansTextView = getViewByID(view, R.id.tv_user_fans);
        moreTextView = getViewByID(view, R.id.tv_user_more);
        return view;
    }

    /**
     * Clicks go to onClick and grid item taps go to onItemClick. Both dispatch on which view
     * fired.
     */
    private void initListeners() {
        backTextView.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        albumGridView.setOnItemClickListener(this);
        dynamicLayout.setOnClickListener(this);
        dynamicGridView.setOnItemClickListener(this);
        goodsLayout.setOnClickListener(this);
        goodsGridView.setOnItemClickListener(this);
        operLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_back:
                finish();
                break;
            case R.id.iv_user_photo:
                // Builds a one-item gallery whose thumb, source and big image all use the same 128
                // head URL, derived from the login name. Index 0 therefore opens that single
                // picture.
                ArrayList<GalleryInfo> albumList = new ArrayList<>();
                GalleryInfo galleryInfo = new GalleryInfo();
                String headUrl = ImageUtils.getUserHead128(model.getUserInfo().getLoginName());
                galleryInfo.setThumbImg(headUrl);
                galleryInfo.setSourceImg(headUrl);
                galleryInfo.setBigImg(headUrl);
                albumList.add(galleryInfo);
                // 显示大图
                ImageUtils.pictureBrowser(getPageContext(), 0, albumList);
                break;
            case R.id.ll_user_album://全部相册
                Intent intent1 = new Intent(getPageContext(), UserAlbumListActivity.class);
                intent1.putExtra("userId", puserID);
                // isCanEdit is true only on the user's own profile, so the album screen allows
                // editing just there.
                intent1.putExtra("isCanEdit", isUserSelf());
                startActivity(intent1);
                break;
            case R.id.ll_user_dynamic://全部动态
                jumpToFc();
                break;
            case R.id.ll_user_goods://全部商品
                Intent intent2 = new Intent(getPageContext(), MallGoodsListActivity.class);
                intent2.putExtra("user_id", puserID);
                startActivity(intent2);
                break;
            case R.id.ll_user_remark://设置备注
                Intent intent3 = new Intent(getPageContext(), UserFriendInfoRemarkActivity.class);
                // Hands the editor the identity fields it needs. The new remark comes back through
                // EDIT_REMARK.
                UserRemarkEditParam param = new UserRemarkEditParam();
                param.setPuserID(puserID);
                param.setHxCode(model.getUserInfo().getLoginName());
                param.setSex(model.getUserInfo().getSex());
                param.setUserName(model.getUserInfo().getNickName());
                intent3.putExtra("param", param);
                startActivityForResult(intent3, EDIT_REMARK);
                break;
            case R.id.ll_info_oper://添加删除关注
                // The prompt text and the request sent depend on operType as set by the last
                // setOperTextView call.
                showDialog();
                break;
            case R.id.ll_info_chat://进入聊天页面
                FriendInfo info = model.getUserInfo();
                // The chat title prefers the remark shown on screen, then the nickname, then the
                // login name. For example, an empty remark and an empty nickname yield the login
                // name.
                String name = remarkTextView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    name = info.getNickName();
                    if (TextUtils.isEmpty(name)) {
                        name = info.getLoginName();
                    }
                }
                SmackIMUtils.startPrivateChat(getPageContext(), puserID, name, info.getLoginName(), info.getSex());
                break;
            case R.id.tv_user_more://更多信息
                // Passes the FriendInfo object to the more-info screen. An OK result from it
                // causes a full reload.
                Intent intent4 = new Intent(getPageContext(), UserCommonMainActivity.class);
                intent4.putExtra("model",model.getUserInfo());
                startActivityForResult(intent4, REQUEST_CODE_FOR_MORE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Picks the grid by comparing instances. Position is ignored, so any thumbnail opens the
        // same full list that its row header opens.
        if (parent == albumGridView) {
            intent = new Intent(getPageContext(), UserAlbumListActivity.class);
            intent.putExtra("userId", puserID);
            intent.putExtra("isCanEdit", isUserSelf());
            startActivity(intent);
        } else if (parent == dynamicGridView) {
            jumpToFc();
        } else if (parent == goodsGridView) {
            intent = new Intent(getPageContext(), MallGoodsListActivity.class);
            intent.putExtra("user_id", puserID);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the page as it is, whichever request it answers.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case EDIT_REMARK:
                // With no data the old remark stays on screen.
                if (data == null) {
                    return;
                }
                String newRemark = data.getStringExtra("flag_content");
                remarkTextView.setText(newRemark);
                break;
            case REQUEST_CODE_FOR_MORE:
                onPageLoad();
                break;
            default:
                break;
        }

    }

    private boolean isUserSelf() {
        if (userID.equals(puserID)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据对方的朋友圈权限判断对方的朋友圈是否可以查看
     * 分为自己/完全开放/朋友开放/完全不开放四种情况
     */
    private boolean isCircleAuthority() {
        // The user's own moments are always viewable.
        if (isUserSelf()) {
            return true;
        }
        FriendInfo userInfo = model.getUserInfo();
        // A FriendInfo whose toString is empty counts as having no data, the same test
        // setValueByModel uses.
        if (userInfo == null || TextUtils.isEmpty(userInfo.toString())) {
            return false;
        }
        // Moments are viewable when authority is "1", or when authority is "2" and isFollow is
        // "3". For example, authority "2" with isFollow "0" returns false, as does any other
        // authority code.
        if ("1".equals(userInfo.getMomentsAuthority())) {//完全开放
            return true;
        } else if ("2".equals(userInfo.getMomentsAuthority())
                && "3".equals(userInfo.getIsFollow())) {//朋友圈仅好友可见 并且彼此是好友
            return true;
        }
        return false;
    }

    private void jumpToFc() {
        // Without permission the tap does nothing. setValueByModel also removes the arrow in that
        // case.
        if (!isCircleAuthority()) {//权限不存在
            return;
        }
        // Both branches send the same extras. Only the own-profile branch adds CLEAR_TOP and
        // SINGLE_TOP, so an existing moments screen in the task is reused instead of stacked.
        if (isUserSelf()) {
            Intent intent2 = new Intent(getPageContext(), MomentsDynamicListActivity.class);
            intent2.putExtra("id", puserID);
            intent2.putExtra("mark", 2);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent2);
        } else {
            Intent intent2 = new Intent(getPageContext(), MomentsDynamicListActivity.class);
            intent2.putExtra("id", puserID);
            intent2.putExtra("mark", 2);
            startActivity(intent2);
        }
    }

    /**
     * Registered under "friendsInfo" through addRequestCallToMap. It runs on page load, after the
     * more-info screen and on album broadcasts.
     */
    private void getUserInfo() {
        String requestTaskId = "friendsInfo";
        Call call = UserDataManager.friendsInfo(getPageContext(), userID, puserID, (call1, response) -> {
            // Any response code other than 100 means failure. A null model means failure, and
            // an empty model means no data.
            if (100 == response.code) {
                // model is replaced before the checks, so a null or empty response also drops the
                // previous data.
                model = response.object;
                HHSoftLogUtils.i("dev", "==" + response.code + response.msg
                        + String.valueOf(response.object));
                if (model == null) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else if (model.isEmpty()) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    setValueByModel();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call1, t) -> {
            // A transport failure is shown the same way as a non-100 code.
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
        addRequestCallToMap(requestTaskId, call);
    }

    /**
     * Called only for a non-empty model. The header block below runs only when userInfo is
     * non-null and has non-empty toString, while the three thumbnail strips are filled in either
     * case.
     */
    private void setValueByModel() {
    	topViewManager().topView().removeAllViews();
        FriendInfo userInfo = model.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.toString())) {
            // Copies the latest remark and identity into the local relation table through
            // SmackIMClient.execute. It also posts an event so friend lists pick up the remark.
            TransferParaModel paraModel = new TransferParaModel(userInfo.getUserID(),
                    userInfo.getNickName(), userInfo.getRemarks(),
                    userInfo.getLoginName(), userInfo.getSex());
            SmackIMClient.getInstance().execute(() -> TableUserRelationList.getInstance()
                    .updateUserRemark(paraModel));
            // 刷新好友列表备注名
            EventBus.getDefault().post(new Event.OnSetFriendInfoEvent(
                    0, userInfo.getUserID(), paraModel));
        
        
        ImageUtils.saveRoundImageForUser(getPageContext(), userInfo.getLoginName(),
                model.getUserInfo().getSex(), imageView);

        gradeImageView.setImageLevel(TurnsUtils.getInt(userInfo.getGradeID(), 1));

        nickNameTextView.setText(userInfo.getNickName());
        // Certificate code "2" adds the badge. Any other value clears the drawable, so a reload
        // cannot leave a stale badge behind.
        if (userInfo.getIsCertificate().equals("2")) {
            nickNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_mine_certification_yes, 0);
        } else {
            nickNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        signTextView.setText(userInfo.getSignature());
        // Sex code "0" selects the boy icon and background, and every other code selects the girl
        // ones.
        if (userInfo.getSex().equals("0")) {
            sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
            sexTextView.setBackgroundResource(R.drawable.boy_bg);
        } else {
            sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
            sexTextView.setBackgroundResource(R.drawable.girl_bg);
        }
        sexTextView.setText(userInfo.getAge() + getString(R.string.age_unit));
        // Joins two fields with a bar. For example, "1.2km" and "3 min" give "1.2km | 3 min".
        distanceTextView.setText(userInfo.getDistanceUser() + " | " + userInfo.getLastLoginTime());

        hxNumTextView.setText(userInfo.getLoginName());

        // The remark row is shown only for others. setOperTextView just below may hide it again
        // for follow codes "2" and "4".
        if (isUserSelf()) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkTextView.setText(userInfo.getRemarks());
        }

        setOperTextView(userInfo.getIsFollow());

        attentionTextView.setText(String.format(getString(R.string.format_user_attention_count),
                userInfo.getAttentionCount()));
        fansTextView.setText(String.format(getString(R.string.format_user_fans_count),
                userInfo.getFansCount()));
        // A count of "0" leaves the layout's default text in place instead of writing the number.
        if (!"0".equals(userInfo.getMsgWordsCount())) {
            dynamicArrowTextView.setText(userInfo.getMsgWordsCount());
        }
        if (!"0".equals(userInfo.getPublishGoodsCount())) {
            goodsCountTextView.setText(userInfo.getPublishGoodsCount());
        }
    	}
        // These temporaries are reused in turn by the album, moments and goods strips.
        List<GalleryInfo> list = null;
        int length = 0;
        int paddingLength = 0;
        int gridWH = 0;
        LinearLayout.LayoutParams params = null;
        if (model.getAlbumResult() != null) {
            albumGridView.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
            list.addAll(model.getAlbumResult());
            // Caps each strip at four thumbnails.
            if (list.size() > 4) {
                list = list.subList(0, 4);
            }
            length = list.size();
            paddingLength = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            gridWH = HHSoftDensityUtils.dip2px(getPageContext(), 45);
            // Width is n×45dp plus (n−1)×5dp of gaps, converted to pixels, and height is 45dp. For
            // example, three images give 135 + 10 = 145dp.
            params = new LinearLayout.LayoutParams(gridWH * length + (length - 1) * paddingLength, gridWH);
            // Adds 10dp side margins, twice the gap.
            params.setMargins(2 * paddingLength, 0, 2 * paddingLength, 0);
            albumGridView.setLayoutParams(params);
            // One column per thumbnail keeps each strip to a single row.
            albumGridView.setNumColumns(length);
            albumGridView.setAdapter(new BaseImageAdapter(getPageContext(), list, 0));
        }
        // Without moments permission the arrow is removed, signalling that the row is not
        // clickable.
        if (!isCircleAuthority()) {
            //没有权限时去掉箭头
            dynamicArrowTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        if (model.getWordsResult() != null) {
            dynamicGridView.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
            list.addAll(model.getWordsResult());
            if (list.size() > 4) {
                list = list.subList(0, 4);
            }
            length = list.size();
            paddingLength = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            gridWH = HHSoftDensityUtils.dip2px(getPageContext(), 45);
            params = new LinearLayout.LayoutParams(gridWH * length + (length - 1) * paddingLength, gridWH);
            params.setMargins(2 * paddingLength, 0, 2 * paddingLength, 0);
            dynamicGridView.setLayoutParams(params);
            dynamicGridView.setNumColumns(length);
            dynamicGridView.setAdapter(new BaseImageAdapter(getPageContext(), list, 0));
        }
        

        if (model.getGoodsResult() != null) {
            goodsGridView.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
            list.addAll(model.getGoodsResult());
            if (list.size() > 4) {
                list = list.subList(0, 4);
            }
            length = list.size();
            paddingLength = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            gridWH = HHSoftDensityUtils.dip2px(getPageContext(), 45);
            params = new LinearLayout.LayoutParams(gridWH * length + (length - 1) * paddingLength, gridWH);
            params.setMargins(2 * paddingLength, 0, 2 * paddingLength, 0);
            goodsGridView.setLayoutParams(params);
            goodsGridView.setNumColumns(length);
            goodsGridView.setAdapter(new BaseImageAdapter(getPageContext(), list, 0));
        }
    }

    /**
     * 设置添加删除关注状态
     */
    private void setOperTextView(String type) {
        // Maps the follow code to a button. "0" or "3" on another user's profile shows unfollow
        // with operType "2". "1" or "4" shows follow with operType "1", and "4" also hides the
        // remark row. "2" shows unblock with operType "4" and hides the remark row. Any other code
        // leaves the button and operType unchanged.
        if ((type.equals("0") || type.equals("3")) && !isUserSelf()) {
            remarkLayout.setVisibility(View.VISIBLE);
            operType = "2";
            operTextView.setText(R.string.del_attention);
            operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_attention, 0, 0, 0);
        } else if (type.equals("1") || type.equals("4")) {
            if (type.equals("4")) {
                remarkLayout.setVisibility(View.GONE);
            }
            operType = "1";
            operTextView.setText(R.string.attention);
            operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_attention, 0, 0, 0);
        } else if (type.equals("2")) {
            remarkLayout.setVisibility(View.GONE);
            operType = "4";
            operTextView.setText(R.string.cancel_defriend);
            operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_attention, 0, 0, 0);
        }
    }

    /**
     * 添加删除好友
     */
    private void editRelationState() {
        // Shows the progress dialog that matches operType. It also writes an empty follow code
        // into model before the request is sent.
        showHint(false, true, "");
        String requestID = "editUserRelation";
        // The callback dismisses the progress dialog and toasts the server message. Only code 100
        // applies the new follow code from response.object, through showHint, and broadcasts a
        // refresh of the friend list. Any other code leaves the button unchanged.
        Call call = UserRelevantDataManager.editUserRelation(userID, puserID, operType, (call1, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                showHint(true, true, response.object);
                // 刷新好友管理列表
                sendBroadcast(new Intent("com.albetia.business.imaction_friend_refresh_server"));
            }
        }, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
        addRequestCallToMap(requestID, call);
    }

    /**
     * 简单对话框
     */
    private void showDialog() {
        // An unrecognised operType, such as the empty initial value, gives an empty prompt.
        String withoutAttention = "";
        if (operType.equals("2")) {
            withoutAttention = getString(R.string.quit_del_attention);
        } else if (operType.equals("1")) {
            withoutAttention = getString(R.string.quit_add_attention);
        } else if (operType.equals("4")) {
            withoutAttention = getString(R.string.is_cancel_defriend);
        }
        DialogUtils.showOptionDialog(getPageContext(), withoutAttention, (dialog, which) -> {
            dialog.dismiss();
            // Only the positive action sends the relation request. Any other action just closes
            // the dialog.
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                editRelationState();
            }
        });
    }

    /**
     * 显示提示信息
     *
     * @param isRequestSuccess 是否请求成功
     * @param isResultOk       返回结果是否成功
     */
    private void showHint(boolean isRequestSuccess, boolean isResultOk, String isFollow) {
        // Stores the follow code first, so setOperTextView and insertUserInfo below see the new
        // value.
        model.getUserInfo().setIsFollow(isFollow);
        // For each operType, isRequestSuccess false shows a progress dialog. True with isResultOk
        // shows a success toast, redraws the button and updates the local table. True without
        // isResultOk shows a failure toast. editRelationState always passes isResultOk as true.
        if (operType.equals("2")) {
            if (isRequestSuccess) {
                if (isResultOk) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_su);
                    setOperTextView(isFollow);
                    SmackIMClient.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Unfollow rewrites the stored relation code for puserID.
                            TableUserRelationList.getInstance().updateUserRealtion(puserID, isFollow);
                        }
                    });
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_fa);
                }
            } else {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.cancel_attention_now);
            }
        } else if (operType.equals("1")) {
            if (isRequestSuccess) {
                if (isResultOk) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.attention_su);
                    setOperTextView(isFollow);
                    SmackIMClient.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Follow inserts the whole user record into the local table instead of
                            // only changing the relation code.
                            TableUserRelationList.getInstance().insertUserInfo(model.getUserInfo());
                        }
                    });
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.attention_fa);
                }
            } else {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait_attention);
            }
        } else if (operType.equals("4")) {
            if (isRequestSuccess) {
                if (isResultOk) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_su);
                    setOperTextView(isFollow);
                    SmackIMClient.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Unblock rewrites the stored relation code, the same as unfollow.
                            TableUserRelationList.getInstance().updateUserRealtion(puserID, isFollow);
                        }
                    });
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_fa);
                }
            } else {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait_cancel_defriend);
            }
        }
    }
    
    /**
     * Reacts only to the album-update action and refetches the page. Other actions are ignored.
     */
    private class DataUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // 相册发生更新,重新显示相册数据
                case "com.albetia.business.im_action_updata_album":
                    getUserInfo();
                    break;
                default:
                    break;
            }

        }
    }
}
