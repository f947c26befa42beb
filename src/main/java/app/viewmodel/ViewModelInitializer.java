/*
 * Pairs a ViewModel class with the function that builds it from ViewModelExtras; the unchecked
 * cast in the constructor narrows the wildcard function type so getInitializer returns a plain
 * Function1.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

public final class ViewModelInitializer<T extends ViewModel> {

    private final Function1<ViewModelExtras, T> initializer;

    private final Class<T> viewModelClass;

    public ViewModelInitializer(Class<T> clazz, Function1<? super ViewModelExtras, ? extends T> initializer) {
        this.viewModelClass = clazz;
        this.initializer = (Function1<ViewModelExtras, T>) initializer;
    }

    public final Class<T> getViewModelClass() {
        return viewModelClass;
    }

    public final Function1<ViewModelExtras, T> getInitializer() {
        return initializer;
    }

}
