/*
 * Bottom input bar for a chat screen that switches among a text row, a voice-recording row and a
 * paged panel showing either an emoticon grid or an attachment menu. The constructors inflate the
 * layout and find the child views, but no listener is attached until the host calls
 * initChatMenuView with a Builder carrying the conversation type, self flag, voice cache directory
 * and callback listener. Button clicks go through onClick, which toggles rows, panel and keyboard.
 * Grid taps come to onItemClick, which inserts an emoticon image span, simulates a delete, or maps
 * a tagged menu item to a ChatMenuModule for the listener. Conversation type 2 hides the voice,
 * emoticon and more buttons and skips most listeners, and updateBannedStatus locks or unlocks the
 * input from group gag data.
 */
package com.zenvirix.smack.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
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

import androidx.viewpager.widget.ViewPager;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.view.emoticon.EmoticonPagerAdapter;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;
import com.zenvirix.smack.adapter.MessageMoreAdapter;
import com.zenvirix.smack.model.ChatEditViewSpan;
import com.zenvirix.smack.model.GroupGagInfo;

import java.util.Date;

/**
 * Serves as the click listener for every bar button and is also passed as this into both pager
 * adapters, so grid taps from either panel arrive in onItemClick.
 */
public class BaseChatMenuView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout mTextLayout;
    private ImageView mTextVoiceView;
    private EditText mEditText;
    private ImageView mTextEmoticonView;
    private ImageView mTextMoreView;
    private TextView mSendView;

    private LinearLayout mVoiceLayout;
    private TextView mVoiceNormalView;
    private ChatRecordButton mRecordButton;
    private TextView mVoiceMoreView;

    private LinearLayout mPagerLayout;
    private ViewPager mViewPager;
    private ChatSelectCircleView mCircleView;

    /**
     * Because inflate is called with this as root and attachToRoot true, the returned view is this
     * layout itself, and the children are found through it.
     */
    private View mView;
    /**
     * Stays null until initChatMenuView runs; every listener reads it, which is why they are
     * attached only after it is set.
     */
    private Builder mBuilder;

    public BaseChatMenuView(Context context) {
        super(context);
        initView();
        initValue();
    }

    public BaseChatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initValue();
    }

    public BaseChatMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initValue();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mView = LayoutInflater.from(getContext()).inflate(R.layout.smack_include_conversation_bottom, this, true);
        mTextLayout = mView.findViewById(R.id.ll_text);
        mTextVoiceView = mView.findViewById(R.id.tv_voice);
        mEditText = mView.findViewById(R.id.et_msg);
        mTextEmoticonView = mView.findViewById(R.id.tv_emotion);
        mTextMoreView = mView.findViewById(R.id.tv_text_more);
        mSendView = mView.findViewById(R.id.tv_send_msg);

        mVoiceLayout = mView.findViewById(R.id.ll_voice);
        mVoiceNormalView = mView.findViewById(R.id.tv_key);
        mRecordButton = mView.findViewById(R.id.tv_say_voice);
        mVoiceMoreView = mView.findViewById(R.id.tv_voice_more);

        mPagerLayout = mView.findViewById(R.id.ll_viewpager);
        mViewPager = mView.findViewById(R.id.viewpager);
        mCircleView = mView.findViewById(R.id.scv_viewpager);
    }

    private void initValue() {
        // Clears the page indicator before adding children, so re-running this never stacks extra
        // indicator dots.
        mCircleView.removeAllViews();
        mCircleView.addChild(5);
    }

    private void initListener() {
        mTextVoiceView.setOnClickListener(this);
        mTextEmoticonView.setOnClickListener(this);
        mTextMoreView.setOnClickListener(this);
        mSendView.setOnClickListener(this);

        mVoiceNormalView.setOnClickListener(this);
        mVoiceMoreView.setOnClickListener(this);
        mRecordButton.setOnClickListener(this);
        // For type 2 the method stops here, so no record-finish, page-change, text-watch, touch or
        // delete-key handling is attached; only the button clicks work.
        if (2 == mBuilder.getConversationType()) {
            return;
        }
        mRecordButton.setOnFinishedRecordListener((filePath, seconds) -> {
            if (mBuilder.mChatMenuViewClickListener != null) {
                mBuilder.mChatMenuViewClickListener.onVoiceRecordFinish(filePath, seconds);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator follows pages only for the emoticon adapter, since the more-menu
                // adapter runs with the indicator hidden.
                if (mViewPager.getAdapter() instanceof EmoticonPagerAdapter) {
                    mCircleView.setSelectPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Swaps the more button for the send button as soon as any text exists and back
                // when the field empties; type 2 is skipped because initChatMenuView pins the send
                // button visible there.
                if (2 != mBuilder.getConversationType()) {
                    if (charSequence.length() > 0) {
                        mTextMoreView.setVisibility(GONE);
                        mSendView.setVisibility(VISIBLE);
                    } else {
                        mTextMoreView.setVisibility(VISIBLE);
                        mSendView.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A tap on the field raises the keyboard, closes the panel and resets the emoticon
                // icon; returning false lets the EditText still handle the touch, for example to
                // place the cursor.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SystemUtils.showSystemKeyBoard(getContext(), mEditText);
                    mTextEmoticonView.setImageResource(R.drawable.chat_emotion);
                    mPagerLayout.setVisibility(GONE);
                }
                return false;
            }
        });
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Removes a whole mention span in one key press when the cursor sits right at its
                // end and the covered text still equals the nick name. For example, a span over
                // positions 3 to 7 with the cursor at 7 deletes all four characters; returning
                // true stops the default single-character delete from also running.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    Editable editable = mEditText.getEditableText();
                    ChatEditViewSpan[] spans = editable.getSpans(0, editable.length(),
                            ChatEditViewSpan.class);
                    for (int j = 0; j < spans.length; j++) {
                        int start = editable.getSpanStart(spans[j]);
                        int end = editable.getSpanEnd(spans[j]);
                        if (editable.toString().substring(start, end).equals(spans[j].getNick_name())
                                && mEditText.getSelectionStart() == end) {
                            editable.replace(start, end, "");
                            editable.removeSpan(spans[j]);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When the listener reports the member as banned, every button click is ignored, including
        // send and panel toggles.
        if (mBuilder.mChatMenuViewClickListener != null
                && mBuilder.mChatMenuViewClickListener.isGroupMemberBanned()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_emotion:
                // Clicking while the emoticon panel is open closes it, toggles the keyboard back
                // and tells the listener false; otherwise the keyboard is hidden and a fresh
                // emoticon adapter is set each time the panel opens.
                if (mPagerLayout.getVisibility() == View.VISIBLE && mViewPager.getAdapter() instanceof EmoticonPagerAdapter) {
                    if (mBuilder.mChatMenuViewClickListener != null) {
                        mBuilder.mChatMenuViewClickListener.onEmoticonViewClick(false);
                    }
                    SystemUtils.toogleKeyboard(getContext());
                    mTextEmoticonView.setImageResource(R.drawable.chat_emotion);
                    mPagerLayout.setVisibility(GONE);
                } else {
                    SystemUtils.hideSystemKeyBoard(getContext(), mEditText);
                    mTextEmoticonView.setImageResource(R.drawable.chat_normal);
                    mPagerLayout.setVisibility(VISIBLE);
                    mViewPager.setAdapter(new EmoticonPagerAdapter(this));
                    mCircleView.setVisibility(VISIBLE);
                }
                break;
            // Returns from the voice row to the text row and focuses the field; the panel is
            // closed so only the keyboard remains.
            case R.id.tv_key:
                SystemUtils.toogleKeyboard(getContext());
                mEditText.setFocusable(true);
                mEditText.requestFocus();
                mTextLayout.setVisibility(VISIBLE);
                mVoiceLayout.setVisibility(GONE);
                mPagerLayout.setVisibility(GONE);
                break;
            case R.id.tv_send_msg:
                if (mBuilder.mChatMenuViewClickListener != null) {
                    // The text is read and handed to the listener before the field is cleared;
                    // with no listener the click does nothing and the text stays.
                    String text = mEditText.getText().toString();
                    mBuilder.mChatMenuViewClickListener.onSendViewClick(text);
                    mEditText.setText("");
                }
                break;
            case R.id.tv_text_more:
            // Both more buttons share this path, so pressing more in voice mode first switches to
            // the text row before toggling the menu panel.
            case R.id.tv_voice_more:
                mTextLayout.setVisibility(View.VISIBLE);
                mVoiceLayout.setVisibility(GONE);
                if (mPagerLayout.getVisibility() == View.VISIBLE && mViewPager.getAdapter() instanceof MessageMoreAdapter) {
                    if (mBuilder.mChatMenuViewClickListener != null) {
                        mBuilder.mChatMenuViewClickListener.onMoreViewClick(false);
                    }
                    SystemUtils.toogleKeyboard(getContext());
                    mPagerLayout.setVisibility(View.GONE);
                } else {
                    SystemUtils.hideSystemKeyBoard(getContext(), mEditText);
                    mTextEmoticonView.setImageResource(R.drawable.chat_emotion);
                    mPagerLayout.setVisibility(View.VISIBLE);
                    mViewPager.setAdapter(new MessageMoreAdapter(this, mBuilder.mConversationType,
                            mBuilder.mIsSelf));
                    // INVISIBLE rather than GONE keeps the indicator's space in the panel while
                    // the menu adapter is shown.
                    mCircleView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_voice:
                // The voice row opens only when a listener exists and grants permission; otherwise
                // the click leaves the layout unchanged.
                if (mBuilder.mChatMenuViewClickListener != null &&
                        mBuilder.mChatMenuViewClickListener.hasVoicePermission()) {
                    SystemUtils.hideSystemKeyBoard(getContext(), mEditText);
                    mTextLayout.setVisibility(GONE);
                    mVoiceLayout.setVisibility(VISIBLE);
                    mPagerLayout.setVisibility(GONE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cells without a tag are emoticon grid cells; cells with a tag are menu items whose tag
        // holds an Integer menu id.
        if (view.getTag() == null) {
            // Position 20 is handled as the delete cell; every other position is an emoticon index
            // within the current page.
            if (position != 20) {
                int current = mViewPager.getCurrentItem();
                // Both the drawable table and the name arrays are indexed first by the current
                // pager page, then by the cell position.
                Drawable drawable = getResources().getDrawable(EmoticonUtils.emotions[current][position]);
                // Bounds are fixed at 22dp square so the image matches the text line regardless of
                // the drawable's own size.
                drawable.setBounds(0, 0, HHSoftDensityUtils.dip2px(getContext(), 22),
                        HHSoftDensityUtils.dip2px(getContext(), 22));
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                String[] emotionNames = getResources().getStringArray(EmoticonUtils.emotionNames[current]);
                SpannableString spannableString = new SpannableString(emotionNames[position]);
                // The span covers the whole name string, so the field's text carries the emoticon
                // name while the image is drawn in its place.
                spannableString.setSpan(imageSpan, 0, emotionNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // getSelectionStart can be -1 when there is no cursor, so it is clamped to 0. When
                // the index equals the length, such as 0 in an empty field, the name is appended
                // instead of inserted.
                int index = Math.max(mEditText.getSelectionStart(), 0);
                Editable editableText = mEditText.getEditableText();
                if (index >= 0 && index < editableText.length()) {
                    editableText.insert(index, spannableString);
                } else {
                    mEditText.append(spannableString);
                }
            } else {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL);
                // Calling onKeyDown directly bypasses the OnKeyListener set in initListener, so
                // this delete follows the editor's default rule rather than the mention-span rule.
                mEditText.onKeyDown(
                        KeyEvent.KEYCODE_DEL, keyEvent);
            }
        } else {
            // The panel (or keyboard) is hidden before the menu action runs, so the host opens its
            // screen with the bar collapsed.
            hideModuleView();
            handleBottomMenuItemClick((Integer) view.getTag());
        }
    }

    /**
     * 处理底部菜单按钮的点击功能
     *
     * @param itemId int
     */
    private void handleBottomMenuItemClick(int itemId) {
        if (mBuilder.mChatMenuViewClickListener == null) {
            return;
        }
        // Type 0 maps ids 0 to 7 with TRANSFER at 3; type 1 has no TRANSFER, so from id 3 on each
        // module sits one id lower. For example, id 3 gives TRANSFER in type 0 but SHORTCUT in
        // type 1; other types or unmatched ids dispatch nothing.
        if (mBuilder.mConversationType == 0) {
            switch (itemId) {
                case 0:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.IMAGE);
                    break;
                case 1:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.GOODS);
                    break;
                case 2:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.PACKET);
                    break;
                case 3:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.TRANSFER);
                    break;
                case 4:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.SHORTCUT);
                    break;
                case 5:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.CARD);
                    break;
                case 6:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.COLLECT);
                    break;
            case 7:
                mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.LOCATION);
                break;
        }
    } else if (1 == mBuilder.mConversationType) {
        switch (itemId) {
                case 0:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.IMAGE);
                    break;
                case 1:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.GOODS);
                    break;
                case 2:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.PACKET);
                    break;
                case 3:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.SHORTCUT);
                    break;
                case 4:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.CARD);
                    break;
                case 5:
                    mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.COLLECT);
                    break;
            case 6:
                mBuilder.mChatMenuViewClickListener.onMenuViewClick(ChatMenuModule.LOCATION);
                break;
        }
    }
    }

    /**
     * 隐藏附件面板，面板未显示时隐藏软键盘
     */
    public void hideModuleView() {
        // When the panel is open only the panel closes and the emoticon icon resets; the keyboard
        // is hidden only when no panel was showing.
        if (mPagerLayout.getVisibility() == VISIBLE) {
            mPagerLayout.setVisibility(GONE);
            mTextEmoticonView.setImageResource(R.drawable.chat_emotion);
            return;
        }
        SystemUtils.hideSystemKeyBoard(getContext(), mEditText);
    }

    /**
     * 隐藏底部菜单栏
     */
    public void hideChatMenuView() {
        // Hides all three rows, so no input area remains visible until showChatMenuView is called.
        mTextLayout.setVisibility(GONE);
        mVoiceLayout.setVisibility(GONE);
        mPagerLayout.setVisibility(GONE);
    }

    /**
     * 显示底部菜单栏
     */
    public void showChatMenuView() {
        // Restores only the text row; the voice row and panel stay closed whatever state the bar
        // was in before hiding.
        mTextLayout.setVisibility(VISIBLE);
        mVoiceLayout.setVisibility(GONE);
        mPagerLayout.setVisibility(GONE);
    }

    /**
     * 根据禁言信息更新输入框状态
     */
    public void updateBannedStatus(GroupGagInfo info) {
        // 处理禁言状态，如果禁言，不允许发送消息
        if ("2".equals(info.getGagType())) {
            // A gag type of "2" clears any draft, shows the banned hint and makes the field
            // unfocusable, with no time check.
            mEditText.setText("");
            mEditText.setHint(R.string.group_member_banned);
            // On Android setFocusable(false) also clears focusable-in-touch-mode, which is why the
            // unlock branches turn both back on.
            mEditText.setFocusable(false);
        } else if ("1".equals(info.getGagType())) {
            Date date = new Date();
            Date startTime = HHSoftDateUtils.convertStringToDate(info.getGagStartTime(),
                    "yyyy-MM-dd HH:mm:ss");
            // Remaining minutes are the gag length minus whole minutes elapsed since the start
            // time. For example, a gag time of 30 started 12.5 minutes ago gives 30 - 12 = 18,
            // since the integer division drops the half minute.
            long gapValue = TurnsUtils.getLong(info.getGagTime(), 0) - (date.getTime() - startTime.getTime()) / (1000 * 60);
            if (gapValue > 0) {
                mEditText.setText("");
                // The remaining minutes are formatted into the hint text, so the user sees how
                // long the lock lasts.
                String gapDate = String.format(getContext().getString(R.string.format_gap_hint),
                        gapValue + "");
                mEditText.setHint(gapDate);
                mEditText.setFocusable(false);
            } else {
                // Once the computed time is zero or less, the lock is lifted exactly as in the
                // not-banned branch.
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                mEditText.setHint("");
            }
        } else {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            mEditText.setHint("");
        }
    }

    public EditText getInputEditText() {
        return mEditText;
    }

    public void initChatMenuView(Builder newInstance) {
        this.mBuilder = newInstance;
        // The record button receives its cache directory name from the builder before any listener
        // is attached.
        mRecordButton.setCacheDirName(mBuilder.mVoiceDirName);
        // Type 2 keeps only the text field and a permanently visible send button.
        if (2 == mBuilder.getConversationType()) {
            mTextMoreView.setVisibility(GONE);
            mTextVoiceView.setVisibility(GONE);
            mTextEmoticonView.setVisibility(GONE);
            mSendView.setVisibility(VISIBLE);
        }
        // Listeners are attached on each call, so this should run once per view; a second call
        // would add another text watcher and page listener.
        initListener();
    }

    /**
     * Plain holder of settings; the outer view reads its private fields directly rather than
     * through the getters.
     */
    public static class Builder {
        private int mConversationType;
        private boolean mIsSelf;
        private String mVoiceDirName;

        private IChatMenuViewClickListener mChatMenuViewClickListener;

        public static Builder getNewInstance() {
            return new Builder();
        }

        public Builder setConversationType(int conversationType) {
            mConversationType = conversationType;
            return this;
        }

        public int getConversationType() {
            return mConversationType;
        }

        public Builder setUserSelf(boolean self) {
            mIsSelf = self;
            return this;
        }

        public boolean isUserSelf() {
            return mIsSelf;
        }

        public Builder setVoiceDirName(String voiceDirName) {
            mVoiceDirName = voiceDirName;
            return this;
        }

        public Builder setChatMenuViewClickListener(IChatMenuViewClickListener chatMenuViewClickListener) {
            mChatMenuViewClickListener = chatMenuViewClickListener;
            return this;
        }
    }

    /**
     * Declaration order does not match the menu ids; handleBottomMenuItemClick maps ids per
     * conversation type.
     */
    public enum ChatMenuModule {
        IMAGE, GOODS, PACKET, TRANSFER, SHORTCUT, CARD, COLLECT, LOCATION
    }

    /**
     * Callbacks the host implements; the boolean passed to onEmoticonViewClick and onMoreViewClick
     * is always false from the shown code, sent when a panel closes.
     */
    public interface IChatMenuViewClickListener {

        boolean hasVoicePermission();

        void onMenuViewClick(ChatMenuModule menuModule);

        void onSendViewClick(String text);

        void onEmoticonViewClick(boolean flag);

        void onMoreViewClick(boolean flag);

        void onVoiceRecordFinish(String filePath, int seconds);

        /**
         * Queried at the start of every button click, so returning true freezes all bar buttons.
         */
        boolean isGroupMemberBanned();
    }
}
