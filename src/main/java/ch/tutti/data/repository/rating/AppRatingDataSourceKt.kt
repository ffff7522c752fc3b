package ch.tutti.data.repository.rating
