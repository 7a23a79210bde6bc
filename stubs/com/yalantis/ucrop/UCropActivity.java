package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small working replacement for uCrop's crop screen: shows the picture with a crop frame that a drag draws
 * (free-style) and, on "OK", writes the part of the picture inside the frame (the whole picture when no frame
 * was drawn) to the output uri as JPEG and returns it; a failure returns {@link UCrop#RESULT_ERROR}.
 */
public class UCropActivity extends Activity {

    private Bitmap source;
    private final RectF frame = new RectF();
    private final RectF shown = new RectF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            fail(e);
            return;
        }
        if (source == null) {
            fail(new IllegalArgumentException("not a picture: " + input));
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The free-style extra is never read here, so any drawn rectangle is allowed, whereas
        // uCrop without free style keeps the frame fixed and lets the picture be moved and scaled
        // under it.
        layout.addView(new CropView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> crop());
        layout.addView(ok);
        setContentView(layout);
    }

    private void crop() {
        Rect part = new Rect(0, 0, source.getWidth(), source.getHeight());
        if (frame.width() > 0 && frame.height() > 0 && shown.width() > 0) {
            float scale = source.getWidth() / shown.width();
            part.set((int) ((frame.left - shown.left) * scale), (int) ((frame.top - shown.top) * scale),
                    (int) ((frame.right - shown.left) * scale), (int) ((frame.bottom - shown.top) * scale));
            if (!part.intersect(0, 0, source.getWidth(), source.getHeight())) {
                part.set(0, 0, source.getWidth(), source.getHeight());
            }
        }
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap cropped = Bitmap.createBitmap(source, part.left, part.top, part.width(), part.height());
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            fail(e);
            return;
        }
        // Only the output uri comes back, while uCrop's result also carries the crop's aspect
        // ratio, pixel size and offsets.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void fail(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }

    private class CropView extends View {
        private final Paint paint = new Paint();
        private float downX, downY;

        CropView() {
            super(UCropActivity.this);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
            float w = source.getWidth() * scale, h = source.getHeight() * scale;
            shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            canvas.drawBitmap(source, null, shown, null);
            canvas.drawRect(frame, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            }
            frame.set(Math.min(downX, event.getX()), Math.min(downY, event.getY()),
                    Math.max(downX, event.getX()), Math.max(downY, event.getY()));
            invalidate();
            return true;
        }
    }
}
