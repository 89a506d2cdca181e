/*
 * Plain holder for one service entry of an agenda: an id, a name, an allow value and a
 * selected-radio value. AgendaModel.parseJsonValue fills them from the four "||#"-separated parts
 * of each packed entry, in that order.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

public class AgendaServiceSelection
{
  int serviceID;

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    int SelectedRadio;
    int ServiceAllow;

    String servicename;

    public int getSelectedRadio() {
        return SelectedRadio;
    }

    public void setSelectedRadio(int selectedRadio) {
        SelectedRadio = selectedRadio;
    }

    public int getServiceAllow() {
        return ServiceAllow;
    }

    public void setServiceAllow(int serviceAllow) {
        ServiceAllow = serviceAllow;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }
}
