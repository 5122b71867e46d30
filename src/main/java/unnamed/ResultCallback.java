/*
 * Callback interface with one method that receives a ResultValue.
 */
package unnamed;

public interface ResultCallback {
    void onResult(ResultValue resultValue);
}
