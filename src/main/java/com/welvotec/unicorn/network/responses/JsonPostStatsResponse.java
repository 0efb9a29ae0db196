/*
 * Envelope of getPostStats: a paging block and a list of stat items.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonPostStatsResponse {
    private PagingResponse paging;
    private List<PostStatItemResponse> data;

    public PagingResponse getPaging() { return paging; }
    public void setPaging(PagingResponse paging) { this.paging = paging; }
    public List<PostStatItemResponse> getData() { return data; }
    public void setData(List<PostStatItemResponse> data) { this.data = data; }

    /**
     * Jackson needs this no-argument constructor to create the object and fill it through setters;
     * the other one builds an instance directly in code.
     */
    public JsonPostStatsResponse() { }

    public JsonPostStatsResponse(PagingResponse paging, List<PostStatItemResponse> data) {
        this.paging = paging;
        this.data = data;
    }
}
