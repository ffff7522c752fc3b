/*
 * Shows a form error message as a text view that takes part in the FormView contract without
 * holding any input. The model's key is stored as the view tag, which getKey reads back, while
 * getInput and getEvents both return null.
 */
package ch.tutti.mvvm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.Serializable;

import rx.Observable;

public class ErrorView extends AppCompatTextView
      implements FormView<ErrorView.ErrorViewModel, Serializable> {

   // constructors
   public ErrorView(final Context context, final AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void setModel(@NonNull final ErrorViewModel model) {
      // getKey returns null until this has set the tag.
      setTag(model.key);
      setText(model.text);
   }

   @Override
   public String getKey() {
      return (String) getTag();
   }

   @Override
   public Serializable getInput() {
      return null;
   }

   /**
    * Input is ignored because the view only shows text.
    */
   @Override
   public void setInput(@NonNull final Serializable serializable) {
      /* no input required */
   }

   @Override
   public Observable<Serializable> getEvents() {
      return null;
   }

   // public types
   public static class ErrorViewModel implements Serializable {

      public String key;
      public String text;

      public ErrorViewModel(final String key, final String text) {
         this.key = key;
         this.text = text;
      }
   }
}
