/*
 * Turns group data into stored Group objects. build maps a GroupResponse onto a fresh Group and
 * attaches an Organization, reusing a stored one when it exists. buildFromInbox copies an Inbox's
 * fields onto the stored Group with the same id. makeWithId saves a Group that holds only its id,
 * which the base class's getOrCreate relies on.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Group
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.GroupResponse

class GroupDataSource : ModelDataSource<Group>(Group::class.java) {
    override fun makeWithId(id: String) {
        val group = Group()
        group.id = id
        this.save(group)
    }

    override fun build(response: DataResponse): Group {
        // The cast throws ClassCastException for any other DataResponse, so callers must pass a
        // GroupResponse.
        response as GroupResponse
        val group = Group()
        group.id = response.getId()
        group.organizationId = response.getOrganizationId()
        group.isPrivate = response.isPrivate()
        group.name = response.getName()
        group.logo = response.getLogo()
        group.menuIcon = response.getMenuIcon()
        group.isSlack = response.isSlack()
        // A stored organization is reused; only when this lookup returns null is a new one built
        // from the nested response.
        var organization = Organization.getById(response.organization.id)
        if (organization === null) {
            response.isSlack = response.isSlack()
            organization = Organization.fromDataResponse(response.organization)
        }
        group.organization = organization
        return group
    }

    fun buildFromInbox(inbox: Inbox): Group {
        // inboxType is used as the organization id and must be non-null, or the !! throws.
        val organization = Organization.findById(inbox.inboxType!!)
        val group = Group.findById(inbox.id)
        // The block sets fields on the group found by inbox.id; its id and organizationId are left
        // unchanged.
        group.updateModel { storedGroup ->
            storedGroup.isPrivate = inbox.isPrivate
            storedGroup.isSlack = inbox.isSlack
            storedGroup.name = inbox.name
            storedGroup.logo = inbox.logo
            storedGroup.menuIcon = inbox.menuIcon
            storedGroup.organization = organization
        }
        return group
    }
}
