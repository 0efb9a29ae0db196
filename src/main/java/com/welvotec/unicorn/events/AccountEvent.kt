/*
 * Carries a preferred account id and an optional account type, which defaults to null.
 */
package com.welvotec.unicorn.events

import com.welvotec.unicorn.dal.models.AccountType

class AccountEvent(val preferredAccountId: String, val accountType: AccountType? = null)
