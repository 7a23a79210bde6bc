/*
 * Compound view for a voice clip: an icon, a duration label and a clickable row that plays the
 * clip's URL through MediaPlayerUtils. Only the two-argument constructor, used when inflating from
 * XML, reads the layout type, inflates children, finds the views and keeps the context.
 * setVoiceTime and playback depend on that setup.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.MediaPlayerUtils;

/**
 * <p>
 * 描述：动态语音播放view
 */
public class MomentsVoicePlayView extends LinearLayout implements View.OnClickListener {
    private ImageView imageView;

    private TextView voiceTimeTextView;
    private LinearLayout layout;
    /**
     * Starts empty, so a click before setVoiceUrl passes an empty URL to the player.
     */
    private String voiceUrl = "";
    private int layoutType = 0;
    private Context context;

    public MomentsVoicePlayView(Context context) {
        super(context);
    }

    public MomentsVoicePlayView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        TypedArray type = getContext().obtainStyledAttributes(set,
                R.styleable.VoiceLayoutType);
        // Reads the first attribute of the VoiceLayoutType styleable, with 0 as the default. Only
        // type 0 inflates the built-in layout, and any other value relies on children found by ID
        // in this view.
        layoutType = type.getInt(0, 0);
        if (layoutType == 0) {
            LayoutInflater.from(context).inflate(R.layout.view_voice_play, this,
                    true);
        }
        layout = (LinearLayout) findViewById(R.id.ll_voice_msg);
        imageView = (ImageView) findViewById(R.id.iv_voice);
        voiceTimeTextView = (TextView) findViewById(R.id.tv_minute);
        // The row can be missing when no layout was inflated, so the click listener is attached
        // only when it was found.
        if (layout != null) {
            layout.setOnClickListener(this);
        }
    }

    public MomentsVoicePlayView(Context context, AttributeSet attr,
                                int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * Shows the time followed by a double-quote mark, so "12" becomes 12". The row is set to a
     * fixed width of 120dp and a wrap-content height.
     */
    public void setVoiceTime(String voiceTime) {
        voiceTimeTextView.setText(voiceTime + "\"");
        LayoutParams params = new LayoutParams(HHSoftDensityUtils.dip2px(context, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onClick(View v) {
        // Playback happens only for layout type 0. The icon is passed along with the URL to the
        // player.
        if (layoutType == 0) {
            MediaPlayerUtils.getInstance(context).playVoice(imageView,
                    voiceUrl);
        }
    }

}
