package com.welvotec.unicorn

import com.welvotec.unicorn.dal.datasources.AppDataSource
import com.welvotec.unicorn.dal.models.App
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import org.robolectric.shadows.ShadowLooper

/** Helpers of the data-layer tests: the app's own log-in, and waiting for its background work. */
abstract class DataJobs : AppTest() {
    /**
     * The cast fails if the data source is of another type. login is called on the AppDataSource
     * type.
     */
    val appData get() = App.dataSource as AppDataSource

    /** Runs the main looper until [done] holds (the app's Rx and Realm work runs on its own threads). */
    fun waitUntil(what: String, done: () -> Boolean) {
        // 10 seconds at most, checked about every 10 ms. The AssertionError names what was
        // awaited, so a hang reads as a test failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** A registered user made on the server, logged in as LoginActivity does; returns the user's id. */
    fun logIn(email: String = "ann@example.com", first: String = "Ann", last: String = "Lee"): String {
        val id = server.createUser(email, "secret1", first, last)
        // blockingFirst waits for the first emission, so the session exists when this returns. A
        // failed login throws here.
        appData.login(AuthRequest(EmailAuthRequest(email, "secret1"))).blockingFirst()
        return id
    }

    /**
     * Returns the first throwable of [type] in the cause chain, since Rx calls may wrap the error.
     * It rethrows the original when none matches.
     */
    fun <T : Throwable> failure(type: Class<T>, run: () -> Unit): T {
        try {
            run()
        } catch (e: Throwable) {
            val cause = generateSequence(e) { it.cause }.firstOrNull { type.isInstance(it) } ?: throw e
            return type.cast(cause)
        }
        // This sits outside the try, so the catch cannot swallow it when [run] throws nothing.
        throw AssertionError("no ${type.simpleName}")
    }
}
