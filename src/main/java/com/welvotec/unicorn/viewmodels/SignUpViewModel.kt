/*
 * Drives a multi-page sign-up form. Text streams from the view and two subjects holding the
 * current page and the loading flag are merged into view states, and the nav button advances the
 * form through NAME, EMAIL and PASSWORD. The email page checks the address over the network before
 * moving on. The password page converts the guest account when forGuestUser is set and registers a
 * new account otherwise. The Completables returned by onNavButtonClick do their network work only
 * when subscribed.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.datasources.AppDataSource
import com.welvotec.unicorn.dal.models.App
import com.welvotec.unicorn.validators.AccountValidators
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import com.welvotec.unicorn.network.requests.ValidateEmailRequest
import com.welvotec.unicorn.network.responses.ValidateEmailResponse
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class SignUpViewModel internal constructor(val firstNameTextChanges: Observable<String>,
                                           val lastNameTextChanges: Observable<String>,
                                           val emailTextChanges: Observable<String>,
                                           val passwordTextChanges: Observable<String>,
                                           val forGuestUser: Boolean) {
    enum class Page {
        NAME,
        EMAIL,
        PASSWORD,
        COMPLETED
    }

    /**
     * Starts at NAME, so combineLatest has a page value without waiting.
     */
    internal val pageSubject = BehaviorSubject.createDefault(Page.NAME)
    /**
     * Defaults to false, so the first view state can form before any request runs.
     */
    internal val isLoadingSubject = BehaviorSubject.createDefault(false)

    /**
     * combineLatest emits only after every source has emitted once, so no state appears until all
     * four text streams have produced a value. After that, a change in any one source re-emits
     * with the latest values of the rest.
     */
    fun getViewState(): Observable<SignUpViewState> {
        return Observable.combineLatest(pageSubject,
                firstNameTextChanges,
                lastNameTextChanges,
                emailTextChanges,
                passwordTextChanges,
                isLoadingSubject,
                SignUpStateCombiner())
    }

    /**
     * Returns true when it handled the press by stepping back one page. NAME, COMPLETED or a null
     * value return false.
     */
    fun onBackPressed(): Boolean {
        when (pageSubject.value) {
            Page.EMAIL -> {
                pageSubject.onNext(Page.NAME)
                return true
            }
            Page.PASSWORD -> {
                pageSubject.onNext(Page.EMAIL)
                return true
            }
            else -> return false
        }
    }

    /**
     * The action is chosen from the page carried in the given state, not from pageSubject, so a
     * stale state acts on its own page.
     */
    fun onNavButtonClick(viewState: SignUpViewState): Completable {
        return when (viewState.page) {
            SignUpViewModel.Page.NAME -> {
                Completable.fromAction(ShowEmailPageAction(this))
            }
            SignUpViewModel.Page.EMAIL -> {
                validateEmail(viewState)
            }
            SignUpViewModel.Page.PASSWORD -> {
                if (forGuestUser) {
                    convertAccount(viewState)
                } else {
                    registerAccount(viewState)
                }
            }
            SignUpViewModel.Page.COMPLETED -> Completable.fromAction(NoOpAction)
        }
    }

    private fun registerAccount(viewState: SignUpViewState): Completable {
        // This runs when the method is called, before anyone subscribes, so the loading flag is
        // raised even if the Completable is never subscribed.
        isLoadingSubject.onNext(true)
        // The request runs on the network scheduler and results are handled on the db scheduler.
        // ignoreElements drops the emitted items, so callers see only completion or an error.
        return App.dataSource.register(AuthRequest(EmailAuthRequest(viewState.email, viewState.password, viewState.firstName, viewState.lastName)))
                .subscribeOn(Schedulers.network)
                .observeOn(Schedulers.db)
                .doFinally(SignUpLoadingClearAction(this))
                .doOnNext(SignUpCompletionConsumer(this))
                .ignoreElements()
    }

    private fun convertAccount(viewState: SignUpViewState): Completable {
        return App.dataSource.convertAccount(EmailAuthRequest(viewState.email, viewState.password, viewState.firstName, viewState.lastName))
                .subscribeOn(Schedulers.network)
                .observeOn(Schedulers.db)
                .doFinally(SignUpLoadingResetAction(this))
                .doOnNext((SignUpCompletedConsumer(this)))
                .ignoreElements()
    }

    private fun validateEmail(viewState: SignUpViewState): Completable {
        // Raised eagerly, as in registerAccount, and lowered by doFinally once the stream
        // terminates or is disposed.
        isLoadingSubject.onNext(true)

        // The callable yields an Observable, which flatMap unwraps. subscribeOn places the
        // callable itself on the network scheduler.
        return Single.fromCallable(ValidateEmailCallable(ValidateEmailRequest(viewState.email)))
                .toObservable()
                .flatMap { it }
                .subscribeOn(Schedulers.network)
                .observeOn(Schedulers.db)
                .doFinally({ isLoadingSubject.onNext(false) })
                .doOnNext { response ->
                    if (!(response?.isValid ?: false)) {
                        // A null response, or an isValid that is false or null, counts as an
                        // already used address.
                        throw AppDataSource.AlreadyExistingEmailException()
                    }

                    // On a valid response the page is set here and again in doOnComplete, so
                    // PASSWORD is pushed twice and the view state emits twice.
                    pageSubject.onNext(Page.PASSWORD)
                }
                // Only the existing-email error is passed on; any other failure completes silently.
                .onErrorResumeNext { t: Throwable ->
                    if (t is AppDataSource.AlreadyExistingEmailException) {
                        return@onErrorResumeNext Observable.error<ValidateEmailResponse>(t)
                    } else {
                        return@onErrorResumeNext Observable.empty()
                    }

                }
                .ignoreElements()
                .doOnComplete {
                    // This is also reached after a swallowed failure. For example, a timeout
                    // becomes empty, the stream completes, and the form still advances to
                    // PASSWORD.
                    pageSubject.onNext(Page.PASSWORD)
                }
    }

    /**
     * Sets the page directly, with no validation and no change to the loading flag.
     */
    fun moveTo(page: Page) {
        return pageSubject.onNext(page)
    }

    /**
     * isValid, navButtonText, pageTitle and isFirstPage are body properties. So the data class's
     * equals, hashCode, toString and copy use only the six constructor values, and init recomputes
     * the derived ones from them.
     */
    data class SignUpViewState internal constructor(val page: Page,
                                                    val firstName: String,
                                                    val lastName: String,
                                                    val email: String,
                                                    val password: String,
                                                    val isLoading: Boolean) {
        val isValid: Boolean
        val navButtonText: Int
        val pageTitle: Int
        val isFirstPage: Boolean

        init {
            // Only the current page's fields are checked. On EMAIL, for example, names that would
            // fail validation leave isValid unaffected. COMPLETED is always invalid.
            this.isValid = when (page) {
                Page.NAME -> AccountValidators.DISPLAY_NAME_VALIDATION_PREDICATE.test(this.firstName) && AccountValidators.DISPLAY_NAME_VALIDATION_PREDICATE.test(this.lastName)
                Page.EMAIL -> AccountValidators.EMAIL_VALIDATION_PREDICATE.test(this.email)
                Page.PASSWORD -> AccountValidators.PASSWORD_VALIDATION_PREDICATE.test(this.password)
                else -> {
                    false
                }
            }
            // NAME uses the register text. Every other page, COMPLETED included, uses the continue
            // text.
            this.navButtonText = when (page) {
                Page.NAME -> R.string.email_text_register
                else -> R.string.email_nav_continue
            }
            // COMPLETED falls through to the name page title.
            this.pageTitle = when (page) {
                Page.EMAIL -> R.string.email_page_title_email
                Page.PASSWORD -> R.string.email_page_title_password
                else -> R.string.email_page_title_name
            }

            this.isFirstPage = this.page == Page.NAME
        }

    }
}
