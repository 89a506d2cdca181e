/*
 * Presents a weekly schedule editor: one row per day name from the work_day resource, each with a
 * radio and a from and to time kept in timearr as "start#end". SelectedRadio holds i at index i
 * when row i is chosen and -1 otherwise, and rows 7 and 8 cannot be combined with any other row. A
 * saved schedule string is parsed into these arrays on construction. The time picker rewrites one
 * half of a row's entry. GetSelectionradio validates the selected rows and turns them back into
 * the same comma-separated form.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.SystemTimePickerDialog;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class WeekendAdpter extends BaseAdapter {

    Context _mcontext;
    boolean Isparent;
    public boolean isselected;
    public int selected;
    int editpostion = -1;
    ArrayList<String> workarr;
    ArrayList<String> timearr;
    int[] SelectedRadio;
    String[] Timedate;

    Calendar c;
    View viewtime;
    /**
     * Runs after a from or to time view was tapped. It relies on the viewtime and editpostion
     * values set by that tap and replaces only the matching half of the row's entry.
     */
    TimePickerDialog.OnTimeSetListener timer = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hr, int min) {


            // Produces zero-padded 24-hour text, so hr 9 and min 5 give "09:05".
            String time = String.format("%02d:%02d", hr, min);

            ConstantsMethod.getUTC(time, "HH:ss", "HH:ss");

            String str = timearr.get(editpostion);
            switch (viewtime.getId()) {

                case R.id.from_timr: {
                    ((TextView) viewtime).setText(time);
                    // Keeps the text after '#' as the end time, so "08:00#17:00" with 09:05
                    // becomes "09:05#17:00".
                    timearr.set(editpostion, String.format("%s#%s", time, str.substring(str.indexOf("#") + 1, str.length())));
                }
                break;
                case R.id.to_timr: {
                    ((TextView) viewtime).setText(time);
                    // Keeps the text before '#' as the start time and puts the new time after it.
                    timearr.set(editpostion, String.format("%s#%s", str.substring(0, str.indexOf("#")), time));
                }
                break;
            }
        }
    };

    public WeekendAdpter(Context _mcontext, String worktime) {
        this._mcontext = _mcontext;
        c = Calendar.getInstance();
        // Day names and default times come from resources. timearr needs at least as many entries
        // as workarr, because getView reads both by the same position.
        workarr = new ArrayList<String>(Arrays.asList(_mcontext.getResources().getStringArray(R.array.work_day)));
        timearr = new ArrayList<String>(Arrays.asList(_mcontext.getResources().getStringArray(R.array.work_time)));
        SelectedRadio = new int[workarr.size()];
        Timedate = new String[workarr.size()];

        for (int i = 0; i < SelectedRadio.length; i++)
            SelectedRadio[i] = -1;


        // The expected form is "index#start#end" entries joined by commas, with HH:mm times
        // converted to local time. An empty string keeps the resource defaults with no row
        // selected.
        if (!worktime.equalsIgnoreCase("")) {

            String[] schedule = worktime.split(",");
            for (int i = 0; i < schedule.length; i++) {

                String[] timecare = schedule[i].split("#");
                String start = ConstantsMethod.getLocal(timecare[1], "HH:mm", "HH:mm");
                String end = ConstantsMethod.getLocal(timecare[2], "HH:mm", "HH:mm");
                Log.d("Strat", start + " " + end);

                // The leading index picks the row, so "2#09:00#17:00" selects row 2; an index
                // outside the day list throws.
                int selected = Integer.parseInt(timecare[0].trim());
                timearr.set(selected, start + "#" + end);
                SelectedRadio[selected] = selected;
            }

        }


    }

    /**
     * Returns the selected rows as "index#start#end" joined by commas, with times converted to
     * UTC. It shows a dialog and returns null when a selected row ends no later than it starts, or
     * when no valid row was selected.
     */
    public String GetSelectionradio() {
        String incorrectpostion = "";
        String Timesquence = "";
        for (int i = 0; i < SelectedRadio.length; i++) {
            if (SelectedRadio[i] != -1) {
                String[] timer = timearr.get(i).split("#");
                String start = ConstantsMethod.getUTC(timer[0], "HH:mm", "HH:mm");
                String end = ConstantsMethod.getUTC(timer[1], "HH:mm", "HH:mm");
                String timer_string=start + "#" + end;
                // The UTC strings are written back into timearr for this row, replacing the local
                // times it held.
                timearr.set(i,timer_string );

                String[] from_time = timer[0].split(":");
                String[] to_time = timer[1].split(":");

                Log.d("VAlid TO", timer[0] + " : " + timer[1] + " " + start + " " + end + " " + timearr.get(i));


                // Validation uses the times from before the UTC conversion, as minutes since
                // midnight. "09:30" gives 9*60+30 = 570 and "18:00" gives 1080, so that row
                // passes; equal times fail.
                Integer totalfromtime = Integer.parseInt(from_time[1]) + (Integer.parseInt(from_time[0]) * 60);
                Integer totaltotime = Integer.parseInt(to_time[1]) + (Integer.parseInt(to_time[0]) * 60);

                if (totalfromtime >= totaltotime) {
                    // Invalid day names are joined with "and" without surrounding spaces and later
                    // appended to the dialog message.
                    incorrectpostion = String.format("%s%s", incorrectpostion, !incorrectpostion.equalsIgnoreCase("") ? "and"+workarr.get(i) : workarr.get(i));
                } else {
                    if (Timesquence.equalsIgnoreCase(""))
                        Timesquence = String.format("%d#%s", i, timer_string);
                    else
                        Timesquence = String.format("%s,%d#%s", Timesquence, i, timer_string);
                }

            }
            Log.d("Timesquence", Timesquence + "");
        }

        // Any invalid row discards the whole result, even when other rows were valid.
        if (!incorrectpostion.equalsIgnoreCase("")) {
            dialog(_mcontext.getResources().getString(R.string.AgendaDialog_wrktimemsg)+ incorrectpostion);
            Timesquence = null;
        } else if(Timesquence.equalsIgnoreCase("")) {
            dialog(_mcontext.getResources().getString(R.string.worng_schedule));
            Timesquence = null;
        }
        return Timesquence;
    }


    /**
     * Shows the given text as the dialog title, with a single OK button that only dismisses it.
     */
    public void dialog(String postion) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_mcontext);


        builder.setCancelable(true);
        builder.setTitle(postion);
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }


                });

        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public int getCount() {
        return workarr.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        holder hol;
        if (arg1 == null) {
            hol = new holder();
            arg1 = LayoutInflater.from(_mcontext).inflate(R.layout.custom_weekend, null);
            arg1.setTag(hol);
            hol.weekday = (TextView) arg1.findViewById(R.id.weekday);
            hol.to_timr = (TextView) arg1.findViewById(R.id.to_timr);
            hol.from_timr = (TextView) arg1.findViewById(R.id.from_timr);
            hol.Imageradio = (ImageButton) arg1.findViewById(R.id.Imageradio);
            hol.contanier = (LinearLayout) arg1.findViewById(R.id.contanier);
        } else {
            hol = (holder) arg1.getTag();
        }

        // A row counts as selected only when its slot holds its own index.
        if (SelectedRadio[position] == position) {
            hol.Imageradio.setBackgroundResource(R.drawable.check_radio);
        } else {
            hol.Imageradio.setBackgroundResource(R.drawable.uncheck_radio);
        }

        // The tap records which view and row the picker edits before showing it, since the shared
        // timer listener reads both.
        hol.to_timr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewtime = v;
                editpostion = position;
                new SystemTimePickerDialog(_mcontext, timer, c).show();
            }
        });

        hol.from_timr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewtime = v;
                editpostion = position;
                new SystemTimePickerDialog(_mcontext, timer, c).show();

            }
        });

		final holder holder1 = hol;
		View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				switch (position) {

					// rows 7 and 8 are exclusive: selecting one clears all others
					case 7:
					case 8: {
						// Selecting 7 or 8 keeps only that row selected and redraws every row;
						// tapping it again clears only its own slot.
						if (SelectedRadio[position] != position ) {
							holder1.Imageradio
									.setBackgroundResource(R.drawable.check_radio);
							clearradio(position);
							notifyDataSetChanged();
						} else {
							holder1.Imageradio
									.setBackgroundResource(R.drawable.uncheck_radio);
							SelectedRadio[position] = -1;
						}
					}
					break;
					default: {

						if (SelectedRadio[position] == position) {
							SelectedRadio[position] = -1;
							holder1.Imageradio
									.setBackgroundResource(R.drawable.uncheck_radio);
						} else {
							// Choosing an ordinary day while row 7 or 8 is selected drops every
							// other selection, including 7 and 8, and redraws; otherwise the day
							// is simply added. At least nine rows are needed, because slots 7 and
							// 8 are read here.
							if (SelectedRadio[7] == 7
									|| SelectedRadio[8] == 8) {
								clearradio(position);
								notifyDataSetChanged();
							} else
								SelectedRadio[position] = position;
							holder1.Imageradio
									.setBackgroundResource(R.drawable.check_radio);


						}
					}
					break;

				}
			}
		};


        // The radio and the row container toggle selection through the same listener.
        hol.Imageradio.setOnClickListener(onclick);
        hol.contanier.setOnClickListener(onclick);

        hol.weekday.setText(workarr.get(position));
        // Index 0 of the split is the start time and index 1 the end time.
        String[] time = timearr.get(position).split("#");
        hol.to_timr.setText(time[1]);
        hol.from_timr.setText(time[0]);

        return arg1;
    }

    /**
     * Leaves only postion selected, so clearradio(7) sets slot 7 to 7 and every other slot to -1.
     */
    public void clearradio(int postion) {

        for (int i = 0; i < SelectedRadio.length; i++) {
            if (postion != i) {
                SelectedRadio[i] = -1;
            } else {
                SelectedRadio[i] = i;
            }

        }

    }

    private class holder {
        TextView weekday;
        TextView from_timr;
        TextView to_timr;
        ImageButton Imageradio;
        LinearLayout contanier;

    }
}
