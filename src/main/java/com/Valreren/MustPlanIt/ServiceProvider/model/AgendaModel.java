/*
 * Holds one agenda's settings and the services it offers: work time, resource flag,
 * parallel-booking max and warning, validity range, color and name. parseJsonValue fills the
 * fields in place from a JSONObject through BaseView helpers. It also splits a packed services
 * string into AgendaServiceSelection entries, which then sit behind the list getter.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import java.util.ArrayList;

import org.json.JSONObject;

public class AgendaModel
{
	String Worktime;
	/**
	 * Stored as an Integer 0 or 1, although the setter takes a Boolean.
	 */
	Integer AllowResource;
	Integer parell_box_max;
	Integer parell_box_waring;
	String valid_from;
	String valid_to;
	String Color;
	String Agenda_Name;


	public Integer getAllowResource() {
		return AllowResource;
	}

	/**
	 * Expects a non-null Boolean, since it is unboxed. True stores 1 and false stores 0.
	 */
	public void setAllowResource(Boolean allowResource) {
		AllowResource=(allowResource)?1:0;
	}

	/**
	 * Stays -1 until it is set or parsed.
	 */
	Integer Agenda_ID=-1;
	Integer totalservices=0;

	ArrayList<AgendaServiceSelection>AgendaServiceSelectionList;

	public ArrayList<AgendaServiceSelection> getAgendaServiceSelectionList() {
		return AgendaServiceSelectionList;
	}

	public void setAgendaServiceSelectionList(ArrayList<AgendaServiceSelection> agendaServiceSelectionList) {
		AgendaServiceSelectionList = agendaServiceSelectionList;
	}

	public String getWorktime() {
		return Worktime;
	}

	public void setWorktime(String worktime) {
		Worktime = worktime;
	}

	public Integer getAgenda_ID() {
		return Agenda_ID;
	}

	public void setAgenda_ID(Integer agenda_ID) {
		Agenda_ID = agenda_ID;
	}

	public Integer getTotalservices() {
		return totalservices;
	}

	public void setTotalservices(Integer totalservices) {
		this.totalservices = totalservices;
	}

	/**
	 * Mutates this object and returns it for chaining. Any exception is printed and swallowed.
	 * Fields assigned before the failure keep their new values, and later ones keep their old
	 * values.
	 */
	public AgendaModel parseJsonValue(JSONObject obj) {

		try
		{



			parell_box_max=BaseView.validateInteger(obj.optString("ParallelBookingMax", "0"));
			Agenda_ID = BaseView.validateInteger(obj.optString("Agenda_ID", "0"));
			parell_box_waring=BaseView.validateInteger(obj.optString("ParallelBookingWarning", "0"));
			AllowResource=BaseView.validateInteger(obj.optString("AllowResource", "0"));
			Worktime=BaseView.validateString(obj.optString("Worktime", ""));
			String services=BaseView.validateString(obj.optString("services", ""));
			totalservices=BaseView.validateInteger(obj.optString("totalservices", "0"));
			// When services is empty, the list is left as it was, which is null on a fresh object.
			// Otherwise a new list replaces it.
			if(!services.equalsIgnoreCase(""))
			{
				AgendaServiceSelectionList=new ArrayList<>();
				// entries are separated by "||," and their fields (id, name, allow, selected radio) by "||#"
				String[] servicestr = services.split("\\|\\|,");
				for(int i=0;i<servicestr.length;i++)
				{
					// Each entry needs at least four parts, and parts 0, 2 and 3 must parse as
					// ints. For example, "12||#Cut||#1||#0" gives id 12, name Cut, allow 1 and
					// radio 0. A malformed entry throws, which skips the remaining entries and the
					// fields read below.
					String[] parts =servicestr[i].split("\\|\\|#");
					int allresource = Integer.parseInt(parts[2]);
					AgendaServiceSelection ASSObj= new AgendaServiceSelection();
					ASSObj.setServiceID(Integer.parseInt(parts[0]));
					ASSObj.setServicename(parts[1]);
					ASSObj.setServiceAllow(allresource);
					ASSObj.setSelectedRadio(Integer.parseInt(parts[3]));
					AgendaServiceSelectionList.add(ASSObj);

				}
			}
			// These four fields are read after the services loop, so a bad services string leaves
			// them unset.
			valid_from=BaseView.validateString(obj.optString("ValidFrom", ""));
			valid_to=BaseView.validateString(obj.optString("ValidTo", ""));
			Color=BaseView.validateString(obj.optString("Color", ""));
			Agenda_Name=BaseView.validateString(obj.optString("Agenda_Name", ""));
		}
		catch (Exception ex){ex.printStackTrace();}

		return this;
	}

	public String getValid_from() {
		return valid_from;
	}

	public void setValid_from(String valid_from) {
		this.valid_from = valid_from;
	}

	public String getValid_to() {
		return valid_to;
	}

	public void setValid_to(String valid_to) {
		this.valid_to = valid_to;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public String getAgenda_Name() {
		return Agenda_Name;
	}

	public void setAgenda_Name(String agenda_Name) {
		Agenda_Name = agenda_Name;
	}

	public Integer getParell_box_max() {
		return parell_box_max;
	}

	public void setParell_box_max(Integer parell_box_max) {
		this.parell_box_max = parell_box_max;
	}

	public Integer getParell_box_waring() {
		return parell_box_waring;
	}

	public void setParell_box_waring(Integer parell_box_waring) {
		this.parell_box_waring = parell_box_waring;
	}
}
