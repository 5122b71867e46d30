// Stand-in for the protobuf runtime's message method selector.
package unnamed;

public enum MethodToInvoke {
    NEW_MUTABLE_INSTANCE,
    NEW_BUILDER,
    BUILD_MESSAGE_INFO,
    GET_DEFAULT_INSTANCE,
    GET_PARSER,
    GET_MEMOIZED_IS_INITIALIZED,
    SET_MEMOIZED_IS_INITIALIZED
}
