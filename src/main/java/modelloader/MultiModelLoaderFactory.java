/*
 * Keeps an ordered list of registered loader factories, each tied to a model class and a data
 * class, and builds ModelLoaders from them on request. build combines every entry matching both
 * classes. getModelLoaders returns one loader per entry matching a model class. getDataClasses
 * lists the distinct data classes available for a model. A factory's build receives this object
 * and may ask it for more loaders, so entries being built are held in alreadyUsedEntries and
 * skipped meanwhile; this stops a factory from being asked to build itself.
 */
package modelloader;

import androidx.core.util.Pools.Pool;

import com.bumptech.glide.Registry.NoModelLoaderAvailableException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.util.Preconditions;

public class MultiModelLoaderFactory extends com.bumptech.glide.load.model.MultiModelLoaderFactory {
    /**
     * A loader that handles no model and builds no data. It is shared through an unchecked cast,
     * since it never touches its type parameters.
     */
    private static final ModelLoader<Object, Object> EMPTY_MODEL_LOADER = new EmptyModelLoader();
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final MultiModelLoaderBuilder DEFAULT_BUILDER =
            new MultiModelLoaderBuilder();

    private final List<ModelLoaderEntry<?, ?>> entries = new ArrayList<>();
    // Entries whose loaders are being built right now; skipped to avoid recursion.
    private final Set<ModelLoaderEntry<?, ?>> alreadyUsedEntries = new HashSet<>();


    private final MultiModelLoaderBuilder builder;

    private final Pool<List<Throwable>> exceptionListPool;
    private static class EmptyModelLoader implements ModelLoader<Object, Object> {

        @Override
        public LoadData<Object> buildLoadData(Object o, int width, int height, Options options) {
            return null;
        }

        @Override
        public boolean handles(Object ob) {
            return false;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <Model, Data> ModelLoader<Model, Data> emptyModelLoader() {
        return (ModelLoader<Model, Data>) EMPTY_MODEL_LOADER;
    }

    public MultiModelLoaderFactory(Pool<List<Throwable>> throwableListPool) {
        this(throwableListPool, DEFAULT_BUILDER);
    }

    MultiModelLoaderFactory(Pool<List<Throwable>> throwableListPool, MultiModelLoaderBuilder builder) {
        super(throwableListPool);
        this.exceptionListPool = throwableListPool;
        this.builder = builder;
    }

    private <Model, Data> void add(
            Class<Model> modelClass,
            Class<Data> dataClass,
            ModelLoaderFactory<? extends Model, ? extends Data> factory,
            boolean append) {
        ModelLoaderEntry<?, ?> entry = new ModelLoaderEntry<>(modelClass, dataClass, factory);
        // append puts the entry last and otherwise first. register always appends, so lookups see
        // entries in registration order.
        entries.add(append ? entries.size() : 0, entry);
    }

    private <Model, Data> ModelLoader<Model, Data> buildEntry(ModelLoaderEntry<?, ?> entry) {
        // A factory that returns null causes an exception here instead of a null loader entering
        // the lists.
        return Preconditions.checkNotNull((ModelLoader<Model, Data>) entry.factory.build(this));
    }

    synchronized <Model, Data> void register(
            Class<Model> modelClass,
            Class<Data> dataClass,
            ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        add(modelClass, dataClass, factory, /*append=*/ true);
    }

    public synchronized <Model, Data> ModelLoader<Model, Data> build(
            Class<Model> modelClass, Class<Data> dataClass) {
        try {
            List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
            // Set when any entry is skipped for being in use, whether or not that entry would have
            // matched the two classes.
            boolean ignoredAnyEntries = false;
            for (ModelLoaderEntry<?, ?> entry : entries) {
                if (alreadyUsedEntries.contains(entry)) {
                    ignoredAnyEntries = true;
                    continue;
                }
                if (entry.handles(modelClass, dataClass)) {
                    // The entry stays marked only while its factory builds, so nested lookups skip
                    // it, and it becomes usable again afterwards.
                    alreadyUsedEntries.add(entry);
                    loaders.add(this.<Model, Data>buildEntry(entry));
                    alreadyUsedEntries.remove(entry);
                }
            }

            // Two or more matches are wrapped in one combined loader by the builder, and a single
            // match is returned as it is.
            if (loaders.size() > 1) {
                return builder.build(loaders, exceptionListPool);
            } else if (loaders.size() == 1) {
                return loaders.get(0);
            } else {
                // If entries were skipped, an empty loader is returned instead of throwing, so an
                // outer build can carry on. For example, if a factory asks for its own model and
                // data classes while building, it is skipped, and with no other match it gets the
                // empty loader.
                if (ignoredAnyEntries) {
                    return emptyModelLoader();
                } else {
                    throw new NoModelLoaderAvailableException(modelClass, dataClass);
                }
            }
        } catch (Throwable t) {
            // Any failure empties the in-use set, so that entries marked before the throw are not
            // hidden from later calls.
            alreadyUsedEntries.clear();
            throw t;
        }
    }

    /**
     * Filters on the model class only, and returns an empty list rather than throwing when nothing
     * matches.
     */
    synchronized <Model> List<ModelLoader<Model, ?>> getModelLoaders(Class<Model> modelClass) {
        try {
            List<ModelLoader<Model, ?>> loaders = new ArrayList<>();
            for (ModelLoaderEntry<?, ?> entry : entries) {

                if (alreadyUsedEntries.contains(entry)) {
                    continue;
                }
                if (entry.handlesModel(modelClass)) {
                    alreadyUsedEntries.add(entry);
                    //noinspection unchecked, cast to wildcard generic
                    loaders.add(this.<Model, Object>buildEntry(entry));
                    alreadyUsedEntries.remove(entry);
                }
            }
            return loaders;
        } catch (Throwable t) {
            alreadyUsedEntries.clear();
            throw t;
        }
    }


    synchronized List<Class<?>> getDataClasses(Class<?> modelClass) {
        List<Class<?>> result = new ArrayList<>();

        for (ModelLoaderEntry<?, ?> entry : entries) {

            // The contains check drops repeated data classes, so each appears once, in
            // registration order.
            if (!result.contains(entry.dataClass) && entry.handlesModel(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }
    @SuppressWarnings("rawtypes")
    static class MultiModelLoaderBuilder {
        public <Model, Data> MultiModelLoader<Model, Data> build(
                List<ModelLoader<Model, Data>> loaders, Pool<List<Throwable>> throwableListPool) {
            return new MultiModelLoader<>(loaders, throwableListPool);
        }
    }


    private static class ModelLoaderEntry<Model, Data> {


        private final Class<Model> modelClass;

        final Class<Data> dataClass;

        final ModelLoaderFactory<? extends Model, ? extends Data> factory;

        public ModelLoaderEntry(

                Class<Model> modelClass,
                Class<Data> dataClass,
                ModelLoaderFactory<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        public boolean handlesModel(Class<?> modelClass) {
            // Matches subclasses: an entry registered for Number handles Integer, and an entry for
            // Object handles every class, but an Integer entry does not handle Number.
            return this.modelClass.isAssignableFrom(modelClass);

        }

        public boolean handles(Class<?> modelClass, Class<?> dataClass) {
            // Both classes must be assignable to the entry's classes.
            return handlesModel(modelClass) && this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
