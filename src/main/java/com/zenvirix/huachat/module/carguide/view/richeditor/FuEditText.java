/*
 * Wraps a jp.wasabeef RichEditor and a row of toolbar icons into one LinearLayout that edits HTML.
 * Each toolbar tap calls straight into the editor for bold, italic, underline or font size. The
 * image icon instead asks the host through RequestPermissionsImp and IFuEditText before any image
 * is chosen. The editor's change listener caches the latest HTML in content, which getContent
 * returns, while getContentHtml asks the editor directly. Hosts must call setImp before the image
 * icon is tapped, and they put the chosen image back with insertImg.
 */
package com.zenvirix.huachat.module.carguide.view.richeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirix.huachat.R;

import jp.wasabeef.richeditor.RichEditor;

public class FuEditText extends LinearLayout implements View.OnClickListener {

    private RichEditor mEditor;
    private ImageView mBold,mLean,mUnderLine,mImage,mSize;
    private LinearLayout fuBottomLinearLayout;

    // 颜色表索引
    private int currentColorPosition = 0;
    // 长按操作标记
    private boolean isLongClick = false;
    // 加粗、斜体、下划线状态标记
    private boolean isBold = false,isClickBold =false;
    private boolean isLean = false, isClickLean = false;
    private boolean isUnderLine = false, isClickUnderLine = false;
    private String content = null;
    /**
     * Request codes for the gallery and camera intents; the host Activity gets the results under
     * these values, 127 and 126 once widened to int, in its onActivityResult.
     */
    public byte IMG_CODE = (byte)127;
    public byte CAPTURE_CODE = (byte)126;

    /**
     * Held as an Activity because searchImg needs startActivityForResult and the dialogs need an
     * Activity window to attach to.
     */
    private Activity mContext;
    /**
     * 选中的字符开始位置
     */
    private int startPosition;
    /**
     * 选择的字符个数
     */
    private int startCount;

    RequestPermissionsImp requestPermissionsImp;
    IFuEditText fuEditTextImp;

    /**
     * This constructor delegates to the three-argument constructor, so the context must be an
     * Activity.
     */
    public FuEditText(Context context) {
        this(context, null);

    }

