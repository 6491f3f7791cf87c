/*
 * Records a reflected method and its argument list, exposing the list as a read-only view.
 */
package app.net;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A record of an invoked method and its arguments.
 */
public final class MethodCall {
    public final Method method;
    public final List<?> arguments;

    public MethodCall(Method method, List<?> arguments) {
        this.method = method;
        // The list is wrapped, not copied, so later changes to the caller's list still show; of()
        // passes a fresh copy instead.
        this.arguments = Collections.unmodifiableList(arguments);
    }

    public static MethodCall of(Method method, List<?> arguments) {
        Preconditions2.checkNotNull(method, "method == null");
        Preconditions2.checkNotNull(arguments, "arguments == null");
        return new MethodCall(method, new ArrayList<>(arguments));
    }

    /**
     * Arguments the method was invoked with.
     */
    public List<?> getArguments() {
        return arguments;
    }

    /**
     * The invoked method.
     */
    public Method getMethod() {
        return method;
    }

    @Override
    public String toString() {
        // Gives declaring class, method name and the argument list, e.g.
        // java.lang.String.substring() [1, 3].
        return String.format("%s.%s() %s", method.getDeclaringClass().getName(),
                method.getName(), arguments);
    }
}
