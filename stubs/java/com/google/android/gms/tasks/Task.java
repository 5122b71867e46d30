// Stand-in for the Play services tasks library's task.
package com.google.android.gms.tasks;

public interface Task {
    Object getResult();
}
