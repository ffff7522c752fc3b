package ch.brivetro.digital.provider.base;

/**
 * Base interface for the database table models.
 */
public interface BaseModel {
}
