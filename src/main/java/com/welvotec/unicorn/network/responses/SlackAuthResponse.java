/*
 * Reads the ok flag and access_token of a Slack OAuth reply; unknown keys are skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SlackAuthResponse {
    /**
     * With no setters, Jackson fills these private fields directly through the annotations.
     */
    @JsonProperty("ok")
    private boolean ok;
    @JsonProperty("access_token")
    private String accessToken;

    public boolean getOk() { return ok; }
    public String getAccessToken() { return accessToken; }
}
