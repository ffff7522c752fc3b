/*
 * Builds a Resilience4j limiter allowing 25 permits per 30-second period; each call makes a new
 * registry, so equal names never share one limiter.
 */
package ch.tutti.data.api.network

import io.github.resilience4j.ratelimiter.RateLimiter
import io.github.resilience4j.ratelimiter.RateLimiterConfig
import io.github.resilience4j.ratelimiter.RateLimiterRegistry
import java.time.Duration

fun createRateLimiter(name: String): RateLimiter {
    val config =
        RateLimiterConfig
            .custom()
            .limitRefreshPeriod(Duration.ofSeconds(30))
            .limitForPeriod(25)
            .build()
    val rateLimiterRegistry = RateLimiterRegistry.of(config)
    return rateLimiterRegistry.rateLimiter(name, config)
}
