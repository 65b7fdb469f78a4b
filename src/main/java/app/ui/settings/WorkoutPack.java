/*
 * Plain holder of one workout day, filled only through its constructor. Because it is
 * Serializable, a whole day, exercise list included, can travel in an Intent extra or a Bundle.
 */
package app.ui.settings;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of a workout category, as PackDaysListActivity reads it from the days JSON.
 */
public class WorkoutPack implements Serializable {

    public String title;
    public boolean isHero;
    public boolean isListed;
    public String description;
    public String imageUrl;
    public String dayCount;
    // "true" or "false"
    public String premium;
    /**
     * Every element must also be Serializable, as Exercise is, or serializing the pack fails.
     */
    public ArrayList<Exercise> exercises;
    public int loop;
    public long durationSeconds;

    /**
     * Stores each argument as given, with no copies or checks; packName becomes title.
     */
    public WorkoutPack(String packName, boolean isHero, boolean isListed, String description, String imageUrl, String dayCount, String premium, ArrayList<Exercise> exercises, int loop, long durationSeconds) {
        this.title = packName;
        this.isHero = isHero;
        this.isListed = isListed;
        this.description = description;
        this.imageUrl = imageUrl;
        this.dayCount = dayCount;
        this.premium = premium;
        this.exercises = exercises;
        this.loop = loop;
        this.durationSeconds = durationSeconds;
    }
}
