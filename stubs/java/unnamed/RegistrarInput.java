// Stand-in for the Firebase libraries' component container handed to a registrar.
package unnamed;

public interface RegistrarInput extends TaskInput {
}
