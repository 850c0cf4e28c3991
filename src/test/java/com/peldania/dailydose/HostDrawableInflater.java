package com.peldania.dailydose;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;
import android.view.InflateException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part (robolectric.properties registers it): AppCompat 23's TintResources gives activities a
 * Resources whose class loader is the system one. On a device that loader holds the framework; under
 * Robolectric it does not hold the sandbox's framework classes, so drawables named by class (the spinner of
 * every ProgressBar on SDK 35) fail to inflate. This loads them from the framework's own loader instead.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class HostDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) {
        try {
            return Class.forName(className, true, DrawableInflater.class.getClassLoader())
                    .asSubclass(Drawable.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new InflateException("Class is not a drawable: " + className, e);
        }
    }
}
