/*
 * Envelope of getShareableLink; the link details sit in the single data object, null if absent.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonShareableLinkResponse {
    private ShareableLinkResponse data;

    public ShareableLinkResponse getData() { return data; }
    public void setData(ShareableLinkResponse data) { this.data = data; }
}
