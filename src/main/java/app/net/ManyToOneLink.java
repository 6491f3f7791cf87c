/*
 * Bundles what a list field of a loaded model needs to read its linked rows later: the owner, both
 * classes and the dao, all final and set once by the constructor.
 */
package app.net;

/**
 * The value CursorMapper puts into a one-to-many field of a loaded model (FinalDb): the owner,
 * the owner's class, the class of the linked rows and the database they are read from.
 */
public class ManyToOneLink<O, M> {
    public final O owner;
    public final Class<O> ownerClass;
    public final Class<M> itemClass;
    public final SqliteDao dao;

    public ManyToOneLink(O owner, Class<O> ownerClass, Class<M> itemClass, SqliteDao dao) {
        this.owner = owner;
        this.ownerClass = ownerClass;
        this.itemClass = itemClass;
        this.dao = dao;
    }
}
