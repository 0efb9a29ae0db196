/*
 * Lets the user choose recipients for a recorded content, or choose contacts to add to an existing
 * thread, and then sends or adds them. The contact, search and recipients fragments and the
 * organization dialog all read one ordered set of contact ids, and every selection method edits
 * that set and then calls updateRecipients to redraw them. The preferred account id is seeded from
 * the user account and is then updated both by a Realm change listener and by AccountEvent.
 * onCreate registers with EventBus and onDestroy unregisters, so the subscribers only run while
 * the activity exists.
 */
package com.welvotec.unicorn.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.welvotec.unicorn.R
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.dal.models.refreshModel
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.dialogs.AccountSelectorDialog
import com.welvotec.unicorn.dialogs.OrganizationContactsDialog
import com.welvotec.unicorn.events.ContactAccountEvent
import com.welvotec.unicorn.events.RecordedContentEvent
import com.welvotec.unicorn.events.AccountEvent
import com.welvotec.unicorn.fragments.ContactsFragment
import com.welvotec.unicorn.fragments.RecipientsFragment
import com.welvotec.unicorn.fragments.SearchableContactsFragment
import com.welvotec.unicorn.fragments.VideoPreviewFragment
import com.welvotec.unicorn.interfaces.RecipientsDelegate
import com.welvotec.unicorn.services.UploadManager
import com.welvotec.unicorn.utils.ContactOption
import com.welvotec.unicorn.utils.realmAsync
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.realm.RealmChangeListener
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the delegate for its fragments: they report taps through selectContact, selectInbox,
 * shareWith and removeContact, and they read recipients, contains and selectedContactType back.
 */
