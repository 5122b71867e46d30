// Stand-in for a camera library state receiver.
package unnamed;

public interface cd1 {
    void e(yl1 holder, Long value);
}
