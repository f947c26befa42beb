/*
 * A Glide ModelLoader that loads MediaStore video Uris through Glide's ThumbFetcher, which reads
 * the stored thumbnail. A Uri is accepted only when handles sees a MediaStore video Uri, the
 * requested size counts as a thumbnail, and TARGET_FRAME is exactly -1. UriModelLoaderFactory
 * creates a new loader for each build call.
 */
package app.uri;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class UriModelLoader implements ModelLoader<Uri, InputStream> {
  private final Context appContext;
  public UriModelLoader(Context context) {
    // Only the application context is kept, so the loader holds no Activity.
    appContext = context.getApplicationContext();
  }

  @Override
  public boolean handles(Uri model) {
    return MediaStoreUtil.isMediaStoreVideoUri(model);
  }

  @Override
  public LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
    // Both the isThumbnailSize check and the -1 option are required; returning null lets Glide try
    // other loaders.
    if( MediaStoreUtil.isThumbnailSize(width, height) && isUnlimited(options))
      return new LoadData<>(
        new ObjectKey(model),
        ThumbFetcher.buildVideoFetcher(appContext, model)
      );

    // The whole Uri serves as the cache key through ObjectKey in the branch above.
    return null;
  }

  private boolean isUnlimited(Options options) {
    Long value = options.get(VideoDecoder.TARGET_FRAME);
    // An unset option reads as its default, -1; only exactly -1 qualifies.
    return value !=null && value.longValue() == -1L;
  }


  public static class UriModelLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    private final Context context;
    public UriModelLoaderFactory(Context context) {
      this.context = context;
    }
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory factory) {
      // Each build call returns a new loader bound to the context passed to the factory.
      return new UriModelLoader(context);
    }

    @Override
    public void teardown() {
      // Nothing to release.
    }
  }
}
