/*
 * Carries the single uploadPictureUrl string read from JSON; any other keys in the body are
 * ignored.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfilePhotoResponse {
    private String uploadPictureUrl;

    public String getUploadPictureUrl() { return uploadPictureUrl; }
    public void setUploadPictureUrl(String uploadPictureUrl) { this.uploadPictureUrl = uploadPictureUrl; }
}
