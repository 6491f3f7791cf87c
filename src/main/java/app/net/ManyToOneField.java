/*
 * Holds the class of the model a one-to-many field links to; setTargetClass stores it and
 * getRelatedClass returns it, null until set.
 */
package app.net;

/**
 * A model field that links the owner to a list of another model (FinalDb's one-to-many, kept as
 * a ManyToOneLink): the linked class.
 */
public class ManyToOneField extends ColumnField {
    public Class<?> targetClass;

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public Class<?> getRelatedClass() {
        return targetClass;
    }
}
