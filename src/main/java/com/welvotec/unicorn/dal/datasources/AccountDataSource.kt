/*
 * Turns account network responses into Account models and stores accounts that carry only an id,
 * through the ModelDataSource<Account> base.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.dal.models.AccountType
import com.welvotec.unicorn.network.responses.AccountReponse
import com.welvotec.unicorn.network.responses.DataResponse

class AccountDataSource: ModelDataSource<Account>(Account::class.java) {

    override fun build(response: DataResponse): Account {
        // The cast throws ClassCastException for any other DataResponse type.
        val accountResponse = response as AccountReponse
        val account = Account().also {
            it.id = accountResponse.id
            it.userId = accountResponse.userId
            it.isPrimary = accountResponse.isPrimary
            it.profilePictureUrl = accountResponse.profilePictureUrl
            it.name = accountResponse.name
            it.logo = accountResponse.logo
            it.organizationId = accountResponse.organizationId
            // The raw type string goes through AccountType.fromString before setType.
            it.setType(AccountType.fromString(accountResponse.type))
        }

        return account
    }

    override fun makeWithId(id: String) {
        // Every field except id keeps its Account default.
        save(Account().also { it.id = id })
    }
}
