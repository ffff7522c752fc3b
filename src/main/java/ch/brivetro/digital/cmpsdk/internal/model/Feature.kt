/*
 * A named, described consent item whose id, inherited from ConsentItem, satisfies
 * PurposeOrFeature.
 */
package ch.brivetro.digital.cmpsdk.internal.model

import java.io.Serializable

class Feature (id: Int, override val name: String?, override val description: String?,
                       override val descriptionLegal: String?
):ConsentItem(id), PurposeOrFeature, Serializable
