// Stand-in for the window library's insets: a marker type, no members are used.
package unnamed;

public interface WindowInsetsCompat {
}
