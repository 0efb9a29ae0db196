/*
 * The kinds of inbox; USERS is the only one defined.
 */
package com.welvotec.unicorn.enums

enum class InboxType {
    USERS
}
