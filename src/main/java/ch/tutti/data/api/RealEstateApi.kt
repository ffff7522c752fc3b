/*
 * Declares an empty interface with no endpoints, methods or members.
 */
package ch.tutti.data.api

interface RealEstateApi
