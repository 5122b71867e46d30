// Stand-in for the Firebase Auth library's phone credentials: a marker type, no members are used.
package unnamed;

public interface CredentialsData {
}
