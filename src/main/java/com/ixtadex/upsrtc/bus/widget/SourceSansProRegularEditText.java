package com.ixtadex.upsrtc.bus.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.ixtadex.upsrtc.bus.utils.FontUtil;

/**
 * Edit text in regular Source Sans Pro. Every constructor sets the typeface after super, so it
 * replaces any typeface given in XML.
 */
public class SourceSansProRegularEditText extends AppCompatEditText {
    public SourceSansProRegularEditText(Context context) {
        super(context);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_REGULAR));
    }

    public SourceSansProRegularEditText(Context context, AttributeSet set) {
        super(context, set);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_REGULAR));
    }

    public SourceSansProRegularEditText(Context context, AttributeSet set, int with) {
        super(context, set, with);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_REGULAR));
    }
}
