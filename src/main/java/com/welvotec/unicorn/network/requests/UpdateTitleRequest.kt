/*
 * Body of updateTitle, serialized as {"title": ...} with the new title.
 */
package com.welvotec.unicorn.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateTitleRequest(@JsonProperty("title") val title: String)
