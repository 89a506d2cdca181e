/*
 * Opens a prebuilt SQLite file, Appointment.sqlite, copying it from the app assets to DB_PATH when
 * it is absent. It keeps one static handle that every instance and query method shares. The
 * constructor runs createDataBase, which either opens the existing file or lets SQLiteOpenHelper
 * create an empty one, overwrites it with the asset bytes, and reopens it. insertAppointmentItem
 * replaces one day's rows in L_agenda and L_appointment. getAppointment(String) reads that day's
 * agendas and uses getCustomerArr to attach each agenda's appointments as CustomerModel objects
 * spanning 15 minutes.
 */
package com.Valreren.MustPlanIt.ServiceProvider.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.WeekViewEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatabaseHepler extends SQLiteOpenHelper {
	private static final String TAG = "MSSS : DatabaseHelper";
	/**
	 * Static, set by each constructor; copyDataBase reads assets through it.
	 */
	private static Context myContext = null;
	private static final String DATABASE_NAME = "Appointment.sqlite";
	/**
	 * checkDataBase, copyDataBase and openDataBase all use DB_PATH + DATABASE_NAME, so they touch
	 * the same file.
	 */
	private static String DB_PATH = "/data/data/com.mustplan.activity/databases/";
	/**
	 * Shared by all instances. Each openDataBase call replaces it, and every query method reads
	 * it.
	 */
	private static SQLiteDatabase myDataBase;
	private static final int DATABASE_VERSION = 1;

	public DatabaseHepler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		myContext = context;
		// Only Exceptions are caught here. The java.lang.Error thrown by copyDataBase or
		// openDataBase on failure propagates out of the constructor.
		try {
			createDataBase();
		} catch (Exception e) {
			Log.e(TAG, "DatabaseHelper_constuctor createDataBase :"
					+ e.fillInStackTrace());
		}

	}

	/**
	 * Creates nothing: every table queried here must already exist in the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public synchronized void close() {
		// Closes the helper's own connection first, then the shared static handle.
		super.close();
		if (myDataBase != null)
			myDataBase.close();
	}

	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// database already exists
			openDataBase();
		} else {
			// By calling this method and empty database will be created into
			// the default system
			// path of your application so we are going to be able to overwrite
			// that database with our database.
			myDataBase = this.getWritableDatabase();
			// Closed before the copy, so the file is overwritten while no handle from this helper
			// is open. The copy must finish before openDataBase reads it.
			myDataBase.close();
			try {
				copyDataBase();
				openDataBase();
			} catch (IOException e) {
				throw new Error("Error createDataBase().");
			}
		}

	}

	/**
	 * Existence is tested by trying a read-write open. Any SQLiteException, whether from a missing
	 * or an unopenable file, counts as absent and leads createDataBase to overwrite the file.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME,
					null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	
	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		try {
			// Open your local db as the input stream
			InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
			// Path to the just created empty db
			String outFileName = DB_PATH + DATABASE_NAME;
			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop. A 2500-byte asset is copied
			// as chunks of 1024, 1024 and 452 bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			throw new Error("Error copyDataBase().");
		}
	}

	public void openDataBase() throws SQLException, IOException {

		try {
			// Open the database
			String myPath = DB_PATH + DATABASE_NAME;
			// Replaces the shared handle that all query methods use.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// The SQLiteException is turned into an Error, which the constructor's catch does not
			// intercept.
			throw new Error("Error openDataBase().");
		}

	}

	/**
	 * Counts rows by fetching the whole table. Any failure, such as a missing table or a null
	 * handle, returns 0.
	 */
	public int getdatafiled() {
		int count = 0;
		try {

			String sql = "SELECT * FROM tblDownload";
			Cursor cTemp = myDataBase.rawQuery(sql, null);
			count = cTemp.getCount();
			cTemp.close();

		} catch (Exception e) {

		}
		return count;
	}
	
	
	
	public void getAppointment(ArrayList<WeekViewEvent> agendaarr) {
		
	}
		
	
	/**
	 * Deletes one calendar day from both tables, then inserts the given agendas for that day. Each
	 * delete runs in its own try, so a failure in one still lets the other run, and failures are
	 * silent.
	 */
	public void insertAppointmentItem(ArrayList<WeekViewEvent> agendaarr, String appointmetdate) {
		
		try {

			// strftime keeps only the date part, so a stored timestamp and a bare date on the same
			// day compare equal.
			String deleteagenda = "delete  from L_appointment where strftime('%Y-%m-%d',AppointDate)=strftime('%Y-%m-%d',?)";
			myDataBase.execSQL(deleteagenda, new Object[]{String.valueOf(appointmetdate)});

		} catch (Exception e) {
			
		}
		
		try {

			String deleteagenda = "delete  from L_agenda where strftime('%Y-%m-%d',AppointDate)=strftime('%Y-%m-%d',?)";
			myDataBase.execSQL(deleteagenda, new Object[]{String.valueOf(appointmetdate)});

		} catch (Exception e) {
			
		}

		// Grows into a single multi-row INSERT ... SELECT, one SELECT per agenda joined by UNION.
		// Only the first SELECT carries the column aliases. For two agendas it reads "SELECT ? as
		// Agenda_Id,? as Agenda_name,? as AppointDate UNION SELECT ?,?,?" with six bound values.
		// UNION drops identical rows, so duplicate agendas are inserted once.
		String insertagenda = "insert into L_agenda (Agenda_Id,Agenda_name,AppointDate)  ";
		// values for the placeholders of insertagenda, three per agenda
		ArrayList<Object> insertagendaArgs = new ArrayList<Object>();
		for (int i = 0; i < agendaarr.size(); i++) {
			insertagenda = insertagenda + String.format(" %s",(i!=0) ? " UNION" :"")+ " SELECT ?" + String.format(" %s",(i==0) ? "as Agenda_Id" :"") + ",?" + String.format(" %s",(i==0) ? "as Agenda_name" :"") + ",?" + String.format(" %s",(i==0) ? "as AppointDate" :"");
			insertagendaArgs.add(agendaarr.get(i).getId());
			insertagendaArgs.add(String.valueOf(agendaarr.get(i).getAgentName()));
			insertagendaArgs.add(String.valueOf(appointmetdate));
			ArrayList<CustomerModel> customarr = agendaarr.get(i).getCustomerarr();
			String insertMasterQuery = "insert into L_appointment (Customer_Name, Agenda_ID,Messages,Customer_ID,Recurring,AppointDate,AppointmentDate_ID,Appointment_ID,TimeStart ,TimeEnd ,Status  ,RecurringFrequency  ,RecurringEndDate ,RemarkServiceProvider,phone1,count_Services,Id_Services,email)  ";
			for(int j=0;j<customarr.size();j++){
				CustomerModel model =customarr.get(j);
			}
			
			try {
				myDataBase.execSQL(insertMasterQuery);

			} catch (Exception e) {
				

			}
		}

			// Runs once after the loop with 3 × agendaarr.size() arguments. For an empty list the
			// statement has no SELECT and fails silently, so the call only clears the day.
			try {
				myDataBase.execSQL(insertagenda, insertagendaArgs.toArray());

			} catch (Exception e) {
			

			}
	}
	
	/**
	 * Returns null, not an empty list, when the day has no L_agenda rows. Otherwise it issues one
	 * extra query per agenda through getCustomerArr.
	 */
	public ArrayList<WeekViewEvent> getAppointment(String appoimentdate) {
		ArrayList<WeekViewEvent> Agendaarr=null;
		
		String query = "select  * from L_agenda where strftime('%Y-%m-%d',AppointDate)=strftime('%Y-%m-%d',?)";
		Cursor cursor = myDataBase.rawQuery(query, new String[]{String.valueOf(appoimentdate)});
		
		// The cursor is positioned on the first row before the do-while reads it. The count check
		// keeps an empty cursor from being read.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			Agendaarr = new ArrayList<WeekViewEvent>();
			do {
				WeekViewEvent weekview = new WeekViewEvent();
				weekview.setAgentName(cursor.getString(cursor.getColumnIndex("Agenda_name")));
				Integer agendaID = cursor.getInt(cursor.getColumnIndex("Agenda_Id"));
				weekview.setId(agendaID);
				
				// getCustomerArr filters by Agenda_ID alone, so all L_appointment rows with that
				// id are attached, whatever their AppointDate.
				weekview.setCustomerarr(getCustomerArr(agendaID));
				
				Agendaarr.add(weekview);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return Agendaarr;
		
	}
	
	
	/**
	 * The int id is concatenated into the SQL. Returns null when the agenda has no rows.
	 */
	public ArrayList<CustomerModel> getCustomerArr(int agendaid) {
		ArrayList<CustomerModel> Customerarr=null;
		String query = "select  * from L_appointment where Agenda_ID="+agendaid;
		Cursor cursor = myDataBase.rawQuery(query, null);
		cursor.moveToFirst();
		Calendar startcal = Calendar.getInstance();
		if (cursor.getCount() > 0) {
			Customerarr = new ArrayList<CustomerModel>();
			do {
				CustomerModel customview = new CustomerModel();
				customview.setAgenda_ID(agendaid);
				customview.setAppointDate(cursor.getString(cursor.getColumnIndex("AppointDate")));
				// The appointment id is read from column Ap_Id.
				customview.setAppointment_ID(cursor.getInt(cursor.getColumnIndex("Ap_Id")));
				customview.setAppointmentDate_ID(cursor.getInt(cursor.getColumnIndex("AppointmentDate_ID")));
				customview.setCustomer_ID(cursor.getInt(cursor.getColumnIndex("Customer_ID")));
				customview.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				
				String appointmentdate = cursor.getString(cursor.getColumnIndex("AppointDate"));
				
				try {
					// Parsed with Constant.nowAsString. The end time is the start plus 15 minutes,
					// so a 09:50 start ends at 10:05. On a ParseException, both times stay unset
					// and the row is still added.
					Date startdate =  Constant.nowAsString.parse(appointmentdate);
					Constant.format.format(startdate);
					startcal = Calendar.getInstance();
					startcal.setTime(startdate);
					customview.setStartTime(startcal);
					
					
					Calendar endcal = Calendar.getInstance();
					endcal.setTime(startdate);
					endcal.add(Calendar.MINUTE, 15);
					customview.setEndTime(endcal);
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				
				customview.setMessages(cursor.getString(cursor.getColumnIndex("Messages")));
				customview.setName(cursor.getString(cursor.getColumnIndex("Customer_Name")));
				customview.setPhone1(cursor.getString(cursor.getColumnIndex("phone1")));
				customview.setRecurring(cursor.getInt(cursor.getColumnIndex("Recurring")));
				customview.setRecurringEndDate(cursor.getString(cursor.getColumnIndex("RecurringEndDate")));
				customview.setRecurringFrequency(cursor.getInt(cursor.getColumnIndex("RecurringFrequency")));
				customview.setRemark(cursor.getString(cursor.getColumnIndex("RemarkServiceProvider")));
				customview.setRemark(cursor.getString(cursor.getColumnIndex("RemarkServiceProvider")));
				customview.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
				Customerarr.add(customview);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		return Customerarr;
		
	}
	

}
