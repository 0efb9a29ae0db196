package com.welvotec.unicorn.viewmodels

import io.reactivex.subjects.BehaviorSubject

/**
 * Carries its own subject so a click on this row can publish the item to whoever listens for the
 * chosen publisher.
 */
class PublisherItem(val id: String,
                    private val userId: String,
                    val name: String?,
                    val avatarUrl: String?,
                    val email: String?,
                    val selected: Boolean,
                    val selectedPublisher: BehaviorSubject<PublisherItem>)
