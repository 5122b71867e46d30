// Stand-in for the Play services tasks library's continuation: runs after a task completes.
package com.google.android.gms.tasks;

public interface Continuation {
    Object then(Task task) throws Exception;
}
