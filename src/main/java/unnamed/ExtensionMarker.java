/*
 * Declares no members of its own; it only extends kn0 under another type.
 */
package unnamed;

public interface ExtensionMarker extends kn0 {
}
