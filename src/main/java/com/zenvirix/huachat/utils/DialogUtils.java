/*
 * Builds and shows the app's modal dialogs. Simple confirmation, tip and permission boxes come
 * from the HHSoftDialog builder. Operation menus are ListView-backed lists. Custom-layout dialogs
 * are inflated into a plain Dialog for text entry, payment password, card sending, share preview
 * and coupon entry. All methods are static and no state is kept between calls. Most methods create
 * their own Dialog, wire button listeners that close it and pass the user's choice to a
 * caller-supplied callback, then show it. Custom dialogs follow one order: inflate the layout, set
 * it as content, size the window from the screen width, fill the views, attach listeners, and
 * finally show.
 */
package com.zenvirix.huachat.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.FilterConditionAdapter;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.baseui.CommentDialogFragment;
import com.zenvirix.huachat.module.chat.model.ChatCardChooseListModel;
import com.zenvirix.huachat.module.user.activitysetting.UserPwdPayMainActivity;
import com.zenvirix.huachat.module.user.activitysetting.UserPwdPayVerifyLoginPwdActivity;
import com.zenvirix.huachat.proxy.OnDealDialogClickListener;
import com.zenvirix.huachat.view.GridPasswordView.GridPasswordView;
import com.zenvirix.smack.message.body.HMSDKShareMessageBody;
import com.zenvirix.smack.message.sdk.HMImageObject;
import com.zenvirix.smack.message.sdk.HMTextObject;
import com.zenvirix.smack.message.sdk.HMWebpageObject;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对话框、活动操作菜单等view工具类
 *
 */
public class DialogUtils {

    /**
     * 展示动态评论对话框
     *
     * @param fragmentManager         fragmentManager
     * @param commentDialogListener   对话框点击回调
     */
    public static void showMomentsCommentDialogFragment(FragmentManager fragmentManager, CommentDialogFragment.ICommentDialogListener commentDialogListener) {
        // Delegates with an empty hint, so the fragment always receives a "hint" argument, empty
        // rather than absent.
        showMomentsCommentDialogFragment(fragmentManager, "", commentDialogListener);
    }

    /**
     * 展示动态评论对话框
     *
     * @param fragmentManager       fragmentManager
     * @param hint                  输入框提示语
     * @param commentDialogListener 对话框点击回调
     */
    public static void showMomentsCommentDialogFragment(FragmentManager fragmentManager, String hint, CommentDialogFragment.ICommentDialogListener commentDialogListener) {
        // The hint travels in the fragment's argument Bundle under the key "hint", and the
        // fragment is shown under the tag "moments".
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        CommentDialogFragment.newInstance()
                .setArgument(bundle)
                .setOnCommentDialogListener(commentDialogListener)
                .show(fragmentManager, "moments");
    }

    /**
     * 关闭动态评论对话框
     */
    public static void closeMomentsCommentDialogFragment() {
        CommentDialogFragment.newInstance().dismiss();
    }

    /**
     * 操作对话框
     *
     * @param context         context
     * @param showStr         显示的消息
     * @param handlerCallBack 回调
     */
    public static void showOptionDialog(Context context, String showStr,
                                        HHSoftDialog.SingleButtonCallback handlerCallBack) {
        // Two-button confirmation. onAny routes both the cancel and the confirm press to the same
        // handler, so the handler has to look at the action it receives to tell them apart.
        new HHSoftDialog.Builder(context).title(R.string.tip).content(showStr).negativeText(R.string.cancel)
                .negativeColorRes(R.color.gray_text).positiveColorRes(R.color.main_base_color).positiveText(R.string.sure)
                .onAny(handlerCallBack).show();

    }

    /**
     * 提示信息对话框
     *
     * @param context context
     * @param message 显示信息
     * @param handler 点击事件回调
     */
    public static void showTipDialog(Context context, String message, HHSoftDialog.SingleButtonCallback handler) {
        // One-button variant. onAny still hands every action to the handler, so a caller that only
        // wants the confirm press must check the action.
        new HHSoftDialog.Builder(context).title(R.string.tip).content(message)
                .positiveColorRes(R.color.main_base_color).positiveText(R.string.sure)
                .onAny(handler).show();
    }

