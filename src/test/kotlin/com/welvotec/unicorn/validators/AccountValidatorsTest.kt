package com.welvotec.unicorn.validators

import com.welvotec.unicorn.AppRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountValidatorsTest {

    @Test
    fun emailValidatorAcceptsWellFormedAddressAndRefusesEmptyOneWithItsMessage() {
        AppRegistry.getInstance().context = RuntimeEnvironment.getApplication()
        val validator = AccountValidators.EmailValidator()
        validator.validate("someone@example.com")
        val refused = try { validator.validate(""); null } catch (e: Exception) { e.message }
        assertEquals("Please enter a valid e-mail address", refused)
    }
}
