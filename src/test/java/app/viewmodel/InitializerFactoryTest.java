/*
 * Checks that the factory from InitializerFactoryBuilder creates a ViewModel only through an
 * initializer registered for its class, and refuses any other class with IllegalArgumentException.
 */
package app.viewmodel;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class InitializerFactoryTest {
    public static class NoteModel extends ViewModel {
    }

    /**
     * Never registered, so creating it must fail.
     */
    public static class OtherModel extends ViewModel {
    }

    @Test
    public void providerCreatesThroughTheMatchingInitializer() {
        NoteModel made = new NoteModel();
        InitializerFactoryBuilder builder = new InitializerFactoryBuilder();
        // The builder takes a Kotlin class, hence the conversion. The initializer ignores its
        // creation extras and hands back the one prepared instance.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(NoteModel.class), extras -> made);
        ViewModelProvider.Factory factory = builder.build();

        assertSame(made, new ViewModelProvider(new ViewModelStore(), factory).get(NoteModel.class));
        assertThrows(IllegalArgumentException.class, () -> factory.create(OtherModel.class));
    }
}
