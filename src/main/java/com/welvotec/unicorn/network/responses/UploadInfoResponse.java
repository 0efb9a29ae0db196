/*
 * Wraps two strings, image and video, read from JSON; either is null when its key is absent, and
 * unknown keys are skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Upload URLs of the post's image and video.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadInfoResponse implements DataResponse {
    private String image;
    private String video;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
}
