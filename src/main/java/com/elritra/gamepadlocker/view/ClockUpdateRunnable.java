/*
 * Refreshes the lock screen's time and date labels from the current system time, using a 24-hour
 * or 12-hour pattern chosen at construction.
 */
package com.elritra.gamepadlocker.view;

import android.widget.TextView;

import com.elritra.gamepadlocker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class ClockUpdateRunnable implements Runnable {

    final LockGamepadActivity lockActivity;
    private final boolean use24Hour;

    ClockUpdateRunnable(LockGamepadActivity lockGamepadActivity, boolean use24Hour) {
        this.lockActivity = lockGamepadActivity;
        this.use24Hour = use24Hour;
    }

    @Override
    public void run() {
        TextView timeLabel = (TextView) lockActivity.findViewById(R.id.time_label);
        TextView dateLabel = (TextView) lockActivity.findViewById(R.id.date_label);

        // Does nothing if either label is missing from the current layout.
        if (timeLabel != null && dateLabel != null) {
            SimpleDateFormat sdf;

            //Choose 24-hour or 12-hour time format
            if (use24Hour) {
                sdf = new SimpleDateFormat("HH:mm");
            } else {
                // With hh the hour runs 01 to 12 and there is no AM/PM marker, so 13:05 shows as
                // 01:05.
                sdf = new SimpleDateFormat("hh:mm");
            }

            //Create new accurate date and format it to strings
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMMM");
            // Each run builds the formats in the default locale; the date pattern gives an
            // abbreviated weekday, the day number and the full month name.
            Date date = new Date(System.currentTimeMillis());

            timeLabel.setText(sdf.format(date));
            dateLabel.setText(dateFormat.format(date));
        }
    }
}
