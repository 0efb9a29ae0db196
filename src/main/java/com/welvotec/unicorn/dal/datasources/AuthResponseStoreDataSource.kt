/*
 * Creates AuthResponseStore records for ModelDataSource: makeWithId saves an empty record under a
 * given id, and build fills a record from an AuthResponse.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.AuthResponseStore
import com.welvotec.unicorn.network.responses.AuthResponse
import com.welvotec.unicorn.network.responses.DataResponse

class AuthResponseStoreDataSource : ModelDataSource<AuthResponseStore>(AuthResponseStore::class.java) {
    override fun makeWithId(id: String) {
        val storedResponse = AuthResponseStore()
        storedResponse.id = id
        save(storedResponse)
    }

    override fun build(response: DataResponse): AuthResponseStore {
        // The response must be an AuthResponse with a user, or the cast or the !! throws.
        val authResponse = (response as AuthResponse)
        val store = AuthResponseStore()
        store.id = authResponse.user!!.id
        // A missing flag defaults to no invite gate and to completed registration.
        store.showInviteGate = authResponse.showInviteGate ?: false
        store.registrationComplete = authResponse.isRegistrationComplete ?: true
        return store
    }
}
