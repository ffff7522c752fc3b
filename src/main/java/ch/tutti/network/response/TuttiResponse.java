package ch.tutti.network.response;

/**
 * Base class of the legacy API's Gson response models.
 */
public class TuttiResponse {
}
