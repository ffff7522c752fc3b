/*
 * Marks displayable ads of the search kind, such as the Google search wrapper.
 */
package ch.tutti.advertising.ad

interface SearchAd : DisplayableAd
