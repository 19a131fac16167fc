package com.ixtadex.upsrtc.bus.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixtadex.upsrtc.bus.utils.FontUtil;

/**
 * Text view in regular Source Sans Pro. The typeface is set after super, so it replaces any
 * typeface given in XML.
 */
public class SourceSansProRegularTextView extends AppCompatTextView {
    public SourceSansProRegularTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SourceSansProRegularTextView(Context context, AttributeSet set) {
        super(context, set);
        init(context, set, 0);
    }

    public SourceSansProRegularTextView(Context context, AttributeSet set, int with) {
        super(context, set, with);
        init(context, set, with);
    }

    /**
     * Only the typeface is applied; set and with are not read.
     */
    private void init(Context context, AttributeSet set, int with) {
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_REGULAR));

    }
}
