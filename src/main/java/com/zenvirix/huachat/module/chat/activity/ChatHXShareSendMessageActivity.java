/*
 * Takes content shared in from another app through Intent extras, asks the user to confirm sending
 * it to a chosen chat, then sends it as an SDK share message. On launch or a new intent,
 * initValues clears the top bar and opens the confirm dialog. The dialog previews a body that
 * createShareMessageBody builds from the extras. Confirming runs sendMessageToHX and sendMessage,
 * then a success dialog sets RESULT_OK and finishes. Cancelling finishes without setting a result.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.module.chat.model.ChatCardChooseListModel;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.StreamUtils;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMSDKShareMessageBody;
import com.zenvirix.smack.message.sdk.HMImageObject;
import com.zenvirix.smack.message.sdk.HMTextObject;
import com.zenvirix.smack.message.sdk.HMWebpageObject;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

public class ChatHXShareSendMessageActivity extends HHSoftUIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化视图
        super.onCreate(savedInstanceState);
        initView();
        initValues();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls in initValues read the new
        // share request instead of the first one.
        setIntent(intent);
        initValues();
    }

    private void initView() {
        View content = View.inflate(getPageContext(), R.layout.open_activity_agent, null);
        containerView().addView(content);
    }

    private void initValues() {
        topViewManager().topView().removeAllViews();
        showSendMessageToHXDialog();
    }

    /**
     * Left empty so the back key does nothing; only the dialog buttons can close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void showSendMessageToHXDialog() {
        ChatCardChooseListModel model =
                (ChatCardChooseListModel) getIntent().getSerializableExtra("model");
        Bundle bundle = getIntent().getExtras();
        // The model is read from the same extras, so a non-null model implies a non-null bundle;
        // in practice this exits only when the intent has no extras at all.
        if (null == model && null == bundle) {
            finish();
            return;
        }
        // The body is built once, so the dialog preview and the sent message use the same object.
        HMSDKShareMessageBody shareBody = createShareMessageBody(bundle);
        DialogUtils.showChatHXShareInfo(getPageContext(), model, shareBody,
                v -> sendMessageToHX(model, shareBody), v -> finish());
    }

    /**
     * Picks the media type by matching the identifier extra against three class-name strings. A
     * missing or unknown identifier leaves mediaObject null, and that null is still wrapped in the
     * body. In every case the app logo, name and scheme come from top-level intent extras.
     */
    private HMSDKShareMessageBody createShareMessageBody(Bundle bundle) {
        HMSDKShareMessageBody.IMediaObject mediaObject = null;
        String identifier = bundle.getString("_hxobject_identifier");
        if ("com.albetia.hxhk.model.msg.HXTextObject".equals(identifier)) {
            mediaObject = new HMTextObject(bundle.getString("_hxtextobject_text"));
        } else if ("com.albetia.hxhk.model.msg.HXImageObject".equals(identifier)) {
            // If the thumbnail bytes don't decode or the file fails to save, the image case also
            // leaves mediaObject null.
            Bitmap bitmap = StreamUtils.convertByteArrayToBitmap(bundle.getByteArray("_hxobject_thumbdata"));
            if (null != bitmap) {
                String destPath = ImageUtils.createCompressPath(
                        ConstantParam.IMAGE_SHARED_SAVE_CACHE);
                if (HHSoftFileUtils.saveBitmapToFile(bitmap, destPath, 100)) {
                    mediaObject = new HMImageObject(true, destPath);
                }
            }
        } else if ("com.albetia.hxhk.model.msg.HXWebpageObject".equals(identifier)) {
            HMWebpageObject webpageObject = new HMWebpageObject();
            // Assigned before its fields are filled; both names refer to the same object, so the
            // later field writes still reach the body.
            mediaObject = webpageObject;
            webpageObject.title =
                    bundle.getString("_hxobject_title");
            webpageObject.desc =
                    bundle.getString("_hxobject_description");
            webpageObject.link_url =
                    bundle.getString("_hxwebpageobject_webpageUrl");
            // For a webpage the title, description and URL are always set; file_path is set only
            // when the thumbnail is decoded and saved.
            Bitmap bitmap = StreamUtils.convertByteArrayToBitmap(bundle.getByteArray("_hxobject_thumbdata"));
            if (null != bitmap) {
                String destPath = ImageUtils.createCompressPath(
                        ConstantParam.IMAGE_SHARED_SAVE_CACHE);
                if (HHSoftFileUtils.saveBitmapToFile(bitmap, destPath, 100)) {
                    webpageObject.file_path = destPath;
                }
            }
        }
        HMSDKShareMessageBody shareMessageBody = new HMSDKShareMessageBody(mediaObject);
        shareMessageBody.setApp_logo(getIntent().getStringExtra("app_logo"));
        shareMessageBody.setApp_name(getIntent().getStringExtra("app_name"));
        // The scheme is filled from the "app_id" extra.
        shareMessageBody.setApp_scheme(getIntent().getStringExtra("app_id"));
        return shareMessageBody;
    }

    private void sendMessageToHX(ChatCardChooseListModel model,
                                 HMSDKShareMessageBody shareMessageBody) {
        HMMessage message = HMMessage.createSDKShareMessage(shareMessageBody);
        // A group target uses chat type 1 and is addressed by group id and name. A single-user
        // target uses type 0 and carries user id, nickname, login name and sex.
        if (model.isGroup()) {
            message.setChatType(1);
            message.setToInfo(new TransferParaModel(model.getGroup_id(), model.getGroup_name()));
        } else {
            message.setChatType(0);
            message.setToInfo(new TransferParaModel(model.getUser_id(), model.getNick_name(),
                    model.getLogin_name(), model.getSex()));
        }
        sendMessage(message);
        showSendSuccessDialog(shareMessageBody.getApp_name());
    }

    private void sendMessage(HMMessage message) {
        // Stamps the sender with the user info of the current IM session before handing the
        // message to the sender utility.
        message.setFromUserInfo(SmackIM.getInstance().getUserInfo().obtainMessageUserInfo());
        SmackIMUtils.sendMessgae(getPageContext(), message);
    }

    /**
     * Both buttons report RESULT_OK. Only the second also returns a "response" extra holding the
     * send_su string.
     */
    private void showSendSuccessDialog(String appName) {
        DialogUtils.showChatHXShareSuccess(getPageContext(), appName, v -> {
            setResult(Activity.RESULT_OK);
            finish();
        }, v -> {
            Intent intent = new Intent();
            intent.putExtra("response", getString(R.string.send_su));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }
}