    /**
     * 操作对话框
     *
     * @param context         context
     * @param showStr         显示的消息
     * @param handlerCallBack 回调
     */
    public static void showClearOptionDialog(Context context, String showStr,
                                             HHSoftDialog.SingleButtonCallback handlerCallBack) {
        // Same layout and colours as the two-button option dialog; only the two button labels
        // differ.
        new HHSoftDialog.Builder(context).title(R.string.tip).content(showStr).negativeText(R.string.need_no)
                .negativeColorRes(R.color.gray_text).positiveColorRes(R.color.main_base_color).positiveText(R.string.need)
                .onAny(handlerCallBack).show();

    }

    /**
     * 展示需要申请权限提示框
     */
    public static void showPermissionsDialog(Context context, String msg,
                                             HHSoftDialog.SingleButtonCallback handler) {
        // cancelable(false) means back or an outside touch cannot close the box. Only the confirm
        // button closes it, and only that button reaches the handler.
        new HHSoftDialog.Builder(context).content(msg)
                .positiveColorRes(R.color.main_base_color).positiveText(R.string.sure)
                .cancelable(false)
                .onPositive(handler)
                .show();
    }


    /**
     * 权限被拒绝提示
     */
    public static void showPermissionsDeniedDialog(final Context context, String msg,
                                                   HHSoftDialog.SingleButtonCallback handler) {
        // Confirm does not call the handler. It closes the box and opens this app's system
        // settings page so the user can grant the permission there. Only cancel reaches the
        // handler.
        new HHSoftDialog.Builder(context).content(msg)
                .contentColorRes(R.color.black_little_text)
                .negativeColorRes(R.color.gray_text).negativeText(R.string.cancel)
                .positiveColorRes(R.color.main_base_color).positiveText(R.string.sure)
                .cancelable(false)
                .onPositive((dialog1, action) -> {
                    dialog1.dismiss();
                    Intent intent = new Intent();
                    // The standard settings action shows the details screen of the package named
                    // in the "package:" data Uri set below.
                    intent.setAction(
                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    // NEW_TASK lets startActivity work even when context is not an Activity.
                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
                    // stack and the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                })
                .onNegative(handler)
                .show();
    }

    /**
     * 动态操作对话框
     *
     * @param context  context
     * @param resId    操作列表id
     * @param callBack 回调
     */
    public static void showMomentOperDialog(Context context, int resId, HHSoftCallBack callBack) {
        // Labels come from the string-array resource. A label's index in that array is the
        // position later passed to the callback.
        String[] strList = context.getResources().getStringArray(resId);
        List<String> operList = Arrays.asList(strList);
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog_operation);
        View view = View.inflate(context, R.layout.activity_base_listview, null);
        LinearLayout linearLayout = view.findViewById(R.id.ll_parent);
        dialog.setContentView(view);
        ListView listView = view.findViewById(R.id.listview);
        List<ClazzInfo> list = new ArrayList<>();
        // The adapter works on ClazzInfo items, so each label becomes the name of one item with an
        // empty ID, keeping the array's order.
        for (int i = 0; i < operList.size(); i++) {
            ClazzInfo info = new ClazzInfo();
            info.setClazzID("");
            info.setClazzName(operList.get(i));
            list.add(info);
        }
        // The third argument is 15dp converted to pixels for the current screen density.
        FilterConditionAdapter adapter = new FilterConditionAdapter(context, list,
                HHSoftDensityUtils.dip2px(context, 15));
        listView.setAdapter(adapter);
        // The dialog closes before the callback runs. The callback gets the tapped row's position,
        // for example 0 for the first label in the array.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            dialog.dismiss();
            callBack.callBack(position);
        });
        // The window spans the full screen width and wraps its content height. This differs from
        // showOperDialog, which leaves a margin.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 操作对话框
     *
     * @param context  context
     * @param resId    操作列表id
     * @param callBack 回调
     */
    public static void showOperDialog(Context context, int resId, HHSoftCallBack callBack) {
        // Resolves the array resource to a list and delegates, so both overloads build the same
        // menu.
        String[] strList = context.getResources().getStringArray(resId);
        List<String> operList = Arrays.asList(strList);
        showOperDialog(context, operList, callBack);
    }

    /**
     * 操作对话框
     *
     * @param context  context
     * @param operList 操作列表
     * @param callBack 回调
     */
    public static void showOperDialog(Context context, List<String> operList,
                                      HHSoftCallBack callBack) {
        // Builds the list exactly as showMomentOperDialog does; only the window width differs.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog_operation);
        View view = View.inflate(context, R.layout.activity_base_listview, null);
        dialog.setContentView(view);
        ListView listView = view.findViewById(R.id.listview);
        List<ClazzInfo> list = new ArrayList<>();
        for (int i = 0; i < operList.size(); i++) {
            ClazzInfo info = new ClazzInfo();
            info.setClazzID("");
            info.setClazzName(operList.get(i));
            list.add(info);
        }
        FilterConditionAdapter adapter = new FilterConditionAdapter(context, list,
                HHSoftDensityUtils.dip2px(context, 15));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            dialog.dismiss();
            callBack.callBack(position);
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus 56dp. For example, if 56dp converts to 168px, a
        // 1080px-wide screen gives a 912px dialog.
        lp.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 56);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }


