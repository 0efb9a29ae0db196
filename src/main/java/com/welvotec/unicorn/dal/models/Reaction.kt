/*
 * Persists a reaction kind as a string and exposes it as a ReactionType, with factories that build
 * unmanaged instances.
 */
package com.welvotec.unicorn.dal.models

import io.realm.RealmObject

open class Reaction : RealmObject() {
    // Stored as the enum constant's name
    open var _type: String = ReactionType.LIKE.name

    var type: ReactionType
        get() = ReactionType.valueOf(_type)
        set(value) {
            _type = value.name
        }

    companion object {
        fun create(type: ReactionType): Reaction {
            val reaction = Reaction()
            reaction.type = type

            return reaction
        }

        fun createFromName(type: String): Reaction {
            val newReaction = Reaction()
            // Names match case-sensitively, so "like" throws where "LIKE" succeeds.
            newReaction.type = ReactionType.valueOf(type)

            return newReaction
        }
    }
}
