// Stand-in for the Play services Tasks failure listener (not served here).
package tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
