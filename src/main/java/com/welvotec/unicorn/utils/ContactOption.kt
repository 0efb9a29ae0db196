package com.welvotec.unicorn.utils

import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.Organization
import java.io.Serializable

/**
 * A row of the contacts screen: everyone (opens the contact search), recent contacts, one row per
 * organization, and invite. organizationId names the organization whose contacts the row lists;
 * it is null for the rows that are not an organization.
 */
class ContactOption(val id: String,
                    val name: String,
                    val photoUrl: String? = null,
                    val imageResource: Int? = null,
                    val organizationId: String? = null) : Serializable {

    // The names the contacts dialog reads the same values by.
    val title get() = name
    val iconUrl get() = photoUrl
    val iconResId get() = imageResource

    companion object {
        fun everyone() = ContactOption("search", DisplayUtils.getString(R.string.contact_option_everyone))

        fun recent() = ContactOption("recent", DisplayUtils.getString(R.string.contact_option_recent))

        fun invite() = ContactOption("invite", DisplayUtils.getString(R.string.contact_option_invite))

        fun fromOrganization(organization: Organization) = ContactOption(
                organization.id,
                organization.name,
                photoUrl = if (organization.logo.isEmpty()) null else organization.logo,
                organizationId = organization.id)

        // The three fixed rows the contacts list starts with.
        fun topOption() = everyone()

        fun middleOption() = recent()

        fun bottomOption() = invite()
    }
}
