package ch.tutti.base;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation define which type of fragment viewModel we need for a particular fragment.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresFragmentViewModel {
    /**
     * Runtime retention and Inherited let subclasses be inspected reflectively for their required
     * view model type.
     */
    Class<? extends FragmentViewModel> value();
}
