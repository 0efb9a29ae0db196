/*
 * Describes one selectable publisher entry in a list. Each item carries a subject through which
 * the selected item can be published, so the entry and the list that observes the selection work
 * with the same stream. The e-mail may be null.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.subjects.BehaviorSubject

class PublisherItem(val id: String,
                    private val userId: String,
                    val name: String?,
                    val avatarUrl: String?,
                    val email: String?,
                    val selected: Boolean,
                    val selectedPublisher: BehaviorSubject<PublisherItem>)
{
    /**
     * Lets callers write PublisherItem(...) with the name before the userId; the arguments are
     * reordered into the constructor's order.
     */
    companion object {
        /**
         * The form the account list builds its items with; an account carries no e-mail.
         */
        operator fun invoke(id: String,
                            name: String?,
                            userId: String,
                            organizationId: String?,
                            profilePictureUrl: String?,
                            isSelected: Boolean,
                            selectedPublisherItemSubject: BehaviorSubject<PublisherItem>) =
                PublisherItem(id, userId, name, profilePictureUrl, null, isSelected, selectedPublisherItemSubject)
    }
}
