package com.welvotec.unicorn.fragments

import android.support.v4.app.Fragment
import android.view.View
import com.welvotec.unicorn.dal.models.Organization

/** The preview player that the playback listeners drive. */
typealias PlayerFragment = VideoPreviewFragment

/** Rebuilds the contact options when the organizations change. */
typealias OrganizationChangeListener = ContactsChangeListener<Organization>

/** The fragment's view; support-fragment 27.0.2 has no requireView() of its own. */
internal fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
