/*
 * Wraps Glide's RequestManager so that each request-building call returns the app's GlideRequest
 * type and every stored options object is a GlideOptions. The as* shortcuts and the load and
 * download overloads all delegate to the superclass and downcast the result. The casts rely on the
 * base class creating its builders through as(), which is overridden here to build a GlideRequest.
 * setRequestOptions converts plain RequestOptions so that the stored defaults keep the generated
 * options type.
 */
package in.talroria.leicestershirecccccricket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * This class extends {@link RequestManager} and returns {@link GlideRequest} and {@link GlideOptions}
 * in place of the base request and option types.
 *
 * @see RequestManager
 */
public class GlideRequests extends RequestManager {

   public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
      super(glide, lifecycle, treeNode, context);
   }

   /**
    * Builds a GlideRequest bound to this manager, the shared Glide instance and the context. The
    * superclass's typed shortcuts go through this method, which is why the downcasts below hold.
    */
   @Override
   @CheckResult
   @NonNull
   public <ResourceType> GlideRequest<ResourceType> as(
         @NonNull Class<ResourceType> resourceClass) {
      return new GlideRequest<>(glide, this, resourceClass, context);
   }

   /**
    * Merges the given options into the current defaults. The base call returns this manager, so
    * the cast back to GlideRequests cannot fail.
    */
   @NonNull
   @Override
   public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
      return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
   }

   /**
    * Replaces the current defaults outright instead of merging into them, and returns this manager
    * the same way.
    */
   @NonNull
   @Override
   public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
      return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
   }

   @CheckResult
   @NonNull
   public GlideRequest<Bitmap> asBitmap() {
      return (GlideRequest<Bitmap>) super.asBitmap();
   }

   @CheckResult
   @NonNull
   public GlideRequest<GifDrawable> asGif() {
      return (GlideRequest<GifDrawable>) super.asGif();
   }

   @CheckResult
   @NonNull
   public GlideRequest<Drawable> asDrawable() {
      return (GlideRequest<Drawable>) super.asDrawable();
   }

   @CheckResult
   @NonNull
   public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
      return (GlideRequest<Drawable>) super.load(bitmap);
   }

   @CheckResult
   @NonNull
   public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
      return (GlideRequest<Drawable>) super.load(drawable);
   }

   @CheckResult
   @NonNull
   public GlideRequest<Drawable> load(@Nullable String string) {
      return (GlideRequest<Drawable>) super.load(string);
   }

   @CheckResult
   @NonNull
   public GlideRequest<Drawable> load(@Nullable Uri uri) {
      return (GlideRequest<Drawable>) super.load(uri);
   }

   @CheckResult
   @NonNull
   public GlideRequest<Drawable> load(@Nullable File file) {
      return (GlideRequest<Drawable>) super.load(file);
   }

   @CheckResult
   @NonNull
   public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
      return (GlideRequest<Drawable>) super.load(resourceId);
   }

   /**
    * Overrides the base overload, which is deprecated, so this one keeps the same mark and still
    * narrows the return type.
    */
   @Deprecated
   @CheckResult
   @Override
   public GlideRequest<Drawable> load(@Nullable URL url) {
      return (GlideRequest<Drawable>) super.load(url);
   }

   @CheckResult
   @NonNull
   public GlideRequest<Drawable> load(@Nullable byte[] model) {
      return (GlideRequest<Drawable>) super.load(model);
   }

   /**
    * Catch-all overload for any model type that the more specific overloads above do not match.
    */
   @CheckResult
   @NonNull
   public GlideRequest<Drawable> load(@Nullable Object model) {
      return (GlideRequest<Drawable>) super.load(model);
   }

   /**
    * Produces a request whose result is a File, not a decoded image.
    */
   @CheckResult
   @NonNull
   public GlideRequest<File> downloadOnly() {
      return (GlideRequest<File>) super.downloadOnly();
   }

   @CheckResult
   @NonNull
   public GlideRequest<File> download(@Nullable Object model) {
      return (GlideRequest<File>) super.download(model);
   }

   @CheckResult
   @NonNull
   public GlideRequest<File> asFile() {
      return (GlideRequest<File>) super.asFile();
   }

   /**
    * Ensures that stored options are always GlideOptions. A plain RequestOptions, for example one
    * that only sets centerCrop, is applied onto a fresh GlideOptions before it reaches the
    * superclass.
    */
   @SuppressWarnings("unchecked")
   @Override
   protected void setRequestOptions(@NonNull RequestOptions toSet) {
      if (toSet instanceof GlideOptions) {
         super.setRequestOptions(toSet);
      } else {
         super.setRequestOptions(new GlideOptions().apply(toSet));
      }
   }
}
