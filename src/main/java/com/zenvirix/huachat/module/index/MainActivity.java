package com.zenvirix.huachat.module.index;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.IndexUnreadInfo;
import com.zenvirix.huachat.model.MobileContactInfo;
import com.zenvirix.huachat.model.PushInfo;
import com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivity;
import com.zenvirix.huachat.module.user.activityrecommend.RecommendContactsMainActivity;
import com.zenvirix.huachat.module.user.activityrecommend.RecommendFriendListActivity;
import com.zenvirix.huachat.module.user.model.RecommendFriendInfo;
import com.zenvirix.huachat.receiver.NetBroadcastReceiver;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.HHSoftVersionUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.getui.PermissionSharedPreferences;
import com.zenvirix.huachat.utils.getui.PrivacyWebActivity;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.netty.model.Event;
import com.zenvirix.netty.model.LoginInfo;
import com.zenvirix.netty.utils.NettyServiceUtils;
import com.zenvirix.rabbitmq.manager.ConnectionManager;
import com.zenvirix.rabbitmq.model.BaseObjectsModel;
import com.zenvirix.smack.dbtable.TableUserSet;
import com.zenvirix.smack.imkit.fragment.ConversationListFragment;
import com.zenvirix.smack.imkit.model.UIHMConversation;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.ConversationInfo;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.UserSetModel;
import com.zenvirix.smack.utils.ServiceUtils;
import com.igexin.sdk.PushManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 起始页 主页
 */
public class MainActivity extends HHSoftBaseActivity implements ConversationListFragment.CallBacks {
    private final static int REQUEST_CODE_FOR_LOCATION_SERVICE = 0x01;
    private final static int REQUEST_CODE_FOR_OPEN_PERMISSION = 0x0A;
    private static final int REQUEST_PERMISSION = 0x0B;

    /**
     * 记录当前Fragment位置
     */
    private int mItemPosi = -1;

    /**
     * 底部放置RB的RadioGroup控件
     */
    private RadioGroup radioGroup;

    /**
     * 底部条
     */
    private RelativeLayout bottomLayout;

    /**
     * 对应的Fragment管理器
     */
    private Fragment mCurrentFragment;
    private FragmentManager mFragManager;

    //消息、发现、我的 未读提醒
    private TextView msgTextView, findTexrtView, userTextView;

    /**
     * 跳转来源
     */
    private int source;

    private IndexUnreadInfo unreadInfo;

    private MainIndexFragment indexFragment;
    private MainMessageFragment msgListFragment;
    private MainFindFragment findFragment;
    private MainUserFragment userFragment;

    //隐私弹窗中的勾选框
    private CheckBox appCB;
    private CheckBox pushCB;

    private boolean isFirst = true;

    private boolean isLoadingIndexRemind = false;

