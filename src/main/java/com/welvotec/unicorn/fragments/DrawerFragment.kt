/*
 * Navigation drawer fragment that shows the signed-in user's header and an organization list kept
 * current by a live Realm query. onCreate registers it with the event bus and the threaded Realm
 * manager, and onDestroy detaches the Realm listener before undoing both registrations. View setup
 * builds the adapter and attaches the listener that feeds it. Resuming and each drawer-opened
 * event start an organization sync, and the drawer-opened event also refreshes the header.
 */
package com.welvotec.unicorn.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvotec.unicorn.R
import com.welvotec.unicorn.activities.ProfileActivity
import com.welvotec.unicorn.adapters.DrawerRecyclerViewAdapter
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.events.DrawerOpenedEvent
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.DisplayUtils
import com.welvotec.unicorn.utils.EventRunner
import com.welvotec.unicorn.utils.ThreadedRealmManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.realm.RealmChangeListener
import io.realm.RealmResults
import kotlinx.android.synthetic.main.fragment_drawer.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DrawerFragment : Fragment() {

    //------------------------------------------------------------
    // State

    private var results: RealmResults<Organization>? = null

    //------------------------------------------------------------
    // Adapters & listeners

    private var recyclerAdapter: DrawerRecyclerViewAdapter? = null
    /**
     * Kept in a field so that onDestroy can remove this same listener instance from results.
     */
    private var changeListener: RealmChangeListener<RealmResults<Organization>>? = null

    //------------------------------------------------------------
    // Lifecycle hooks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterClass in onDestroy.
        ThreadedRealmManager.registerClass(DrawerFragment::class.java)
        // Needed for onDrawerOpenedEvent to be delivered, and matched by the unregister call in
        // onDestroy, so the bus does not keep holding this fragment.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is assigned inside the EventRunner lambda, so the method returns null
        // if that lambda has not run by the time it returns.
        var view: View? = null
        EventRunner.runOnEvent("DrawerFragment.onCreateView") {
            view = inflater.inflate(R.layout.fragment_drawer, container, false)
        }
        return view
    }

    override fun onDestroy() {
        // The listener is removed only from a result set that is still valid, and the field is
        // cleared afterwards.
        if (results?.isValid == true) {
            results?.removeChangeListener(changeListener)
            results = null
        }
        // Pending analytics events are sent when the drawer is destroyed.
        Analytics.instance.flush()
        EventBus.getDefault().unregister(this)
        ThreadedRealmManager.unregisterClass(DrawerFragment::class.java)
        super.onDestroy()
    }

    override fun onResume() {
        EventRunner.runOnEvent("DrawerFragment.onResume") {
            super.onResume()
            // Starts an organization sync each time the fragment resumes, as onDrawerOpenedEvent
            // also does.
            Organization.syncAll()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventRunner.runOnEvent("DrawerFragment.onViewCreated") {
            EventRunner.runOnEvent("DrawerFragment.Inbox.me") {
                // Looks up the user's own inbox and discards the result.
                Inbox.findById(Inbox.getSelfId())
            }

            // Top padding equal to the status bar height keeps the header content below the status
            // bar.
            drawer_header_container.setPadding(0, DisplayUtils.statusBarHeight(resources), 0, 0)

            drawer_header_container.setOnClickListener {
                startActivity(Intent(context, ProfileActivity::class.java))
            }

            updateHeader()

            configureItemAnimator()
            organizations_list?.setHasFixedSize(true)

            // The adapter starts empty and is filled by the change listener when the results
            // change.
            recyclerAdapter = DrawerRecyclerViewAdapter(context!!, emptyList())
            organizations_list?.adapter = recyclerAdapter

            // Here it is the updated RealmResults, and toList hands the adapter a plain list built
            // from it.
            changeListener = RealmChangeListener {
                recyclerAdapter!!.setOrganizations(it.toList())
            }

            // Kept in a field so that onDestroy can detach the listener.
            results = Organization.queryAllLive()
            results?.addChangeListener(changeListener)
        }
    }

    @Subscribe
    fun onDrawerOpenedEvent(event: DrawerOpenedEvent) {
        Organization.syncAll()
        updateHeader()
    }

    //------------------------------------------------------------
    // rest

    private fun configureItemAnimator() {
        // The cast requires the list's animator to be a DefaultItemAnimator. Turning off change
        // animations stops the cross-fade when an item is rebound.
        val itemAnimator = organizations_list?.itemAnimator as DefaultItemAnimator
        itemAnimator.setSupportsChangeAnimations(false)
    }

    private fun updateHeader() {
        // The header is left untouched when there is no current user or when the user object is no
        // longer valid.
        val user = User.currentUser ?: return
        if (user.isValid) {
            drawer_header_name?.text = user.fullName

            // Loads the profile picture as a bitmap with full disk caching, showing the profile
            // icon until it arrives.
            val request = Glide.with(context)
                .load(user.profilePictureUrl)
                .asBitmap()

            request.diskCacheStrategy(DiskCacheStrategy.ALL)
            request.placeholder(R.drawable.ic_action_profile)
            request.into(drawer_header_icon)
        }
    }

}
