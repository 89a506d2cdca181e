/*
 * Represents a bookable resource and, for a time sheet, works out which time slots its
 * appointments occupy. parseJsonValue reads only the resource's ID, name and provider ID.
 * parseJson also reads the Appointment array, resets the slot map to the ResourcesTimeSheet's
 * keys, flags busy slots and builds a ResourceAppointmentModel for each appointment. The slot map
 * and the appointment list are instance state: parseJson writes them and callers read them through
 * their getters.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ResourcesTimeSheet;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceModel
{
    int Resource_ID;

    public int getResource_ID()
    {
        return Resource_ID;
    }

    public void setResource_ID(int resource_ID)
    {
        Resource_ID = resource_ID;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public int getServiceProviderID()
    {
        return ServiceProviderID;
    }

    public void setServiceProviderID(int serviceProviderID)
    {
        ServiceProviderID = serviceProviderID;
    }

    public int getIsDeleted()
    {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted)
    {
        this.isDeleted = isDeleted;
    }

    String Name;
    int ServiceProviderID;
    int isDeleted = 0;

    /**
     * Maps each time-slot key of the sheet to whether an appointment covers it; parseJson takes
     * the keys from the fragment's keymap.
     */
    Map<String,Boolean> mapchk = new HashMap<String, Boolean>();
    /**
     * parseJson appends to this list without clearing it, so two calls on one object leave both
     * sets of appointments in it.
     */
    ArrayList<ResourceAppointmentModel> arrResourceAppointment= new ArrayList<ResourceAppointmentModel>();

    public ArrayList<ResourceAppointmentModel> getArrResourceAppointment()
    {
        return arrResourceAppointment;
    }

    public void setArrResourceAppointment(ArrayList<ResourceAppointmentModel> arrResourceAppointment)
    {
        this.arrResourceAppointment = arrResourceAppointment;
    }

    public Map<String, Boolean> getMapchk(){return mapchk;}

    public void setMapchk(Map<String, Boolean> mapchk){this.mapchk = mapchk;}

    public ResourceModel parseJsonValue(JSONObject obj)
    {
        try
        {
            Resource_ID=BaseView.validateInteger(obj.optString("Resource_ID", "0"));
            Name=BaseView.validateString(obj.optString("Name", ""));
            ServiceProviderID=BaseView.validateInteger(obj.optString("ServiceProviderID", "0"));
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

        return this;
    }

    /**
     * Requires fragment to be a ResourcesTimeSheet and context an AppointmentActivity. A failed
     * cast, a missing Appointment array or a missing appointment field throws; the catch prints
     * it, and the method returns this with whatever was filled so far.
     */
    public ResourceModel parseJson(JSONObject obj, Context context, Fragment fragment,String from, String to)
    {
        try
        {
            Resource_ID=BaseView.validateInteger(obj.optString("Resource_ID", "0"));
            Name=BaseView.validateString(obj.optString("Name", ""));
            ServiceProviderID=BaseView.validateInteger(obj.optString("ServiceProviderID", "0"));

            JSONArray jsonarr = obj.getJSONArray("Appointment");
            int l= jsonarr.length();
            ArrayList<String> Appokey = ((ResourcesTimeSheet)fragment).keymap;
            int size  = Appokey.size() ;
            // Every sheet key is set to false first, so a slot ends up true only if an appointment
            // in this call covers it.
            for (int k =0; k<size; k++)
            {
                mapchk.put(Appokey.get(k),false);
            }
    for(int i=0; i<l;i++)
    {
        // the selected appointment does not mark its time slots as busy
        int slectedAppointmentID = ((AppointmentActivity)context).selected_appo_Id;
        // getInt throws when Appointment_ID is absent or not numeric, which ends the whole loop
        // through the outer catch.
        if(slectedAppointmentID != jsonarr.getJSONObject(i).getInt("Appointment_ID"))
        {
            String AppointDate=jsonarr.getJSONObject(i).getString("AppointDate");
            String timeStart = jsonarr.getJSONObject(i).getString("TimeStart");
            String timeEnd = jsonarr.getJSONObject(i).getString("TimeEnd");

            // Date and time are joined with one space before conversion. The two converted values
            // then bound the list of slot keys that the appointment spans.
            String tstart  = ConstantsMethod.get_TimeStampFromUTC(""+AppointDate+" "+timeStart);
            String tend = ConstantsMethod.get_TimeStampFromUTC(""+AppointDate+" "+timeEnd);
            ArrayList<String> AppointmentKeyList = ConstantsMethod.getAppointmentTimePeriodList(tstart, tend);

            int sizeAppio_List = AppointmentKeyList.size();

            for (int k = 0; k<sizeAppio_List; k++)
            {
                // Only keys already present from the sheet are flagged; slot keys outside the
                // sheet are ignored rather than added.
                if (mapchk.containsKey(AppointmentKeyList.get(k)))
                {
                    mapchk.put(AppointmentKeyList.get(k), true);
                }
            }

            // Logs the whole map after each appointment that is not the selected one.
            Log.d("List","" + mapchk.toString());


        }
        // Every appointment, including the selected one, is parsed and added to the list; only the
        // slot flagging above skips the selected one.
        ResourceAppointmentModel objModel = new ResourceAppointmentModel();
        objModel.parseJsonValue(jsonarr.getJSONObject(i), context,fragment);
        arrResourceAppointment.add(objModel);
    }
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

        return this;
    }
}
