/*
 * Shows a dialog with a calendar picker limited to the range from now to thirty days ahead, with
 * today preselected. When a date is tapped, it is passed to the MainActivity given through
 * setFragment and the dialog closes. setFragment has to be called before the user can tap, because
 * the listener reads that field.
 */
package com.ixtadex.upsrtc.bus.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarPickerView;
import com.ixtadex.upsrtc.bus.MainActivity;
import com.ixtadex.upsrtc.bus.R;

import java.util.Calendar;
import java.util.Date;

public class CalendarPickerViewDialogFragment extends DialogFragment {

    /**
     * Receiver of the picked date; it stays null until setFragment runs.
     */
    private MainActivity activity;

    public interface ICalendarPicker
    {
        void selectedDate(Date date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_calendar_picker, container);
        Calendar lastSelectableDay = Calendar.getInstance();
        // The upper bound is the current moment plus 30 calendar days; for example, opened on 1
        // March it becomes 31 March at the same time of day.
        lastSelectableDay.add(Calendar.DAY_OF_MONTH, 30);

        Date currentDate = new Date();



        CalendarPickerView calendar = view.findViewById(R.id.calendarView);
        CalendarPickerView.OnDateSelectedListener dateSelectedListener = new CalendarPickerView.OnDateSelectedListener()
        {
            @Override
            public void onDateSelected(Date date)
            {
                // The date goes straight to the activity, and dismiss follows, so a single tap
                // both reports the date and closes the dialog.
                activity.selectedDate(date);
                dismiss();
            }

            public void onDateUnselected(Date date)
            {
            }
        };
        calendar.setOnDateSelectedListener(dateSelectedListener);
        // The range runs from the current moment up to lastSelectableDay, and today starts
        // highlighted.
        calendar.init(currentDate,lastSelectableDay.getTime()).withSelectedDate(currentDate);
        getDialog().setTitle("Choose Date");
        return view;
    }

    public void setFragment(MainActivity activity)
    {
        this.activity = activity;
    }
}
