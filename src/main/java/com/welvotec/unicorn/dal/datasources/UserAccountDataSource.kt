/*
 * Creates, builds and refreshes UserAccount models, keeping the current session's preferred
 * account id in step with them. A new account copies the session's preference. A built account
 * takes the id of its primary account and writes it to the session. A refresh fetches the accounts
 * in the background and saves the result under the model's id.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.ApiResponseMarker
import com.welvotec.unicorn.network.responses.JsonUserAccountsResponse
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync

class UserAccountDataSource : ModelDataSource<UserAccount>(UserAccount::class.java) {

    /**
     * Stores an account with only its id, plus the session's preference when a session exists;
     * otherwise the preference keeps its default.
     */
    override fun makeWithId(id: String) {
        val userAccount = UserAccount()
        userAccount.id = id
        val session = Session.current
        if (session != null) {
            userAccount.preferredAccountId = session.preferredAccountId
        }
        this.save(userAccount)
    }

    override fun build(response: ApiResponseMarker): UserAccount {
        // Any other response type makes this cast throw.
        val response = response as JsonUserAccountsResponse
        val userAccount = UserAccount()
        // With null data no accounts are added. If several accounts are primary, the last wins:
        // primaries A then B leave B preferred.
        response.data?.forEach { account ->
            val acc = Account.fromDataResponse(account)
            if (acc.isPrimary) {
                userAccount.preferredAccountId = acc.id
            }
            userAccount.accounts.add(acc)
        }
        val session = Session.current
        // This runs even when no account is primary, so the session then receives the default
        // value.
        session?.preferredAccountId = userAccount.preferredAccountId
        session?.save()
        return userAccount
    }

    override fun refresh(model: UserAccount) {
        val userAccountId = model.id
        // Loads the accounts asynchronously and stores them; failures are only logged
        realmAsync {
            await {
                val response = Network.createUserAccount(userAccountId).getUserAccounts()
                val userAccount = UserAccount.fromResponse(response)
                // The fetched account takes the model's id, so it is saved under that same id.
                userAccount.id = userAccountId
                val session = Session.current
                // The session is changed but not saved here, unlike in build.
                session?.preferredAccountId = userAccount.preferredAccountId
                this@UserAccountDataSource.save(userAccount)
            }
        }.onError { ex ->
            Logger.getInstance().error("Unable to get user accounts: ${ex.localizedMessage}")
        }
    }
}
