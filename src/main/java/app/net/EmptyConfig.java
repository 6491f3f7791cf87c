/*
 * Class with no members, so every instance carries no state.
 */
package app.net;

public class EmptyConfig {
}
