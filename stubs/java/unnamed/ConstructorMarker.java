// Stand-in for the Kotlin runtime's constructor marker: a type that only tells constructor
// overloads apart; callers pass null.
package unnamed;

public final class ConstructorMarker {
    private ConstructorMarker() {}
}
