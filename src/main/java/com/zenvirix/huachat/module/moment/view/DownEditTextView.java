/*
 * An EditText that reports when the back key is released while it has focus, which is when an open
 * soft keyboard is usually dismissed.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class DownEditTextView extends AppCompatEditText {

	public OnKeyBoardHideListener onKeyBoardHideListener;
	public DownEditTextView(Context context) {
		super(context);
	}

	public DownEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		Log.i("chen","onKeyPreIme=="+keyCode+"=="+event.getAction());
		// Only the release of back is reported; the press goes to the superclass unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_UP) {
			//这里基本都是监听点击返回键隐藏键盘的
			super.onKeyPreIme(keyCode, event);
			if (onKeyBoardHideListener!=null){
				onKeyBoardHideListener.onKeyHide(keyCode, event);
			}
			// Returning false after calling super leaves the key unconsumed, so it carries on
			// through normal key dispatch.
			return false;
		}
		return super.onKeyPreIme(keyCode, event);
	}



	public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener){
		onKeyBoardHideListener=listener;
	}


	public interface OnKeyBoardHideListener{
		public void  onKeyHide(int keyCode, KeyEvent event);
	}
}
