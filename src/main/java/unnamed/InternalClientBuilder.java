/*
 * Declares an empty client builder typed on SignInClient and Object.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public final class InternalClientBuilder extends Api.AbstractClientBuilder<SignInClient, Object> {
}
