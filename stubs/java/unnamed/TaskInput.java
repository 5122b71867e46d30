// Stand-in for the Firebase libraries' component container: a marker type, no members are used.
package unnamed;

public interface TaskInput {
}
