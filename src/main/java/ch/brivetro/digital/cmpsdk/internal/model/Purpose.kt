/*
 * Mirrors Feature: a ConsentItem whose inherited id satisfies PurposeOrFeature, plus a name and
 * descriptions.
 */
package ch.brivetro.digital.cmpsdk.internal.model

import java.io.Serializable

class Purpose (id: Int, override val name: String?, override val description: String?,
                        override val descriptionLegal: String?
): ConsentItem(id), PurposeOrFeature, Serializable
