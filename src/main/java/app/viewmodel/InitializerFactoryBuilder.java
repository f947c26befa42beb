/*
 * Collects pairs of ViewModel class and creating function and turns them into an
 * InitializerFactory. Each KClass is converted to its Java class so the factory can match it
 * against modelClass; when a class is added twice, the factory uses the later entry.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class InitializerFactoryBuilder {
    private final List<ViewModelInitializer<?>> initializers = new ArrayList<>();

    public final <T extends ViewModel> void addInitializer(KClass<T> clazz, Function1<? super ViewModelExtras, ? extends T> initializer) {
        initializers.add(new ViewModelInitializer(JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    public final ViewModelProvider.Factory build() {
        return new InitializerFactory(initializers.toArray(new ViewModelInitializer[0]));
    }

}
