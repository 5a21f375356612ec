/*
 * Stand-in for Google Play services' sign-in fallback module (not served): only its descriptor, which
 * play-services-auth looks up (DynamiteModule.getLocalVersion) on a device without Google Play services. With it the
 * library signs out locally and its sign-in intent opens the library's own sign-in screen (SignInHubActivity); the
 * module's sign-in itself is not rebuilt.
 */
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.auth.api.fallback;

public class ModuleDescriptor {
    public static final String MODULE_ID = "com.google.android.gms.auth.api.fallback";
    public static final int MODULE_VERSION = 1;
}
