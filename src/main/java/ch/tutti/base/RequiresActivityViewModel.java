package ch.tutti.base;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation define which type of activity viewModel we need for a particular activity.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresActivityViewModel {
    /**
     * Runtime retention and Inherited let subclasses be inspected reflectively for their required
     * view model type.
     */
    Class<? extends ActivityViewModel> value();
}
