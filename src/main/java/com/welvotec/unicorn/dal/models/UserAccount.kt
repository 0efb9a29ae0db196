package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.UserAccountDataSource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import java.util.Date

/**
 * A user's stored account data together with the accounts linked to it
 */
open class UserAccount: RealmObject(), Model<UserAccount> {

    /**
     * Primary key; the blank default from init must be replaced before the object is stored, or
     * every new account would collide on it.
     */
    @PrimaryKey @Required
    var id: String
    var preferredAccountId: String
    var accounts: RealmList<Account>
    final override var lastServerSync: Date?

    init {
        id = ""
        preferredAccountId = ""
        accounts = RealmList()
        // New instances start with the creation time as their last sync time, not null.
        lastServerSync = Date()
    }

    companion object : ModelRepository<UserAccount>(UserAccount::class.java) {
        override val dataSource: ModelDataSource<UserAccount> get() {
            return UserAccountDataSource()
        }

        /**
         * Gets the UserAccount of the current session and, when its preferred account id
         * is empty, fills it in from the session
         *
         * @return the current UserAccount, or null when there is no session
         */
        fun getCurrentUserAccount(): UserAccount? {
            val currentSession = Session.current ?: return null
            // The account is looked up by the session's user id; the result is used without a null
            // check.
            val model = findById(currentSession.userId)

            // Only an empty preferred account id is filled in from the session; one already set is
            // left as it is.
            if(model.preferredAccountId.isEmpty()) {
                // The write goes through executeInRealm so the field change runs inside the
                // model's Realm context.
                model.executeInRealm { userAccount ->
                    userAccount.preferredAccountId = currentSession.preferredAccountId
                }
            }

            return model
        }
    }

    // A user's account, or an empty one while none is stored
    class Lookup(private val userId: String) {
        val existingOrEmpty: UserAccount
            get() = getById(userId) ?: UserAccount().also { it.id = userId }
    }

    override val dataSource: ModelDataSource<UserAccount>
        get() = Companion.dataSource

    override val primaryId: String
        get() = id
}
