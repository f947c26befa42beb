package app.util;

/** The build's flags, as Logger reads them. */
public class AppConfig {
    public static final boolean DEBUG = com.welmeria.tougoaonline.BuildConfig.DEBUG;
}
