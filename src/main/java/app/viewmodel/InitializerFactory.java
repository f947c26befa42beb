package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerFactory implements ViewModelProvider.Factory {
    private final ViewModelInitializer<?>[] initializers;

    public InitializerFactory(ViewModelInitializer<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // lifecycle 2.3.1's ViewModelProvider calls only this; it has no CreationExtras to hand in.
        return create(modelClass, ViewModelExtras.EmptyExtras.INSTANCE);
    }

    public <T extends ViewModel> T create(Class<T> modelClass, ViewModelExtras extras) {
        ViewModel viewModel = null;
        // The loop does not stop at a match, so if several initializers share a class, the last
        // one decides the result.
        for (ViewModelInitializer<?> initializer : initializers) {
            if (Intrinsics.areEqual(initializer.getViewModelClass(), modelClass)) {
                Object modelObject = initializer.getInitializer().invoke(extras);
                // If that last match returns null or a non-ViewModel object, the result is reset to
                // null.
                viewModel = modelObject instanceof ViewModel ? (ViewModel) modelObject : null;
            }
        }
        if (viewModel != null) {
            return (T) viewModel;
        }
        // Thrown both when no class matches and when the last match yields no usable object.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
