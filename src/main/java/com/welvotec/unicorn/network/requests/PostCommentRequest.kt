package com.welvotec.unicorn.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

/** id is the pending comment's id, which the response hands back as its requestId. */
data class PostCommentRequest(@JsonProperty("id") val id: String, @JsonProperty("postId") val postId: String)
