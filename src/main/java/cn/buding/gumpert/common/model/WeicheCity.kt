/*
 * A city with its province and coordinates; city and province may be null.
 */
package cn.buding.gumpert.common.model

import java.io.Serializable

data class WeicheCity(
    val id: Int,
    val city: String?,
    val province: String?,
    val longitude: Double,
    val latitude: Double
) : Serializable
