package cn.buding.gumpert.advertisment.model.bean

/**
 * A list item: the [data] of the given [type].
 */
class ObviTroDataWrapper<T>(val type: DataType, val data: T?)
