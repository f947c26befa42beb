package network;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * OkHttp application interceptor on every Retrofit call; passes the request on unchanged.
 */
public class RequestInterceptor implements Interceptor {

    public RequestInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
