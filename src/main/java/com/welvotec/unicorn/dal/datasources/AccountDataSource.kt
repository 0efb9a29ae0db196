package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.dal.models.AccountType
import com.welvotec.unicorn.network.responses.AccountReponse
import com.welvotec.unicorn.network.responses.DataResponse

class AccountDataSource: ModelDataSource<Account>(Account::class.java) {

    override fun build(response: DataResponse): Account {
        val reponse = response as AccountReponse
        val account = Account().also {
            it.id = reponse.id
            it.userId = reponse.userId
            it.isPrimary = reponse.isPrimary
            it.profilePictureUrl = reponse.profilePictureUrl
            it.name = reponse.name
            it.logo = reponse.logo
            it.organizationId = reponse.organizationId
            // The raw type value is converted through AccountType.fromValue before it is set.
            it.setType(AccountType.fromString(reponse.type))
        }

        return account
    }

    override fun makeWithId(id: String) {
        // Saves a placeholder account with only the id set. All other fields keep their defaults.
        save(Account().also { it.id = id })
    }
}
