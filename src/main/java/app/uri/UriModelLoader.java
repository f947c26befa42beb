package app.uri;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import modelloader.ModelLoader;
import modelloader.ModelLoaderFactory;
import modelloader.MultiModelLoaderFactory;

import java.io.InputStream;

import k1.b0_2;

public class UriModelLoader implements ModelLoader<Uri, InputStream> {
  private final Context appContext;
  public UriModelLoader(Context context) {
    // Keeps the application context so the loader does not hold on to an activity.
    appContext = context.getApplicationContext();
  }

  @Override
  public boolean handles(Uri model) {
    return c1.b_2.c(model);
  }

  @Override
  public LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
    // Both the c1.b_2.d size check and the -1 option are required; returning null lets Glide try
    // other loaders.
    if( c1.b_2.d(width, height) && isUnlimited(options))
      return new LoadData<>(
        new v1.d_2(model),
        c1.c_2.g(appContext, model)
      );

    return null;
  }

  private boolean isUnlimited(Options options) {
    Long value = options.get(b0_2.d);
    // A missing option counts as not unlimited; only exactly -1 qualifies.
    return value !=null && value.longValue() == -1L;
  }


  public static class UriModelLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    private final Context context;
    public UriModelLoaderFactory(Context context) {
      this.context = context;
    }
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory factory) {
      // Every build creates a new loader from the stored context.
      return new UriModelLoader(context);
    }
  }
}
