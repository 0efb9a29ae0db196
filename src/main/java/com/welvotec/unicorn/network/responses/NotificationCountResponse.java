/*
 * Carries a count read from a JSON body; unknown keys are skipped, and a missing count stays 0.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationCountResponse implements DataResponse {
    private int count;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
