package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * True once the post's video has been uploaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadStatusResponse {
    /**
     * A missing status reads as false, which means not uploaded yet.
     */
    private boolean status;

    public boolean getStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
}
