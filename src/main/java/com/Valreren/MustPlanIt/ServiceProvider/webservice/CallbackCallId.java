/*
 * Holds shared static lookups: an enum giving each constant a hand-set int code, a map from status
 * codes to labels, and two four-entry lists of price labels and integers.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import java.util.ArrayList;
import java.util.HashMap;

public class CallbackCallId {
	public enum CallbackId {
		/**
		 * Codes are not the ordinals. Resources is sixth but carries 14, and no constant uses 7,
		 * so read a code with getTypeCode, never ordinal().
		 */
		Edit(0), Add(1), Registration(2), Service(3), Agenda(4), Resources(14), PromoPhoto(
				5), WorksheetModule(6), Upcoming(8), Home(9),Logout(10),Purchase(11),AppointmentActivity(12), Change_pass(13),returnRegistationFragment(15),Promotion(16),
				Campaign(17),Extras(18),Rating(19), importContact(20);

		int callId;

		CallbackId(int p) {
			callId = p;
		}

		public int getTypeCode() {
			return this.callId;
		}
	}

	/**
	 * Uses double-brace initialisation, which makes an anonymous HashMap subclass. Keys 1 to 7
	 * have labels, and get returns null for any other key.
	 */
	public static HashMap<Integer, String> statushahmap = new HashMap<Integer, String>() {
		{
			put(1, "BOOKED");
			put(2, "MANUAL CONFIRM");
			put(3, "CONFLICT");
			put(4,"CONFIRMATION AWAITING");
			put(5,"REJECTED");
			put(6,"CUSTOMER");
			put(7,"SERVICEPROVIDER");
		}
	};
	public static ArrayList<String> In_app = new ArrayList<String>() {
		{
			add("€ 4.99");
			add("€ 14.99");
			add("€ 49.99");
			add("€ 99.99");
		}
	};
	public static ArrayList<Integer> In_app_appointment = new ArrayList<Integer>() {
		{
			add(10);
			add(30);
			add(100);
			add(200);
		}
	};
}
