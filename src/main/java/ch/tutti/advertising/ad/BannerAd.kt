/*
 * Marks displayable ads that BannerController stores and hands out as banners.
 */
package ch.tutti.advertising.ad

interface BannerAd : DisplayableAd
