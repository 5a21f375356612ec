/*
 * Supplies the client for custom preview messages by passing a Retrofit to
 * PopModule.provideCustomPreviewMessageHttpClient and rejecting a null result with
 * NullPointerException.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenvitec.buzzad.benefit.pop.preview.data.source.remote.CustomPreviewMessageHttpClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PopModule_ProvideCustomPreviewMessageHttpClientFactory implements Factory<CustomPreviewMessageHttpClient> {
    private final PopModule module;

    private final Provider<Retrofit> retrofitProvider;

    public PopModule_ProvideCustomPreviewMessageHttpClientFactory(PopModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static PopModule_ProvideCustomPreviewMessageHttpClientFactory create(PopModule module,
            Provider<Retrofit> retrofitProvider) {
        return new PopModule_ProvideCustomPreviewMessageHttpClientFactory(module, retrofitProvider);
    }

    public static CustomPreviewMessageHttpClient provideCustomPreviewMessageHttpClient(
            PopModule instance, Retrofit retrofit) {
        // DaggerPopComponent calls this static form directly with its stored Retrofit rather than
        // going through a factory instance.
        return Preconditions.checkNotNullFromProvides(instance.provideCustomPreviewMessageHttpClient(retrofit));
    }

    @Override
    public CustomPreviewMessageHttpClient get() {
        // Resolves the Retrofit provider at each call before asking the module.
        return provideCustomPreviewMessageHttpClient(this.module, this.retrofitProvider.get());
    }
}
