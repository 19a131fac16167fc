/*
 * Creates a text view that applies the regular typeface through an init helper that every
 * constructor calls after super, so the font is the same for views built in code and views
 * inflated from a layout.
 */
package com.ixtadex.upsrtc.bus.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixtadex.upsrtc.bus.utils.FontUtil;

public class SourceSansProRegularTextView extends AppCompatTextView {
    public SourceSansProRegularTextView(Context context) {
        super(context);
        // The code-only constructor has no attribute set, so it passes null and a zero style to
        // init.
        init(context, null, 0);
    }

    public SourceSansProRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SourceSansProRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calling init last lets its typeface override one applied by the superclass from
        // attributes or the style.
        init(context, attrs, defStyle);
    }

    /**
     * Only the typeface is applied; attrs and defStyle are not read.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_REGULAR));

    }
}
