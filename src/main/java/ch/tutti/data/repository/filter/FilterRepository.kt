/*
 * Declares FilterRepository as an interface with no members, which FilterDataSource implements.
 */
package ch.tutti.data.repository.filter

interface FilterRepository
