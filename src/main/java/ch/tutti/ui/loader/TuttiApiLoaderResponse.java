/*
 * Carries either a successful loader result or an error dispatcher. The constructor used sets
 * isError, so callers check it before reading response or errorContainer.
 */
package ch.tutti.ui.loader;

import ch.tutti.api.TuttiApiErrorDispatcher;

public class TuttiApiLoaderResponse<D> {

    public boolean isError = false;
    public D response;
    public TuttiApiErrorDispatcher errorContainer;

    public TuttiApiLoaderResponse(D response) {
        this.response = response;
    }

    public TuttiApiLoaderResponse(TuttiApiErrorDispatcher errorContainer) {
        this.isError = true;
        this.errorContainer = errorContainer;
    }

}
