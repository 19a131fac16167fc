/*
 * Builds an autocomplete field in the bold typeface that shows a clear icon at its right edge only
 * while it holds text. A text watcher calls setDrawable on every edit, so the icon follows the
 * content. A touch listener empties the field when a finger lifts over the icon. The listener
 * always returns false, so the widget's normal touch handling (focus, cursor, dropdown) still
 * runs.
 */
package com.ixtadex.upsrtc.bus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.utils.FontUtil;

public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * The clear icon is loaded in each constructor before manageDrawable, which needs it to be
     * set.
     */
    private Drawable drawable;

    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        drawable = getResources().getDrawable(R.drawable.ic_clear);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
        manageDrawable();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = getResources().getDrawable(R.drawable.ic_clear);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
        manageDrawable();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawable = getResources().getDrawable(R.drawable.ic_clear);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
        manageDrawable();
    }

    private void manageDrawable() {
        // Bounds are fixed at 75% of the intrinsic size, so a 24 by 24 icon draws at 18 by 18.
        // setCompoundDrawables uses these bounds as they are.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.75), (int) (drawable.getIntrinsicHeight() * 0.75));
        setDrawable();
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 2 is the right-hand drawable, which setDrawable leaves null when the text
                // is empty, so taps then do nothing here.
                if (getCompoundDrawables()[2] == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // The hit zone uses the full intrinsic width, which is wider than the drawn icon.
                // With a width of 400, right padding of 16 and an intrinsic width of 24, any
                // release with x above 360 clears the field.
                if (event.getX() > getWidth() - getPaddingRight() - drawable.getIntrinsicWidth()) {
                    // Setting empty text also fires the watcher below, which hides the icon
                    // through setDrawable.
                    setText("");
                    setDrawable();
                    return false;
                }
                return false;
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDrawable();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    public void setDrawable() {
        // Empty text removes every compound drawable, and any text puts the clear icon in the
        // right slot.
        if (getText().toString().equals("") || getText().toString().length() == 0)
            setCompoundDrawables(null, null, null, null);
        else
            setCompoundDrawables(null, null, drawable, null);
    }


}
