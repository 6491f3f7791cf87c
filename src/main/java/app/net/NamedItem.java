/*
 * Base for items carrying a name; subclasses report a LabeledRange type and their availability.
 */
package app.net;

public abstract class NamedItem {
    public String name;

    public NamedItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract LabeledRange getType();

    public abstract boolean isAvailable();
}
