/*
 * Registers the app's Glide module, from which Glide generates the GlideApp API.
 */
package in.talroria.leicestershirecccccricket;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
