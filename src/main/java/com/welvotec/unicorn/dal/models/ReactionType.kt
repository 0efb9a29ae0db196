/*
 * The kinds of reaction; the player logger reports them by their constant name.
 */
package com.welvotec.unicorn.dal.models

enum class ReactionType {
    LIKE,
    WILL_FOLLOW_UP,
    ON_IT
}
