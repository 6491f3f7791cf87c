package app.net;

import java.util.LinkedList;

/**
 * An object that holds a name and a list of arguments
 */
public class NamedArgs {
	public String name;
	public LinkedList<Object> arguments;
	
	/**
	 * Returns the name
	 */
	public String getName() {
		return name;
	}
	
	public void addArgument(Object o) {
		// The list is created on the first added argument.
		if(arguments == null) arguments = new LinkedList<Object>();
		arguments.add(o);
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns null, not an empty array, when no argument was ever added.
	 */
	public Object[] getArgumentsArray() {
		Object[] result = arguments != null ? arguments.toArray() : null;
		return result;
	}
}
