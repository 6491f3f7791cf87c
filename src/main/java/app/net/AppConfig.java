/*
 * Marker type that adds no members to RefreshComponent.
 */
package app.net;

public interface AppConfig extends RefreshComponent {

}
