// Stand-in for the Google Play services API descriptor (sign-in): keeps its name, client builder
// and client key.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;
    private final AbstractClientBuilder<?, O> clientBuilder;
    private final ClientKey<?> clientKey;

    public <C> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public static final class ClientKey<C> {

        public ClientKey() {
        }
    }

    public static abstract class AbstractClientBuilder<T, O> {
    }
}
