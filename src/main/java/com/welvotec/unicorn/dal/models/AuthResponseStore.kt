package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.AuthResponseStoreDataSource
import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.network.responses.AuthResponse
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * The invite-gate flags of the last auth response, stored under the user's id.
 */
open class AuthResponseStore : RealmObject(), Model<AuthResponseStore> {
    @PrimaryKey
    var id: String = ""

    var showInviteGate: Boolean = false

    /**
     * True by default, the same value build uses when the response has no flag.
     */
    var registrationComplete: Boolean = true

    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id

    override val dataSource: ModelDataSource<AuthResponseStore>
        get() = Companion.dataSource

    companion object : DataSourceModelFactory<AuthResponseStore, AuthResponseStoreDataSource>(
            AuthResponseStore::class.java, AuthResponseStoreDataSource()) {
        // Stores the invite-gate flags of a login or sign-up response
        fun save(response: AuthResponse) {
            // Goes through the data source's build, which throws unless the response is an
            // AuthResponse with a user.
            fromData(response)
        }
    }
}
