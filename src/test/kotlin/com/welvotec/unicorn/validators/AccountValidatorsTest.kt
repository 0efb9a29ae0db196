/*
 * Checks that the e-mail validator returns for a well-formed address and throws with its message
 * for an empty one.
 */
package com.welvotec.unicorn.validators

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountValidatorsTest {

    @Test
    fun emailValidatorAcceptsWellFormedAddressAndRefusesEmptyOneWithItsMessage() {
        val validator = AccountValidators.EmailValidator()
        validator.validate("someone@example.com")
        // If validate returns, null is left here, which fails the assertion.
        val refused = try { validator.validate(""); null } catch (e: Exception) { e.message }
        assertEquals("Please enter a valid e-mail address", refused)
    }
}
