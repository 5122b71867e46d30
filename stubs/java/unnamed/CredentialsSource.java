// Stand-in for a component factory interface of the Firebase libraries.
package unnamed;

public interface CredentialsSource {
    Object create(TaskInput input);
}
