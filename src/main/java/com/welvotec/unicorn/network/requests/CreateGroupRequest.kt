/*
 * Body of createGroup, serialized as {"name": ...} with the group's name.
 */
package com.welvotec.unicorn.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class CreateGroupRequest(@JsonProperty("name") val name: String)
