/*
 * Declares an empty interface used as a client type argument.
 */
package unnamed;

public interface SignInClient {
}
