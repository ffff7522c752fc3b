package ch.tutti.data.model.form

// Marks the states that are built from the DTO's individual legacy state fields.
sealed interface LegacyStateType
