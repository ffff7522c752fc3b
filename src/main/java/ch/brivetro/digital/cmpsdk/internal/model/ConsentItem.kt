/*
 * Serializable base carrying the integer id that purposes, features and vendors share.
 */
package ch.brivetro.digital.cmpsdk.internal.model

import java.io.Serializable

open class ConsentItem(val id: Int) : Serializable
