/*
 * Declares an empty class used as a builder's options type.
 */
package unnamed;

public class SignInOptions {
}
