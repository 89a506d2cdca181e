package com.Valreren.MustPlanIt.ServiceProvider.model;

/**
 * One contact read from an imported CSV row. Jackson writes it inside ContactAttribute with the
 * keys name, accesscode, phone, email and flag.
 */
public class ClientContact {
    String name, accesscode, phone, email;
    int flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccesscode() {
        return accesscode;
    }

    public void setAccesscode(String accesscode) {
        this.accesscode = accesscode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** 1 name, phone and e-mail; 2 name and e-mail; 3 name and phone. */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
