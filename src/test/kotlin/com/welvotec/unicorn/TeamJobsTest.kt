/*
 * Tests the team flows: creating a team with or without a photo, refusing an empty name, joining
 * by a code, adding a group from the drawer, listing team contacts and picking a team account to
 * send from. Each test logs in, drives the activities through the JobsTest helpers (launch, click,
 * dialog, waitUntil, idle) and then checks the fake server or the stored models. The private
 * helpers find a view by its exact text with a depth-first walk and click the list row that holds
 * it. Tests that open the main or contacts screen call soccer before launching, so the flag is
 * already committed when the screen starts.
 */
package com.welvotec.unicorn

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.welvotec.unicorn.activities.ContactsActivity
import com.welvotec.unicorn.activities.CreateOrgActivity
import com.welvotec.unicorn.activities.JoinOrgActivity
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.WelcomeActivity
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.storage.Storage
import com.welvotec.unicorn.views.TextInputContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class TeamJobsTest : JobsTest() {

    /**
     * True only if the intent that nextStarted gives for the activity names MainActivity; a null
     * intent or component makes the comparison false.
     */
    private fun startsMain(activity: android.app.Activity) =
            nextStarted(activity)?.component?.className == MainActivity::class.java.name

    /**
     * Writes PROJECT_SOCCER as "TRUE" into the FEATURE_FLAG preferences (mode 0 is private);
     * commit is synchronous, so the value is stored before the next screen is launched.
     */
    private fun soccer() = app.getSharedPreferences("FEATURE_FLAG", 0).edit().putString("PROJECT_SOCCER", "TRUE").commit()

    /** The first view under [root] that shows [text]. */
    private fun find(root: View, text: String): View? = when {
        // The whole text must match, and any TextView subclass such as a Button or EditText
        // counts.
        root is TextView && root.text.toString() == text -> root
        // Children are searched in index order and lazily, so the first match in a depth-first
        // walk wins and later siblings are not visited.
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Clicks the list row under [root] that shows [text]. */
    private fun clickRow(root: View, text: String) {
        // Throws a NullPointerException if no view shows the text.
        var row = find(root, text)!!
        // Climbs to the direct child of the RecyclerView, which is the row that takes the click; a
        // text outside any RecyclerView ends in a failing cast once the parent is no longer a
        // View.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    @Test
    fun createTeamWithAPhotoUploadsItAndOpensTheInbox() {
        val id = logIn()
        val welcome = launch(WelcomeActivity::class.java).get()
        welcome.click(ViewIds.new_team)
        val create = next<CreateOrgActivity>(welcome)
        create.click(ViewIds.org_photo_button)
        answerPermissions(create, grant = true)
        answerPick(create, Intent().setData(jpeg(File(app.cacheDir, "logo.jpg"))))
        // The picked image must be copied to org_menu_icon.jpeg in captured media before the name
        // is entered and the form saved.
        assertTrue(waitUntil { Storage.CAPTURED_MEDIA.getFile("org_menu_icon.jpeg").exists() })
        create.window.decorView.input(ViewIds.org_name_input_container).setText("Crew")
        create.click(ViewIds.save_button)
        var uploads = 0
        // Upload jobs are run on every poll and counted until MainActivity starts, so the total
        // covers all uploads made before the inbox opens.
        assertTrue(waitUntil { uploads += runUploads(); startsMain(create) })
        assertEquals(2, uploads)
        // single() also asserts that the user belongs to exactly one organization.
        val team = server.organization(server.organizationIds(id).single())!!
        assertEquals("Crew", team.name)
        assertTrue(server.media(team.logo)!!.isNotEmpty())
    }

    @Test
    fun emptyTeamNameIsRefused() {
        val id = logIn()
        val create = launch(CreateOrgActivity::class.java).get()
        create.click(ViewIds.save_button)
        // An empty name gives both a dialog and an error on the name field, and nothing is created
        // on the server.
        assertEquals("The team could not be created.", dialog().message())
        assertEquals("Please enter a team name", create.findViewById<TextInputContainer>(ViewIds.org_name_input_container).error)
        assertTrue(server.organizationIds(id).isEmpty())
    }

    @Test
    fun skipAsksFirstThenOpensTheInbox() {
        logIn()
        val create = launch(CreateOrgActivity::class.java).get()
        create.click(ViewIds.skip_button)
        assertEquals("You can create a team later.", dialog().message())
        dialog().press()
        assertTrue(startsMain(create))
    }

    @Test
    fun deniedStoragePermissionExplainsInsteadOfCrashing() {
        logIn()
        val create = launch(CreateOrgActivity::class.java).get()
        create.click(ViewIds.org_photo_button)
        // The value answerPermissions returns for the denial is checked, and then the explaining
        // dialog must show instead of a crash.
        assertEquals(69, answerPermissions(create, grant = false))
        assertEquals("Allow access to your storage to use a team photo.", dialog().message())
    }

    @Test
    fun joinTeamByItsCode() {
        // The team belongs to another user, so the logged-in user can only join it through the
        // server's code.
        val team = server.createOrganization(server.createUser("bob@example.com", "secret1", "Bob", "Ray"), "Crew")
        val id = logIn()
        val welcome = launch(WelcomeActivity::class.java).get()
        welcome.click(ViewIds.join_team)
        val join = next<JoinOrgActivity>(welcome)
        join.window.decorView.input(ViewIds.code_input_container).setText(server.organizationCode(team))
        join.click(ViewIds.code_confirm_button)
        assertTrue(waitUntil { startsMain(join) })
        assertEquals(listOf(team), server.organizationIds(id))
    }

    @Test
    fun emptyOrWrongTeamCodeIsRefused() {
        val id = logIn()
        val join = launch(JoinOrgActivity::class.java).get()
        join.click(ViewIds.code_confirm_button)
        // With an empty code the field error and the dialog come at once, with no server round
        // trip.
        assertEquals("Please enter a team code", join.findViewById<TextInputContainer>(ViewIds.code_input_container).error)
        assertEquals("No team could be joined with this code.", dialog().message())
        dialog().dismiss()
        join.window.decorView.input(ViewIds.code_input_container).setText("WRONG1")
        join.click(ViewIds.code_confirm_button)
        // A wrong code goes to the server, so the dialog shows up later and is polled for.
        assertTrue(waitUntil { dialog().isShowing })
        assertEquals("No team could be joined with this code.", dialog().message())
        assertTrue(server.organizationIds(id).isEmpty())
    }

    @Test
    fun addGroupToATeamFromTheDrawer() {
        val id = logIn()
        val team = server.createOrganization(id, "Crew")
        soccer()
        val main = launch(MainActivity::class.java, launcherIntent()).get()
        assertTrue(waitUntil { main.findViewById<View>(ViewIds.add_group_button) != null })
        main.click(ViewIds.add_group_button)
        val add = dialog()
        // Confirming with an empty group name must leave the dialog open.
        add.findViewById<View>(ViewIds.positive_button).performClick()
        assertTrue(add.isShowing)
        add.window!!.decorView.input(ViewIds.group_name_input_container).setText("Night shift")
        add.findViewById<View>(ViewIds.positive_button).performClick()
        // Waits until the team holds two groups on the server, the one added here among them.
        assertTrue(waitUntil { server.groupIds(team).size == 2 })
    }

    @Test
    fun teamContactsAreListedByInitial() {
        val id = logIn()
        val team = server.createOrganization(id, "Crew")
        listOf("zoe" to "Zoe", "emile" to "Émile", "bob" to "Bob").forEach { (mail, first) ->
            server.addMember(team, server.createUser("$mail@example.com", "secret1", first, "Ray"))
        }
        soccer()
        // The contacts screen is given rc1 in its extras, so rc1 gets a photo first.
        RecordedContent.findById("rc1").updateModel { it.finalPhotoUri = jpeg(File(app.cacheDir, "rc1.jpg")).toString() }
        val screen = launch(ContactsActivity::class.java, Intent(app, ContactsActivity::class.java)
                .putExtra("recorded_content_id", "rc1").putExtra("thread_id", ""))
        val contacts = screen.get()
        assertTrue(waitUntil { find(contacts.window.decorView, "Crew") != null })
        clickRow(contacts.window.decorView, "Crew")
        idle()
        // Plain string order: "É" comes after "Z" by char code, so Émile is last, and the team's
        // own row "Crew" falls between Bob and Zoe.
        val names = listOf("Bob Ray", "Crew", "Zoe Ray", "Émile Ray")
        fun shown(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(ViewIds.item_name).text.toString() }
        var list = dialog().findViewById<RecyclerView>(ViewIds.contacts_recycler)
        // Rows bind asynchronously, so the test waits for all four before reading them.
        assertTrue(waitUntil { list.childCount == 4 })
        assertEquals(names, shown(list))
        // as on a rotation: the system builds the sheet again, which lists the same team and shows
        // a pick, also when it is rotated once more
        screen.recreate()
        idle()
        list = dialog().findViewById<RecyclerView>(ViewIds.contacts_recycler)
        assertTrue(waitUntil { list.childCount == 4 })
        assertEquals(names, shown(list))
        // Picking the first row (Bob Ray) must bring up the send button.
        list.getChildAt(0).performClick()
        idle()
        assertTrue(dialog().findViewById<View>(ViewIds.contacts_recipients_send_button).isShown)
        screen.recreate()
        idle()
        // After a second rebuild with a pick made, the sheet still lists all four rows.
        assertTrue(waitUntil { dialog().findViewById<RecyclerView>(ViewIds.contacts_recycler).childCount == 4 })
    }

    @Test
    fun contactsShowATeamStoredBeforeTheyOpen() {
        server.createOrganization(logIn(), "Crew")
        soccer()
        RecordedContent.findById("rc1").updateModel { it.finalPhotoUri = jpeg(File(app.cacheDir, "rc1.jpg")).toString() }
        val intent = Intent(app, ContactsActivity::class.java).putExtra("recorded_content_id", "rc1").putExtra("thread_id", "")
        val first = launch(ContactsActivity::class.java, intent)
        assertTrue(waitUntil { find(first.get().window.decorView, "Crew") != null })
        // The first screen is fully torn down before the second launch, so the second one can only
        // find the team through what was stored.
        first.pause().stop().destroy()
        val again = launch(ContactsActivity::class.java, intent).get()
        assertTrue(waitUntil { find(again.window.decorView, "Crew") != null })
    }

    @Test
    fun theAccountPickerSetsTheTeamAccountToSendFromAlsoWhenRecreated() {
        server.createOrganization(logIn(), "Crew")
        soccer()
        RecordedContent.findById("rc1").updateModel { it.finalPhotoUri = jpeg(File(app.cacheDir, "rc1.jpg")).toString() }
        val screen = launch(ContactsActivity::class.java, Intent(app, ContactsActivity::class.java)
                .putExtra("recorded_content_id", "rc1").putExtra("thread_id", ""))
        val accounts = UserAccount.findById(User.currentUser!!.id).accounts
        // Two accounts are expected, and exactly one of them has a team, which is the account to
        // pick.
        assertTrue(waitUntil { accounts.size == 2 })
        val team = accounts.single { it.organizationId != null }.id
        screen.get().findViewById<View>(R.id.current_user_button).performClick()
        idle()
        // as on a rotation: the system builds the picker again from its arguments
        screen.recreate()
        idle()
        // The picker is built again after recreate, so the Crew row is searched for in the new
        // dialog.
        assertTrue(waitUntil { find(dialog().window!!.decorView, "Crew") != null })
        clickRow(dialog().window!!.decorView, "Crew")
        idle()
        val contacts = screen.get()
        val list = contacts.findViewById<RecyclerView>(ViewIds.organizations_recycler_view)
        // The row that adds to self appears only after the pick, so the test waits for it.
        assertTrue(waitUntil { list.findViewById<View>(ViewIds.add_to_self_container) != null })
        list.findViewById<View>(ViewIds.add_to_self_container).performClick()
        idle()
        list.findViewById<EditText>(ViewIds.title_edit).setText("Match day")
        contacts.click(ViewIds.contacts_recipients_send_button)
        // Sending stores the picked team account on rc1 as its preferred account.
        assertTrue(waitUntil { RecordedContent.findById("rc1").preferredAccountId == team })
    }
}