    /*------------------* 自定义对话框 *---------------------------*/

    /**
     * 操作对话框
     *
     * @param context     context
     * @param editHint    编辑框提示信息
     * @param sureClick   确定按钮点击事件
     * @param cancelClick 取消按钮点击事件
     * @param isShow      是否显示取消按钮
     */
    public static void showOptionDialog(Context context, String editHint,
                                        OnDealDialogClickListener sureClick, OnDealDialogClickListener cancelClick,
                                        boolean isShow) {
        // Custom input dialog whose buttons do not close it themselves; each listener receives the
        // dialog and decides whether to dismiss it.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View dialogView = View.inflate(context, R.layout.dialog_msg_del, null);
        EditText et_shop_reason = dialogView.findViewById(R.id.et_reason);
        TextView cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView sure = dialogView.findViewById(R.id.tv_dialog_sure);
        dialog.setContentView(dialogView);
        // A non-empty hint also switches the field to decimal-number input. With an empty or null
        // hint, the layout's own hint and input type stay.
        if (!TextUtils.isEmpty(editHint)) {
            et_shop_reason.setHint(editHint);
            et_shop_reason.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The two-decimal limiter is attached only when the hint equals the reward-money
            // string. Other numeric hints accept any number of decimals.
            if (context.getString(R.string.input_shop_reward_money).equals(editHint)) {
                ((EditText) dialogView.findViewById(R.id.et_reason)).addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Truncates the part after the first dot to two digits. For example, "12.345"
                    // splits into "12" and "345", is rebuilt as "12.34", written back, and the
                    // cursor is moved to the end.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // 金额最多保留两位小数
                        if (!TextUtils.isEmpty(s.toString())) {
                            boolean isDot = false;
                            String moneyStr = "";
                            String[] moneys = s.toString().split("\\.");
                            if (s.toString().startsWith("\\.")) {
                                if (s.toString().length() > 3) {
                                    moneyStr = s.toString().substring(0, 3);
                                    isDot = true;
                                }
                            } else {
                                if (moneys.length > 1 && moneys[1].length() > 2) {
                                    moneyStr = moneys[0] + "." + moneys[1].substring(0, 2);
                                    isDot = true;
                                }
                            }
                            // The field is rewritten only when truncation happened. setText fires
                            // afterTextChanged again, but on that pass at most two decimals
                            // remain, isDot stays false, and the loop stops.
                            if (isDot) {
                                et_shop_reason.setText(moneyStr);
                                et_shop_reason.setSelection(moneyStr.length());
                            }
                        }
                    }
                });
            }
        }
        // Width is the screen width minus 30dp; the height keeps the window's default.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 30);// 设置宽度
        dialog.getWindow().setAttributes(lp); // 设置生效
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog here. With a null cancelClick the button does
                // nothing, and the dialog can still be closed by back or an outside touch, since
                // neither is disabled.
                if (null != cancelClick) {
                    cancelClick.onClick(dialog, cancel, "");
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != sureClick) {
                    // Confirm passes the trimmed text and leaves the dialog open, so the listener
                    // can reject input and keep it showing or dismiss it.
                    sureClick.onClick(dialog, sure, et_shop_reason.getText().toString().trim());
                }

            }
        });
        View view = dialogView.findViewById(R.id.view);
        // Without a cancel button, the divider view and cancel are hidden and confirm gets another
        // selector background.
        if (!isShow) {
            view.setVisibility(View.GONE);
            sure.setBackgroundResource(R.drawable.hh_selector_dialog_click);
            cancel.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * 支付密码输入框对话框
     *
     * @param context     context
     * @param money       提示金额
     * @param onClickListener onClickListener
     */
    public static void showPayPwdDialog(Context context, String money,
                                        OnDealDialogClickListener onClickListener) {
        // Payment-password dialog. Completing the password grid is the only path that hands a
        // value to the listener.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View dialogView = View.inflate(context, R.layout.dialog_pay_pwd, null);
        TextView tv_pay_pwd_close = dialogView.findViewById(R.id.tv_pay_pwd_close);
        TextView tv_pay_pwd_money = dialogView.findViewById(R.id.tv_pay_pwd_money);
        TextView tv_pay_pwd_forget = dialogView.findViewById(R.id.tv_pay_pwd_forget);
        GridPasswordView gpv_normal = dialogView.findViewById(R.id.gpv_normal);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 30);// 设置宽度
        dialog.getWindow().setAttributes(lp); // 设置生效
        // 设置支付金额
        if (TextUtils.isEmpty(money)) {
            tv_pay_pwd_money.setVisibility(View.GONE);
        } else {
            tv_pay_pwd_money.setVisibility(View.VISIBLE);
            tv_pay_pwd_money.setText(context.getString(R.string.hx_coin_unit) + money);
        }
        // The stored flag "1" marks a user who already has a pay password. Any other value,
        // including a missing one, switches the link text to the set-password string.
        String is_have_pay_pwd = UserInfoUtils.getUserInfo(context, "is_have_pay_pwd");
        if (!"1".equals(is_have_pay_pwd)) {
            tv_pay_pwd_forget.setText(R.string.pay_pwd_set);
        }
        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The full password goes to the listener together with the dialog and the grid
                // view. The dialog stays open, so the listener decides when to dismiss it.
                if (null != onClickListener) {
                    onClickListener.onClick(dialog, gpv_normal, psw);
                }
            }
        });
        tv_pay_pwd_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_pay_pwd_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reuses the flag read when the dialog was built, so a change to the stored value
                // while the dialog is open is not seen here.
                if ("1".equals(is_have_pay_pwd)) {// 重置密码
                    Intent intent = new Intent(context, UserPwdPayMainActivity.class);
                    context.startActivity(intent);
                } else {// 设置密码
                    Intent intent = new Intent(context,
                            UserPwdPayVerifyLoginPwdActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        dialog.show();
        // The keyboard request comes after show(), once the dialog window exists.
        SystemUtils.showSystemKeyBoard(context, null);
    }

    /**
     * 发送名片对话框
     *
     * @param context     上下文
     * @param type        类型，1为群聊名片，其他为个人名片
     * @param model       名片用户/群聊信息
     * @param sendContent 发送内容
     * @param callBack    发送回调
     */
    public static void showChatCardSend(final Context context, int type, TransferParaModel model,
                                        String sendContent, HHSoftCallBack callBack) {

        // Card-send confirmation. Only the send button calls back; cancel just closes.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View dialogView = View.inflate(context, R.layout.dialog_chat_card_send, null);
        ImageView headImageView = dialogView.findViewById(R.id.iv_card_to_photo);
        TextView nameTextView = dialogView.findViewById(R.id.tv_card_to_name);
        TextView cardNameTextView = dialogView.findViewById(R.id.tv_card_name);
        TextView tv_dialog_cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        final TextView tv_dialog_sure = dialogView.findViewById(R.id.tv_dialog_sure);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 30);// 设置宽度
        dialog.getWindow().setAttributes(lp); // 设置生效
        //加载头像信息
        if (TextUtils.isEmpty(model.getHxCode())) {
            ImageUtils.loadImageForGroup(context, model.getId(), headImageView);
        } else {
            ImageUtils.loadImageForUser(context, model.getHxCode(), model.getSex(), headImageView);
        }
        nameTextView.setText(model.getName());
        //名片信息
        if (1 == type) {
            cardNameTextView.setText("[" + context.getString(R.string.group_card) + "]" + sendContent);
        } else {
            cardNameTextView.setText("[" + context.getString(R.string.business_card) + "]" + sendContent);
        }
        //发送按钮
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then passes the send button view to the callback. A null
                // callback just closes the dialog.
                dialog.dismiss();
                if (null != callBack) {
                    callBack.callBack(tv_dialog_sure);
                }
            }
        });
        //取消按钮
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //展示框体
        dialog.show();
    }

    /**
     * 成功分享到华信
     *
     * @param context       context
     * @param shareNameLast 分享名称尾字
     * @param sureCallBack  回调
     */
    public static void showChatHXShareSuccess(Context context, String shareNameLast, final HHSoftCallBack sureCallBack, final HHSoftCallBack cancelCallBack) {
        // Post-share dialog with two exits: stay and go back. Each dismisses, then calls its own
        // callback if that callback is non-null.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View dialogView = View.inflate(context, R.layout.dialog_chat_hxshare_success, null);
        TextView tv_share_back = dialogView.findViewById(R.id.tv_share_back);
        final TextView tv_share_stay = dialogView.findViewById(R.id.tv_share_stay);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 60);// 设置宽度
        dialog.getWindow().setAttributes(lp); // 设置生效
        // Back label is the "back" string followed by shareNameLast, with no separator.
        tv_share_back.setText(context.getString(R.string.back) + shareNameLast);
        tv_share_stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != sureCallBack) {
                    // The stay button goes to sureCallBack, while the back button below goes to
                    // cancelCallBack.
                    sureCallBack.callBack(tv_share_stay);
                }
            }
        });
        tv_share_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != cancelCallBack) {
                    cancelCallBack.callBack(tv_share_back);
                }
            }
        });
        dialog.show();
    }

    /**
     * 发送华信分享信息
     *
     * @param context           上下文
     * @param chooseListModel   选中好友信息模型
     * @param shareMessageModel 华信分享消息模型
     * @param sureCallBack      确定回调
     */
    public static void showChatHXShareInfo(final Context context, ChatCardChooseListModel chooseListModel, HMSDKShareMessageBody shareMessageModel,
                                           HHSoftCallBack sureCallBack, final HHSoftCallBack cancelCallBack) {
        // Share preview before sending a message to the chosen contact or group.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View dialogView = View.inflate(context, R.layout.dialog_chat_hxshare_show, null);
        ImageView headImageView = dialogView.findViewById(R.id.iv_share_to_photo);
        TextView nameTextView = dialogView.findViewById(R.id.tv_share_to_name);
        TextView shareNameTextView = dialogView.findViewById(R.id.tv_share_name);
        ImageView shareImageView = dialogView.findViewById(R.id.iv_share_image);
        TextView tv_dialog_cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        final TextView tv_dialog_sure = dialogView.findViewById(R.id.tv_dialog_sure);
        dialog.setContentView(dialogView);
        // Neither an outside touch nor back closes this dialog, so it ends only through its two
        // buttons and their callbacks.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 60);// 设置宽度
        dialog.getWindow().setAttributes(lp); // 设置生效
        //加载头像信息
        if (chooseListModel.isGroup()) {
            ImageUtils.loadImageForGroup(context, chooseListModel.getGroup_id(), headImageView);
            nameTextView.setText(chooseListModel.getGroup_name());
        } else {
            ImageUtils.loadImageForUser(context, chooseListModel.getLogin_name(), chooseListModel.getSex(), headImageView);
            nameTextView.setText(chooseListModel.getNick_name());
        }
        // Media type 1 shows text, 2 shows an image, 3 shows a link title. Any other value leaves
        // both preview views as the layout sets them. Each cast assumes the media object matches
        // the type; a mismatch throws ClassCastException.
        int media_type = shareMessageModel.getMedia_type();
        if (1 == media_type) {//文本
            shareNameTextView.setVisibility(View.VISIBLE);
            HMTextObject textObject = (HMTextObject) shareMessageModel.getMediaObject();
            shareNameTextView.setText(textObject.content);
        } else if (2 == media_type) {
            shareImageView.setVisibility(View.VISIBLE);
            HMImageObject imageObject = (HMImageObject) shareMessageModel.getMediaObject();
            // The image loads from the file path in the share object into the preview view, with
            // default_img as the drawable argument.
            HHSoftImageUtils.loadImage(context, R.drawable.default_img, imageObject.file_path, shareImageView);
        } else if (3 == media_type) {
            shareNameTextView.setVisibility(View.VISIBLE);
            HMWebpageObject webpageObject = (HMWebpageObject) shareMessageModel.getMediaObject();
            // The link preview is the link-prefix string followed by the page title.
            shareNameTextView.setText(context.getString(R.string.msg_link) + webpageObject.title);
        }
        //发送按钮
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != sureCallBack) {
                    sureCallBack.callBack(tv_dialog_sure);
                }
            }
        });
        //取消按钮
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != cancelCallBack) {
                    cancelCallBack.callBack(tv_dialog_cancel);
                }
            }
        });
        //展示框体
        dialog.show();
    }

    /**
     * 优惠码输入框对话框
     *
     * @param context     context
     * @param callBack callBack
     */
    public static void showMomentsCouponDialog(Context context,HHSoftCallBack callBack) {
        // Coupon-amount input whose confirm button validates before closing.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View dialogView = View.inflate(context, R.layout.moments_dialog_coupon_num_edit, null);
        EditText et_coupon_num = dialogView.findViewById(R.id.et_coupon_num);
        TextView cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView sure = dialogView.findViewById(R.id.tv_dialog_sure);
        dialog.setContentView(dialogView);
        // An outside touch is ignored, but back still closes the dialog without any callback.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 120);// 设置宽度
        dialog.getWindow().setAttributes(lp); // 设置生效
        cancel.setOnClickListener(v -> dialog.dismiss());
        sure.setOnClickListener(view -> {
            // Empty input and values below 1 show the same toast and keep the dialog open. The
            // 0.00 default given to getDouble is below the 1.00 floor, so a default result is
            // rejected. For example, "0.5" is refused and "1" accepted.
            if (TextUtils.isEmpty(et_coupon_num.getText().toString().trim())) {
                HHSoftTipUtils.getInstance().showToast(context, R.string.moment_coupon_get_input);
                return;
            }
            if (TurnsUtils.getDouble(et_coupon_num.getText().toString().trim(), 0.00) < 1.00) {
                HHSoftTipUtils.getInstance().showToast(context, R.string.moment_coupon_get_input);
                return;
            }
            dialog.dismiss();
            // The callback receives the trimmed text as a String, not the parsed number.
            callBack.callBack(et_coupon_num.getText().toString().trim());
        });
        dialog.show();
    }

}
