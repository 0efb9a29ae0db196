/*
 * Builds a PostStatItem from a post-stat response. It keys the item by post and user, converts the
 * user and converts the reaction only when one is present.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.PostStatItem
import com.welvotec.unicorn.dal.models.Reaction
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.PostStatItemResponse

class PostStatItemDataSource : ModelDataSource<PostStatItem>(PostStatItem::class.java) {

    public override fun build(response: DataResponse): PostStatItem {
        response as PostStatItemResponse
        val postStatItem = PostStatItem()
        // This is a composite id. For example, post p1 and user u7 give p1:u7, so the same user on
        // the same post always maps to the same id.
        postStatItem.id = response.postId + ":" + response.user.id
        postStatItem.author = User.fromDataResponse(response.user)
        // With no reaction, type keeps its default value.
        if (response.reaction != null) postStatItem.type = Reaction.createFromName(response.reaction!!)
        postStatItem.createdAt = response.createdAt
        return postStatItem
    }
}
