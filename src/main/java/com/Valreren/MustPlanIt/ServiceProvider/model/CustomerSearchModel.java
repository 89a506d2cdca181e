/*
 * Holds one customer from a search result: id, name, email, phone, access code, remark and offset.
 * An instance is built either through the seven-argument constructor or by calling parseJsonValue
 * on an empty instance. SelectedRadio is set only through its setter.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomerSearchModel implements Serializable {

    private static final long serialVersionUID = 4572949132381003620L;

    /**
     * customer_id is kept as text here, while CustomerModel stores the customer id as an Integer.
     */
    String Name,Email,Phone_no,customer_id;
    int offset,SelectedRadio;
    String AccessCode;
    String remark;

    public CustomerSearchModel() {
    }

    public int getSelectedRadio() {
        return SelectedRadio;
    }

    public void setSelectedRadio(int selectedRadio) {
        SelectedRadio = selectedRadio;
    }

    /**
     * The arguments come in the order name, email, phone, id, access code, remark, offset. Callers
     * must keep this order, because four of them are Strings and a swap still compiles.
     */
    public CustomerSearchModel(String pname,String pemail, String pphone, String pcustomer_id, String accesscode, String premark, int poffset) {

        this.customer_id = pcustomer_id;
        this.Name = pname;
        this.Email = pemail;
        this.Phone_no =pphone;
        this.AccessCode =accesscode;
        this.remark=premark;
        this.offset=poffset;

    }
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getAccessCode() {
        return AccessCode;
    }

    public void setAccessCode(String accesscode) {
        this.AccessCode = accesscode;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }


    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }


    public String getPhone_no() {
        return Phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.Phone_no = phone_no;
    }


    /**
     * Fills the fields in place and returns this; the first exception is printed and later fields
     * keep their earlier values. Unlike CustomerModel, the remark comes from the Remark key and
     * plus signs stay in the access code.
     */
    public CustomerSearchModel parseJsonValue(JSONObject obj)
    {
        try {


            AccessCode = BaseView.validateString(obj.optString("AccessCode", ""));
            customer_id = BaseView.validateString(obj.optString("Customer_ID", ""));
            Name = BaseView.validateString(obj.optString("Customer_Name", ""));
            Email = BaseView.validateString(obj.optString("eMail", ""));
            Phone_no = BaseView.validateString(obj.optString("Phone1", ""));
            offset = BaseView.validateInteger(obj.optString("Offset", "0"));
            remark = BaseView.validateString(obj.optString("Remark", ""));

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return this;
    }
}
