/*
 * Declares an empty builder typed on SignInClient and SignInOptions.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public final class SignInClientBuilder extends Api.AbstractClientBuilder<SignInClient, SignInOptions> {
}
