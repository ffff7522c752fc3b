package ch.tutti.ui.view;

/**
 * Views that configure themselves from a model of type T.
 */
public interface InputModelView<T> {
    public void applyModel(T model);
}
