/*
 * Marks displayable ads of the native kind, such as the AATKit native wrapper.
 */
package ch.tutti.advertising.ad

interface NativeAd : DisplayableAd
