/*
 * JUnit tests that drive the data layer directly, through AppDataSource's login, register and
 * convertAccount and through model refreshes, and check the results both in the locally held
 * Session and User and in the server's records. Calls are made synchronous with blockingFirst, and
 * work that finishes in the background, such as profile uploads and version checks, is awaited by
 * polling with waitUntil. Refused requests are caught with failure, which takes the expected
 * exception class and returns the caught exception so its details can be checked.
 */
package com.welvotec.unicorn

import com.welvotec.unicorn.dal.datasources.AppDataSource
import com.welvotec.unicorn.dal.models.App
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.refreshModel
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.UserType
import com.welvotec.unicorn.network.requests.AnonymousAuthRequest
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AccountDataTest : DataJobs() {

    @Test
    fun signUpByEmailThenLogInHoldsTheUserAndItsPrimaryAccountInTheSession() {
        appData.register(AuthRequest(EmailAuthRequest("ann@example.com", "secret1", "Ann", "Lee"))).blockingFirst()
        // The server's id for the new e-mail must already be the session's user after sign-up
        // alone, before any log-in.
        val id = server.userId("ann@example.com")!!
        assertEquals(id, Session.current!!.userId)
        assertEquals("Ann Lee", User.currentUser!!.fullName)

        val signUpToken = Session.current!!.accessToken
        appData.login(AuthRequest(EmailAuthRequest("ann@example.com", "secret1"))).blockingFirst()
        val session = Session.current!!
        assertEquals(id, session.userId)
        // A fresh log-in must issue a new access token rather than keep the one from sign-up.
        assertNotEquals(signUpToken, session.accessToken)
        // Session.save() writes the preferred (primary) account, which the server names
        assertEquals(server.findUser(id)!!.accounts.single { it.isPrimary }.id, session.preferredAccountId)
    }

    @Test
    fun refusedLogInsAndSignUpsMapToTheirErrors() {
        server.createUser("ann@example.com", "secret1")
        // a wrong password: the server's 403 reaches the log-in screen, no session is kept
        val wrong = failure(retrofit2.HttpException::class.java) {
            appData.login(AuthRequest(EmailAuthRequest("ann@example.com", "wrong"))).blockingFirst()
        }
        assertEquals(403, wrong.code())
        assertNull(Session.current)
        // sign-up with a taken e-mail (409) is AlreadyExistingEmailException
        failure(AppDataSource.AlreadyExistingEmailException::class.java) {
            appData.register(AuthRequest(EmailAuthRequest("ann@example.com", "other12", "A", "B"))).blockingFirst()
        }
        // any other refusal (400: no password) is SessionCreationException
        failure(AppDataSource.SessionCreationException::class.java) {
            appData.register(AuthRequest(EmailAuthRequest("bob@example.com", "", "B", "C"))).blockingFirst()
        }
        // an empty answer to an e-mail sign-up means the e-mail must be verified first
        server.requireEmailVerification = true
        failure(AppDataSource.VerificationNeededException::class.java) {
            appData.register(AuthRequest(EmailAuthRequest("bob@example.com", "secret1", "B", "C"))).blockingFirst()
        }
        assertNull(Session.current)
        // a guest converting to a taken e-mail gets the same error as a sign-up
        appData.login(AuthRequest(credentials = AnonymousAuthRequest())).blockingFirst()
        failure(AppDataSource.AlreadyExistingEmailException::class.java) {
            appData.convertAccount(EmailAuthRequest("ann@example.com", "secret1", "C", "D")).blockingFirst()
        }
    }

    @Test
    fun guestLogInMakesAnAnonymousUserTheSessionHolds() {
        (App.current.dataSource as AppDataSource).login(AuthRequest(credentials = AnonymousAuthRequest())).blockingFirst()
        val user = User.currentUser!!
        // Locally the type is stored as the enum's name, so it is compared with
        // UserType.ANONYMOUS.name; the server's type is checked as a plain string.
        assertEquals(UserType.ANONYMOUS.name, user.type)
        assertEquals("ANONYMOUS", server.findUser(Session.current!!.userId)!!.type)
        // A guest user does not count as active.
        assertFalse(user.isActive())
    }

    @Test
    fun updatingTheProfileNameReachesTheServer() {
        val id = logIn()
        val user = User.currentUser!!
        // updateModel changes the local fields; the save() that follows is what leads to the
        // upload, which then reaches the server asynchronously.
        user.updateModel { m ->
            m.firstName = "Anna"
            m.lastName = "Berg"
            m.fullName = "Anna Berg"
        }
        user.save()
        // Polled because the save finishes in the background; the last line checks the local user
        // still holds the new name after the round trip.
        waitUntil("the name on the server") { server.findUser(id)!!.fullName == "Anna Berg" }
        assertEquals("Anna", server.findUser(id)!!.firstName)
        assertEquals("Anna Berg", User.currentUser!!.fullName)
    }

    @Test
    fun appVersionCheckReportsAnUpdateOnlyWhenTheServerHasOne() {
        // Taken before the first refresh so lastServerSync proves a check finished after this
        // point; not before() also accepts an equal time.
        val before = java.util.Date()
        App.current.refreshModel()
        waitUntil("the first check") { !App.current.lastServerSync!!.before(before) }
        // With the server's starting versions neither flag is set.
        assertFalse(App.current.update || App.current.required)
        // Raising only the latest version offers an update without requiring it; raising the
        // minimum as well then makes it required.
        server.latestAppVersion = 48
        App.current.refreshModel()
        waitUntil("an update offered") { App.current.update }
        assertFalse(App.current.required)
        server.minimumAppVersion = 48
        App.current.refreshModel()
        waitUntil("an update required") { App.current.required }
    }
}
