// Stand-in for the Play services Tasks success listener (not served here).
package tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
