/*
 * Envelope of inboxItems: one page of thread summaries in data, with paging beside it; either is
 * null when its key is missing.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonInboxItemsResponse {
    private List<InboxItemResponse> data;
    private PagingResponse paging;

    public List<InboxItemResponse> getData() { return data; }
    public void setData(List<InboxItemResponse> data) { this.data = data; }
    public PagingResponse getPaging() { return paging; }
    public void setPaging(PagingResponse paging) { this.paging = paging; }
}
