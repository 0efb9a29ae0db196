/*
 * Fails only when the length exceeds maxLength, so exactly maxLength passes. The message is
 * resolved from the resource id at construction.
 */
package com.welvotec.unicorn.validators

import com.welvotec.unicorn.AppRegistry

class MaxLengthValidator(private val maxLength: Int, messageId: Int) : Validator<String> {
  private val errorMessage: String
  init {
    errorMessage = AppRegistry.instance.context.resources.getString(messageId)
  }
  override fun validate(value: String) {
    if(value.length > maxLength) {
      throw Exception(errorMessage)
    }
  }
}
