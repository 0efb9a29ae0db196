/*
 * makeWithId saves a new Gating record with the given id and default fields.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Gating

class GatingDataSource : ModelDataSource<Gating>(Gating::class.java) {
    override fun makeWithId(id: String) {
        save(Gating().apply { this.id = id })
    }
}
