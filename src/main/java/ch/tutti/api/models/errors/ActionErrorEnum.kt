package ch.tutti.api.models.errors

/**
 * UNKNOWN has no doc comment; the other two describe server states.
 */
public enum class ActionErrorEnum {
  /**
   * Action limit reached.
   *
   */
  LIMIT_REACHED,

  /**
   * Maintenance mode.
   *
   */
  MAINTENANCE_MODE,

  UNKNOWN,
}
