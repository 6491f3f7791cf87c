/*
 * Interface that adds no members of its own to Base.
 */
package app.net;

public interface BaseListener extends Base {

}
