/*
 * Three constants whose ordinals are NONE 0, LOCAL 1 and SYNCED 2.
 */
package unnamed;

public enum SyncMode {
    NONE,
    LOCAL,
    SYNCED;
}
