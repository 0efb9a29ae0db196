/*
 * Creates Template models: makeWithId saves a bare template that has only an id, and build copies
 * a network response's fields into a new Template.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Template
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.TemplateResponse

class TemplateDataSource : ModelDataSource<Template>(Template::class.java) {

    override fun makeWithId(id: String): Unit {
        val model = Template()
        model.id = id
        save(model)
    }

    /**
     * The cast throws ClassCastException if the response is not a TemplateResponse.
     */
    override fun build(response: DataResponse) : Template =
        with(response as TemplateResponse) {
            val newTemplate = Template()
            newTemplate.id = this.id
            newTemplate.name = this.name
            newTemplate.info = this.info
            newTemplate.iconName = this.iconName
            newTemplate.durationLimit = this.durationLimit
            newTemplate.isBlind = this.isBlind
            newTemplate.prefill = this.prefill

            // Returned without calling save, unlike makeWithId.
            newTemplate
        }


}
