package modelloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.core.util.Pools;

import com.bumptech.glide.Registry.NoModelLoaderAvailableException;
import com.bumptech.glide.load.model.ModelLoader;

import java.util.List;

import org.junit.Test;

public class ModelLoaderRegistryTest {
    @Test
    public void returnsTheLoadersRegisteredForTheModel() {
        ModelLoaderRegistry registry = new ModelLoaderRegistry(new Pools.SimplePool<>(4));
        registry.register(String.class, String.class, IdentityModelLoader.IdentityLoaderFactory.<String>getInstance());

        List<ModelLoader<String, ?>> loaders = registry.getLoadersForModel("photo.jpg");
        assertEquals(1, loaders.size());
        assertSame(IdentityModelLoader.getInstance(), loaders.get(0));
        assertThrows(NoModelLoaderAvailableException.class, () -> registry.getLoadersForModel(42));
    }
}
