/*
 * Drives the inbox data layer directly, without screens, and checks what lands in the local store
 * against the server's records. The flow in each test is the same: logIn makes the user the
 * session, the server gets its data, and the models are refreshed or created. waitUntil then polls
 * until the background Rx and Realm work has written the expected state. The order matters: stored
 * values are read only after the wait, never straight after the refresh call. The tests cover
 * inbox paging, the unseen total, creating, joining and syncing a team, and lookups that create
 * missing rows.
 */
package com.welvotec.unicorn

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dal.models.NotificationCount
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.refreshModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

class InboxDataTest : DataJobs() {

    @Test
    fun refreshingTheInboxFetchesItsFirstPageAndLoadingMoreTheNext() {
        val me = logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val threads = (1..12).map { server.createThread(bob, "Talk $it", listOf(me)) }
        // as InboxViewModel: the inbox is looked up (made and stored when missing), then refreshed
        Inbox.findById("me").refreshModel()
        // Requiring refreshing to be false as well as 10 items stops the wait at a finished page,
        // not at a list still being filled. With 12 threads and 10 on the first page, 2 remain,
        // hence hasMoreItems.
        waitUntil("the first page") { Inbox.findById("me").let { it.items.size == 10 && !it.refreshing } }
        assertTrue(Inbox.findById("me").hasMoreItems)

        // blockingAwait returns only after the page load completes, so no polling wait is needed
        // here. The first 10 plus the remaining 2 give the 12 thread ids compared below.
        Inbox.dataSource.loadNextPage("me").blockingAwait()
        ShadowLooper.idleMainLooper() // the main thread reads the new page once its change notice is delivered
        val items = Inbox.findById("me").items
        assertEquals(threads.toSet(), items.map { it.threadId }.toSet())
        // each item carries its own thread's fields
        val item = items.single { it.threadId == threads[4] }
        assertEquals("Talk 5", item.title)
        // The assertions expect each created thread to hold exactly one post, from bob and not yet
        // seen by me, so both counts are 1.
        assertEquals(1, item.totalPosts)
        assertEquals(1, item.totalUnseen)
        assertEquals(90, item.durationLimit)
        assertEquals(listOf(bob), item.authors.map { it.id })
        assertEquals(setOf(me, bob), item.audience.map { it.id }.toSet())
        assertEquals(server.thread(threads[4])!!.posts.map { it.id }, item.posts.map { it.id })
        assertEquals(threads[4], item.posts.single().threadId)
        // the thread stored from the item keeps its duration limit
        assertEquals(90, Thread.findById(threads[4]).durationLimit)
    }

    @Test
    fun notificationCountIsFetchedAndDecrementedWhenAPostIsSeen() {
        val me = logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        repeat(3) { server.createThread(bob, "Talk $it", listOf(me)) }
        // as InboxViewModel.refresh: the counter row is made when missing, then refreshed
        NotificationCount.fetchTotal().refreshModel()
        // Three threads from bob each bring one unseen post, so the fetched total is 3.
        // decrementTotal then lowers it to 2 with no wait, as the next check shows.
        waitUntil("the count") { NotificationCount.fetchTotal().total == 3 }
        NotificationCount.fetchTotal().decrementTotal()
        assertEquals(2, NotificationCount.fetchTotal().total)
    }

    @Test
    fun aTeamIsCreatedJoinedByItsCodeAndSyncedWithItsInbox() {
        val ann = logIn()
        Organization.createOrganization("Acme")
        waitUntil("the team on the server") { server.organizationIds(ann).isNotEmpty() }
        val orgId = server.organizationIds(ann).single()

        // A second logIn switches the session to bob, so the join by code below is made as bob,
        // which the server check confirms.
        val bob = logIn("bob@example.com", "Bob", "Ray")
        Organization.joinGroup(server.organizationCode(orgId)!!)
        waitUntil("Bob in the team") { orgId in server.organizationIds(bob) }

        // the team inboxes are synced for Project Soccer players (a feature flag)
        app.getSharedPreferences("FEATURE_FLAG", 0).edit().putString("PROJECT_SOCCER", "TRUE").commit()
        Organization.syncAll()
        waitUntil("the team stored") { Organization.getById(orgId) != null }
        val org = Organization.getById(orgId)!!
        assertEquals("Acme", org.name)
        val inbox = org.inboxes.single()
        val group = server.groupIds(orgId).single()
        assertEquals(group, inbox.id)
        assertEquals(orgId, inbox.organizationId)
        assertEquals(org.logo, inbox.logo)
        // The menu icon must be its own URL, distinct from the team logo that the inbox copies.
        assertTrue(inbox.menuIcon.startsWith("http") && inbox.menuIcon != inbox.logo)
        assertFalse(inbox.isSlack)
        // The personal inbox keyed "me" keeps its name after the team sync adds the team inboxes.
        assertEquals("Inbox", Inbox.findById("me").name)
    }

    @Test
    fun modelsLookedUpBeforeTheyAreStoredAreMadeAndStored() {
        for (id in listOf("x1", "x2")) {
            // findById returns a row with the requested id even for ids never stored. The count of
            // 2 below shows that each InboxItem lookup also stored its row.
            assertEquals(id, InboxItem.findById(id).id)
            assertEquals(id, RecordedContent.findById(id).id)
        }
        assertEquals(2, InboxItem.queryAll().findAll().size)
    }
}
