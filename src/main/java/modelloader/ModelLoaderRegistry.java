/*
 * Finds the model loaders that can serve a particular model object. register adds a factory to the
 * MultiModelLoaderFactory and empties the per-class cache. getLoadersForModel gets the loaders for
 * the model's runtime class, building and caching them on first use, then keeps only those whose
 * handles accepts that exact object. The cache and the factory are accessed inside this object's
 * synchronized methods.
 */
package modelloader;

import androidx.core.util.Pools.Pool;

import com.bumptech.glide.Registry.NoModelLoaderAvailableException;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {
  private final ModelLoaderCache cache = new ModelLoaderCache();
  private final MultiModelLoaderFactory multiFactory;

  public ModelLoaderRegistry(Pool<List<Throwable>> throwableListPool) {
    this(new MultiModelLoaderFactory(throwableListPool));
  }

  private ModelLoaderRegistry(MultiModelLoaderFactory multiFactory) {
    this.multiFactory = multiFactory;
  }
  /**
   * Unchecked cast, because getClass is typed as a subclass of A. The model must be non-null.
   */
  private static <A> Class<A> classOf(A model) {
    return (Class<A>) model.getClass();
  }
  /**
   * A cache miss builds the list once, and it is wrapped as unmodifiable so that callers cannot
   * change the shared cached list.
   */
  private synchronized <A> List<ModelLoader<A, ?>> getLoaders(Class<A> modelClass) {
    List<ModelLoader<A, ?>> loaders = cache.get(modelClass);
    if (loaders == null) {
      loaders = Collections.unmodifiableList(multiFactory.getModelLoaders(modelClass));

      cache.put(modelClass, loaders);
    }
    return loaders;
  }

  public synchronized <Model, Data> void register(
      Class<Model> modelClass, Class<Data> dataClass, ModelLoaderFactory<? extends Model, ? extends Data> factory) {
    multiFactory.register(modelClass, dataClass, factory);
    // The cache must be emptied because the new factory may apply to classes already cached; those
    // cached lists would otherwise leave it out.
    cache.clear();
  }

  public synchronized List<Class<?>> getDataClasses(Class<?> modelClass) {
    return multiFactory.getDataClasses(modelClass);
  }


  /**
   * Not synchronized itself: only the lookup in getLoaders takes the lock, and the handles
   * filtering below runs outside it.
   */
  public <A> List<ModelLoader<A, ?>> getLoadersForModel(A model) {
    List<ModelLoader<A, ?>> modelLoaders = getLoaders(classOf(model));
    // No loader is registered for this class at all. The second throw below covers loaders that
    // exist but that all reject this model.
    if (modelLoaders.isEmpty()) {
      throw new NoModelLoaderAvailableException(model);
    }

    int size = modelLoaders.size();
    // Starts with the shared empty list and allocates only at the first match, sized to the
    // loaders still left. For example, with 5 loaders and the first match at index 2, the capacity
    // is 3.
    List<ModelLoader<A, ?>> filteredLoaders = Collections.emptyList();
    boolean isEmpty = true;
    for (int i = 0; i < size; i++) {
      ModelLoader<A, ?> loader = modelLoaders.get(i);
      if (loader.handles(model)) {
        if (isEmpty) {
          filteredLoaders = new ArrayList<>(size - i);
          isEmpty = false;
        }
        filteredLoaders.add(loader);
      }
    }
    if (filteredLoaders.isEmpty()) {
      throw new NoModelLoaderAvailableException(model, modelLoaders);
    }
    return filteredLoaders;
  }

  private static class ModelLoaderCache {
    private final Map<Class<?>, CacheEntry<?>> cachedModelLoaders = new HashMap<>();

    public ModelLoaderCache() {

    }

    public void clear() {
      cachedModelLoaders.clear();
    }

    public <Model> List<ModelLoader<Model, ?>> get(Class<Model> modelClass) {


      CacheEntry<Model> cachedEntry = (CacheEntry<Model>) cachedModelLoaders.get(modelClass);
      return cachedEntry == null ? null : cachedEntry.loaders;
    }

    public <Model> void put(Class<Model> modelClass, List<ModelLoader<Model, ?>> loaders) {


      // put throws if an entry already existed. getLoaders only puts after a miss, and it does
      // both under its lock.
      CacheEntry<?> previous = cachedModelLoaders.put(modelClass, new CacheEntry<>(loaders));
      if (previous != null) {
        throw new IllegalStateException("Already cached loaders for model: " + modelClass);
      }
    }

    private static class CacheEntry<Model> {
      final List<ModelLoader<Model, ?>> loaders;

      @SuppressWarnings("unchecked")
      public CacheEntry(List<ModelLoader<Model, ?>> loaders) {

        this.loaders = loaders;
      }
    }
  }
}
