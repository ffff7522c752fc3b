package ch.tutti.data.repository.tracking

import ch.tutti.data.network.NetworkRequest

class ItemStatsRepositoryImpl(
    private val submitItemViewRequest: NetworkRequest<Unit, String>,
) : ItemStatsRepository {

    override suspend fun trackItemView(id: String): Result<Unit> = submitItemViewRequest.execute(id)
}
