/*
 * Keeps what a many-to-one field needs to load its referred row later: the model holding the
 * field, its class, the target class and the dao, all final and set once.
 */
package app.net;

/**
 * The value CursorMapper puts into a many-to-one field of a loaded model (FinalDb): the owner,
 * the owner's class, the class of the referred row and the database it is read from.
 */
public class OneToManyLink<M, O> {
    public final M owner;
    public final Class<M> ownerClass;
    public final Class<O> targetClass;
    public final SqliteDao dao;

    public OneToManyLink(M owner, Class<M> ownerClass, Class<O> targetClass, SqliteDao dao) {
        this.owner = owner;
        this.ownerClass = ownerClass;
        this.targetClass = targetClass;
        this.dao = dao;
    }
}
