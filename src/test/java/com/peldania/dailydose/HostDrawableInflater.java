package com.peldania.dailydose;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part (robolectric.properties registers it): AppCompat 23's TintResources gives activities a
 * Resources whose class loader is the system one. On a device that loader holds the framework; under
 * Robolectric it does not hold the sandbox's framework classes, so drawables named by class (the spinner of
 * every ProgressBar on SDK 35) fail to inflate. This gives drawable inflation the framework's own loader instead.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class HostDrawableInflater {

    @RealObject
    DrawableInflater real;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader loader) {
        // The loader passed in is dropped and DrawableInflater's own loader is used instead. Under
        // Robolectric that loader holds the sandbox's framework classes, so drawables named by
        // class, like ProgressBar's spinner, can be found and inflated.
        Shadow.invokeConstructor(DrawableInflater.class, real, ClassParameter.from(Resources.class, res),
                ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
    }
}
