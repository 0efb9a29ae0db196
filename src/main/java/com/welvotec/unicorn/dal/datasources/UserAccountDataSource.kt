package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.ApiResponseMarker
import com.welvotec.unicorn.network.responses.JsonUserAccountsResponse
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync

/**
 * Builds and stores UserAccount models, keeping the current session's preferred account in step
 * with them.
 */
class UserAccountDataSource : ModelDataSource<UserAccount>(UserAccount::class.java) {

    /**
     * With no current session the new record is saved without a preferred account.
     */
    override fun makeWithId(id: String) {
        val k = UserAccount()
        k.id = id
        val session = Session.current
        if (session != null) {
            k.preferredAccountId = session.preferredAccountId
        }
        this.save(k)
    }

    override fun build(response: ApiResponseMarker): UserAccount {
        val response = response as JsonUserAccountsResponse
        val k = UserAccount()
        // A null data list yields an empty account; if several accounts are primary, the last one
        // wins.
        response.data?.forEach { account ->
            val acc = Account.fromDataResponse(account)
            if (acc.isPrimary) {
                k.preferredAccountId = acc.id
            }
            k.accounts.add(acc)
        }
        val session = Session.current
        // The session is updated before the model is returned, so it changes even if the caller
        // never saves the result.
        session?.preferredAccountId = k.preferredAccountId
        session?.save()
        return k
    }

    override fun refresh(model: UserAccount) {
        // The id is read once here so the async block does not touch the model from another
        // thread.
        val h = model.id
        // Loads the accounts asynchronously and stores them; failures are only logged
        realmAsync {
            await {
                val response = Network.createUserAccount(h).getUserAccounts()
                val k = UserAccount.fromResponse(response)
                k.id = h
                val session = Session.current
                // The session is changed but not saved here, unlike in build.
                session?.preferredAccountId = k.preferredAccountId
                this@UserAccountDataSource.save(k)
            }
        }.onError { ex ->
            Logger.getInstance().error("Unable to get user accounts: ${ex.localizedMessage}")
        }
    }
}
