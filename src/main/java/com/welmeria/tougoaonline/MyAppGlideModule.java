package com.welmeria.tougoaonline;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Has no body. All behaviour comes from AppGlideModule.
 */
public class MyAppGlideModule extends AppGlideModule {
}
