// Stand-in for the lifecycle library's states.
package unnamed;

public enum LifecycleStage {
    RESUMED
}
