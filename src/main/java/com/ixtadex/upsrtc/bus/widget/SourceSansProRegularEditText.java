/*
 * Creates an edit field that sets the regular typeface in each of its three constructors, covering
 * creation from code, from layout XML, and with a default style attribute.
 */
package com.ixtadex.upsrtc.bus.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ixtadex.upsrtc.bus.utils.FontUtil;

public class SourceSansProRegularEditText extends AppCompatEditText {
    public SourceSansProRegularEditText(Context context) {
        super(context);
        // The typeface is set after super returns, so it takes priority over a typeface given in
        // XML or a style.
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_REGULAR));
    }

    public SourceSansProRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_REGULAR));
    }

    public SourceSansProRegularEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_REGULAR));
    }
}