    //将Rabbit收到的消息转发为本地广播
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This handler is passed to ConnectionManager.dealMsgHandler in initLogin. Only
            // message types 3 to 6 are rebroadcast, and only type 6 carries the model.
            if (msg.what == 10001) {
                BaseObjectsModel base = (BaseObjectsModel) msg.obj;
                switch (base.getMsgType()) {
                    case 3:
                        Intent intent = new Intent("shop_binding_su");
                        LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                        break;
                    case 4:
                        Intent intent1 = new Intent("com.albetia.business.im_coupon_exchange_voucher");
                        LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent1);
                        break;
                    case 5:
                        Intent intent2 = new Intent("com.albetia.business.im_coupon_exchange_discount");
                        LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent2);
                        break;
                    case 6:
                        Intent intent3 = new Intent("com.albetia.business.im_receipt_pay_change_state");
                        intent3.putExtra("model", base);
                        LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent3);
                        break;
                }
            }
        }
    };

    private String appkey = "";
    private String appsecret = "";
    private String appid = "";
    private String[] permissionArray = PermissionsConstant.PERMISSIONS_LOCATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        // 初始化FragmentManager
        mFragManager = getSupportFragmentManager();
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_main_bottom);
        radioGroup = (RadioGroup) findViewById(R.id.rg_main_bottom);
        // 使用默认配置添加项目
        addItem(getDrawableIDs(), getItemNames());
        // 选中项变化时切换Fragment
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> checkItemFragment(checkedId));
        // 预先加载消息Fragment
        checkItemFragment(2);
        // 设置当前Fragment位置
        mItemPosi = 0;
        // 选中当前页
        checkItem(mItemPosi);
        //初始化提醒
        initUnreadView();
        HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
        HHSoftFileUtils.createDirectory(ConstantParam.VIDEO_SAVE_CACHE);
        // One group-file directory per user id.
        HHSoftFileUtils.createDirectory(ConstantParam.GROUP_FILE_DB_SAVE_CACHE + UserInfoUtils.getUserID(getPageContext()) + "/");
        SmackIM.setConnectionStatusListener(new SmackIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(SmackIMClient.ConnectionStatusListener.ConnectionStatus status) {

            }
        });
        //初始化聊天框,请求服务器登录信息
        smackConnect();
        nettyConnect();
        source = getIntent().getIntExtra("source", 0);
        // Source 1 goes straight to initLogin, and sources 0 and 3 first verify the login state.
        // Any other source does neither.
        if (source == 1) {
            initLogin();
            // Only when is_push is "1": contacts are uploaded if binding is enabled and read
            // permission is granted; otherwise the recommend-contacts page opens.
            if ("1".equals(getIntent().getStringExtra("is_push"))) {
                if (SystemUtils.isBindPhoneContacts()//判断用户是否关闭了"绑定手机通讯录"
                        && checkPermission(PermissionsConstant.PERMISSIONS_CONTACTS_READ)) {//判断用户是否允许"通讯录读取权限"
                    uploadPhoneContacts();//上传通讯录
                } else {
                    startActivity(new Intent(getPageContext(), RecommendContactsMainActivity.class));
                }
            }
        } else if (source == 0 || source == 3) {
            getLoginState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped because the startup path from onCreate already loads the
        // remind data and checks location. Later resumes, such as returning from settings, redo
        // both.
        if (isFirst) {
            isFirst = false;
        } else {
            getIndexRemind();
            if (checkPermission(permissionArray)) {
                hasLocService();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateUnreadCount(final List<UIHMConversation> uiConversationList) {
        List<UIHMConversation> list = new ArrayList<UIHMConversation>();
        list.addAll(uiConversationList);
        int num = 0;
        //遍历消息集合
        for (int i = 0; i < uiConversationList.size(); i++) {
            num += uiConversationList.get(i).getUnreadMessageCount();//获取未读消息数量
        }
        if (num > 0) {
            msgTextView.setVisibility(View.VISIBLE);
            // Counts above 99 are shown as "99+". Zero hides the badge with GONE.
            if (num > 99) {
                msgTextView.setText("99+");
            } else {
                msgTextView.setText("" + num);
            }
        } else {
            msgTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 聊天框,登录
     */
    private void smackConnect() {
        SmackIMClient.login(SmackIM.getInstance().getUserLoginConfig(), new SmackIMClient.LoginCallback() {
            @Override
            public void onSuccess(Boolean isLogin) {
                afterSmackConnect();
            }

            @Override
            public void onError(SmackIMClient.ErrorCode code) {
                // The login result is not checked: success and error both load the settings and
                // start the service. onAccountIncorrect does neither.
                afterSmackConnect();
            }

            @Override
            public void onAccountIncorrect() {
            }
        });
    }

    /**
     * 登录后加载用户配置并开启服务
     */
    private void afterSmackConnect() {
        if (UserInfoUtils.isLogin(getPageContext())) {
            // The settings cache is filled on the client's executor. startSmackService below does
            // not wait for it.
            SmackIMClient.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String[] types = {"0", "1", "2", "3", "4"};
                    Map<Integer, UserSetModel> map = TableUserSet.getInstance().getUserSet(types);//获取配置
                    if (map != null && map.size() > 0) {
                        String userID = UserInfoUtils.getUserID(getPageContext());
                        for (Map.Entry<Integer, UserSetModel> entry : map.entrySet()) { //将配置存到缓存
                            SmackContext.getInstance().putSystemSetInfoInCache(userID, entry.getKey(), entry.getValue());
                        }
                    }
                }
            });

            startSmackService();
        }
    }

    /**
     * 开启SmackService
     */
    private void startSmackService() {
        new Thread(() -> ServiceUtils.startService(getPageContext(), source)).start();
    }

    /**
     * 连接Netty
     */
    private void nettyConnect() {
        LoginInfo info = UserInfoUtils.getNettyLoginInfo(getPageContext());
        NettyIMClient.getInstance().connect(info, new NettyIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                startNettyService();
            }

            @Override
            public void onError(NettyIMClient.ErrorCode code) {
                // As with Smack, the Netty service starts whether the connect succeeded or failed.
                startNettyService();
            }
        });
    }

    /**
     * 开启NettyService
     */
    private void startNettyService() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //开启Netty服务
                NettyServiceUtils.startService(getPageContext());
            }
        }).start();
    }

    /**
     * 初始化未读消息提醒
     */
    private void initUnreadView() {
        int margin = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        msgTextView = new TextView(getPageContext());
        msgTextView.setBackgroundResource(R.drawable.shape_tv_unread_red);
        msgTextView.setTextSize(10);
        msgTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        msgTextView.setGravity(Gravity.CENTER);
        // Arguments are the tab index, the px offset back from that tab's right edge, the top
        // margin in px and the size in dp. The message badge is 20 dp and shows a count; the
        // others are 8 dp dots.
        addViewToMainBottom(msgTextView, 1, margin * 6, 5, 20);

        findTexrtView = new TextView(getPageContext());
        findTexrtView.setBackgroundResource(R.drawable.shape_tv_unread_red);
        addViewToMainBottom(findTexrtView, 2, margin * 5, 5, 8);

        userTextView = new TextView(getPageContext());
        userTextView.setBackgroundResource(R.drawable.shape_tv_unread_red);
        addViewToMainBottom(userTextView, 4, margin * 6, 5, 8);
        // All three badges start hidden. getIndexRemind and updateUnreadCount show them.
        msgTextView.setVisibility(View.INVISIBLE);
        findTexrtView.setVisibility(View.INVISIBLE);
        userTextView.setVisibility(View.INVISIBLE);
    }


    /**
     * 在主界面底部添加View
     *
     * @param view      view
     * @param location  位置
     * @param marginEnd 右边距
     * @param topMargin 上边距
     * @param size      大小
     */
    protected void addViewToMainBottom(View view, int location, int marginEnd, int topMargin, int size) {
        // Divides by the tab count, so this must run after addItem has filled the group; an empty
        // group divides by zero. The even split matches the zero-width, weight-1 tabs from
        // addItemToGroup.
        int widthSize = HHSoftScreenUtils.screenWidth(getPageContext()) / radioGroup.getChildCount();
        int viewSize = HHSoftDensityUtils.dip2px(getPageContext(), size);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewSize,
                viewSize);
        // The left margin places the badge near the right edge of the zero-based tab "location".
        // For a 1080 px screen with 5 tabs, each tab is 216 px, so location 1 with marginEnd 90
        // gives 216 * 2 - 90 = 342 px. topMargin is used as raw pixels, while size is in dp.
        params.setMargins(widthSize * (location + 1) - marginEnd, topMargin, 0, 0);
        view.setLayoutParams(params);
        bottomLayout.addView(view);
    }

    /**
     * 上传通讯录
     */
    private void uploadPhoneContacts() {
        List<MobileContactInfo> list = SystemUtils.getPhoneContactList(getPageContext());
        // A null list is treated as missing contacts permission and only shows a toast.
        if (list == null) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.open_phone_contacts_premission));
            return;
        }
        UserDataManager.addUserContact(UserInfoUtils.getUserID(getPageContext()), list, (call, response) -> {
            // Only code 100 opens the friend list; other responses are ignored.
            if (100 == response.code) {
                startActivity(new Intent(getPageContext(), RecommendFriendListActivity.class));
            }
        }, null);
    }

    /**
     * 获取当前登录状态
     */
    private void getLoginState() {
        MainDataManager.getLoginState(UserInfoUtils.getUserID(getPageContext()),
                UserInfoUtils.getToken(getPageContext()), (call, response) -> {
                    // Code 101 opens DialogActivity with the server message instead of continuing.
                    // Any other code, and a failed request, proceed to initLogin.
                    if (101 == response.code) {
                        PushInfo info = new PushInfo();
                        info.setType("-1");
                        info.setContent(response.msg);
                        Intent intent = new Intent(getPageContext(), DialogActivity.class);
                        intent.putExtra("model", info);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        initLogin();
                    }
                }, (call, e) -> initLogin());
    }

    /**
     * 初始化加载
     */
    private void initLogin() {
        ConnectionManager.getInstance();
        //初始化接受Rabbit的消息
        ConnectionManager.dealMsgHandler(handler, getPageContext());
        //检测更新,不是手动调用
        HHSoftVersionUtils.checkVersion(getPageContext(), false);
        //提醒图标
        getIndexRemind();
        //获取大师推荐
        getMasterRecommend();

        // Registers a handler that restarts the Smack and Netty services whenever the network is
        // reported available.
        NetBroadcastReceiver.mNetEventHandlers.add((NetBroadcastReceiver.netEventHandler) () -> {
            if (HuaChatApplication.mNetWorkState) {
                ServiceUtils.startService(getPageContext(), source);
                NettyServiceUtils.startService(getPageContext());
            }
        });

        //权限判断
        boolean hasAlerted = (boolean) PermissionSharedPreferences.getParam(this, "alerted", false);
        Log.e("chen", "hasAlerted==" + hasAlerted);
        // The privacy dialog is shown until either of its buttons saves "alerted". After that,
        // startup goes straight to the location check.
        if (!hasAlerted) {
            showPriDialog();
        } else {
            checkPermissions();
        }
    }

    /**
     * 初始化提醒图标
     */
    private void getIndexRemind() {
        // Only one remind request runs at a time. The flag is cleared on any response and on
        // failure, so a later call can run again.
        if (isLoadingIndexRemind) {
            return;
        }
        isLoadingIndexRemind = true;
        MainDataManager.getIndexRemind(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            isLoadingIndexRemind = false;
            if (100 == response.code) {
                unreadInfo = response.object;
                if (indexFragment != null) {
                    indexFragment.updateState(unreadInfo);
                }
                if (findFragment != null) {
                    findFragment.dealNewMsg(unreadInfo);
                }
                // The find badge shows when there is a new message or the new-word count is above
                // 0.
                if ("1".equals(unreadInfo.getIs_have_new_msg())
                        || TurnsUtils.getInt(unreadInfo.getNew_word_msg_count(), 0) > 0) {
                    findTexrtView.setVisibility(View.VISIBLE);
                } else {
                    findTexrtView.setVisibility(View.INVISIBLE);
                }
                UserInfoUtils.saveUserInfo(getPageContext(), "sys_is_unread", unreadInfo.getIs_have_new_sys_msg());
                if ("1".equals(unreadInfo.getIs_have_new_order())) {
                    userTextView.setVisibility(View.VISIBLE);
                } else {
                    userTextView.setVisibility(View.INVISIBLE);
                }
            }
        }, (call, e) -> isLoadingIndexRemind = false);
    }

    /**
     * 获取大师推荐
     */
    private void getMasterRecommend() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        UserDataManager.mainUserRecommendList(userID, 1, (call, response) -> {
            List<RecommendFriendInfo> infoList = response.object;
            // Requests page 1. The recommendation page opens only for a non-empty list, and
            // failures are ignored.
            if (infoList != null && infoList.size() > 0) {
                Intent intent = new Intent(getPageContext(), MainMasterRecommendActivity.class);
                intent.putExtra("list", (Serializable) infoList);
                startActivity(intent);
            }
        }, (call, e) -> {
        });
    }

    /**
     * 返回Index页面model
     *
     * @return IndexUnreadInfo
     */
    public IndexUnreadInfo getIndexModel() {
        return unreadInfo;
    }

    /**
     * 计数已读
     */
    public void circleHaveRead() {
        // The cached flags are cleared too, so fragments reading getIndexModel see the circle as
        // read until the next remind response.
        findTexrtView.setVisibility(View.GONE);
        if (unreadInfo != null) {
            unreadInfo.setIs_have_new_msg("0");
            unreadInfo.setNew_word_msg_count("0");
        }
    }

    /**
     * 加载选中Item
     *
     * @param position 位置
     */
    protected void checkItem(int position) {
        // Checking the button fires the group listener, so this also switches the fragment.
        // onCreate relies on this to show tab 0 after preloading the message tab.
        mItemPosi = position;
        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
    }

    /**
     * 对Fragment进行选择的方法
     *
     * @param position 位置
     */
    private void checkItemFragment(int position) {
        FragmentTransaction mFragTransaction = mFragManager.beginTransaction();
        // A tab's fragment is created once and reused by tag afterwards. indexFragment,
        // msgListFragment, findFragment and userFragment are only assigned when getFragment
        // creates them.
        Fragment fragment = mFragManager.findFragmentByTag("" + position);
        if (fragment == null) {
            // Tags are the RadioButton ids 1 to 5, while getFragment takes 0 to 4. So position 2
            // builds fragment index 1, the message list, and stores it under tag "2".
            fragment = getFragment(position - 1);
            mFragTransaction.add(R.id.fl_main, fragment, "" + position);
        }
        mItemPosi = position - 1;
        if (mCurrentFragment != null) {
            // Fragments are only hidden, never removed, so onPause is invoked directly to mark
            // that this one left the screen. Nothing here calls its onResume when it is shown
            // again.
            mCurrentFragment.onPause();
            mFragTransaction.hide(mCurrentFragment);
        }
        mCurrentFragment = fragment;
        mFragTransaction.show(fragment);
        // Allows committing after the state has been saved. A tab switch at that point is then
        // lost on restore instead of throwing.
        mFragTransaction.commitAllowingStateLoss();
    }

    /**
     * 根据图片和文字，添加 RadioGroup的Item
     *
     * @param drawables 图片id
     * @param itemNames 文字
     */
    protected void addItem(int[] drawables, String[] itemNames) {
        // 判断传输进来的数据列表是否为空
        if (drawables == null || itemNames == null || drawables.length != itemNames.length) {
            // Every name needs an icon, so a null or mismatched array fails immediately.
            throw new RuntimeException("please check getDrawableIDs() and getItemNames() method");
        }
        for (int i = 0, size = itemNames.length; i < size; i++) {
            RadioButton item = getItemStyle();
            // A transparent button drawable hides the radio circle, leaving only the icon and
            // text.
            item.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            item.setGravity(Gravity.CENTER);
            // Ids start at 1 and double as fragment tags; checkItemFragment subtracts 1 to get the
            // getFragment index.
            item.setId(i + 1);
            item.setText(itemNames[i]);
            item.setCompoundDrawablesWithIntrinsicBounds(0, drawables[i], 0, 0);
            item.setBackgroundResource(0);
            addItemToGroup(item);
        }
    }

    /**
     * 添加新的Item到RadioGroup
     *
     * @param item Item
     */
    private void addItemToGroup(View item) {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Zero width with weight 1 gives every tab an equal share, which addViewToMainBottom
        // assumes.
        params.weight = 1;
        radioGroup.addView(item, params);
    }

    /**
     * 得到Item的样式
     *
     * @return RadioButton
     */
    private RadioButton getItemStyle() {
        RadioButton rb = new RadioButton(this);
        int padding = HHSoftDensityUtils.dip2px(this, 5);
        rb.setPadding(0, padding, 0, padding);
        rb.setTextColor(getResources().getColorStateList(R.color.selector_color_main_bottom_text));
        rb.setTextSize(12);
        return rb;
    }

    /**
     * 得到对应的Fragment
     *
     * @param position 位置
     * @return Fragment
     */
    private Fragment getFragment(int position) {
        Fragment result = null;
        // Any position outside 0 to 4 returns null. The position 3 fragment is not kept in a
        // field.
        switch (position) {
            case 0:
                result = indexFragment = new MainIndexFragment();
                break;
            case 1:
                result = msgListFragment = new MainMessageFragment();
                break;
            case 2:
                result = findFragment = new MainFindFragment();
                break;
            case 3:
                result = new MainNearFragment();
                break;
            case 4:
                result = userFragment = new MainUserFragment();
                break;
        }
        return result;
    }

    /**
     * 初始化图片
     *
     * @return int[]
     */
    private int[] getDrawableIDs() {
        // The order must match main_bottom_text and the getFragment cases, since all three are
        // indexed by tab.
        return new int[]{R.drawable.selector_rb_main_index, R.drawable.selector_rb_main_msg,
                R.drawable.selector_rb_main_find, R.drawable.selector_rb_main_near,
                R.drawable.selector_rb_main_set};
    }

    /**
     * 初始化文字描述
     *
     * @return String[]
     */
    private String[] getItemNames() {
        return getResources().getStringArray(R.array.main_bottom_text);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of finishing, so this activity and the
        // connections it started stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 读取Manifest中的推送appId、appSecret和appKey
    private void parseManifests() {
        ApplicationInfo appInfo;
        String packageName = getApplicationContext().getPackageName();
        try {
            appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                this.appid = appInfo.metaData.getString("PUSH_APPID");
                this.appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
                this.appkey = appInfo.metaData.getString("PUSH_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View initDialogView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pri_dialog, null);
        View sv = viewGroup.findViewById(R.id.scrollView);
        ViewGroup.LayoutParams lp = sv.getLayoutParams();
        // The policy text scrolls inside half the screen height.
        lp.height = (int) (heightPixels * 0.5f);
        sv.requestLayout();
        View appLayout = viewGroup.findViewById(R.id.appLayout);
        appCB = (CheckBox) viewGroup.findViewById(R.id.appCB);
        View pushLayout = viewGroup.findViewById(R.id.pushLayout);
        pushCB = (CheckBox)viewGroup.findViewById(R.id.pushCB);
        final String protocol1 = "《" + getString(R.string.app_name) + "用户隐私政策》";
        String allstr = "点击“同意”，即表示您同意上述内容以及" + protocol1;
        SpannableString spannableString = new SpannableString(allstr);
        // The empty URL is never opened, because onClick is overridden to show PrivacyWebActivity.
        URLSpan weatherUrlSpan = new URLSpan("") {
            @Override
            public void onClick(View widget) {
                Intent it = new Intent(getPageContext(), PrivacyWebActivity.class);
                startActivity(it);
            }
        };
        // The span starts at 19 because the fixed prefix before protocol1 is exactly 19 characters
        // long. If that prefix text is edited, this offset must be recounted or the link will
        // cover the wrong text.
        spannableString.setSpan(weatherUrlSpan, 19, 19 + protocol1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView sTextViews = (TextView) viewGroup.findViewById(R.id.agreeTv);
        sTextViews.setText(spannableString);
        sTextViews.setPadding(25, 15, 25, 10);
        // Without LinkMovementMethod the span does not receive clicks.
        sTextViews.setMovementMethod(LinkMovementMethod.getInstance());
        return viewGroup;
    }

    private Dialog permissionDialog;

    private void showPriDialog() {
        View view = initDialogView();
        // Not cancelable, so the dialog closes only through a button. Both buttons save "alerted",
        // so it appears only once.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("条款与声明")
                .setView(view)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With the push box ticked, push is enabled after the permission step.
                        // Otherwise push is turned off and the location check runs directly.
                        if (pushCB.isChecked()) {
                            showPermission();
                        } else {
                            PushManager.getInstance().setPrivacyPolicyStrategy(getPageContext(), false);
                            checkPermissions();
                        }
                        PermissionSharedPreferences.saveParam(getPageContext(), "alerted", true);
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PushManager.getInstance().setPrivacyPolicyStrategy(getPageContext(), false);
                        PermissionSharedPreferences.saveParam(getPageContext(), "alerted", true);
                        checkPermissions();
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The dialog's buttons exist only once it is shown, so the negative button's color
                // is set in the show listener.
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(Color.GRAY);
            }
        });
        dialog.show();
    }

    private void showPermission() {
        PackageManager pm = getPackageManager();
        boolean permission_storage = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()));
        boolean permission_phone = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果没有写sd卡或读取手机状态权限
            if (!permission_storage || !permission_phone) {
                // Both permissions are requested if either one is missing. Push is then enabled in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
            } else {
                PushManager.getInstance().setPrivacyPolicyStrategy(this, true);
            }
        } else {
            // Below Android 6 permissions are granted at install time, so push is enabled at once.
            PushManager.getInstance().setPrivacyPolicyStrategy(this, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Push is enabled here whatever grantResults holds, and the location check follows in
            // either case.
            PushManager.getInstance().setPrivacyPolicyStrategy(this, true);
            checkPermissions();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.DomainArticleEvent event) {
        if (event == null)
            return;
        // The prompt is skipped when the event's target is already the first domain conversation.
        if (isInConversationPager(0, event.getTargetId())) {
            return;
        }
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.domain_article_message), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                Intent intent = new Intent(getPageContext(), DomainConversationInitActivity.class);
                TransferParaModel model = new TransferParaModel();
                model.setId(event.getMessage().getKeyId());
                model.setName(event.getMessage().getKeyName());
                model.setAvatar(event.getMessage().getKeyImg());
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });
    }

    /**
     * 只比较当前会话列表中的第一个会话
     */
    private boolean isInConversationPager(int targetType, String targetId) {
        SmackContext context = SmackContext.getInstance();
        List<ConversationInfo> conversations = context.getCurrentDomainConversationList();
        Iterator<ConversationInfo> iterator = conversations.iterator();
        if (!iterator.hasNext()) {
            return false;
        }
        ConversationInfo domain = iterator.next();
        // Only the first conversation in the current domain list is compared, and an empty list
        // returns false. onEventMainThread passes type 0.
        return targetId.equals(domain.getTargetId()) && targetType == domain.getConversationType();
    }

    private void checkPermissions() {
        if (hasLocPermission()) {
            hasLocService();
        }
    }

    private boolean hasLocPermission() {
        // Without location permission, a dialog offers the app's settings page and the service
        // check is skipped. onResume repeats the check after the user returns.
        if (!checkPermission(permissionArray)) {
            new HHSoftDialog.Builder(getPageContext()).title(R.string.tip)
                    .content(getString(R.string.permissions_location_tips))
                    .positiveColorRes(R.color.main_base_color).positiveText(R.string.hand_give)
                    .negativeText(R.string.cancel).neutralColorRes(R.color.gray_text)
                    .onAny((dialog, which) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    }).show();
            return false;
        }
        return true;
    }

    private boolean hasLocService() {
        boolean isEnable = SystemUtils.isLocServiceEnable(getPageContext());
        // Callers ignore the result. A disabled location service only shows a dialog leading to
        // the system location settings.
        if (!isEnable) {
            new HHSoftDialog.Builder(getPageContext()).title(R.string.tip)
                    .content(getString(R.string.location_error))
                    .positiveColorRes(R.color.main_base_color).positiveText(R.string.sure)
                    .onAny((dialog, which) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            Intent locSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(locSettingIntent);
                        }
                    }).show();
            return false;
        }
        return true;
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
    }
}