class ContactsActivity : BaseActivity(Screen.CONTACTS),
    SearchView.OnQueryTextListener,
    SearchableContactsFragment.OnHiddenChangeListener,
    MenuItem.OnActionExpandListener,
    RecipientsDelegate,
    ContactsFragment.SearchButtonClickListener {

    /**
     * Used as the source name in every analytics event sent from this screen.
     */
    private val tag = "ContactsActivity"

    /**
     * The video preview is the only fragment here added with addToBackStack, so it is closed
     * before the activity itself.
     */
    override fun onBackPressed() {
        analytics.trackWithSource("BackButtonPressed", tag)
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    private val SEARCH_FRAGMENT_TAG = "SEARCH_FRAGMENT_TAG"
    private val PREVIEW_FRAGMENT_TAG = "PREVIEW_FRAGMENT_TAG"
    private val CONTACTS_DIALOG_TAG = "CONTACTS_DIALOG_TAG"

    private val currentUser = User.currentUser
    /**
     * Runs during construction, before onCreate, and throws if there is no current user.
     */
    internal val userAccount = UserAccount.findById(currentUser!!.id)
    /**
     * Seeded from the account, then overwritten by the account change listener and by
     * AccountEvent. Whatever it holds when send() runs is written to the content.
     */
    internal var preferredAccountId = userAccount.preferredAccountId

    /**
     * Holds contact ids in insertion order, which matters because recipients.first() decides the
     * selected type and which further selections are allowed.
     */
    override val recipients = LinkedHashSet<String>()

    private val recipientsFragment = RecipientsFragment()
    /**
     * Assigned in onCreate from the layout; reading it earlier throws IllegalStateException.
     */
    private var contactsFragment: ContactsFragment by Delegates.notNull()
    private val searchableContactsFragment = SearchableContactsFragment()
    private val videoPreviewFragment = VideoPreviewFragment()
    /**
     * Recovered by tag after recreation, or newly built in onCreate.
     */
    private var contactsDialog: OrganizationContactsDialog by Delegates.notNull()

    private var recordedContent: RecordedContent? = null
    private var thread: Thread? = null
    private var inbox: Inbox? = null
    private var shareWithOthers: Boolean = false

    private var searchItem: MenuItem? = null
    private var currentUserBadge: ImageView? = null
    private var currentUserButton: ImageView? = null
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_contacts)

        // recorded content, to be sent
        if (intent.hasExtra("recorded_content_id")) {
            // Its presence switches the activity to send mode: title, menu item, recipients
            // fragment state and send() all depend on recordedContent being non-null.
            val recordedContentId = intent.getStringExtra("recorded_content_id")
            recordedContent = RecordedContent.findById(recordedContentId)
        }

        // thread, to have contacts added
        val threadId = intent.getStringExtra("thread_id")
        // An empty thread id is treated the same as a missing one.
        if (!threadId.isNullOrEmpty()) {
            thread = Thread.findById(threadId)
        }

        // inbox id, to pre-populate recipients
        var hasInbox = false
        // An inbox extra pre-selects that inbox's contact. The redraw is deferred until the
        // fragments and dialog below are assigned.
        intent.getStringExtra("inbox_id")?.let {
            inbox = Inbox.findById(it)
            val contact = Contact.dataSource.contactForInbox(inbox!!)

            recipients.add(contact.id)

            hasInbox = true
        }

        contactsFragment = supportFragmentManager.findFragmentById(R.id.contacts_fragment) as ContactsFragment
        contactsFragment.inbox = inbox
        contactsFragment.thread = thread
        searchableContactsFragment.thread = thread

        // Reuses a dialog the fragment manager kept across recreation, so a second instance is not
        // created.
        contactsDialog = supportFragmentManager.findFragmentByTag(CONTACTS_DIALOG_TAG) as? OrganizationContactsDialog
                ?: OrganizationContactsDialog.newInstance(this, threadId)

        recipientsFragment.setRecipientsDelegate(this)
        // Passes true only in send mode.
        recipientsFragment.setNewThread(recordedContent != null)

        configureViews()

        // Keeps preferredAccountId and the toolbar badge in step with changes to the stored
        // account.
        userAccount.addChangeListener(object : RealmChangeListener<UserAccount> {
            override fun onChange(element: UserAccount) {
                preferredAccountId = userAccount.preferredAccountId
                updateUserAccountBadge()
            }
        })

        // Called after the listener is attached so a refreshed account reaches the listener.
        userAccount.refreshModel()

        // Needs both contactsFragment and contactsDialog, which is why it is the last step.
        if (hasInbox) {
            updateRecipients()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.activity_contacts, menu)
        return true
    }

    override fun onDestroy() {
        // removeAllChangeListeners is skipped on an invalid Realm object, for example one already deleted.
        if (userAccount.isValid) {
            userAccount.removeAllChangeListeners()
        }
        keyboard.attach(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // Collapsing search removes the search fragment entirely rather than hiding it.
        if (item.itemId == R.id.action_search) {
            hideSearchFragment()
        }
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            analytics.trackWithSource("SearchSelected", tag)
            val transaction = supportFragmentManager.beginTransaction()
            // The first expand adds the search fragment; later ones show the existing one. The
            // account button is disabled while search is open.
            if (supportFragmentManager.findFragmentByTag(SEARCH_FRAGMENT_TAG) == null) {
                transaction.add(R.id.searchable_contacts_container, searchableContactsFragment, SEARCH_FRAGMENT_TAG)
                currentUserButton?.isEnabled = false
            } else {
                transaction.show(searchableContactsFragment)
            }
            transaction.commit()
            searchView?.requestFocus()
            keyboard.focus(this)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> searchView?.requestFocus()
        }

        return super.onOptionsItemSelected(item)
    }

    @Subscribe
    fun onPreferredAccountSelectedEvent(event: ContactAccountEvent) {
        Contact.findById(event.contactId).updateModel {
            it.preferredAccountId = event.preferredAccountId
        }

        onUpdateRecipient(event.contactId)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val userAccountItem = menu.findItem(R.id.action_user_account)
        // The account picker is only shown when there is recorded content to send.
        if (recordedContent == null) {
            userAccountItem.isVisible = false
        }
        val view = userAccountItem.actionView as FrameLayout
        // The badge and button views are looked up again on every prepare, so the fields always
        // point at the current menu's views.
        currentUserBadge = view.findViewById(R.id.current_user_badge)
        currentUserButton = view.findViewById(R.id.current_user_button)
        currentUserButton?.setOnClickListener(ContactsAccountClickListener(this))
        if (currentUserButton != null) {
            Glide.with(applicationContext)
            .load(currentUser!!.profilePictureUrl)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.color.un_grey_medium)
            .into(currentUserButton)
        }
        updateUserAccountBadge()

        searchItem = menu.findItem(R.id.action_search)
        searchItem?.setOnActionExpandListener(this)
        val searchView = searchItem?.actionView as FrameLayout
        this.searchView = searchView.findViewById(R.id.toolbar_search_view)
        this.searchView?.setOnQueryTextListener(this)

        this.searchView?.isFocusable = true

        return super.onPrepareOptionsMenu(menu)
    }

    @Subscribe
    fun onPreviewTapeEvent(event: RecordedContentEvent) {
        keyboard.attach(this)

        val content = RecordedContent.findById(event.recordedContentId)
        videoPreviewFragment.videoUris = listOf(content.path)
        videoPreviewFragment.durationLimit = 90000
        videoPreviewFragment.runningTime = content.videoLengths.sum()

        val transaction = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentByTag(PREVIEW_FRAGMENT_TAG) == null) {
            transaction.add(R.id.video_preview_fragment_container, videoPreviewFragment, PREVIEW_FRAGMENT_TAG)
        } else {
            transaction.show(videoPreviewFragment)
        }
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Returning false leaves the SearchView's own handling in place. Text reaches the search
        // fragment only while it is visible.
        if (newText == null) {
            return false
        }
        if (searchableContactsFragment.isVisible) {
            searchableContactsFragment.query = newText
        }

        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    @Subscribe
    fun onUserAccountSelectedEvent(event: AccountEvent) {
        val accountType = event.accountType
        analytics.trackWithSource("ChangePreferredUserAccount", tag, mapOf(Pair("AccountType", accountType?.name ?: "null")))
        preferredAccountId = event.preferredAccountId
        updateUserAccountBadge()

        if (recipients.isNotEmpty()) {
            val firstRecipient = recipients.first()
            if (Contact.findById(firstRecipient).type == ContactType.SELF) {
                Contact.dataSource.selfContact(preferredAccountId)
                recipients.remove(firstRecipient)
                recipients.add(this.preferredAccountId)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onSearchButtonClick() {
        searchItem?.expandActionView()
    }

    override fun shareWith(contactId: String) {
        // Toggles sharing with others. An empty set selects it and sets shareWithOthers. Any other
        // set clears the flag and removes the share contact, or a contact of the same user, if one
        // is present.
        val shareContact = Contact.findById(contactId)

        if (this.recipients.isEmpty()) {
            analytics.trackWithSource("SelectedContact", tag, mapOf(Pair("ContactType", ContactType.SHARE_WITH_OTHERS.name)))
            this.shareWithOthers = true
            this.recipients.add(contactId)
        } else {
            analytics.trackWithSource("DeselectedContact", tag, mapOf(Pair("ContactType", ContactType.SHARE_WITH_OTHERS.name)))
            this.shareWithOthers = false
            removeRecipient(shareContact)
        }

        updateRecipients()
    }

    override fun selectContact(contactId: String) {
        // oneToOne is true only when both the first recipient and the new contact are USER; with
        // an empty set it is false.
        val firstRecipient = if (this.recipients.isEmpty()) null else Contact.findById(this.recipients.first())
        val selectedContact = Contact.findById(contactId)
        val oneToOne = firstRecipient?.type == ContactType.USER && selectedContact.type == ContactType.USER

        // Tapping a selected contact deselects it. Otherwise the contact is added only to an empty
        // set, or as another USER after a USER. For example, with a USER first, a GROUP tap is
        // ignored.
        if (contains(contactId)) {
            analytics.trackWithSource("DeselectedContact", tag, mapOf(Pair("ContactType", selectedContact.type.name)))
            removeRecipient(selectedContact)
        } else if (this.recipients.isEmpty() || oneToOne) {
            analytics.trackWithSource("SelectedContact", tag, mapOf(Pair("ContactType", selectedContact.type.name)))
            this.recipients.add(selectedContact.id)
        }

        updateRecipients()
    }

    /**
     * Returns the live set itself, not a copy, so a caller's changes affect this activity.
     */
    fun getMembers(): LinkedHashSet<String> {
        return recipients
    }

    override fun selectInbox(contactId: String) {
        // Toggles a send-to-group selection. It is only added to an empty set; any other tap tries
        // to remove it.
        val sendToGroupContact = Contact.findById(contactId)

        if (this.recipients.isEmpty()) {
            analytics.trackWithSource("SelectedContact", tag, mapOf(Pair("ContactType", ContactType.SEND_TO_GROUP.name)))
            this.recipients.add(contactId)
        } else {
            analytics.trackWithSource("DeselectedContact", tag, mapOf(Pair("ContactType", ContactType.SEND_TO_GROUP.name)))
            removeRecipient(sendToGroupContact)
        }

        updateRecipients()
    }

    /**
     * Uses the same entry rule as selectContact, but an already-selected contact is removed and
     * added again. With [A, B], updating A gives [B, A]. If a different contact of the same user
     * was selected, it is replaced by this one.
     */
    fun onUpdateRecipient(contactId: String) {
        val firstRecipient = if (this.recipients.isEmpty()) null else Contact.findById(this.recipients.first())
        val selectedContact = Contact.findById(contactId)
        val oneToOne = firstRecipient?.type == ContactType.USER && selectedContact.type == ContactType.USER

        if (this.recipients.isEmpty() || oneToOne) {
            analytics.trackWithSource("SelectedContact", tag, mapOf(Pair("ContactType", selectedContact.type.name)))
            if (contains(selectedContact.id)) {
                removeRecipient(selectedContact)
            }
            this.recipients.add(selectedContact.id)
        }

        updateRecipients()
    }

    /**
     * The share flag takes priority; otherwise the type of the first recipient decides, and an
     * empty set gives null.
     */
    override fun selectedContactType(): ContactType? = when {
        recipients.isEmpty() -> null
        shareWithOthers -> ContactType.SHARE_WITH_OTHERS
        else -> Contact.findById(recipients.first()).type
    }

    override fun onHiddenChanged2(hidden: Boolean) {
        // Collapsing the action view also leads to onMenuItemActionCollapse, which removes the
        // search fragment; the query is cleared for the next search.
        if (hidden) {
            searchItem?.collapseActionView()
            currentUserButton?.isEnabled = true
            searchView?.setQuery("", false)
        } else {
            currentUserButton?.isEnabled = false
        }
    }

    /**
     * A contact counts as selected when its own id is in the set, or when any selected contact
     * belongs to the same user. Each check looks up every recipient.
     */
    override fun contains(contactId: String): Boolean {
        val contact_ = Contact.findById(contactId)
        if (this.recipients.contains(contactId)) {
            return true
        }

        if (contact_.user == null) {
            return false
        }

        // a recipient also matches when it belongs to the same user
        return this.recipients.any { Contact.findById(it).user?.id == contact_.user!!.id }
    }

    /**
     * Removes the exact id if present. Otherwise it removes the first recipient belonging to the
     * same user. At most one entry is removed.
     */
    private fun removeRecipient(contact: Contact) {
        if (this.recipients.remove(contact.id)) {
            return
        }

        if (contact.user == null) {
            return
        }

        // otherwise remove the recipient that belongs to the same user
        this.recipients.find { Contact.findById(it).user?.id == contact.user!!.id }?.let {
            this.recipients.remove(it)
        }
    }

    override fun showAccountSelector(contactId: String) {
        // The chosen account comes back as a ContactAccountEvent.
        AccountSelectorDialog.newInstance(contactId).show(supportFragmentManager, "ACCOUNT_SELECTOR")
    }

    override fun send() {
        // Send mode: the send button is disabled at once and stays disabled after a title error
        // until updateRecipients enables it again.
        if (recordedContent != null) {
            recipientsFragment.setSendEnabled(false)

            // Titles longer than 100 characters are rejected with a dialog, and nothing is saved
            // or scheduled.
            if (contactsFragment.title.length > 100) {
                analytics.trackWithSource("SendToContacts_TitleTooLong", tag)
                AlertDialog.Builder(this)
                    .setTitle(R.string.contacts_error_dialog_title)
                    .setMessage(R.string.contacts_error_dialog_invalid_title_message)
                    .setPositiveButton(R.string.dialog_ok, NoOpDialogClickListenerC)
                    .setCancelable(false)
                    .show()
            } else {
                // Each selected contact id is replaced by that contact's preferred account id.
                // This local list is what is stored on the content.
                val recipients = recipients.map { Contact.findById(it).preferredAccountId }
                recordedContent!!.updateModel {
                    it.title = contactsFragment.title
                    // Uses the activity's current preferred account, which AccountEvent or the
                    // account listener may have changed.
                    it.preferredAccountId = this.preferredAccountId
                    it.recipients.addAll(recipients)
                    it.isShared = shareWithOthers
                }
                // Scheduled only after the title, account and recipients are written.
                UploadManager.getInstance().schedule(recordedContent!!.id)
                if (shareWithOthers) {
                    analytics.trackWithSource("ShareWithOthers", tag)
                    val intent = Intent(this, SharedTapeInterstitialActivity::class.java)
                    intent.putExtra("recorded_content_id", recordedContent!!.id)
                    startActivity(intent)
                } else {
                    analytics.trackWithSource("SendToContacts", tag)
                    // A group send goes to the first recipient's id; every other send goes to
                    // Inbox.getSelfId().
                    val contactId = if (selectedContactType() == ContactType.GROUP) {
                        this.recipients.first()
                    } else {
                        Inbox.getSelfId()
                    }
                    activityLauncher.launch(this, false, contactId)
                }
            }
        } else if (thread?.id != null) {
            analytics.trackWithSource("AddRecipients", tag)
            Toast.makeText(this, "Adding recipients to tape!", Toast.LENGTH_LONG).show()

            // Only the id is captured, and the thread and contacts are fetched again inside the
            // async block.
            val threadId = thread!!.id

            realmAsync {
                await {
                    val contacts = recipients.map { Contact.findById(it) }
                    val thread = Thread.findById(threadId)

                    // add contacts to thread
                    thread.addContacts(contacts)

                    finish()
                }
            }
        }
    }

    override fun selectOption(contactOption: ContactOption) {
        // Shown under the same tag that onCreate uses to find the dialog again after recreation.
        contactsDialog.option = contactOption
        contactsDialog.show(supportFragmentManager, CONTACTS_DIALOG_TAG)
    }

    private fun configureViews() {
        val toolbar = findViewById<Toolbar>(R.id.unicorn_toolbar)
        // Uses the send title in send mode and the add title otherwise.
        toolbar.title = resources.getString(
                if (recordedContent != null)
                    R.string.contacts_toolbar_title_send
                else
                    R.string.contacts_toolbar_title_add
        )
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_navigate_back_black)
    }

    private fun updateRecipients() {
        // The contacts fragment always gets the new set. The search fragment only gets it while
        // attached.
        contactsFragment.onDataUpdated(recipients)
        if (supportFragmentManager.findFragmentByTag(SEARCH_FRAGMENT_TAG) != null) {
            searchableContactsFragment.onDataUpdated(recipients)
        }
        // A non-empty set shows the recipients panel, mirrors it in the dialog if that is open,
        // and enables sending. An empty set does the opposite.
        if (recipients.isNotEmpty()) {
            showRecipientsFragment()
            if (contactsDialog.isVisible) {
                contactsDialog.showRecipientsFragment()
                contactsDialog.refresh()
            }
            recipientsFragment.setSendEnabled(true)
        } else {
            hideRecipientsFragment()
            if (contactsDialog.isVisible) {
                contactsDialog.hideRecipientsFragment()
                contactsDialog.refresh()
            }
            recipientsFragment.setSendEnabled(false)
        }
        findViewById<FrameLayout>(R.id.recipients_container).requestFocus()
        keyboard.attach(this)
    }

    private fun showRecipientsFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // The first call adds the fragment; later calls show it and refresh its list.
        if (supportFragmentManager.findFragmentByTag("RECIPIENTS_FRAGMENT") == null) {
            transaction.add(R.id.recipients_container, recipientsFragment, "RECIPIENTS_FRAGMENT")
        } else {
            transaction.show(recipientsFragment)
            recipientsFragment.refreshRecipients()
        }
        transaction.commit()
    }

    private fun hideRecipientsFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Removes the fragment rather than hiding it, so the next show adds it again.
        transaction.remove(recipientsFragment)
        transaction.commit()
    }

    private fun hideSearchFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.remove(searchableContactsFragment)
        transaction.commit()
        keyboard.attach(this)
    }

    internal fun updateUserAccountBadge() {
        // The badge follows the account whose id matches preferredAccountId. It is hidden when
        // there is no match or the logo is null or blank.
        val preferredAccount = userAccount.accounts.find { it.id == preferredAccountId }
        val logo = preferredAccount?.logo
        this.currentUserBadge?.visibility = if (logo.isNullOrBlank()) View.GONE else View.VISIBLE
        if (currentUserBadge != null) {
            Glide.with(applicationContext)
                .load(logo)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .into(currentUserBadge)
        }
    }


    override fun removeContact(contactId: String) {
        // Uses the same matching as removeRecipient, so a contact of the same user may be removed
        // instead of the exact id.
        removeRecipient(Contact.findById(contactId))
        updateRecipients()
    }
}
