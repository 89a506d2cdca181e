package com.Valreren.MustPlanIt.ServiceProvider.utils;

import android.graphics.Color;

import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.getPromotionImage;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.realm.RealmConfiguration;

/**
 * Shared formats, patterns and colours.
 */
public class Constant {

    public static final String DefaultDateFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String TimeStampString = "HH:mm";

    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static SimpleDateFormat nowAsString = new SimpleDateFormat(DefaultDateFormat, Locale.US);
    public static SimpleDateFormat TexttimeString = new SimpleDateFormat(TimeStampString, Locale.US);
    public static SimpleDateFormat FullTexttimeString = new SimpleDateFormat("HH:mm:ss", Locale.US);

    public static final String regExpn = "^[\\w.+-]+@([\\w-]+\\.)+[a-z]{2,}$";

    /** Debounce for double taps; negative so the first tap after start counts. */
    public static long lastClickTime = -10000L;

    /** Built in MyApplication.onCreate. */
    public static RealmConfiguration config;

    public static getPromotionImage PromotionImage_interface;

    /** Selected row and plain row backgrounds. */
    public static int GREEN = Color.rgb(0xC8, 0xE6, 0xC9);
    public static int WHITE = Color.WHITE;

    /** Status text colours. */
    public static int Green = Color.rgb(0x2E, 0x7D, 0x32);
    public static int Yellow = Color.rgb(0xF9, 0xA8, 0x25);
    public static int Red = Color.rgb(0xC6, 0x28, 0x28);

    /** Colour of the appointment being created. */
    public static int colorPink = Color.rgb(0xF4, 0x8F, 0xB1);

    /** Slot load colours: none, some, above the warning level, full. */
    public static int colorTrans = Color.TRANSPARENT;
    public static int colorGreen = Color.rgb(0x81, 0xC7, 0x84);
    public static int colorYellow = Color.rgb(0xFF, 0xF1, 0x76);
    public static int colorLimeOrange = Color.rgb(0xFF, 0xA7, 0x26);

    /** Event colours: over the limit, and over the limit where overbooking is allowed. */
    public static int colorred = Color.rgb(0xE5, 0x39, 0x35);
    public static int colormegnda = Color.rgb(0xD8, 0x1B, 0x60);

    public static int colorgreyhightlight = Color.rgb(0x75, 0x75, 0x75);

    /** "Try now": a demo agenda for the given day ("yyyy-MM-dd"), open all day, with two appointments. */
    public static String testDateformate(String date) {
        return "{\"Agenda_ID\":0,\"agentName\":\"Demo agenda\",\"AllowResource\":0,\"ParallelBookingMax\":2,"
                + "\"ParallelBookingWarning\":1,\"worktime\":[\"7%09:00:00#18:00:00\"],\"customer\":["
                + demoAppointment(date, 1, "10:00:00", "10:30:00", "John Demo", 1) + ","
                + demoAppointment(date, 2, "14:00:00", "14:30:00", "Anna Demo", 2) + "]}";
    }

    /** "Try now": one demo appointment on the given day ("yyyy-MM-dd"). */
    public static String testupcommingAppointment(String date) {
        return demoAppointment(date, 1, "10:00:00", "10:30:00", "John Demo", 1);
    }

    /** Appointment_ID and AppointmentDate_ID are 0, which no stored appointment has: the demo changes no one's data. */
    private static String demoAppointment(String date, int id, String start, String end, String name, int status) {
        return String.format(Locale.US, "{\"Appointment_ID\":0,\"AppointmentDate_ID\":0,\"Customer_ID\":%d,\"Agenda_ID\":0,"
                + "\"Agenda_Name\":\"Demo agenda\",\"Customer_Name\":\"%s\",\"eMail\":\"demo@example.com\",\"Phone1\":\"612345678\","
                + "\"AccessCode\":\"31\",\"AppointDate\":\"%s\",\"TimeStart\":\"%s\",\"TimeEnd\":\"%s\",\"Status\":%d,"
                + "\"Duration\":\"0\",\"Offset\":0,\"Messages\":\"\",\"Resources\":[],"
                + "\"Services\":[\"1||@1||@25.0||@30||@Demo service||@Haircut||@0\"]}", id, name, date, start, end, status);
    }
}
