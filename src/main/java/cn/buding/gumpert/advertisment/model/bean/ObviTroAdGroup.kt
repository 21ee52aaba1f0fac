package cn.buding.gumpert.advertisment.model.bean

import java.io.Serializable

/**
 * The ads the ad server returns for one position.
 */
class ObviTroAdGroup : Serializable
