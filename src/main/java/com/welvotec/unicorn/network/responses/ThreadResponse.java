/*
 * Describes a thread read from JSON: title, creation time, author, reply rules and its posts, each
 * a nested PostResponse built by the same mapper. Unknown keys are skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadResponse implements DataResponse {
    private String id;
    private String title;
    private Date createdAt;
    /**
     * A primitive, so an absent key leaves 0 rather than null.
     */
    private int durationLimit;
    private boolean isBlind;
    private boolean canReply;
    private UserResponse author;
    /**
     * posts holds a list and post a single entry; either is null when its key is absent.
     */
    private List<PostResponse> posts;
    private PostResponse post;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Date getCreatedAt() { return createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
    public int getDurationLimit() { return durationLimit; }
    public void setDurationLimit(int durationLimit) { this.durationLimit = durationLimit; }
    public boolean isBlind() { return isBlind; }
    public void setBlind(boolean isBlind) { this.isBlind = isBlind; }
    /**
     * Named getCanReply, so the bound key is canReply; false when absent.
     */
    public boolean getCanReply() { return canReply; }
    public void setCanReply(boolean canReply) { this.canReply = canReply; }
    public UserResponse getAuthor() { return author; }
    public void setAuthor(UserResponse author) { this.author = author; }
    public List<PostResponse> getPosts() { return posts; }
    public void setPosts(List<PostResponse> posts) { this.posts = posts; }
    public PostResponse getPost() { return post; }
    public void setPost(PostResponse post) { this.post = post; }
}
