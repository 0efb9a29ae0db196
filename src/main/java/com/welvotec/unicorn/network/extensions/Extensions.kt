package com.welvotec.unicorn.network.extensions

import com.welvotec.unicorn.network.api.AuthApi
import com.welvotec.unicorn.network.api.AvailableInboxesApi
import com.welvotec.unicorn.network.api.ContactsApi
import com.welvotec.unicorn.network.api.InstallationApi
import com.welvotec.unicorn.network.api.OrganizationApi
import com.welvotec.unicorn.network.api.PostApi
import com.welvotec.unicorn.network.api.UserAccountsRequest

/** The names Network gives the resource classes of network.api. */
typealias Auth = AuthApi
typealias Contacts = ContactsApi
typealias Inboxes = AvailableInboxesApi
typealias Installation = InstallationApi
typealias Organization = OrganizationApi
typealias Post = PostApi
typealias Thread = com.welvotec.unicorn.network.api.Thread
typealias User = com.welvotec.unicorn.network.api.User
typealias UserAccount = UserAccountsRequest
