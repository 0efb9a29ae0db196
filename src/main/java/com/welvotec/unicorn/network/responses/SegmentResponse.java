/*
 * Pairs a key with an upload URL read from JSON; unknown keys are skipped, and either field is
 * null when absent.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SegmentResponse implements DataResponse {
    private String key;
    private String uploadUrl;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getUploadUrl() { return uploadUrl; }
    public void setUploadUrl(String uploadUrl) { this.uploadUrl = uploadUrl; }
}
