/*
 * Bottom comment-input dialog handed out as one shared instance. Callers get it through
 * newInstance(), pass a Bundle whose "hint" becomes the input hint via setArgument(), register a
 * listener, then show it. When the view is built the input field takes focus. Tapping send with
 * text hands a Bundle holding "content" to the listener, empty text shows a toast instead, and
 * tapping the background area dismisses. Dismissal hides the keyboard and clears the typed text,
 * so the reused instance opens empty next time.
 */
package com.zenvirix.huachat.module.baseui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.view.CommentView;

public class CommentDialogFragment extends DialogFragment {
    /**
     * Created lazily by newInstance and never set back to null in this class, so every later
     * caller gets the same fragment and overwrites its arguments and listener.
     */
    private static CommentDialogFragment fragment = null;

    public interface ICommentDialogListener {
        void onSendComment(Bundle arguments);
    }

    private View bgView;
    private CommentView commentView;
    private ICommentDialogListener commentDialogListener;

    public static CommentDialogFragment newInstance() {
        if (fragment == null) {
            //获取锁
            synchronized (CommentDialogFragment.class) {
                if (fragment == null) {
                    //锁内双重判定
                    fragment = new CommentDialogFragment();
                }
            }
        }
        return fragment;
    }

    //设置风格
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style applies to the dialog created later, so it has to be set here in onCreate,
        // before onCreateView runs.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must come before the dialog's content is set, which is why it runs
        // before the view is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the input bar stays visible
        // above it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置window背景
        View view = View.inflate(getActivity(), R.layout.view_comment_dialog, null);
        bgView = view.findViewById(R.id.view_comment_bottom_top);
        commentView = (CommentView) view.findViewById(R.id.mcv_comment_dialog);
        initValue();
        initListener();
        return view;
    }

    private void initValue() {
        // getArguments() must be non-null, so setArgument has to be called before showing; a
        // missing "hint" key gives a null hint.
        String contentHint = getArguments().getString("hint");
        setContentHint(contentHint);
        // Focus is requested so the user can type at once without tapping the field.
        commentView.getContentEditView().setFocusable(true);
        commentView.getContentEditView().setFocusableInTouchMode(true);
        commentView.getContentEditView().requestFocus();
    }

    private void initListener() {
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSystemKeyBoard(getContext(), commentView.getContentEditView());
                dismiss();
            }
        });
        commentView.setMomentsCommentViewListener(new CommentView.IMomentsCommentViewListener() {
            @Override
            public void onSendClickListener(String content) {
                // Empty text shows a toast and keeps the dialog open; this check does not trim, so
                // whitespace-only text is passed on.
                if (TextUtils.isEmpty(content)) {
                    HHSoftTipUtils.getInstance().showToast(getContext(), R.string.comment_empty);
                    return;
                }
                // Without a listener a send is ignored; the dialog stays open either way, so
                // closing after a send is up to the listener.
                if (commentDialogListener != null) {
                    Bundle data = new Bundle();
                    data.putString("content", content);
                    commentDialogListener.onSendComment(data);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // commentView is null if dismiss runs before onCreateView, so the keyboard and text are
        // only handled once the view exists.
        if (commentView != null) {
            SystemUtils.hideSystemKeyBoard(getContext(), commentView.getContentEditView());
            commentView.clearContent();
        }
        if (fragment != null) {
            super.dismiss();
        }
    }

    public CommentDialogFragment setArgument(Bundle bundle) {
        // Arguments go onto the shared instance, which is this same object when it came from
        // newInstance; returns this for chaining.
        if (fragment != null) {
            //参数设置到单例Fragment上
            fragment.setArguments(bundle);
        }
        return this;
    }

    public CommentDialogFragment setOnCommentDialogListener(ICommentDialogListener listener) {
        this.commentDialogListener = listener;
        return this;
    }

    private void setContentHint(String hint) {
        if (commentView != null) {
            commentView.setContentHint(hint);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        //通过新事务显示
        show(manager.beginTransaction(), tag);
    }
}
