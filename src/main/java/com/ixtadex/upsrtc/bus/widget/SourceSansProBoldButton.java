/*
 * Creates a button that sets the bold typeface in each of its three constructors, so the font
 * applies whether the button is built in code or inflated from a layout.
 */
package com.ixtadex.upsrtc.bus.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.ixtadex.upsrtc.bus.utils.FontUtil;

public class SourceSansProBoldButton extends AppCompatButton {
    public SourceSansProBoldButton(Context context) {
        super(context);
        // The typeface is set after super returns, so it overrides any font chosen through XML
        // attributes or a style.
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
    }

    public SourceSansProBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
    }

    public SourceSansProBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
    }
}
