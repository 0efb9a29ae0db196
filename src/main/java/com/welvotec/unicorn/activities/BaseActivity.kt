/*
 * Base screen class that takes a Screen value at construction and uses it in two ways: it reports
 * the screen to analytics in onCreate, and it names the source of tracked events. The analytics,
 * logger, launcher, keyboard and permission helper fields are lateinit and must be set before use;
 * analytics is read in onCreate right after super.onCreate. The concrete class is registered with
 * ThreadedRealmManager in onCreate and unregistered in onDestroy, so each instance's calls pair
 * up. Portrait orientation is requested on every start.
 */
package com.welvotec.unicorn.activities

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.WindowManager
import com.welvotec.unicorn.R
import com.welvotec.unicorn.analytics.AnalyticsMarker
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.utils.ActivityLauncher
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.AppUtils
import com.welvotec.unicorn.utils.Keyboard
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.ThreadedRealmManager
import dagger.android.support.DaggerAppCompatActivity

open class BaseActivity(private val screen: Screen) : DaggerAppCompatActivity(), AnalyticsMarker {

  lateinit var analytics: Analytics
  lateinit var logger: Logger
  lateinit var activityLauncher: ActivityLauncher
  lateinit var keyboard: Keyboard
  lateinit var permissionHelper: AppUtils

  /**
   * Computed once at construction; the constructor property is already set, so getScreen is safe
   * to call here.
   */
  val screenName: String = getScreen().analyticsName

  /** Source name sent with tracked events; screens with their own source override it. */
  open val metricsSource: String
    get() = screenName

  val connectivityMonitor = ConnectivityMonitor()

  /**
   * Declared inner so it can call the activity's getSystemService.
   */
  inner class ConnectivityMonitor {
    // Re-read on every access; no active network gives false, not null.
    val isNetworkActive: Boolean
      get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
          .activeNetworkInfo?.isConnected == true
  }

  /**
   * Uses metricsSource, so a subclass override changes the source of every event sent from here.
   */
  fun trackEvent(name: String) {
    analytics.track(name, metricsSource)
  }

  fun showNetworkRequiredDialog() {
    AlertDialog.Builder(this)
        .setTitle(R.string.unicorn_dialog_error_title)
        .setMessage(R.string.network_required_message)
        .setPositiveButton(R.string.dialog_ok, null)
        .show()
  }

  override fun getScreen(): Screen {
    return screen
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    analytics.screen(this, getScreen())
    // javaClass is the runtime subclass, so each screen type is registered separately.
    ThreadedRealmManager.registerClass(javaClass)
  }

  override fun onDestroy() {
    // Flushed before unregistering and before super.onDestroy, while the activity is still alive.
    analytics.flush()
    ThreadedRealmManager.unregisterClass(javaClass)
    super.onDestroy()
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<out String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // The framework handles the result first, then the helper sees the same codes and grants.
    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  protected fun enableFullScreen() {
    // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
    window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
  }

  override fun onStart() {
    super.onStart()
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
  }

  /**
   * An IllegalStateException from the framework is printed and swallowed, so the call from onStart
   * cannot crash the screen.
   */
  override fun setRequestedOrientation(requestedOrientation: Int) {
    try {
      super.setRequestedOrientation(requestedOrientation)
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    }

  }
}
