/*
 * Shows a short toast; prefixing an empty string turns a null message into the text null.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }

}
