/*
 * Builds a bold edit field that always keeps a calendar icon on its left and shows a clear icon on
 * its right only while text is present. A text watcher re-runs setDrawable on each edit to switch
 * the right icon on or off. A touch listener empties the field when a finger is released over that
 * icon. The listener returns false in every branch, so normal editing touches still reach the
 * view.
 */
package com.ixtadex.upsrtc.bus.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.utils.FontUtil;

public class ClearableEditTextWithCalendar extends AppCompatEditText {

    /**
     * These fields are public so other code can read or replace them. The touch hit test uses the
     * intrinsic width of drawable, not its drawn bounds.
     */
    public Drawable drawable;
    public Drawable calendarDrawable;

    public ClearableEditTextWithCalendar(Context context) {
        super(context);
        drawable = getResources().getDrawable(R.drawable.ic_clear);
        calendarDrawable = getResources().getDrawable(R.drawable.icon_calendar);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
        manageDrawable();
    }

    public ClearableEditTextWithCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = getResources().getDrawable(R.drawable.ic_clear);
        calendarDrawable = getResources().getDrawable(R.drawable.icon_calendar);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
        manageDrawable();
    }

    public ClearableEditTextWithCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawable = getResources().getDrawable(R.drawable.ic_clear);
        calendarDrawable = getResources().getDrawable(R.drawable.icon_calendar);
        this.setTypeface(FontUtil.getTypeface(context, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
        manageDrawable();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void manageDrawable() {
        // Intrinsic bounds are set on calendarDrawable here. The empty branch of setDrawable uses
        // setCompoundDrawables, which keeps whatever bounds the drawable already has.
        setCompoundDrawablesWithIntrinsicBounds(calendarDrawable, null, drawable, null);
        // Runs right away so that a field that starts empty drops the clear icon that the previous
        // line just set.
        setDrawable();
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A null right slot means the field is empty and no clear icon is showing, so the
                // touch is ignored.
                if (getCompoundDrawables()[2] == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // The release counts as a hit when x lies past the right padding minus the icon
                // width. For example, with a width of 300, padding of 12 and an icon width of 24,
                // any x above 264 clears the field.
                if (event.getX() > getWidth() - getPaddingRight() - drawable.getIntrinsicWidth()) {
                    // Clearing triggers onTextChanged, so the watcher also drops the clear icon.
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
        // Empty text keeps only the calendar icon, using its existing bounds. Any text re-applies
        // both icons at intrinsic size, which also sets the clear icon's bounds.
        if (getText().toString().equals("") || getText().toString().length() == 0)
            setCompoundDrawables(calendarDrawable, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(calendarDrawable, null, drawable, null);
    }

}
