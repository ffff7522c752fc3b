package ch.tutti.mvvm.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import rx.Observable;

/**
 * Basic view of form components. The viewmodel is the initial state of the view. The view emits the
 * value by the 'getEvents()' observable on each change.
 */
public interface FormView<M extends Serializable, S extends Serializable> {

   /**
    * @return the key of the data of this view
    */
   String getKey();

   /**
    * Sets the viewmodel of this view. The id or tag has to be set accordingly, otherwise the return
    * of the getKey() method will be null;
    *
    * @param model model to be set
    */
   void setModel(@NonNull M model);

   /**
    * Sets the input of this view.
    *
    * @param input the object to be set as input
    */
   void setInput(@Nullable S input);

   /**
    * @return the current input of this view.
    */
   @Nullable
   S getInput();

   /**
    * Emits the input on each change. Implementations may return null when the view has no input.
    */
   Observable<S> getEvents();

   /**
    * Declared so callers can toggle views through this interface. A View already implements these
    * methods.
    */
   boolean isEnabled();

   void setEnabled(boolean enabled);
}
