package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.DataSource
import com.welvotec.unicorn.dal.datasources.UserDataSource
import com.welvotec.unicorn.enums.UserType
import com.welvotec.unicorn.transactions.WriteTransaction
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class User : RealmObject(), Model<User> {
    override val dataSource: DataSource<User>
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
    open var type: String = UserType.REGISTERED.name
    open var email: String = ""
    override var lastServerSync: Date? = Date()

    /**
     * Only the three name fields go into this map; id, email and type are left out.
     */
    val infoMap: Map<String, Any>
        get() = mapOf("firstName" to firstName, "lastName" to lastName, "fullName" to fullName)

    /**
     * Unlike the other models, one UserDataSource is created here and reused for every call.
     */
    companion object : DataSourceModelFactory<User, UserDataSource>(User::class.java, UserDataSource()) {

        // Null when no session exists; otherwise the result of looking up the session's user id.
        val currentUser: User?
            get() {
                val session = Session.current
                return if (session != null) {

                    User.findById(session.getUserId())

                } else null
            }

        // The other names callers use for the members above
        override val factory: Companion
            get() = this

        fun currentUser(): User? = currentUser

        @JvmName("currentUserOf")
        fun getCurrentUser(): User? = currentUser

        fun fetchId(): User? = currentUser

        fun current(): User? = currentUser

        fun getCurrent(): User? = currentUser

        fun fromContext(): User? = currentUser

        // The user signed in as a guest, before the account is converted
        fun anon(): User = currentUser!!
    }

    override val primaryId: String
        get() = id

    /**
     * The cast holds because the companion was built with a UserDataSource.
     */
    fun save() {
        (dataSource as UserDataSource).saveRemote(this)
    }


    // The other names callers use for the fields above
    fun fetchId(): String = id

    fun fetchLocalPhotoPath(): String? = localPhotoPath

    fun fetchFullName(): String = fullName

    fun fetchFirstName(): String = firstName

    fun fetchUsername(): String = username

    // Every caller loads this as the user's photo
    fun fetchGender(): String = profilePictureUrl

    fun fetchLastName(): String = lastName

    fun readProfileImageUrl(): String = profilePictureUrl

    fun readUserType(): String = type

    val photo: String
        get() = profilePictureUrl

    var name: String
        get() = fullName
        set(value) { fullName = value }

    val displayName: String
        get() = username

    var first_name: String
        get() = firstName
        set(value) { firstName = value }

    var last_name: String
        get() = lastName
        set(value) { lastName = value }

    var localPhotoPathValue: String?
        get() = localPhotoPath
        set(value) { localPhotoPath = value }

    // A registered user, not a guest
    fun isActive(): Boolean = UserType.fromString(type) != UserType.ANONYMOUS

    fun setIdChecked(value: String) { id = value }

    fun setUsernameChecked(value: String) { username = value }

    fun setFirstNameChecked(value: String) { firstName = value }

    fun setLastNameChecked(value: String) { lastName = value }

    fun setFullNameChecked(value: String) { fullName = value }

    fun setProfilePictureUrlChecked(value: String) { profilePictureUrl = value }

    fun setGenderChecked(value: String?) { gender = value }

    fun setTypeChecked(value: String) { type = value }

    fun setEmailChecked(value: String) { email = value }

    fun toNameMap(): Map<String, Any> = infoMap

    var user_id: String
        get() = id
        set(value) { id = value }

    /**
     * Removes this user from the Realm.
     */
    fun delete() = WriteTransaction.execute { deleteFromRealm() }
}
