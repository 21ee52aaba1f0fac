/*
 * DataType has one constant, so each wrapper's type is DATA.
 */
package cn.buding.gumpert.advertisment.model.bean

enum class DataType {
    DATA
}
