/*
 * The instruction sets, one each for welcome, recorder and player.
 */
package com.welvotec.unicorn.enums

enum class InstructionSet {
    WELCOME,
    RECORDER,
    PLAYER
}
