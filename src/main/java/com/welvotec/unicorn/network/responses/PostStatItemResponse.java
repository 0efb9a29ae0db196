/*
 * Pairs a post id with a nested UserResponse, a reaction string and a creation Date, read from
 * JSON with unknown keys skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostStatItemResponse implements DataResponse {
    private String postId;
    private UserResponse user;
    /**
     * Null when the key is absent, as for every object field here.
     */
    private String reaction;
    private Date createdAt;

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    public UserResponse getUser() { return user; }
    public void setUser(UserResponse user) { this.user = user; }
    public String getReaction() { return reaction; }
    public void setReaction(String reaction) { this.reaction = reaction; }
    public Date getCreatedAt() { return createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
}
