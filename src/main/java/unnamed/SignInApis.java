/*
 * A static initializer builds the profile and email scopes and two Api descriptors, each pairing a
 * client builder with its own client key. Only signInClientBuilder can be reached from outside the
 * class.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class SignInApis {
    private static final Api.ClientKey<SignInClient> clientKey = new Api.ClientKey<>();
    private static final Api.ClientKey<SignInClient> internalClientKey = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder<SignInClient, SignInOptions> signInClientBuilder = new SignInClientBuilder();

    private static final Api.AbstractClientBuilder<SignInClient, Object> internalClientBuilder = new InternalClientBuilder();

    static {
        new Scope("profile");
        new Scope("email");
        new Api<>("SignIn.API", signInClientBuilder, clientKey);
        new Api<>("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
    }
}
