/*
 * Envelope shared by getContacts and searchContacts; each element of data is a ContactResponse,
 * and missing data leaves null.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonContactsResponse {
    private List<ContactResponse> data;

    public List<ContactResponse> getData() { return data; }
    public void setData(List<ContactResponse> data) { this.data = data; }
}
