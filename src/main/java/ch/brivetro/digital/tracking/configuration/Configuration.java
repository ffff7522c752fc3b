/*
 * Base class holding a flag that makes subclasses re-read their settings.
 */
package ch.brivetro.digital.tracking.configuration;

public class Configuration {

    protected boolean refreshConfig = false;

    public void setRefreshConfig(boolean refreshConfig) {
        this.refreshConfig = refreshConfig;
    }
}
