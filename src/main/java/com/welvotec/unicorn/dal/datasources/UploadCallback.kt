package com.welvotec.unicorn.dal.datasources

/**
 * Whom a profile photo upload reports to: the user and the data source that saves the user.
 */
class UploadCallback(val parent: Parent) {
    class Parent(val dataSource: UserDataSource, val user: String)
}

object UserDataSource2 {
    /**
     * Passes the User straight to the data source's remotePutWith.
     */
    fun remotePutWith(dataSource: UserDataSource, user: com.welvotec.unicorn.dal.models.User) = dataSource.remotePutWith(user)
}
