/*
 * Keeps one App record under the id "me" that holds the server's update and required flags, and
 * stores authentication responses locally as User, Session and Installation records. register,
 * login and convertAccount each run their network call on the network scheduler, then move to the
 * db scheduler, where persistAuthResponse writes the result. register and convertAccount pass
 * failures through onLoginFailure, which turns them into the nested exception types. refresh
 * fetches app validity in the background and sets lastServerSync whether or not the call succeeds.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.dal.models.App
import com.welvotec.unicorn.dal.models.AuthResponseStore
import com.welvotec.unicorn.dal.models.Installation
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.delete
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.network.HttpErrorException
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.executeForBody
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import com.welvotec.unicorn.network.responses.AppValidResponse
import com.welvotec.unicorn.network.responses.AuthResponse
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.realmAsync
import io.reactivex.Observable
import java.util.Date

class AppDataSource: ModelDataSource<App>(App::class.java) {
	/**
	 * Thrown by persistAuthResponse for an empty response when an email was entered;
	 * onLoginFailure passes it on unchanged.
	 */
	class VerificationNeededException : RuntimeException()
	/**
	 * The fallback error that onLoginFailure emits for every failure it does not map otherwise.
	 */
	class SessionCreationException : RuntimeException()
	/**
	 * Emitted by onLoginFailure for an HTTP 409 on a request that carried an email.
	 */
	class AlreadyExistingEmailException : RuntimeException()

	override fun makeWithId(id: String) {
		val app = App().apply { this.id = id }
		this.save(app)
	}

	override fun build(response: DataResponse): App {
		// The cast is unchecked, so any other DataResponse subtype throws here; the result is
		// keyed "me" whatever the response holds.
		val appResponse: AppValidResponse = response as AppValidResponse

		return App().apply {
			id = "me"
			update = appResponse.update
			required = appResponse.required
			lastServerSync = Date()
		}
	}

	override fun refresh(model: App) {
		// Only the id string enters the async block, which looks the record up again by id instead
		// of using the passed model.
		val id: String = model.id
		realmAsync {
			await {
				val appResponse = Network.client.agent.appValid.executeForBody()!!
				App.findById(id).updateModel {
					app -> app.update = appResponse.update
					app.required = appResponse.required
					app.lastServerSync = Date()
				}
			}
		}.onError { e ->
			Logger.getInstance().error("error occurred refreshing road block: $e")
			// lastServerSync is set even on failure, while update and required keep their previous
			// values.
			App.findById(id).updateModel { it ->
				it.lastServerSync = Date()
			}
		}
	}

	fun me(): App {
		// The single App record lives under "me"; getOrCreate supplies it.
		return getOrCreate("me")
	}

	internal fun persistAuthResponse(emailEntered: Boolean, resp: AuthResponse) {
		// Both null means no login took place: with an email this is read as pending verification,
		// otherwise as an error.
		if (resp.session == null && resp.user == null) {
			if (emailEntered) {
				throw VerificationNeededException()
			}

			throw Exception("unexpected empty auth response from server")
		}

		val remoteUser = resp.user!!
		val localUser = User.fromData(remoteUser)
		var primaryAccount = ""

		// primaryAccount ends as the id of the last primary account seen, and stays empty when
		// accounts is null or none is primary.
		remoteUser.accounts?.forEach {
			var account = Account.fromData(it)

			if (account.isPrimary) {
				primaryAccount = account.id
			}
		}

		// A session is stored only when the response has one; the installation below is linked to
		// the user either way.
		resp.session?.let {
			it.userId = localUser.id
			it.preferredAccountId = primaryAccount
			Session.createFromResponse(it).save()
		}

		Installation.load().run {
			this.userId = localUser.id
			this.save()
		}

		Analytics.instance.identify(localUser)
		Analytics.instance.track("LoginSuccess", mapOf("Network" to "Unicorn"))
		AuthResponseStore.save(resp)
	}

	fun convertAccount(emailAuthRequest: EmailAuthRequest): Observable<AuthResponse> {
		// A non-2xx response becomes HttpErrorException, so onLoginFailure can map a 409 to
		// AlreadyExistingEmailException.
		return Observable.fromCallable { Network.client.agent.convertAccount(emailAuthRequest).execute() }
			.map { if (it.isSuccessful) it.body()!! else throw HttpErrorException(it.code(), it.message()) }
			.subscribeOn(Schedulers.network)
			.observeOn(Schedulers.db)
			.doOnNext {
				// The real user is saved under its own server id before the anon record is
				// deleted.
				val anon = User.currentUser!!
				val realUser = User.fromData(it.user!!)
				realUser.save()
				// Any throw in this block goes to onLoginFailure, so an empty response here ends
				// as SessionCreationException.
				persistAuthResponse(false, it)
				// Runs only after persistAuthResponse succeeds; if that throws, the anon user is
				// kept.
				// A user the server converted under the guest's id is that same row: it stays.
				if (it.user!!.id != anon.id) anon.delete()
				Analytics.instance.track(
					"NetworkExtended",
					mapOf("Network" to "Unicorn", "From" to "Anon", "To" to "Either")
				)
			}
			.onErrorResumeNext { error: Throwable -> onLoginFailure(error) }
			.doOnError { Logger.getInstance().error("Failed to register $it") }
	}

	internal fun onLoginFailure(err: Throwable, requestIncludesEmail: Boolean = true): Observable<AuthResponse> {
		Analytics.instance.track("LoginFailed", mapOf("Network" to "Unicorn"))

		// A sign-up that waits for its e-mail to be verified keeps its own error.
		if (err is VerificationNeededException) return Observable.error(err)

		// Example: a 409 from register with no email yields SessionCreationException; with an
		// email it yields AlreadyExistingEmailException.
		if (err is HttpErrorException && err.statusCode == 409 && requestIncludesEmail) {
			return Observable.error(AlreadyExistingEmailException())
		}

		return Observable.error(SessionCreationException())
	}

	fun register(authRequest: AuthRequest): Observable<AuthResponse> {
		val requestIncludesEmail = authRequest.email != null

		return Observable.fromCallable { Network.client.agent.register(authRequest).executeForBody()!! }
			.subscribeOn(Schedulers.network)
			.observeOn(Schedulers.db)
			.doOnNext { persistAuthResponse(requestIncludesEmail, it) }
			.onErrorResumeNext { err: Throwable -> onLoginFailure(err, requestIncludesEmail) }
			.doOnError { Logger.getInstance().error("Failed to register $it") }
	}

	fun login(authRequest: AuthRequest): Observable<AuthResponse> {
		// Errors reach subscribers unmapped. LoginSuccess is tracked once inside
		// persistAuthResponse with Network "Unicorn" and again here with authRequest.network.
		return Network.createAuth(authRequest).authStream()
			.subscribeOn(Schedulers.network)
			.observeOn(Schedulers.db)
			.doOnNext { persistAuthResponse(authRequest.email != null, it) }
			.doOnNext { Analytics.instance.track("LoginSuccess", mapOf("Network" to authRequest.network)) }
			.doOnError {
				Analytics.instance.track("LoginFailed", mapOf(
					"Network" to "Unicorn"
				))
			}
	}

}
