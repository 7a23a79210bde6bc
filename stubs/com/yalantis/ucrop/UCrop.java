package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Small working replacement for uCrop's entry point (the served uCrop 2.2.0 needs the pre-AndroidX support
 * library, which no registry here serves). It starts {@link UCropActivity} with the source and output uris and
 * reads its result back, as the picture editor calls it.
 */
public class UCrop {

    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_FREE_STYLE = "com.yalantis.ucrop.FreeStyleCrop";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        // Only the free-style flag is carried over, whereas uCrop's options copy every setting
        // they hold into the intent.
        intent.putExtra(EXTRA_FREE_STYLE, options.freeStyle);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        boolean freeStyle;

        /**
         * The body is empty, so the title is dropped, while uCrop's Options passes it on to the
         * crop screen's toolbar.
         */
        public void setToolbarTitle(String title) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            freeStyle = enabled;
        }
    }
}
