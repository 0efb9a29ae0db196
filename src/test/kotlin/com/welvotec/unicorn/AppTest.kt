package com.welvotec.unicorn

import android.app.Activity
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.ProcessLifecycleOwner
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer
import android.content.Intent
import com.welvotec.unicorn.server.UnicornServer
import com.welvotec.unicorn.utils.ThreadedRealmManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.atomic.AtomicBoolean

/** The backend stand-in, one per test JVM; the app is pointed at it before its first network call. */
object TestBackend {
    /**
     * Lazy, so one server serves the whole JVM. The property is set before anything reads the API
     * address, and the app's first network call must come after it.
     */
    val server: UnicornServer by lazy {
        UnicornServer.start().also { System.setProperty("unicorn.api", it.baseUrl) }
    }
}

/**
 * Base of the job tests: the app as the test host boots it (UnicornApplication under Robolectric),
 * against a fresh backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server: UnicornServer get() = TestBackend.server
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // The server outlives tests, so its data from the last test is dropped here.
        server.reset()
        // The registry keeps the first context it is given; each test has a new Application.
        AppRegistry.instance = null
        AppRegistry.getInstance().context = app
        // ThreadedRealmManager keeps each thread's Realm for the process; a test's new Application
        // starts from empty stores, so the Realms kept from the last test must go (as at a real start).
        ThreadedRealmManager::class.java.getDeclaredField("realmsByThread")
                .apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** The system creates the manifest's content providers when the process starts; Robolectric doesn't. */
    @Before
    fun createProviders() {
        // The authority follows the lifecycle library's manifest entry. The provider starts
        // ProcessLifecycleOwner, which launched activities rely on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "${app.packageName}.lifecycle-trojan")
    }

    /** A process keeps one event bus and one process lifecycle: the next test starts with new ones. */
    @After
    fun endProcess() {
        // With no default instance, EventBus.getDefault() builds a new bus. Subscribers of the
        // last test's activities are dropped with the old one.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        fun reset(field: String, value: Any) = owner.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
        // These are the values of a freshly made owner. Left alone, the next test's activity
        // starts would count on top of the last test's.
        reset("mStartedCounter", 0); reset("mResumedCounter", 0); reset("mPauseSent", true); reset("mStopSent", true)
        // A new registry drops the last test's observers and lifecycle state.
        reset("mRegistry", LifecycleRegistry(owner))
        // Cleared so the dispatcher's one-time setup runs again for the next test's new
        // Application.
        val dispatcher = Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
        (dispatcher.apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
    }

    /** Runs what is queued on the main looper, and lets background work (network, Realm) finish. */
    fun idle(rounds: Int = 20) {
        // 20 rounds × 25 ms gives background threads about half a second to post their results.
        repeat(rounds) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
        }
        // A last pass runs what was posted during the final sleep.
        ShadowLooper.idleMainLooper()
    }

    /**
     * setup() takes the activity through create, start, resume and visible, as a real launch
     * would.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup()

    /** The next activity [from] started, or null. */
    fun nextStarted(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** The launcher intent of the manifest, as the home screen sends it. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
}
