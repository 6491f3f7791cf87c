/*
 * Holds the class of the row a many-to-one field refers to; getRelatedClass and getFieldClass both
 * return targetClass, null until setTargetClass is called.
 */
package app.net;

/**
 * A model field that refers to one row of another model (FinalDb's many-to-one, stored as that
 * row's id, or kept as a OneToManyLink): the referred class.
 */
public class OneToManyField extends ColumnField {
    public Class<?> targetClass;

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public Class<?> getRelatedClass() {
        return targetClass;
    }

    public Class<?> getFieldClass() {
        return targetClass;
    }
}
