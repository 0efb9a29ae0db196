/*
 * Summary of one thread in a page of inboxItems: its counters, timestamps, the people involved and
 * one or more posts. Unknown keys are skipped; missing ones leave nulls and zeros.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InboxItemResponse implements DataResponse {
    private String threadId;
    private String title;
    /**
     * totalPosts, totalUnseen and durationLimit are primitive ints, so an absent key reads 0
     * rather than signalling missing data.
     */
    private int totalPosts;
    private int totalUnseen;
    private int durationLimit;
    /**
     * Both dates use the mapper's date parsing; Jackson's default accepts epoch milliseconds or
     * ISO-8601 text.
     */
    private Date createdAt;
    private Date updatedAt;
    /**
     * Bound through isBlind()/setBlind, which Jackson names blind; false when missing.
     */
    private boolean isBlind;
    /**
     * authors and audience stay null, not empty, when their keys are absent.
     */
    private List<UserResponse> authors;
    private List<UserResponse> audience;
    /**
     * post and posts are read independently; nothing here fills one from the other.
     */
    private PostResponse post;
    private List<PostResponse> posts;

    public String getThreadId() { return threadId; }
    public void setThreadId(String threadId) { this.threadId = threadId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getTotalPosts() { return totalPosts; }
    public void setTotalPosts(int totalPosts) { this.totalPosts = totalPosts; }
    public int getTotalUnseen() { return totalUnseen; }
    public void setTotalUnseen(int totalUnseen) { this.totalUnseen = totalUnseen; }
    public int getDurationLimit() { return durationLimit; }
    public void setDurationLimit(int durationLimit) { this.durationLimit = durationLimit; }
    public Date getCreatedAt() { return createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
    public Date getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }
    public boolean isBlind() { return isBlind; }
    public void setBlind(boolean isBlind) { this.isBlind = isBlind; }
    public List<UserResponse> getAuthors() { return authors; }
    public void setAuthors(List<UserResponse> authors) { this.authors = authors; }
    public List<UserResponse> getAudience() { return audience; }
    public void setAudience(List<UserResponse> audience) { this.audience = audience; }
    public PostResponse getPost() { return post; }
    public void setPost(PostResponse post) { this.post = post; }
    public List<PostResponse> getPosts() { return posts; }
    public void setPosts(List<PostResponse> posts) { this.posts = posts; }
}
