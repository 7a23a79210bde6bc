/*
 * A comment input bar that inflates its own layout and wires together a text field, a toggle that
 * switches between keyboard and emoticon panel, and a send button. Typing restyles the send button
 * by whether the text is empty. Touching the field, or using the toggle, moves input between the
 * soft keyboard and the emoticon panel, and the toggle's selected state follows the panel.
 * Emoticon picks insert image spans at the cursor. Send hides the keyboard and panel and passes
 * the raw text to the registered listener.
 */
package com.zenvirix.huachat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.view.emoticon.EmoticonImageSpan;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;
import com.zenvirix.huachat.view.emoticon.EmoticonView;

/**
 * 评论自定义视图
 */
public class CommentView extends LinearLayout implements View.OnClickListener {
    private EditText contentEditText;
    private ImageView switchImageView;
    private TextView sendTextView;
    private EmoticonView emoticonView;
    /**
     * Receives the text on send; while null, send still hides the inputs but delivers nothing.
     */
    private IMomentsCommentViewListener mListener;

    /**
     * The content may be empty, because the send click is handled whatever the text is.
     */
    public interface IMomentsCommentViewListener {
        void onSendClickListener(String content);
    }

    public CommentView(Context context) {
        super(context);
        // initView must run first, since initListener attaches handlers to the views it looks up.
        initView();
        initListener();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
    }

    private void initView() {
        // With attachToRoot true this LinearLayout becomes the parent of the inflated views, so
        // the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment, this, true);
        contentEditText = (EditText) findViewById(R.id.et_comment_bottem_content);
        switchImageView = (ImageView) findViewById(R.id.iv_comment_bottom_switch);
        sendTextView = (TextView) findViewById(R.id.tv_comment_bottem_send);
        emoticonView = (EmoticonView) findViewById(R.id.ev_comment);
    }

    private void initListener() {
        switchImageView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the look changes; the send button stays clickable when the text is empty.
                if (TextUtils.isEmpty(s)) {
                    sendTextView.setTextColor(getResources().getColor(R.color.gray_hint_text));
                    sendTextView.setBackgroundResource(R.drawable.shape_bg_transparent_gray_5);
                } else {
                    sendTextView.setTextColor(getResources().getColor(R.color.white));
                    sendTextView.setBackgroundResource(R.drawable.shape_bg_main_5);
                }
            }
        });
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN switches to keyboard mode. Returning false lets the EditText
                // still handle the touch, so focus and cursor placement work as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SystemUtils.showSystemKeyBoard(getContext(), contentEditText);
                    switchImageView.setSelected(false);
                    emoticonView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        emoticonView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 当是最后一个item时，点击变为删除键
                if (position != 20) {
                    int viewPagerPosition = emoticonView.getCurrentItemPosition();
                    // The icon comes from the emotions table for the current pager page and
                    // position, and is sized to 15sp square so it sits in line with the text.
                    Drawable emoticonDrawable = getResources().getDrawable(EmoticonUtils.emotions[viewPagerPosition][position]);
                    int imageSize = HHSoftDensityUtils.sp2px(getContext(), 15.0F);
                    emoticonDrawable.setBounds(0, 0, imageSize, imageSize);
                    EmoticonImageSpan emoticonImageSpan = new EmoticonImageSpan(emoticonDrawable);
                    String[] emotionName = getResources().getStringArray(EmoticonUtils.emotionNames[viewPagerPosition]);
                    // The span covers the emoticon's name string, so the editable holds the name
                    // as text but displays the image; on send, toString() yields the names.
                    SpannableString spannableString = new SpannableString(emotionName[position]);
                    spannableString.setSpan(emoticonImageSpan, 0, emotionName[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    addSpanToEditText(contentEditText, spannableString);
                } else {
                    // A synthetic DEL key-down makes the EditText delete before the cursor, as a
                    // hardware backspace would.
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    contentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (R.id.iv_comment_bottom_switch == v.getId()) {
            // When the panel is showing, this returns to the keyboard; otherwise it hides the
            // keyboard and shows the panel.
            if (emoticonView.getVisibility() == View.VISIBLE) {
                SystemUtils.showSystemKeyBoard(getContext(), contentEditText);
                switchImageView.setSelected(false);
                emoticonView.setVisibility(View.GONE);
            } else {
                SystemUtils.hideSystemKeyBoard(getContext(), contentEditText);
                switchImageView.setSelected(true);
                emoticonView.setVisibility(View.VISIBLE);
            }
        } else if (R.id.tv_comment_bottem_send == v.getId()) {
            SystemUtils.hideSystemKeyBoard(getContext(), contentEditText);
            // Closes the panel as well, so that after a send neither the keyboard nor the panel is
            // open.
            if (emoticonView.getVisibility() == View.VISIBLE) {
                switchImageView.setSelected(false);
                emoticonView.setVisibility(View.GONE);
            }
            if (mListener != null) {
                mListener.onSendClickListener(contentEditText.getText().toString());
            }
        }
    }

    public void setContentHint(String hint) {
        // A null or empty hint falls back to the default comment string.
        if (TextUtils.isEmpty(hint)) {
            contentEditText.setHint(R.string.comment);
        } else {
            contentEditText.setHint(hint);
        }
    }

    public void clearContent() {
        contentEditText.setText("");
        // Restores the default hint too, replacing any custom hint set by setContentHint.
        contentEditText.setHint(R.string.comment);
    }

    /**
     * Gives callers direct access to the field, for example to focus it or read its text.
     */
    public EditText getContentEditView() {
        return contentEditText;
    }

    public void setMomentsCommentViewListener(IMomentsCommentViewListener listener) {
        mListener = listener;
    }

    /**
     * 表情添加到EditText中光标处
     */
    private void addSpanToEditText(EditText editText, SpannableString spannableString) {
        // getSelectionStart returns -1 when there is no cursor, and max clamps that to 0, so such
        // a pick is inserted at the start of non-empty text.
        int startSelection = Math.max(editText.getSelectionStart(), 0);
        Editable content = editText.getEditableText();
        // A cursor at the end equals the length and falls to append. For example, with "ab",
        // cursor 2 appends and cursor 1 inserts between a and b. Empty text always appends.
        if (startSelection >= 0 && startSelection < content.length()) {
            content.insert(startSelection, spannableString);
        } else {
            editText.append(spannableString);
        }
    }
}
