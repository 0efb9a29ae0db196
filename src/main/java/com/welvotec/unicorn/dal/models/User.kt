/*
 * Realm-persisted user profile with name fields, a type string and a sync time. The companion is
 * built with a single UserDataSource, and each instance's dataSource returns it, which save relies
 * on when casting. currentUser resolves the session's user through the companion's findById
 * lookup.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.UserDataSource
import com.welvotec.unicorn.enums.UserType
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class User : RealmObject(), Model<User> {
    override val dataSource: ModelDataSource<User>
        get() = Companion.dataSource

    @PrimaryKey
    open var id: String = ""
    open var username: String = ""
    open var firstName: String = ""
    open var lastName: String = ""
    open var fullName: String = ""
    open var gender: String? = null
    open var profilePictureUrl: String = ""
    open var localPhotoPath: String? = null
    /**
     * Stored as the UserType enum name, and isActive parses it back on each call.
     */
    open var type: String = UserType.REGISTERED.name
    open var email: String = ""
    override var lastServerSync: Date? = Date()

    /**
     * Builds a new map on each read from the current name values.
     */
    val infoMap: Map<String, Any>
        get() = mapOf("firstName" to firstName, "lastName" to lastName, "fullName" to fullName)

    companion object : DataSourceModelFactory<User, UserDataSource>(User::class.java, UserDataSource()) {

        // Null when there is no current session, and also when findById finds nothing for the
        // session's user id.
        val currentUser: User?
            get() {
                val session = Session.current
                return if (session != null) {

                    User.findById(session.userId)

                } else null
            }
    }

    override val primaryId: String
        get() = id

    fun save() {
        (dataSource as UserDataSource).saveRemote(this)
    }

    // A registered user, not a guest
    fun isActive(): Boolean = UserType.fromString(type) != UserType.ANONYMOUS
}
