package app.net;

/**
 * Reports whether an implementation supplies its own onError handling.
 */
public interface CustomErrorHandler {

	boolean hasCustomOnError();

}
