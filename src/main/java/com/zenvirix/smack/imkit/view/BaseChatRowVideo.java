package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.body.HMVideoMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 视频分类
 */
public class BaseChatRowVideo extends BaseChatRow {

    /**
     * 封面图
     */
    private ImageView imageView;

    private TextView sizeTextView;
    
    private TextView timeTextView;

    /**
     * 视频扩展消息体
     */
    private HMVideoMessageBody videoBody;

    public BaseChatRowVideo(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
        super(context, position, model, adapter);
    }

    @Override
    protected void onInflatView() {

    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.iv_chat_image);
    }

    @Override
    protected void onSetValue() {
        // The body is cached so onBubbleClick can pick the playback path later.
        videoBody = (HMVideoMessageBody) hmMessage.getBody();
        loadImage();
        // The null guards skip the size and duration whenever those views are absent.
        if (sizeTextView != null) {
            sizeTextView.setText(videoBody.getSize());
        }
        if (timeTextView != null) {
            timeTextView.setText(videoBody.getDuration());
        }
    }

    @Override
    protected void onBubbleClick() {
        // isLocal() picks the local path; otherwise the body's file path is used. Uri.parse
        // accepts either string form.
        String fileUrl = videoBody.isLocal() ? videoBody.getLocalPath() : videoBody.getFilePath();
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(fileUrl);
        // The wildcard video MIME type lets the system offer every app that handles video.
        intent.setDataAndType(uri, "video/*");
        // FLAG_ACTIVITY_NEW_TASK allows the start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onBubbleLongClick() {
        // The long press goes to the shared bubble listener, using this row's position.
        new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
    }

    private void loadImage() {

    }
}
