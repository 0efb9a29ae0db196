/*
 * Holds a fixed set of user id strings and one private email address.
 */
package com.welvotec.unicorn

object InternalAccounts {

    private val testEmails = arrayOf("s2r-android@tester.example")

    val userIds = setOf("100",
            "34991",
            "67991",
            "67993",
            "67994",
            "351053",
            "743646",
            "743730",
            "745729")

    /**
     * Renamed for the JVM so it doesn't clash with the getUserIds getter Kotlin generates for the
     * userIds property.
     */
    @JvmName("userIdsOf")
    fun getUserIds() = userIds
}
