package modelloader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * A {@link ModelLoader} that passes the model itself on as the data that
 * will be loaded.
 *
 * @param <T> The type of the model that is loaded into a data stream.
 */
public class IdentityModelLoader<T> implements ModelLoader<T, T> {
    /**
     * The loader keeps no state, so one instance serves every T through an unchecked cast.
     */
    private static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

    /**
     * Deprecated.
     * Use {@link #getInstance()} instead.
     */
    @Deprecated
    public IdentityModelLoader() {

    }

    @SuppressWarnings("unchecked")

    public static <T> IdentityModelLoader<T> getInstance() {
        return (IdentityModelLoader<T>) INSTANCE;
    }

    @Override
    public LoadData<T> buildLoadData(T model, int width, int height, Options options) {
        // Handles every model, so this never returns null. The data is the model object itself.
        return new LoadData<>(new ObjectKey(model), new IdentityDataFetcher<>(model));
    }

    @Override
    public boolean handles(T model) {
        return true;
    }

    /**
     * A factory that produces an {@link IdentityModelLoader} for model type T.
     *
     * @param <T> The type of the model.
     */
    public static class IdentityLoaderFactory<T> implements ModelLoaderFactory<T, T> {
        private static final IdentityLoaderFactory<?> INSTANCE = new IdentityLoaderFactory<>();

        /**
         * Deprecated.
         * Use {@link #getInstance()} instead.
         */
        @Deprecated
        public IdentityLoaderFactory() {

        }

        @SuppressWarnings("unchecked")
        public static <T> IdentityLoaderFactory<T> getInstance() {
            return (IdentityLoaderFactory<T>) INSTANCE;
        }

        @Override
        public ModelLoader<T, T> build(com.bumptech.glide.load.model.MultiModelLoaderFactory multiFactory) {
            // Ignores multiFactory and always returns the shared loader.
            return IdentityModelLoader.getInstance();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    private static class IdentityDataFetcher<T> implements DataFetcher<T> {
        private final T model;

        IdentityDataFetcher(T model) {
            this.model = model;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Class<T> getDataClass() {
            // Returns the model's runtime class, which may be a subclass of T. A null model throws
            // NullPointerException here.
            return (Class<T>) model.getClass();
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public DataSource getDataSource() {
            // Always reported as LOCAL.
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super T> callback) {
            // Delivers synchronously on the calling thread. Nothing is in flight, which is why
            // cancel and cleanup are empty.
            callback.onDataReady(model);
        }
    }
}
