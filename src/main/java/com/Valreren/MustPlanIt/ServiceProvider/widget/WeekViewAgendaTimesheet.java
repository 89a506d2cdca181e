/*
 * Draws one agenda's day in its own coordinates, shifted by a private scrollY rather than by the
 * View's scroll offset. SetEvent filters the bookings to the day, looks up per-slot load colours
 * from the hosting AppointmentActivity, parses the opening hours and the selected start, then
 * gives each booking a column through layoutColumns. onDraw clamps scrollY when
 * mAreDimensionsInvalid is set and the view has a height. It then paints shading, the load strip,
 * hour lines, booking blocks and the selected-start line in that order, so later layers cover
 * earlier ones.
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

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeAgendaFragment;
import com.Valreren.MustPlanIt.ServiceProvider.model.CountMaxOverBook;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceByAppointment;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * One agenda's day in the appointment editor: hours down the left, hours outside the opening
 * hours shaded, each 5-minute slot tinted with its load colour, the day's bookings as blocks
 * (overlapping ones side by side) and a line at the chosen start. Scrolls vertically; a long
 * press reports the pressed 5-minute slot as "HH:mm".
 */
public class WeekViewAgendaTimesheet extends View {

    public interface EmptyViewLongPressListener {
        void onEmptyViewLongPress(String time, List<ServiceByAppointment> shownAppointments, List<ServiceByAppointment> overBook);
    }

    /** Set by the caller after new events or a scroll request; the scroll is then re-clamped. */
    public boolean mAreDimensionsInvalid = true;

    private static final int DAY_MINUTES = 24 * 60;
    private final float halfHourHeight, timeColumnWidth;
    private final Paint fill = new Paint(), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private EmptyViewLongPressListener longPressListener;
    private final ArrayList<ServiceByAppointment> dayEvents = new ArrayList<>();
    /**
     * Column index for each entry of dayEvents, filled by layoutColumns in the same sorted order.
     * columns is the total count and is at least 1.
     */
    private int[] eventColumn = new int[0];
    private int columns = 1;
    private HashMap<String, CountMaxOverBook> slotLoad;
    /**
     * Minutes of the day, where -1 means unset: no shading while openFrom is -1, and no line while
     * selectedMinute is -1.
     */
    private int openFrom = -1, openTo = -1, selectedMinute = -1;
    /**
     * Pixels of content scrolled above the top edge. It is kept apart from View scrolling and
     * clamped only in onDraw.
     */
    private float scrollY;

    public WeekViewAgendaTimesheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        halfHourHeight = 30 * density;
        timeColumnWidth = 48 * density;
        text.setTextSize(12 * density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Not clamped here; setting the flag makes the next onDraw clamp it to the day.
                scrollY += dy;
                mAreDimensionsInvalid = true;
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener == null) return;
                // Touch y plus scroll gives the content pixel. That is divided into minutes,
                // floored to a multiple of 5 and kept within 0..1435. Example: minuteHeight 2px, y
                // 253, scrollY 1000 gives 1253/2 = 626, floored to 625, which is "10:25".
                int minute = Math.max(0, Math.min(DAY_MINUTES - 5, (int) ((e.getY() + scrollY) / minuteHeight()) / 5 * 5));
                ArrayList<ServiceByAppointment> atTime = new ArrayList<>();
                for (ServiceByAppointment event : dayEvents) {
                    // The interval is half-open, so a booking that ends exactly at the pressed
                    // minute is left out.
                    if (startMinute(event) <= minute && minute < endMinute(event)) atTime.add(event);
                }
                // All of the day's bookings go as the second argument; only those covering the
                // minute go as the third.
                longPressListener.onEmptyViewLongPress(String.format("%02d:%02d", minute / 60, minute % 60), dayEvents, atTime);
            }
        });
    }

    public void setEmptyViewLongPressListener(EmptyViewLongPressListener listener) {
        longPressListener = listener;
    }

    /**
     * Shows the bookings of events that fall on day. workTime is "HH:mm[:ss]#HH:mm[:ss]" or ""
     * (no hours known: nothing shaded); selectedStart is "H:m" or "" and is marked only on the
     * agenda that holds the current booking.
     */
    public void SetEvent(ArrayList<ServiceByAppointment> events, Calendar day, String workTime, String selectedStart, boolean isSelectedAgenda, TimeAgendaFragment owner) {
        // The day becomes a date string in Constant.format, which must match what getAppointDate
        // returns for any booking to show.
        String date = Constant.format.format(day.getTime());
        dayEvents.clear();
        slotLoad = null;
        if (events != null) {
            for (ServiceByAppointment event : events) {
                // Bookings without a start time are dropped here because startMinute and endMinute
                // read it.
                if (date.equals(event.getAppointDate()) && event.getmStartTime() != null) dayEvents.add(event);
            }
            // owner is used only here, when events is non-empty. Slot colours are loaded only when
            // its activity is an AppointmentActivity.
            if (!events.isEmpty() && owner.getActivity() instanceof AppointmentActivity) {
                HashMap<String, HashMap<String, CountMaxOverBook>> agendas = ((AppointmentActivity) owner.getActivity()).DateWithAgendaWiseArrayOverBook.get(date);
                // Looked up by date, then by the agenda name of the first booking in the
                // unfiltered list.
                slotLoad = agendas != null ? agendas.get(events.get(0).getAgendaName()) : null;
            }
        }
        String[] hours = workTime == null ? new String[0] : workTime.split("#");
        // Each bound may be "HH:mm" or "HH:mm:ss". Any shape other than two parts leaves both at
        // -1, so nothing is shaded.
        openFrom = hours.length == 2 ? minutes(hours[0]) : -1;
        openTo = hours.length == 2 ? minutes(hours[1]) : -1;
        // Requires a ':', so "" gives -1. For example, "9:5" gives 545.
        selectedMinute = isSelectedAgenda && selectedStart != null && selectedStart.contains(":") ? minutes(selectedStart) : -1;
        layoutColumns();
        invalidate();
    }

    /** Scrolls so that the given half-hour row (2 × hour) is at the top. */
    public void goToHour(double halfHours) {
        // Converts half-hour rows to pixels; 16 rows at 60px is 960px. The value is not clamped
        // until a draw with mAreDimensionsInvalid set.
        scrollY = (float) (halfHours * halfHourHeight);
        invalidate();
    }

    private static int minutes(String time) {
        // Only the first two parts are used, so seconds are ignored.
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private float minuteHeight() {
        return halfHourHeight / 30f;
    }

    private int startMinute(ServiceByAppointment event) {
        Calendar c = event.getmStartTime();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private int endMinute(ServiceByAppointment event) {
        Calendar e = event.getmEndTime();
        // Without an end time the duration is added to the start. The result is not limited to
        // 1440.
        if (e == null) return startMinute(event) + event.getDuration();
        // An end on another day of the year counts as midnight (1440), so the block reaches the
        // bottom.
        boolean sameDay = e.get(Calendar.DAY_OF_YEAR) == event.getmStartTime().get(Calendar.DAY_OF_YEAR);
        return sameDay ? e.get(Calendar.HOUR_OF_DAY) * 60 + e.get(Calendar.MINUTE) : DAY_MINUTES;
    }

    /** Gives each booking the first column free at its start, so overlapping ones sit side by side. */
    private void layoutColumns() {
        // The greedy placement below needs bookings sorted by start. eventColumn and onDraw both
        // follow this order.
        dayEvents.sort((a, b) -> startMinute(a) - startMinute(b));
        eventColumn = new int[dayEvents.size()];
        ArrayList<Integer> columnEnds = new ArrayList<>();
        for (int i = 0; i < dayEvents.size(); i++) {
            // A column is free when its last booking ends at or before this start. Example: A runs
            // 9:00–10:00, B 9:30–10:30, C 10:00–11:00. A takes column 0, B column 1, and C column
            // 0 again, so columns = 2.
            int start = startMinute(dayEvents.get(i)), col = 0;
            while (col < columnEnds.size() && columnEnds.get(col) > start) col++;
            if (col == columnEnds.size()) columnEnds.add(0);
            columnEnds.set(col, endMinute(dayEvents.get(i)));
            eventColumn[i] = col;
        }
        // At least 1, so the column-width division in onDraw never divides by zero. The width is
        // shared by every booking of the day, not worked out per overlap group.
        columns = Math.max(1, columnEnds.size());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mh = minuteHeight(), width = getWidth();
        if (mAreDimensionsInvalid && getHeight() > 0) {
            // Clamps scrollY to 0..(day height − view height). The outer max gives 0 when the view
            // is taller than the day.
            scrollY = Math.max(0, Math.min(scrollY, DAY_MINUTES * mh - getHeight()));
            mAreDimensionsInvalid = false;
        }
        canvas.save();
        // Everything up to restore is drawn in day coordinates shifted by scrollY.
        canvas.translate(0, -scrollY);
        for (int m = 0; m < DAY_MINUTES; m += 5) {
            float top = m * mh;
            // Slots before openFrom, or at openTo and after, are shaded; openTo is exclusive.
            if (openFrom >= 0 && (m < openFrom || m >= openTo)) {
                fill.setColor(Color.LTGRAY);
                canvas.drawRect(timeColumnWidth, top, width, top + 5 * mh, fill);
            }
            // Load is keyed by the slot's "HH:mm". Slots whose colour equals Constant.colorTrans
            // are left bare.
            CountMaxOverBook load = slotLoad != null ? slotLoad.get(String.format("%02d:%02d", m / 60, m % 60)) : null;
            if (load != null && load.getColorCode() != Constant.colorTrans) {
                fill.setColor(load.getColorCode());
                // The strip is 8 × minuteHeight wide, which is the same offset at which booking
                // blocks begin.
                canvas.drawRect(timeColumnWidth, top, timeColumnWidth + 8 * mh, top + 5 * mh, fill);
            }
        }
        text.setColor(Color.DKGRAY);
        for (int h = 0; h < 24; h++) {
            float y = h * 60 * mh;
            // Hour lines reuse the text paint in dark grey.
            canvas.drawLine(timeColumnWidth, y, width, y, text);
            canvas.drawText(String.format("%02d:00", h), 4, y + text.getTextSize(), text);
        }
        // The width left after the time column and the load strip is split evenly among the
        // columns.
        float columnWidth = (width - timeColumnWidth - 8 * mh) / columns;
        for (int i = 0; i < dayEvents.size(); i++) {
            ServiceByAppointment event = dayEvents.get(i);
            float left = timeColumnWidth + 8 * mh + eventColumn[i] * columnWidth;
            float top = startMinute(event) * mh, bottom = endMinute(event) * mh;
            fill.setColor(event.getmColor());
            canvas.drawRect(left + 1, top + 1, left + columnWidth - 1, bottom - 1, fill);
            text.setColor(Color.WHITE);
            // The name is drawn one text size plus 2px below the block top.
            canvas.drawText(event.getAppointName(), left + 4, top + text.getTextSize() + 2, text);
        }
        if (selectedMinute >= 0) {
            fill.setColor(Constant.colorPink);
            float y = selectedMinute * mh;
            // A 2px line centred on the selected minute.
            canvas.drawRect(timeColumnWidth, y - 1, width, y + 1, fill);
        }
        canvas.restore();
    }
}
