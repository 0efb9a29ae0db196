/*
 * Screen for entering an upload session id and starting a recording. Edits to the id field feed
 * UploadSessionViewModel as strings, and its view states and toast messages are rendered on the
 * main thread by bindViews and toast. The view model and both subscriptions live in one
 * CompositeDisposable, which initViewModel fills and onDestroy disposes.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.TermsTextBuilder
import com.welvotec.unicorn.viewmodels.UploadSessionViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable

class UploadSessionActivity : BaseActivity(Screen.UPLOAD_SESSION) {

    /**
     * Owns the view model and its two subscriptions so they all end together in onDestroy.
     */
    internal val subscriptions = CompositeDisposable()

    private fun initViewModel() {
        val idInputChanges = RxTextView
            .textChanges(findViewById<EditText>(ViewIds.upload_session_id_input))
            .map(CharSequenceToStringFunction)

        val viewModel = UploadSessionViewModel(idInputChanges)

        subscriptions.addAll(viewModel,
            viewModel.getViewState()
                .subscribeOn(Schedulers.main)
                .observeOn(Schedulers.main)
                .subscribe(this::bindViews),
            viewModel.getToastText()
                .subscribeOn(Schedulers.main)
                .observeOn(Schedulers.main)
                .subscribe(this::toast)
        )

        findViewById<Button>(ViewIds.uploads_button).setOnClickListener(UploadsDialogClickListener(this))
        // The default id is set after the view model is built, so it travels the same text-change
        // path as typed input.
        findViewById<EditText>(ViewIds.upload_session_id_input)
            .setText(viewModel.getDefaultUploadSessionId(intent))
    }

    /**
     * i is a string resource id; the toast appears at the top, 50 pixels down.
     */
    private fun toast(i: Int) {
        Toast.makeText(this, i, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.TOP, 0, 50)
            show()
        }
    }

    private fun bindTermsAndConditionsLink() {
        findViewById<TextView>(ViewIds.terms_link).setLinkTextColor(resources.getColor(R.color.un_charcoal))
        findViewById<TextView>(ViewIds.terms_link).apply {
            setHighlightColor(resources.getColor(R.color.un_grey_darker))
            movementMethod = LinkMovementMethod.getInstance()
            text = TermsTextBuilder.buildLoginTermsText(this@UploadSessionActivity, screenName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any findViewById call in initViewModel.
        setContentView(R.layout.activity_upload_session)

        findViewById<TextView>(ViewIds.header_title).setOnClickListener(UploadSessionNavigationListener(this))

        initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.dispose()
    }

    private fun bindViews(viewState: UploadSessionViewModel.UploadSessionViewState) {
        logger.log("bindViews $viewState")

        val uploadSessionId = viewState.validUploadSessionId
        // displayProgress is checked first. In a progress state with an id present, the button
        // shows the progress label yet stays enabled, since isEnabled follows hasUploadSessionId
        // alone.
        val id = when {
            viewState.displayProgress -> R.string.record_button_progress
            viewState.hasUploadSessionId -> R.string.record_button
            else -> R.string.record_button_disabled
        }
        findViewById<Button>(ViewIds.record_button).setText(id)
        findViewById<Button>(ViewIds.record_button).isEnabled = viewState.hasUploadSessionId

        // Only a non-empty valid id attaches a listener; otherwise the button keeps the listener
        // from an earlier state.
        if (!uploadSessionId.isNullOrEmpty() ) {
            findViewById<Button>(ViewIds.record_button).setOnClickListener(RecordClickListener(this, uploadSessionId))
        }

        findViewById<ImageView>(ViewIds.settings_button).setOnClickListener(UploadSettingsClickListener(this))

        bindTermsAndConditionsLink()
    }
}
