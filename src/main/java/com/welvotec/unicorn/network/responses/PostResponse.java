/*
 * Describes one post read from JSON, with its author as a nested UserResponse and its reaction
 * totals as the nested Reactions type. Each media URL is a separate nullable string, and keys the
 * class does not declare are skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Date;
import java.util.List;

/**
 * status is a PostStatus code; reaction is the caller's own reaction type, if any.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostResponse implements DataResponse {
    private String id;
    private String threadId;
    private String authorId;
    private UserResponse author;
    private String type;
    private String videoUrl;
    private String previewImageUrl;
    private String gifSmsUrl;
    private String streamUrl;
    /**
     * A primitive, so an absent key leaves 0, not null, and callers cannot tell a missing duration
     * from a zero one.
     */
    private int duration;
    /**
     * Jackson turns the JSON value into a Date; null when the key is absent.
     */
    private Date createdAt;
    private String reaction;
    /**
     * Exposed as getViewed, so Jackson binds it to the key viewed; false when absent.
     */
    private boolean viewed;
    private int views;
    private Reactions reactions;
    /**
     * Kept as a raw int; 0 when the key is absent.
     */
    private int status;
    private int commentCount;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getThreadId() { return threadId; }
    public void setThreadId(String threadId) { this.threadId = threadId; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public UserResponse getAuthor() { return author; }
    public void setAuthor(UserResponse author) { this.author = author; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getPreviewImageUrl() { return previewImageUrl; }
    public void setPreviewImageUrl(String previewImageUrl) { this.previewImageUrl = previewImageUrl; }
    public String getGifSmsUrl() { return gifSmsUrl; }
    public void setGifSmsUrl(String gifSmsUrl) { this.gifSmsUrl = gifSmsUrl; }
    public String getStreamUrl() { return streamUrl; }
    public void setStreamUrl(String streamUrl) { this.streamUrl = streamUrl; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public Date getCreatedAt() { return createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
    public String getReaction() { return reaction; }
    public void setReaction(String reaction) { this.reaction = reaction; }
    public boolean getViewed() { return viewed; }
    public void setViewed(boolean viewed) { this.viewed = viewed; }
    public int getViews() { return views; }
    public void setViews(int views) { this.views = views; }
    public Reactions getReactions() { return reactions; }
    public void setReactions(Reactions reactions) { this.reactions = reactions; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }

    /**
     * Static so Jackson can build it without an enclosing PostResponse instance; a non-static
     * inner class could not be created on its own.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Reactions {
        /**
         * The list of type strings; null when the key is absent, empty for an empty array.
         */
        private List<String> types;
        /**
         * A primitive, so a missing total reads as 0.
         */
        private int total;

        public List<String> getTypes() { return types; }
        public void setTypes(List<String> types) { this.types = types; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
    }
}
