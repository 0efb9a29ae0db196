/*
 * The two roadblock kinds: an update is offered, or an update is required.
 */
package com.welvotec.unicorn.enums

enum class RoadBlockType {
    UPDATE,
    REQUIRED
}
