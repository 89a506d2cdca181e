/*
 * Draws a scrollable one-day grid of half-hour rows with the day's appointments on it. SetEvent
 * stores the list, the day and the working hours, then invalidates. onDraw reads those fields and
 * draws in content coordinates, and the View's own scroll offset shifts the drawing. Every scroll,
 * by drag or by goToHour, goes through scrollToRow, which clamps the offset so the 48 rows never
 * scroll past either end; onSizeChanged clamps it again when the height changes.
 */
package com.Valreren.MustPlanIt.ServiceProvider.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One-day column of the timesheet: 48 half-hour rows with hour labels, the hours outside the
 * agenda's working time shaded, and the agenda's appointments of that day drawn in their colour.
 * It scrolls vertically; goToHour takes a row number, so callers pass twice the hour.
 */
public class WeekView extends View {

    private static final int ROWS = 48;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float rowHeight, labelWidth;
    private final GestureDetector gestures;
    private ArrayList<CustomerModel> events;
    private Calendar day;
    /**
     * Working hours in minutes of the day. They are 0 and 1440 until SetEvent runs, so nothing is
     * shaded before then.
     */
    private int workStart = 0, workEnd = 24 * 60;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // 30dp per half hour, so the whole day is 48 × 30 = 1440dp tall.
        rowHeight = 30 * density;
        labelWidth = 52 * density;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Claiming the down event makes the detector's onTouchEvent return true, so this view
            // gets the rest of the gesture and onScroll can fire.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the finger's travel since the previous scroll event and is positive when
                // dragging up, so adding it to the current offset moves the content with the
                // finger.
                scrollToRow((getScrollY() + dy) / rowHeight);
                return true;
            }
        });
    }

    /**
     * events may be null (no appointments); only those on day are drawn. workTime is the agenda's
     * "HH:mm#HH:mm" for that day, or "" when it is closed.
     */
    public void SetEvent(ArrayList<CustomerModel> events, Calendar day, String workTime) {
        this.events = events;
        this.day = day;
        String[] hours = workTime == null ? new String[0] : workTime.split("#");
        if (hours.length == 2) {
            workStart = minutes(hours[0]);
            workEnd = minutes(hours[1]);
        } else {
            // Anything other than exactly two parts, including "" or null, sets both bounds to 0,
            // and onDraw then shades the whole day.
            workStart = workEnd = 0;
        }
        invalidate();
    }

    public void goToHour(double row) {
        scrollToRow((float) row);
    }

    public void notifyDatasetChanged() {
        invalidate();
    }

    private void scrollToRow(float row) {
        // The largest offset puts the last row at the bottom edge. With rowHeight 60px the day is
        // 2880px, so in a 1000px view max is 1880 and goToHour(16) scrolls to 960. If the view is
        // taller than the day, max is 0.
        float max = Math.max(0, ROWS * rowHeight - getHeight());
        scrollTo(0, (int) Math.max(0, Math.min(row * rowHeight, max)));
    }

    private static int minutes(String hhmm) {
        // Expects "HH:mm"; a part without ':' or a non-number makes this throw.
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private float y(int minuteOfDay) {
        // Converts minutes to pixels at 30 minutes per row, so 9:15 (555) lies 18.5 rows down.
        return minuteOfDay / 30f * rowHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the same row but clamps it against the new height.
        scrollToRow(getScrollY() / rowHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        // Shades from midnight to the smaller bound. When the day is closed both bounds are 0, so
        // this rectangle is empty and the next one shades 00:00–24:00.
        canvas.drawRect(labelWidth, 0, width, y(Math.min(workStart, workEnd)), paint);
        canvas.drawRect(labelWidth, y(workEnd), width, y(24 * 60), paint);
        paint.setTextSize(12 * density);
        // The inclusive bound draws the closing line at 24:00. Even rows, the full hours, get a
        // darker line and an hour label, except row 48.
        for (int row = 0; row <= ROWS; row++) {
            paint.setColor(row % 2 == 0 ? Color.LTGRAY : Color.rgb(0xF2, 0xF2, 0xF2));
            canvas.drawLine(labelWidth, row * rowHeight, width, row * rowHeight, paint);
            if (row % 2 == 0 && row < ROWS) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.format(Locale.US, "%02d:00", row / 2), 6 * density, row * rowHeight + 14 * density, paint);
            }
        }
        if (events == null || day == null) {
            return;
        }
        for (CustomerModel event : events) {
            Calendar start = event.getStartTime(), end = event.getEndTime();
            // Only appointments whose start isSameDay as day are drawn; those without a start or
            // end are skipped.
            if (start == null || end == null || !ConstantsMethod.isSameDay(start, day)) {
                continue;
            }
            int from = start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE);
            // An appointment that ends on another day runs to the bottom of the grid (1440).
            int to = ConstantsMethod.isSameDay(end, day) ? end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE) : 24 * 60;
            paint.setColor(event.getColor());
            // The block is at least half a row (15 minutes) tall, so a 0- or 5-minute appointment
            // stays visible. 1px is trimmed at the top and bottom so touching blocks stay apart.
            canvas.drawRect(labelWidth + 2 * density, y(from) + 1, width - 2 * density, Math.max(y(to), y(from) + rowHeight / 2) - 1, paint);
            paint.setColor(Color.WHITE);
            // The label sits 14dp below the block top and uses the 12dp text size set above.
            canvas.drawText(event.getTimeStart() + " " + event.getName(), labelWidth + 6 * density, y(from) + 14 * density, paint);
        }
    }
}
