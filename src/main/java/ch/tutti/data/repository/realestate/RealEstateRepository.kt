/*
 * Declares no members; `RealEstateDataSource` implements it.
 */
package ch.tutti.data.repository.realestate

interface RealEstateRepository
