/*
 * Holds an upload session's id, the path to upload to and when it expires, read from JSON with
 * unknown keys skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadSessionResponse {
    private String id;
    private String uploadPath;
    /**
     * Jackson turns the JSON value into a Date; null when the key is absent.
     */
    private Date expiredAt;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUploadPath() { return uploadPath; }
    public void setUploadPath(String uploadPath) { this.uploadPath = uploadPath; }
    public Date getExpiredAt() { return expiredAt; }
    public void setExpiredAt(Date expiredAt) { this.expiredAt = expiredAt; }
}
