package qe;

/**
 * The day and pack name sent to the wearable when a workout starts.
 */
public class DayPlanRequest {

    public String day;
    public String packName;

    public DayPlanRequest(String day, String packName) {
        this.day = day;
        this.packName = packName;
    }
}
