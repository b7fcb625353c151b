package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that can also centre its picture on the text line: pass 2 as the alignment, as the
 * tab titles of LinkageActivity do (0 and 1 are ImageSpan's bottom and baseline alignment).
 */
public class CustomImageSpan extends ImageSpan {

    /**
     * Alignment value for "centred on the line"; the platform only knows it from API 29 on.
     */
    private static final int ALIGN_MIDDLE = 2;

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * When centred, the line is made tall enough for the picture, half above and half below the
     * middle of the text.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mVerticalAlignment != ALIGN_MIDDLE) {
            return super.getSize(paint, text, start, end, fm);
        }
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            // Ascent is negative, so middle lies above the baseline. With ascent -30 and descent
            // 8, middle is -11, and a 40 px picture spans -31 to 9.
            int middle = (textFm.ascent + textFm.descent) / 2;
            int half = rect.height() / 2;
            fm.ascent = Math.min(textFm.ascent, middle - half);
            fm.top = fm.ascent;
            fm.descent = Math.max(textFm.descent, middle + half);
            fm.bottom = fm.descent;
        }
        // The advance is the picture's right bound, which is its width when the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mVerticalAlignment != ALIGN_MIDDLE) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; this puts the picture's centre on the middle of the text.
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        // save/restore keeps the translation from reaching whatever is drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
