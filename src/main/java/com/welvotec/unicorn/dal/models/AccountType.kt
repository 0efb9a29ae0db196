/*
 * Account kinds that can be parsed from strings in any letter case.
 */
package com.welvotec.unicorn.dal.models

enum class AccountType {
    PERSONAL,
    WORK;

    companion object {
        fun fromString(string: String): AccountType {
            // Names that match no constant make valueOf throw IllegalArgumentException.
            return AccountType.valueOf(string.toUpperCase())
        }
    }
}
