package com.jinlin.zxing.example.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Working replacement for the zxing example module's LogoConfig: puts a logo in the middle of a QR
 * code, a fifth of its width, on a white square.
 */
public class LogoConfig {

    public Bitmap modifyLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        int width = qrBitmap.getWidth();
        int height = qrBitmap.getHeight();
        Bitmap result = qrBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float size = width / 5f;
        float border = size / 10f;
        RectF logoRect = new RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(logoRect.left - border, logoRect.top - border, logoRect.right + border,
                logoRect.bottom + border, paint);
        canvas.drawBitmap(logoBitmap, new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()), logoRect, paint);
        return result;
    }
}
