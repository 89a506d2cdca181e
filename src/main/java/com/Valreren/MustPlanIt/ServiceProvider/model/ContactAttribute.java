/*
 * Jackson binding for a JSON object whose contact_list array holds ClientContact entries. Unknown
 * properties are ignored on read, and null fields are left out on write.
 */
package com.Valreren.MustPlanIt.ServiceProvider.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContactAttribute {
    ArrayList<ClientContact> contacts;

    /**
     * Renames the contacts property to contact_list in JSON.
     */
    @JsonProperty("contact_list")
    public ArrayList<ClientContact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<ClientContact> contacts) {
        this.contacts = contacts;
    }
}
