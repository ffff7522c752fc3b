/*
 * Maps a decoded response to domain products, one per ProductDto, in order.
 */
package ch.tutti.dtos.promote

import ch.tutti.common_domain.entities.promote.Product

fun ProductsResponseDto.toDomain(): List<Product> = products.map { it.toDomain() }
