/*
 * Reply of the app/valid check as two flags read through getUpdate and getRequired; primitives, so
 * a key missing from the JSON reads false.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppValidResponse implements DataResponse {
    private boolean update;
    private boolean required;

    public boolean getUpdate() { return update; }
    public void setUpdate(boolean update) { this.update = update; }
    public boolean getRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }
}
