/*
 * Hosts any content view in a bottom sheet inside a full-window dialog. Every setContentView
 * overload goes through wrapInBottomSheet, which inflates the container, takes the sheet's
 * BottomSheetBehavior and makes outside taps cancel. The cancelable flag inherited from Dialog is
 * kept in step with the behavior's hideable setting. Closing on an outside tap is either set
 * explicitly or read once from the theme.
 */
package com.welvotec.unicorn.dialogs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatDialog
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.welvotec.unicorn.R

class BaseBottomSheetDialog(context: Context, theme: Int = 0) : AppCompatDialog(context, resolveThemeResource(context, theme)) {
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Starts as true; unless mCanceledOnTouchOutsideSet is already true, the first outside tap
     * replaces it with the theme's value.
     */
    private var mCanceledOnTouchOutside = true
    private var mCanceledOnTouchOutsideSet: Boolean = false
    private val mBottomSheetCallback = DialogBottomSheetCallback(this)
    /**
     * Only stored by addBottomSheetCallback; the behavior is registered with mBottomSheetCallback
     * instead.
     */
    var callback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Exposes the protected mCancelable inherited from Dialog to the rest of the module.
     */
    internal val cancelable: Boolean get() = mCancelable

    fun addBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        this.callback = callback
    }

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun setCancelable(cancelable: Boolean) {
        // Compared before calling super, because Dialog.setCancelable overwrites mCancelable; then
        // hideable follows, so a non-cancelable sheet cannot be swiped away.
        val changed = this.mCancelable != cancelable
        super.setCancelable(cancelable)
        if (changed) {
            this.mCancelable = cancelable
            if (mBehavior != null) {
                mBehavior!!.setHideable(cancelable)
            }
        }
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        // Turning on outside-touch cancelling also makes the dialog cancelable, because the
        // outside-tap handler checks mCancelable first.
        if (cancel && !mCancelable) {
            mCancelable = true
        }
        mCanceledOnTouchOutside = cancel
        mCanceledOnTouchOutsideSet = true
    }

    override fun setContentView(layoutResId: Int) {
        super.setContentView(wrapInBottomSheet(layoutResId, null, null))
    }

    override fun setContentView(view: View) {
        super.setContentView(wrapInBottomSheet(0, view, null))
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(wrapInBottomSheet(0, view, params))
    }

    private fun wrapInBottomSheet(layoutResId: Int, view: View?, params: ViewGroup.LayoutParams?): View {
        val container = View.inflate(context, R.layout.design_bottom_sheet_dialog, null) as FrameLayout
        val coordinator = container.findViewById<View>(R.id.coordinator) as CoordinatorLayout
        var view = view
        // A given view wins over a layout id. The id is inflated against the coordinator without
        // attaching, so it gets layout params suited to that parent.
        if (layoutResId != 0 && view == null) {
            view = layoutInflater.inflate(layoutResId, coordinator, false)
        }

        val bottomSheet = coordinator.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        // Each wrap fetches the behavior declared on the new sheet frame and seeds hideable from
        // the current cancelable flag.
        mBehavior = BottomSheetBehavior.from(bottomSheet)
        mBehavior!!.setBottomSheetCallback(mBottomSheetCallback)
        mBehavior!!.setHideable(mCancelable)
        if (params == null) {
            bottomSheet.addView(view)
        } else {
            bottomSheet.addView(view, params)
        }
        // A tap on the area outside the sheet cancels the dialog when it is cancelable and closes
        // on outside touches.
        coordinator.findViewById<View>(R.id.touch_outside).setOnClickListener {
            if (mCancelable && isShowing && shouldWindowCloseOnTouchOutside()) {
                cancel()
            }
        }
        ViewCompat.setAccessibilityDelegate(bottomSheet, AccessibilityDismissDelegate(this))

        bottomSheet.setOnTouchListener(ConsumeTouchListener.INSTANCE)

        return container
    }

    companion object {

        /**
         * A non-zero theme is used as is. With 0, the context theme's bottomSheetDialogTheme is
         * used, and if that is unset, the light bottom-sheet style.
         */
        private fun resolveThemeResource(context: Context, theme: Int): Int {
            return if (theme != 0) {
                theme
            } else {
                val outValue = TypedValue()
                if (context.theme.resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                    outValue.resourceId
                } else {
                    R.style.Theme_Design_Light_BottomSheetDialog
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Collapses the sheet each time the dialog starts; before any content is set there is no
        // behavior, and nothing happens.
        mBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    internal fun shouldWindowCloseOnTouchOutside():Boolean{
        // Resolved once and then cached: true before Honeycomb, otherwise the theme's
        // windowCloseOnTouchOutside value, which is true when the theme leaves it out.
        if (!mCanceledOnTouchOutsideSet) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                mCanceledOnTouchOutside = true
            } else {
                val attributes = context.obtainStyledAttributes(
                    intArrayOf(android.R.attr.windowCloseOnTouchOutside))
                mCanceledOnTouchOutside = attributes.getBoolean(0, true)
                attributes.recycle()
            }
            mCanceledOnTouchOutsideSet = true
        }
        return mCanceledOnTouchOutside
    }


    protected override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
        val window = window
        window?.apply {
            // From Lollipop on, the window draws its own system bar backgrounds instead of a
            // translucent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    }
}
