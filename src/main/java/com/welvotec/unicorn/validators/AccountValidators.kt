/*
 * Holds account-form checks as three predicates plus Validator classes that throw an Exception
 * with a message when input fails. Most classes resolve their message from AppRegistry's context
 * resources in init, so that context must exist when they are built. PasswordValidator looks its
 * messages up only on failure.
 */
package com.welvotec.unicorn.validators

import android.util.Patterns
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import io.reactivex.functions.Predicate

object AccountValidators {

  val DISPLAY_NAME_VALIDATION_PREDICATE: Predicate<String> = Predicate { displayName -> displayName.length != 0 }
  val EMAIL_VALIDATION_PREDICATE: Predicate<String> = Predicate { email -> Patterns.EMAIL_ADDRESS.matcher(email).matches() }
  /**
   * Both bounds are inclusive: lengths 6 and 50 pass, while 5 and 51 fail.
   */
  val PASSWORD_VALIDATION_PREDICATE: Predicate<String> = Predicate { password -> password.length in 6..50 }

  /**
   * Passes only when both strings are equal. The message is used as given, not as a resource id.
   */
  class ComparisonValidator(private val message: String) : Validator<Pair<String, String>> {
    override fun validate(value: Pair<String, String>) {
      if (value.first != value.second) throw Exception(message)
    }
  }

  class DisplayNameValidator(messageId: Int) : Validator<String> {
    private val errorMessage: String
    init {
      errorMessage = AppRegistry.instance.context.resources.getString(messageId)
    }
    override fun validate(value: String) {
      if(!DISPLAY_NAME_VALIDATION_PREDICATE.test(value)) {
        throw Exception(errorMessage)
      }
    }
  }

  class EmailValidator() : Validator<String> {
    private val errorMessage: String
    init {
      errorMessage = AppRegistry.instance.context.resources.getString(R.string.email_invalid_email_address)
    }
    override fun validate(value: String) {
      if(!EMAIL_VALIDATION_PREDICATE.test(value)) {
        throw Exception(errorMessage)
      }
    }
  }

  class EmptyOrNullStringValidator(messageId: Int) : Validator<String> {
    private val errorMessage: String
    init {
      errorMessage = AppRegistry.instance.context.resources.getString(messageId)
    }
    override fun validate(value: String) {
      // The parameter is a non-null String, so only "" fails, and " " passes.
      if(value.length == 0) {
        throw Exception(errorMessage)
      }
    }
  }

  class PasswordValidator() : Validator<String>{
    override fun validate(value: String) {
      // This is the same 6..50 range as the predicate, split so that too-short and too-long input
      // get different messages.
      if(value.length < 6) {
        val errorMessage =
          AppRegistry.instance.context.resources.getString(R.string.reset_password_short_error)
        throw Exception(errorMessage)
      }
      if(value.length > 50) {
        val errorMessage =
          AppRegistry.instance.context.resources.getString(R.string.reset_password_long_error)
        throw Exception(errorMessage)
      }
    }
  }
}
