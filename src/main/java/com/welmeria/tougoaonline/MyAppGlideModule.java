package com.welmeria.tougoaonline;

import modules.GlideModuleBase;

/**
 * Has no body. All behaviour comes from GlideModuleBase.
 */
public class MyAppGlideModule extends GlideModuleBase {
}
