// Stand-in for an event sink of the Firebase libraries: a marker type, no members are used.
package unnamed;

public interface EventSink {
}
