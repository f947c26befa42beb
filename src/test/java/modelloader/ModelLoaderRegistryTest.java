/*
 * Robolectric tests for the model-loader registry and the multi-loader factory in this package.
 * The first test registers the identity loader for String models and checks that the registry
 * returns just that one shared loader for a String model and throws
 * NoModelLoaderAvailableException for an Integer model. The second test registers two
 * String-to-String loaders, the first of which always fails. It expects the combined loader to
 * pass the failure on to the second loader, so that the callback gets the model string itself.
 */
package modelloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry.NoModelLoaderAvailableException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.pool.FactoryPools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelLoaderRegistryTest {
    @Test
    public void returnsTheLoadersRegisteredForTheModel() {
        ModelLoaderRegistry registry = new ModelLoaderRegistry(new Pools.SimplePool<>(4));
        registry.register(String.class, String.class, IdentityModelLoader.IdentityLoaderFactory.<String>getInstance());

        List<ModelLoader<String, ?>> loaders = registry.getLoadersForModel("photo.jpg");
        assertEquals(1, loaders.size());
        // assertSame, not assertEquals, so the factory must hand out the single shared
        // IdentityModelLoader instance rather than build a new one.
        assertSame(IdentityModelLoader.getInstance(), loaders.get(0));
        // The literal 42 is boxed to Integer, and no loader was registered for that model class.
        assertThrows(NoModelLoaderAvailableException.class, () -> registry.getLoadersForModel(42));
    }

    @Test
    public void multiLoaderFallsThroughToTheNextFetcher() {
        MultiModelLoaderFactory factory = new MultiModelLoaderFactory(FactoryPools.threadSafeList());
        // Registered first, this loader accepts every String, and its fetcher reports an
        // IOException through onLoadFailed before loadData returns.
        factory.register(String.class, String.class, new ModelLoaderFactory<String, String>() {
            public ModelLoader<String, String> build(com.bumptech.glide.load.model.MultiModelLoaderFactory f) {
                return new ModelLoader<String, String>() {
                    public LoadData<String> buildLoadData(String m, int w, int h, Options o) {
                        return new LoadData<>(new ObjectKey(m), new DataFetcher<String>() {
                            public void loadData(Priority p, DataCallback<? super String> c) { c.onLoadFailed(new IOException("gone")); }
                            public void cleanup() { }
                            public void cancel() { }
                            public Class<String> getDataClass() { return String.class; }
                            public DataSource getDataSource() { return DataSource.REMOTE; }
                        });
                    }
                    public boolean handles(String m) { return true; }
                };
            }
            public void teardown() { }
        });
        // Registered second, the identity loader is the one the failed first fetcher should fall
        // back to.
        factory.register(String.class, String.class, IdentityModelLoader.IdentityLoaderFactory.<String>getInstance());

        // The callback records either the data or the word failed. The assertion runs right after
        // loadData, so both fetchers must call back before loadData returns.
        List<String> delivered = new ArrayList<>();
        factory.build(String.class, String.class).buildLoadData("photo.jpg", 10, 10, new Options())
                .fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<String>() {
                    public void onDataReady(String data) { delivered.add(data); }
                    public void onLoadFailed(Exception e) { delivered.add("failed"); }
                });
        // Exactly one entry, the model string, means the first fetcher's failure never reached the
        // callback.
        assertEquals(List.of("photo.jpg"), delivered);
    }
}
