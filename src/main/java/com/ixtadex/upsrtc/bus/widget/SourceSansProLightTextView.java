/*
 * Creates a text view that sets the light typeface in each of its three constructors, for views
 * built in code, inflated from XML, or given a default style.
 */
package com.ixtadex.upsrtc.bus.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixtadex.upsrtc.bus.utils.FontUtil;

public class SourceSansProLightTextView extends AppCompatTextView {
    public SourceSansProLightTextView(Context context) {
        super(context);
        // The typeface is set after super, so it replaces any font named in the layout or the
        // style.
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_LIGHT));
    }

    public SourceSansProLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_LIGHT));
    }

    public SourceSansProLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_LIGHT));
    }
}
