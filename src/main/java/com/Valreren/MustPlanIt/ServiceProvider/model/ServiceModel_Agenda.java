/*
 * Holds a service id and name read from one JSON object for agenda listings.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import java.io.Serializable;

import org.json.JSONObject;

public class ServiceModel_Agenda implements Serializable {
	private static final long serialVersionUID = -5557451426567750329L;
	String Servicename;
	Integer Service_ID;
	
	public String getServicename() {
		return Servicename;
	}

	public void setServicename(String servicename) {
		Servicename = servicename;
	}

	public Integer getService_ID() {
		return Service_ID;
	}

	public void setService_ID(Integer service_ID) {
		Service_ID = service_ID;
	}

	/**
	 * Missing keys fall back to id 0 and an empty name through BaseView; an exception is swallowed
	 * and the object is returned as far as it was filled.
	 */
	public ServiceModel_Agenda parseJsonValue(JSONObject obj){
		try {
			Service_ID=BaseView.validateInteger(obj.optString("Service_ID", "0"));
			Servicename=BaseView.validateString(obj.optString("ServiceName", ""));
		} catch (Exception e) {
		}
		return this;
	}
}
