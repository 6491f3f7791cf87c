/*
 * hasCustomOnError reports whether a custom error consumer was supplied.
 */
package app.net;

import io.reactivex.observers.LambdaConsumerIntrospection;

public interface CustomErrorHandler extends LambdaConsumerIntrospection {

	boolean hasCustomOnError();

}
