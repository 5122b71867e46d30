// Stand-in for the protobuf runtime's parser: a marker type, no members are used.
package unnamed;

public interface Parser {
}
