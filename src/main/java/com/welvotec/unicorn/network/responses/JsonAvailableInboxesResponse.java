/*
 * Envelope of getAvailableInboxes: data wraps the me inbox and the organizations list.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonAvailableInboxesResponse {
    private Data data;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * Static so Jackson can build it without an outer instance; it needs its own ignoreUnknown,
     * since the outer annotation does not reach nested classes.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        private InboxResponse me;
        private List<OrganizationResponse> organizations;

        public InboxResponse getMe() { return me; }
        public void setMe(InboxResponse me) { this.me = me; }
        public List<OrganizationResponse> getOrganizations() { return organizations; }
        public void setOrganizations(List<OrganizationResponse> organizations) { this.organizations = organizations; }
    }
}
