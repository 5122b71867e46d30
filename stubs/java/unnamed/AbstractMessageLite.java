// Stand-in for the protobuf runtime's message base.
package unnamed;

public abstract class AbstractMessageLite {
}
