package com.welvotec.unicorn.dialogs

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.adapters.OrganizationContactsRecyclerAdapter
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.dal.models.OrganizationContacts
import com.welvotec.unicorn.dal.models.refreshModel
import com.welvotec.unicorn.fragments.RecipientsFragment
import com.welvotec.unicorn.interfaces.RecipientsDelegate
import com.welvotec.unicorn.utils.ContactOption
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.realm.RealmList
import kotlinx.android.synthetic.main.dialog_contacts.view.*
import kotlin.properties.Delegates

/**
 * Bottom sheet listing an organization's contacts to pick message recipients from.
 */
class OrganizationContactsDialog : BottomSheetDialogFragment() {

    /**
     * Must be set before onCreateView runs; reading it earlier throws IllegalStateException.
     */
    var option: ContactOption by Delegates.notNull()
    /**
     * Must be set before onCreate, which hands it to the recipients fragment; newInstance does
     * this.
     */
    var recipientsDelegate: RecipientsDelegate by Delegates.notNull()
    /**
     * Read live from the delegate each time, so the chip list and send state follow its current
     * set.
     */
    private val recipients: LinkedHashSet<String> get() = recipientsDelegate.recipients
    // if the current thread is new or existing
    private val isNewThread: Boolean get() = threadId.isNullOrEmpty()
    private var threadId: String? = null
    fun setThreadId(id: String?) {
        threadId = id
    }

    /**
     * Created once per dialog instance and reused across hide and show, so its state survives.
     */
    private val recipientsFragment = RecipientsFragment()

    lateinit var adapter: OrganizationContactsRecyclerAdapter

    fun hideRecipientsFragment() {
        childFragmentManager.beginTransaction()
                .remove(recipientsFragment).commit()
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    fun showRecipientsFragment() {
        val fragmentManager = childFragmentManager.beginTransaction()
        // Tag lookup decides add versus show; adding the same fragment twice would throw.
        if (childFragmentManager.findFragmentByTag(RECIPIENTS_FRAGMENT_TAG) == null) {
            fragmentManager.add(R.id.contacts_recipients_container, recipientsFragment, RECIPIENTS_FRAGMENT_TAG)
        } else {
            fragmentManager.show(recipientsFragment)
            // An already-attached fragment is refreshed so it reflects recipients changed since it
            // was last shown.
            recipientsFragment.refreshRecipients()
        }
        fragmentManager.commit()
        // Send stays disabled while no recipient is picked.
        recipientsFragment.setSendEnabled(recipients.isNotEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates gets its values back from its saved state; the contacts
        // screen that shows it is its delegate.
        if (savedInstanceState != null) {
            recipientsDelegate = activity as RecipientsDelegate
            option = savedInstanceState.getSerializable("option") as ContactOption
            setThreadId(savedInstanceState.getString("threadId"))
        }
        // Done in onCreate so the delegate is in place before onCreateView may show the fragment.
        recipientsFragment.setRecipientsDelegate(recipientsDelegate)
    }

    /**
     * Builds the contacts list and starts loading the organization's contacts into it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contactsView = activity!!.layoutInflater.inflate(R.layout.dialog_contacts, null, false)

        // A bundled icon takes precedence over a URL; with neither, the layout's default image
        // stays.
        if (option.iconResId != null) {
            contactsView.contacts_dialog_icon.cornerRadius = 0f
            contactsView.contacts_dialog_icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
            contactsView.contacts_dialog_icon.setImageResource(option.iconResId!!)
        } else if (option.iconUrl != null) {
            contactsView.contacts_dialog_icon.setCornerRadiusDimen(R.dimen.icon_corner_radius)
            contactsView.contacts_dialog_icon.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(context)
                    .load(option.iconUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.un_grey_medium)
                    .into(contactsView.contacts_dialog_icon)
        }

        contactsView.unicorn_toolbar_title.text = option.title

        contactsView.close_button.setOnClickListener(CloseButtonListener(this))

        // Starts empty; the change listener fills it once contacts arrive, while the loading
        // indicator shows.
        adapter = OrganizationContactsRecyclerAdapter(context!!, RealmList(), recipientsDelegate, threadId)
        contactsView.contacts_recycler.adapter = adapter

        // The listener is registered before refreshModel so the change it triggers reaches the
        // callback.
        val organizationContacts = OrganizationContacts.forOrganization(option.organizationId)
        organizationContacts.addChangeListener(ContactsLoadedCallback(this, contactsView, organizationContacts))
        // The refresh produces the change that ContactsLoadedCallback handles.
        organizationContacts.refreshModel()

        // Set before the fragment may be shown below so it renders for the right thread kind.
        recipientsFragment.setNewThread(isNewThread)

        // Recipients kept from earlier (e.g. dialog reopened) are shown at once.
        if (recipients.isNotEmpty()) {
            showRecipientsFragment()
        }

        // Registered here because the dialog exists by the time onCreateView runs.
        dialog.setOnShowListener(BottomSheetShowListener(this))

        return contactsView
    }

    /**
     * Orders contacts by initial A-Z, followed by the remaining contacts sorted by name.
     * Only users are kept when the thread already exists.
     */
    internal fun sortContacts(organizationContacts: OrganizationContacts): RealmList<Contact> {
        // var because the filter below replaces the list rather than modifying it.
        var tempKotlinList: MutableList<Contact> = ArrayList()

        // we iterate through the alphabet since we wanna be intelligent in sorting.
        // eg, contacts starting with A should be above B etc
        for(letter in "ABCDEFGHIJKLMNOPQRSTUVWXYZ"){
            val contactsAtIndex = organizationContacts.contactsByInitial(letter.toString())
            tempKotlinList.addAll(contactsAtIndex)
        }

        // Uses the same alphabet string as the loop, so each contact lands in exactly one group if
        // the queries partition by initial.
        val contactsWithOtherInitials = organizationContacts.contactsWithOtherInitials("ABCDEFGHIJKLMNOPQRSTUVWXYZ")
                .toList()
                .sortedWith(ContactNameComparator())

        tempKotlinList.addAll(contactsWithOtherInitials)

        // drop non-user types if not a new thread
        if(!isNewThread){
            // An existing thread can only gain users; groups and other types are dropped.
            tempKotlinList = tempKotlinList.filter{ it.type==ContactType.USER } as MutableList<Contact>
        }

        val returnList = RealmList<Contact>()
        returnList.addAll(tempKotlinList)
        return returnList
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("option", option)
        outState.putString("threadId", threadId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val RECIPIENTS_FRAGMENT_TAG = "cd_RECIPIENTS_FRAGMENT"

        /**
         * Given a set of parameters, setup this Dialog fragment
         */
        fun newInstance(recipientsDelegate: RecipientsDelegate, threadId: String?): OrganizationContactsDialog {
            // Values go into properties rather than arguments; onSaveInstanceState keeps them for a
            // sheet the system recreates.
            return OrganizationContactsDialog().apply {
                this.recipientsDelegate = recipientsDelegate
                this.setThreadId(threadId)
            }
        }
    }
}
