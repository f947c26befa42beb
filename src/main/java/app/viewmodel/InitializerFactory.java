package app.viewmodel;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.h0_2;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerFactory implements g0_2.b_2 {
    private final ViewModelInitializer<?>[] initializers;

    public InitializerFactory(ViewModelInitializer<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public f0_2 a(Class modelClass) {
        return h0_2.a(this, modelClass);
    }

    @Override
    public <T extends f0_2> T b(Class<T> modelClass, ViewModelExtras extras) {
        f0_2 viewModel = null;
        // The loop does not stop at a match, so if several initializers share a class, the last
        // one decides the result.
        for (ViewModelInitializer<?> initializer : initializers) {
            if (Intrinsics.areEqual(initializer.getViewModelClass(), modelClass)) {
                Object modelObject = initializer.getInitializer().invoke(extras);
                // If that last match returns null or a non-f0_2 object, the result is reset to
                // null.
                viewModel = modelObject instanceof f0_2 ? (f0_2) modelObject : null;
            }
        }
        if (viewModel != null) {
            return (T) viewModel;
        }
        // Thrown both when no class matches and when the last match yields no usable object.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
