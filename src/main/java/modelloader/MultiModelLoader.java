/*
 * Merges several ModelLoaders for the same model and data types into one. buildLoadData asks each
 * loader that handles the model for its LoadData and wraps the fetchers it gets in a MultiFetcher.
 * The MultiFetcher tries them one at a time: it starts the fetcher at currentIndex and moves on
 * when that fetcher fails or delivers null. The first non-null data goes to the caller's callback;
 * if every fetcher fails, the collected exceptions are reported together in one GlideException.
 * The exception list is borrowed from a shared pool and returned to it in cleanup.
 */
package modelloader;

import androidx.core.util.Pools.Pool;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.util.Preconditions;

class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
  private final List<ModelLoader<Model, Data>> modelLoaders;
  private final Pool<List<Throwable>> exceptionListPool;

  MultiModelLoader(
      List<ModelLoader<Model, Data>> modelLoaders, Pool<List<Throwable>> exceptionListPool) {
    this.modelLoaders = modelLoaders;
    this.exceptionListPool = exceptionListPool;
  }

  @Override
  public LoadData<Data> buildLoadData(Model model, int width, int height, Options options) {
    Key sourceKey = null;
    int size = modelLoaders.size();
    List<DataFetcher<Data>> fetchers = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      ModelLoader<Model, Data> modelLoader = modelLoaders.get(i);
      if (modelLoader.handles(model)) {
        LoadData<Data> loadData = modelLoader.buildLoadData(model, width, height, options);
        if (loadData != null) {
          // Overwritten on each success, so the combined load uses the key of the last loader that
          // produced LoadData.
          sourceKey = loadData.sourceKey;
          fetchers.add(loadData.fetcher);
        }
      }
    }
    // Returns null when no loader produced LoadData, which callers treat as this loader being
    // unable to load.
    return !fetchers.isEmpty() && sourceKey != null
        ? new LoadData<>(sourceKey, new MultiFetcher<>(fetchers, exceptionListPool)) : null;
  }

  @Override
  public boolean handles(Model model) {
    for (ModelLoader<Model, Data> modelLoader : modelLoaders) {
      if (modelLoader.handles(model)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return "MultiModelLoader{"
        + "modelLoaders=" + Arrays.toString(modelLoaders.toArray())
        + '}';
  }

  static class MultiFetcher<Data> implements DataFetcher<Data>, DataCallback<Data> {
    private final List<DataFetcher<Data>> fetchers;
    private final Pool<List<Throwable>> exceptionListPool;

    /**
     * Only ever incremented, never reset, so a later loadData call resumes from the fetcher
     * reached so far.
     */
    private int currentIndex;
    private Priority priority;
    private DataCallback<? super Data> callback;
    private List<Throwable> exceptions;
    private boolean isCancelled;

    MultiFetcher(
        List<DataFetcher<Data>> fetchers, Pool<List<Throwable>> exceptionListPool) {
      this.exceptionListPool = exceptionListPool;
      Preconditions.checkNotEmpty(fetchers);
      this.fetchers = fetchers;
      currentIndex = 0;
    }

    /**
     * Both the data class and the data source are taken from the first fetcher, whichever fetcher
     * actually delivers.
     */
    @Override
    public Class<Data> getDataClass() {
      return fetchers.get(0).getDataClass();
    }

    @Override
    public void cleanup() {
      // Returns the pooled list and sets the field to null, so the next loadData acquires a fresh
      // one.
      if (exceptions != null) {
        exceptionListPool.release(exceptions);
      }
      exceptions = null;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cleanup();
      }
    }

    @Override
    public void cancel() {
      isCancelled = true;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cancel();
      }
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Data> callback) {
      this.priority = priority;
      this.callback = callback;
      // The list is acquired only while none is held, so exceptions pile up across the retries
      // that startNextOrFail starts by calling loadData again.
      if (exceptions == null) {
        exceptions = exceptionListPool.acquire();
      }
      // Passes itself as the callback, so every result comes back through onDataReady or
      // onLoadFailed here before reaching the caller.
      fetchers.get(currentIndex).loadData(priority, this);

      // If cancelled in the meantime, cancel the fetchers again.
      if (isCancelled) {
        cancel();
      }
    }

    @Override
    public void onDataReady(Data data) {
      // Null data moves on to the next fetcher like a failure, but no exception is recorded for
      // it.
      if (data != null) {
        callback.onDataReady(data);
      } else {
        startNextOrFail();
      }
    }

    @Override
    public void onLoadFailed(Exception e) {
      Preconditions.checkNotNull(exceptions);
      exceptions.add(e);
      startNextOrFail();
    }

    private void startNextOrFail() {
      if (isCancelled) {
        return;
      }

      // For example, with 3 fetchers, failures at index 0 and 1 each advance to the next one, and
      // a failure at index 2 reports the combined error.
      if (currentIndex < fetchers.size() - 1) {
        currentIndex++;
        loadData(priority, callback);
      } else {
        Preconditions.checkNotNull(exceptions);
        // The exceptions are copied because the pooled list is released and reused after cleanup.
        callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList<>(exceptions)));
      }
    }

    @Override
    public DataSource getDataSource() {
      return fetchers.get(0).getDataSource();
    }
  }
}