    public FuEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException for any context that is not an Activity, such as an
        // application context.
        mContext = (Activity)context;
        initView(mContext);
    }

    private void initView(Activity mContext) {
        this.mContext = mContext;
        // Inflates the layout into this view itself, so the findViewById calls below search its
        // new children.
        inflate(mContext, R.layout.include_edit_bottom_view, this);
        mEditor = findViewById(R.id.editor);

        mBold = findViewById(R.id.img_editor_bold);
        mLean = findViewById(R.id.img_editor_lean);
        mUnderLine = findViewById(R.id.img_editor_underline);
        mImage = findViewById(R.id.img_editor_image);
        mSize = findViewById(R.id.img_editor_font_size);
        fuBottomLinearLayout = findViewById(R.id.func_ll);

        forEditText();
        setOnClick();
    }

    private void forEditText() {
        // Sets an editor height of 200, a base font of 16 and a padding of 10 on every side.
        mEditor.setEditorHeight(200);
        mEditor.setEditorFontSize(16);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder(mContext.getString(R.string.input_content));
    }

    /**
     * 设置点击事件
     */
    private void setOnClick(){
        mBold.setOnClickListener(this);
        mLean.setOnClickListener(this);
        mUnderLine.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mSize.setOnClickListener(this);
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // An empty document clears the isClick toggles so styling state starts fresh; the
                // cache is still updated afterwards, so content can become empty too.
                if (TextUtils.isEmpty(text)) {
                    restoreState();
                }
                FuEditText.this.content = text;
            }
        });
    }

    /**
     * 点击事件进行
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_editor_bold:
                // Each tap flips the flag and sends the editor's toggle command; restoreState
                // clears the flag again when the text empties.
                isClickBold = !isClickBold;
                mEditor.setBold();
                break;
            case R.id.img_editor_lean:
                isClickLean = !isClickLean;
                mEditor.setItalic();
                break;
            case R.id.img_editor_underline:
                isClickUnderLine = !isClickUnderLine;
                mEditor.setUnderline();

                break;
            case R.id.img_editor_image:
                // The image flow goes on only when isRequest() returns false, and
                // requestPermissionsImp must already be set through setImp; a null fuEditTextImp
                // just makes the tap do nothing.
                if(!requestPermissionsImp.isRequest()) {
                    if(fuEditTextImp != null) {
                        fuEditTextImp.chooseImage();
                    }
                }
                break;
            case R.id.img_editor_font_size:
                //选择字体大小
                final CharSequence[] fontSize = { "12px", "14px", "16px（默认）", "18px", "20px", "24px" };
                AlertDialog dlg = new AlertDialog.Builder(mContext).setTitle("选择字体")
                        .setItems(fontSize, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Dialog index n maps to editor font size n + 1, so the third
                                // entry (index 2, the default label) calls setFontSize(3); the px
                                // labels are only display text.
                                switch (arg1) {
                                    case 0:
                                        mEditor.setFontSize(1);
                                        break;
                                    case 1:
                                        mEditor.setFontSize(2);
                                        break;
                                    case 2:
                                        mEditor.setFontSize(3);
                                        break;
                                    case 3:
                                        mEditor.setFontSize(4);
                                        break;
                                    case 4:
                                        mEditor.setFontSize(5);
                                        break;
                                    case 5:
                                        mEditor.setFontSize(6);
                                        break;
                                }
                            }
                        }).create();
                dlg.show();
                break;
        }

    }


    /**
     * 选择照片
     */
    private void choosePhoto() {

        // Index 0 opens the gallery and index 1 the camera, each through searchImg.
        final CharSequence[] items = { "手机相册", "相机拍摄" };
        AlertDialog dlg = new AlertDialog.Builder(mContext).setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                searchImg(IMG_CODE);
                                break;

                            case 1:
                                searchImg(CAPTURE_CODE);
                                break;
                        }
                    }
                }).create();
        dlg.show();

    }

    /**
     * Any code other than IMG_CODE takes the camera branch, which always sends CAPTURE_CODE rather
     * than the code passed in.
     */
    private void searchImg(byte code){
        //1,判断code 如果是是相册就去相册否则调用相机
        if(code==IMG_CODE){
            //相册
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            mContext.startActivityForResult(intent, code);
        }else{
            //相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mContext.startActivityForResult(intent, CAPTURE_CODE);
        }
    }

    /**
     * 文本变化中状态恢复初始化
     */
    private void restoreState() {
        // Each flag is only ever turned false here, so this has the same effect as setting all
        // three to false.
        if (isClickBold) {
            isClickBold = !isClickBold;
        }
        if (isClickLean) {
            isClickLean = !isClickLean;
        }
        if (isClickUnderLine) {
            isClickUnderLine = !isClickUnderLine;
        }

    }

    /**
     * 获取传回数据
     * @return
     */
    public String getContent() {
        // A lone "<br>" counts as empty and returns ""; content is null until the first change
        // callback, which also returns "".
        if(TextUtils.isEmpty(content) || "<br>".equals(content)) {
            return "";
        } else {
            return content;
        }

    }

    /**
     * 插入图片
     */
    public void insertImg(String imgUrl, String imgAlt){
        // Inserts an image the host obtained after chooseImage, with imgAlt as its alternative
        // text.
        mEditor.insertImage(imgUrl, imgAlt);
    }

    /**
     * 设置展示内容
     * @param content
     */
    public void setContent(String content) {
        // Replaces the editor's HTML; getContentHtml reads it back from the editor, while
        // getContent depends on the change listener having run.
        mEditor.setHtml(content);
    }

    /**
     * Implemented by the host to start image selection when the image icon is tapped and
     * isRequest() is false.
     */
    public interface IFuEditText {
        void chooseImage();
    }

    public String getContentHtml() {
        return mEditor.getHtml();
    }

    public void setImp(RequestPermissionsImp requestPermissionsImp, IFuEditText fuEditTextImp) {
        this.requestPermissionsImp = requestPermissionsImp;
        this.fuEditTextImp = fuEditTextImp;
    }

    public void setIsSeeBottomView(int isSee) {
        // Only the exact value 1 shows the toolbar row; 0 or any other number hides it with GONE,
        // so it takes no space.
        if(1 == isSee) {
            fuBottomLinearLayout.setVisibility(VISIBLE);
        } else {
            fuBottomLinearLayout.setVisibility(GONE);
        }
    }
    public void setHintText(String hintText) {
        mEditor.setPlaceholder(hintText);
    }
}
