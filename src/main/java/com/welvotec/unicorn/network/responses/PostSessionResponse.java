/*
 * Wraps a single id read from JSON; any other keys in the body are skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostSessionResponse implements DataResponse {
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
