/*
 * Registers a Glide loader so an image request can take a Firebase Storage StorageReference as its
 * model and stream the stored bytes. The @GlideModule annotation lets Glide's annotation processor
 * find this class at build time.
 */
package com.dalsario.bindu.foundation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // load images from Firebase Storage references
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
