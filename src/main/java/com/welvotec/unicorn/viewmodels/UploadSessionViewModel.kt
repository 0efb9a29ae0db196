/*
 * Drives an upload-session entry screen: each typed id is saved, and ids of at least four
 * characters are looked up on the server after a 300 ms pause. Progress and the validated id live
 * in two BehaviorSubjects that getViewState merges into one state, and each lookup result goes to
 * UploadSessionIdConsumer. getDefaultUploadSessionId prefills the field from a deep link or from
 * the last saved entry. getToastText turns a single new RecordedContent entry into a toast string
 * id.
 */
package com.welvotec.unicorn.viewmodels

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.keyvaluestores.UploadSessionStore
import com.welvotec.unicorn.network.responses.UploadSessionResponse
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.realm.RealmResults
import io.realm.rx.CollectionChange
import java.util.concurrent.TimeUnit

class UploadSessionViewModel(val uploadSessionIdTextChanges: Observable<String>): Disposable {
    private val uploadSessionStore by lazy { UploadSessionStore() }
    fun getLastUploadSessionIdEntered(): String = uploadSessionStore.getUploadSessionId()
    internal val displayProgressSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * An empty string means there is no valid id; it is reset on every keystroke.
     */
    internal val validUploadSessionIdSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    private val toastMessageSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    private val subscriptions = CompositeDisposable()

    override fun isDisposed(): Boolean = subscriptions.isDisposed

    override fun dispose() = subscriptions.dispose()

    companion object {}

    init {
        subscriptions.addAll(
            uploadSessionIdTextChanges
                .subscribeOn(Schedulers.main)
                .observeOn(Schedulers.main)
                .doOnNext { validUploadSessionIdSubject.onNext("") }
                .doOnNext { uploadSessionId -> saveLastUploadSessionIdEntered(uploadSessionId) }
                .switchMap { text ->
                    Observable.just(text)
                        .filter { password -> password.length >= 4 }
                        .delay(300, TimeUnit.MILLISECONDS)
                        .doOnNext { displayProgressSubject.onNext(true) }
                        .observeOn(Schedulers.network)
                        .flatMap { uploadSessionId -> getUploadSession(uploadSessionId) }
                }
                .subscribe(UploadSessionIdConsumer(this))
        )
    }

    private fun saveLastUploadSessionIdEntered(uploadSessionId: String) {
        uploadSessionStore.setUploadSessionId(uploadSessionId)
    }

    /**
     * Asks the server for the session; a failed lookup emits nothing, so the valid id stays empty.
     */
    private fun getUploadSession(uploadSessionId: String): Observable<UploadSessionResponse> {

        return Observable.fromCallable(UploadSessionCall(uploadSessionId))
            .doFinally {
                // doFinally also runs when switchMap cancels the lookup, so the spinner is hidden
                // after success, failure and cancellation alike.
                displayProgressSubject.onNext(false)
            }
            .onErrorResumeNext(Observable.empty())
    }

    /**
     * Returns the second path segment only for paths of exactly two segments that start with
     * "uploads": /uploads/abc1 gives "abc1", while /uploads or /uploads/abc1/x give null.
     */
    private fun getUploadSessionIdFromDeepLink(intent: Intent?): String? {
        return if (intent?.data != null) {
            val data: Uri? = intent.data!!

            if (data != null && data.pathSegments.size == 2 && TextUtils.equals(
                    data.pathSegments[0],
                    "uploads"
                )) {
                data
            } else {
                null
            }?.pathSegments?.get(1)
        } else {
            null
        }
    }

    fun getDefaultUploadSessionId(intent: Intent?): String? {
        val uploadSessionIdFromDeepLink = getUploadSessionIdFromDeepLink(intent)
        // An empty deep-link id counts as missing, so the last saved entry is used instead.
        return if (!uploadSessionIdFromDeepLink.isNullOrEmpty()) {
            uploadSessionIdFromDeepLink
        } else {
            getLastUploadSessionIdEntered()
        }
    }

    /**
     * Returns a string resource id, or 0 for no toast. Only a change with exactly one insertion
     * can produce a message, and a change with no changeset gives 0.
     */
    private fun getToastText(collectionChanges: CollectionChange<RealmResults<RecordedContent>>): Int {
        val insertions = collectionChanges.changeset?.insertions

        return if (insertions == null || insertions.size != 1) {
            0
        } else {
            // The insertion index points into the updated collection.
            val oldMessage = collectionChanges.collection[insertions[0]]!!
            when (oldMessage.uploadState) {
                UploadState.CANCELLED -> R.string.toast_canceled
                UploadState.ERROR -> R.string.toast_failed
                // Processing and started states show a toast only at 0 percent, so later progress
                // updates of the same entry stay silent.
                UploadState.PROCESSING -> if (oldMessage.uploadProgressPercent == 0L) {
                    R.string.toast_processing
                } else {
                    0
                }
                UploadState.STARTED -> if (oldMessage.uploadProgressPercent == 0L) {
                    R.string.toast_uploading
                } else {
                    0
                }
                UploadState.SUCCESS -> R.string.toast_uploaded
                else -> 0
            }
        }
    }

    /**
     * Each Realm change is mapped to a message id; zeros are dropped, and a repeat of the last id
     * is skipped, so two identical toasts in a row show only once.
     */
    fun getToastText(): Observable<Int> {
        return RecordedContent.dataSource
            .findAllSync()
            .asChangesetObservable()
            .map {
                getToastText(it)
            }
            .filter(NonZeroPredicate)
            .distinctUntilChanged()
    }

    fun getViewState(): Observable<UploadSessionViewState> {
        // Both inputs have default values, so a first state (no progress, no id) is emitted at
        // once. distinctUntilChanged stops repeated values of either input from producing
        // duplicate states.
        return Observable.combineLatest(
            displayProgressSubject.distinctUntilChanged(),
            validUploadSessionIdSubject.distinctUntilChanged(),
            BiFunction<Boolean, String, UploadSessionViewState> { displayProgress, validUploadSessionId ->
                UploadSessionViewState(displayProgress = displayProgress, validUploadSessionId = validUploadSessionId)
            }
        )
    }

    data class UploadSessionViewState(
        val displayProgress: Boolean,
        val validUploadSessionId: String
    ) {
        /**
         * Computed once at construction, which is enough because the data class's values never
         * change.
         */
        val hasUploadSessionId: Boolean = !validUploadSessionId.isNullOrEmpty()
    }
}
