/*
 * Signals invalid input by throwing and returns nothing when the input is valid.
 */
package com.welvotec.unicorn.validators

interface Validator<in T> {
  fun validate(value: T)
}
