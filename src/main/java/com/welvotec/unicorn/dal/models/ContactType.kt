/*
 * Contact kinds that can be parsed from strings in any letter case.
 */
package com.welvotec.unicorn.dal.models

enum class ContactType {
    USER,
    GROUP,
    SELF,
    SHARE_WITH_OTHERS,
    SEND_TO_GROUP;

    companion object {
        fun fromString(string: String): ContactType {
            // Example: "share_with_others" gives SHARE_WITH_OTHERS; names that match no constant
            // throw IllegalArgumentException.
            return ContactType.valueOf(string.toUpperCase())
        }
    }
}
