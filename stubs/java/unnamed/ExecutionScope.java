// Stand-in for a coroutine scope of the Firebase libraries: a marker type, no members are used.
package unnamed;

public interface ExecutionScope {
}
