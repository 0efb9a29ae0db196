/*
 * Converts a string to a UserType by exact, case-sensitive constant name. Null, empty or unmatched
 * strings all give UNKNOWN, so "registered" gives UNKNOWN. fromValue and forString just delegate
 * to fromString.
 */
package com.welvotec.unicorn.enums

enum class UserType {
    ANONYMOUS,
    REGISTERED,
    UNKNOWN;

    companion object {
        fun fromValue(value: String?): UserType = fromString(value)

        fun forString(value: String?): UserType = fromString(value)

        fun fromString(value: String?): UserType {
            return when (value) {
                null -> {
                    UserType.UNKNOWN
                }
                "" -> {
                    UserType.UNKNOWN
                }
                else -> {
                    // valueOf throws IllegalArgumentException for a name with no constant. The
                    // catch turns that into UNKNOWN.
                    try {
                        UserType.valueOf(value)
                    } catch (ex: IllegalArgumentException) {
                        return UserType.UNKNOWN
                    }
                }
            }
        }
    }
}
