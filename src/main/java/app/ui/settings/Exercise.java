package app.ui.settings;

import java.io.Serializable;

/**
 * One exercise of a workout day, as PackDaysListActivity reads it from the days JSON.
 */
public class Exercise implements Serializable {

    public String name;
    public long duration;
    // The exercise's "video" link is its picture in the exercises string.
    public String imageUrl;
    public String description;
    // Calories of this exercise, estimated for walking (MET 3.5) at 70 kg: MET x kg x hours.
    public float metValue;

    public Exercise(String title, long duration, String videoLink, boolean done, String desc, int loop) {
        this.name = title;
        this.duration = duration;
        this.imageUrl = videoLink;
        this.description = desc;
        this.metValue = 3.5f * 70f * duration / 3600f;
    }
}
