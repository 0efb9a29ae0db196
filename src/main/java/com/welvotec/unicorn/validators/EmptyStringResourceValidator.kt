/*
 * Rejects only the empty string, using a message resolved from a resource id at construction.
 * Whitespace such as " " passes.
 */
package com.welvotec.unicorn.validators

import com.welvotec.unicorn.AppRegistry

class EmptyStringResourceValidator(messageId: Int) : Validator<String> {
  private val errorMessage: String
  init {
    errorMessage = AppRegistry.instance.context.resources.getString(messageId)
  }
  override fun validate(value: String) {
    if(value.length == 0) {
      throw Exception(errorMessage)
    }
  }
}
