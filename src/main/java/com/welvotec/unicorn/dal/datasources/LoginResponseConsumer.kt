/*
 * Handles a login AuthResponse: a response with neither session nor user becomes an exception,
 * otherwise the user, session, installation and analytics identity are stored. The primary
 * account's id becomes the session's preferred account, and the whole response is saved to
 * AuthResponseStore last.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.AuthResponseStore
import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.dal.models.Installation
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.responses.AuthResponse
import com.welvotec.unicorn.utils.Analytics
import io.reactivex.functions.Consumer

private class LoginResponseConsumer<T>(private val request: AuthRequest) : Consumer<AuthResponse> {
	/**
	 * Throwing makes this consumer fail the stream; an email on the request selects
	 * SessionCreationException over the generic RuntimeException.
	 */
	override fun accept(authResponse: AuthResponse) = if (authResponse.session == null && authResponse.user == null) {
		if (request.email != null) {
			throw AppDataSource.SessionCreationException()
		} else {
			throw RuntimeException("unexpected empty auth response from server")
		}
	} else {
		// store user credentials
		val user = User.fromDataResponse(authResponse.user!!)
		// Stays empty when no account is primary; if several are primary, the last one iterated
		// wins.
		var preferredAccountId = ""

		authResponse.user?.accounts?.forEach { accountResponse ->
			val account = Account.fromDataResponse(accountResponse)
			if (account.isPrimary) {
				preferredAccountId = account.id
			}
		}

		authResponse.session!!.userId = user.id
		authResponse.session?.preferredAccountId = preferredAccountId

		Session.createFromResponse(authResponse.session!!).save()

		Installation.load().apply {
			this.userId = user.id
		}.save()

		Analytics.instance.identify(user)
		Analytics.instance.track("LoginSuccess", mapOf("Network" to "Acme"))

		AuthResponseStore.save(authResponse)
	}
}
