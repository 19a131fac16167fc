/*
 * Draws the checked text view's text twice on each frame, first as a white stroked outline and
 * then as a filled pass in a fixed color over it, which produces outlined lettering. Each
 * constructor also applies the bold typeface.
 */
package com.ixtadex.upsrtc.bus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ixtadex.upsrtc.bus.utils.FontUtil;

public class OutlineTextview extends AppCompatCheckedTextView {
    public OutlineTextview(Context context) {
        super(context);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
    }

    public OutlineTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
    }

    public OutlineTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A text color set from the layout or from code is overwritten on every draw, so only the
        // colors in this method ever show.
        setTextColor(Color.parseColor("#ffffff"));
        TextPaint textPaint = getPaint();
        // Stroke pass: the miter join with a limit of 10 keeps the glyph corners sharp, and the
        // outline is 2 pixels wide.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeJoin(Paint.Join.MITER);
        textPaint.setStrokeMiter(10f);
        textPaint.setStrokeWidth(2f);
        setTextColor(Color.WHITE);
        super.onDraw(canvas);
        // The fill is drawn second so it covers the inner half of the stroke, leaving only the
        // outer edge visible as the outline.
        textPaint.setStyle(Paint.Style.FILL);
        setTextColor(Color.parseColor("#d32027"));
        super.onDraw(canvas);
    }

}
