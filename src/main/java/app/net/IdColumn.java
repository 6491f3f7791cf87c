package app.net;

/**
 * The primary-key field of a model class (FinalDb).
 */
public class IdColumn extends ColumnField {
}
