/*
 * Abstract tree node whose children are a nullable list that may contain null entries.
 */
package app.net

abstract class ExpandableNode {
    abstract val subItems: List<ExpandableNode?>?
}
