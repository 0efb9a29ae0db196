/*
 * Envelope of getComments whose data array holds the comments; a missing data key leaves null, not
 * an empty list.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonCommentsResponse {
    private List<CommentResponse> data;

    public List<CommentResponse> getData() { return data; }
    public void setData(List<CommentResponse> data) { this.data = data; }
}
