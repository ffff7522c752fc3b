/*
 * Declares an empty internal interface that adds no members for implementers.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.views

internal interface BaseView
