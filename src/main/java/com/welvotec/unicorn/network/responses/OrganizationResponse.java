/*
 * Holds one organization read from JSON: its id, name, logo, code, a flag and its inboxes as
 * nested InboxResponse objects built by the same mapper. Keys the class does not declare are
 * skipped rather than failing the read.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationResponse implements DataResponse {
    private String id;
    private String name;
    private String logo;
    private String code;
    private boolean isSlack;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    private List<InboxResponse> inboxes;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public boolean isSlack() { return isSlack; }
    public void setSlack(boolean isSlack) { this.isSlack = isSlack; }
    public List<InboxResponse> getInboxes() { return inboxes; }
    public void setInboxes(List<InboxResponse> inboxes) { this.inboxes = inboxes; }
}
