/*
 * Joins the legacy DFP contract and the listings placements contract into one interface.
 */
package ch.tutti.common_domain.repositories.placements

interface LegacyDfpProxy : DfpRepositoryLegacy, PlacementsRepository
