/*
 * Shows the days of one workout category. onCreate reads a JSON array of packs, the category name,
 * the app id and the category position from the launching intent. It turns each array element into
 * a WorkoutPack with its Exercise list and summed duration, and marks packs from the third element
 * on as premium unless a purchase or subscription flag is set in prefs. populateList puts all
 * packs into a horizontal RecyclerView through PlanAdapter. The header card shows the pack picked
 * by the stored dateClicked index, and clicking it hands the category name and that index to
 * PackClickListener.
 */
package walking.workout.weightloss.new_all_fragment;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;


import androidx.appcompat.app.AppCompatActivity;

import packclicks.PackClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import walking.workout.weightloss.R;

import app.ui.settings.Exercise;
import app.ui.settings.PlanAdapter;
import app.ui.settings.WorkoutPack;

public class PackDaysListActivity extends AppCompatActivity {


    public RecyclerView subSetRecycler;
    public String categoryName;
    /**
     * Raw JSON array text from the "daysdata" extra; when it is null or empty, onCreate stops
     * after setting the title and packs stays null.
     */
    public String daysData;

    public SharedPreferences prefs;
    public TextView dayCountText;
    public TextView timeText;
    public TextView totalTimeText;
    public ImageView workoutImage;
    public ImageView purchaseImage;
    public CardView workoutCard;
    /**
     * Comes from the "categoryPosition" extra, defaulting to 0, and is passed on to PlanAdapter.
     */
    public int categoryPosition;

    /**
     * The constructor default is overwritten in onCreate by the "currentAppId" extra, which gives
     * null when that extra is absent.
     */
    public String appId;

    /**
     * Holds one entry per array element that parsed, in array order; elements that throw are left
     * out.
     */
    public ArrayList<WorkoutPack> packs;

    public PackDaysListActivity() {
        packs = null;
        this.categoryPosition = 0;
        this.appId = "walking.workout.weightloss";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_pack_days_list);
        // Mode 0 is private; this store holds the purchase flags and the dateClicked index read
        // below.
        this.prefs = getSharedPreferences("prefs.xml", 0);
        this.daysData = getIntent().getStringExtra("daysdata");
        this.categoryName = getIntent().getStringExtra("categoryname");
        this.appId = getIntent().getStringExtra("currentAppId");
        this.categoryPosition = getIntent().getIntExtra("categoryPosition", 0);
        this.dayCountText = (TextView) findViewById(R.id.workOutDayCountText);
        this.timeText = (TextView) findViewById(R.id.workoutTimeTextView);
        this.totalTimeText = (TextView) findViewById(R.id.dayWalkTotalTime);
        this.workoutImage = (ImageView) findViewById(R.id.workoutImageView);
        this.purchaseImage = (ImageView) findViewById(R.id.MainPurchaseImageView);
        this.workoutCard = (CardView) findViewById(R.id.workoutCardView);
        this.subSetRecycler = (RecyclerView) findViewById(R.id.subSetRecyclerView);
        TextView workoutTextTitle = (TextView) findViewById(R.id.currentPackTextView);
        try {
            workoutTextTitle.setText(this.categoryName);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {

            String days = this.daysData;
            if (days != null && !days.equals("")) {
                this.packs = new ArrayList<>();
                // Malformed text throws here, and the outer catch ends onCreate with packs as an
                // empty list and nothing shown.
                JSONArray jsonArray = new JSONArray(this.daysData);

                int i = 0;
                while (true) {
                    if (i >= jsonArray.length()) {
                        break;
                    }
                    // A pack that fails to parse is skipped
                    try {
                        // Each element is re-parsed from its string form; an element that is not
                        // an object throws and is skipped by the catch below.
                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                        JSONArray exercisesJsonArray = object.getJSONArray("exercises");
                        ArrayList<Exercise> exercises = new ArrayList<>();
                        // Sum of exercise durations in seconds, later split into minutes and
                        // seconds: durations 90 and 150 give 240.
                        long totalTime = 0;
                        int j = 0;
                        while (true) {
                            try {
                                if (j >= exercisesJsonArray.length()) {
                                    break;
                                }
                                JSONObject json1 = new JSONObject(exercisesJsonArray.get(j).toString());
                                String title = "";
                                // Missing exercise fields fall back to an empty string or 0.
                                long duration = 0;
                                if (json1.has("title")) {
                                    title = json1.getString("title");
                                }
                                if (json1.has("duration")) {
                                    // A non-numeric duration throws here, before the total
                                    // changes, and ends the exercise loop with the exercises read
                                    // so far.
                                    duration = json1.getLong("duration");
                                    try {
                                        totalTime += json1.getLong("duration");
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                String videoLink = "";
                                if (json1.has("video")) {
                                    videoLink = json1.getString("video");
                                }
                                String desc = "";
                                if (json1.has("desc")) {
                                    desc = json1.getString("desc");
                                }
                                int loop = 0;
                                if (json1.has("loop")) {
                                    loop = json1.getInt("loop");
                                }
                                exercises.add(new Exercise(title, duration, videoLink, false, desc, loop));
                                j++;
                            } catch (Exception e3) {
                                // Stop reading exercises at the first broken one
                                e3.printStackTrace();
                                break;
                            }
                        }
                        String packName = "";
                        // Any one of the three flags unlocks every pack in the array.
                        boolean purchased = this.prefs.getBoolean("purchased", false)
                                || this.prefs.getBoolean("monthlySubscribed", false)
                                || this.prefs.getBoolean("sixMonthSubscribed", false);
                        if (object.has("_id")) {
                            try {
                                packName = object.getString("_id");
                            } catch (Exception e6) {
                                e6.printStackTrace();
                            }
                        }
                        boolean isHero = false;
                        if (object.has("isHero")) {
                            try {
                                isHero = object.getBoolean("isHero");
                            } catch (Exception e7) {
                                e7.printStackTrace();
                            }
                        }
                        boolean isListed = false;
                        if (object.has("listed")) {
                            try {
                                isListed = object.getBoolean("listed");
                            } catch (Exception e8) {
                                e8.printStackTrace();
                            }
                        }
                        String packDescription = "";
                        if (object.has("desc")) {
                            try {
                                packDescription = object.get("desc").toString().trim();
                            } catch (Exception e9) {
                                e9.printStackTrace();
                            }
                        }
                        // Used when the pack has no "image" key; a failed read leaves an empty URL
                        // instead.
                        String packImg = "https://media.example/wellness/Packs/run-but2.png";
                        if (object.has("image")) {
                            try {
                                packImg = object.get("image").toString().trim();
                            } catch (Exception e10) {
                                e10.printStackTrace();
                                packImg = "";
                            }
                        }
                        // The pack's "title" becomes the day label shown on the header card.
                        String dayCount = "";
                        if (object.has("title")) {
                            try {
                                dayCount = object.get("title").toString().trim();
                            } catch (Exception e11) {
                                e11.printStackTrace();
                            }
                        }
                        int loop2 = 0;
                        if (object.has("loop")) {
                            try {
                                loop2 = object.getInt("loop");
                            } catch (Exception e12) {
                                e12.printStackTrace();
                            }
                        }

                        // Packs after the first two are locked unless the user has purchased or subscribed
                        if (i < 2 || purchased) {
                            // premium is passed as the string "false" or "true". i counts array
                            // elements, skipped ones included, so if element 0 fails to parse,
                            // element 2 becomes the second stored pack but is still locked.
                            this.packs.add(new WorkoutPack(packName, isHero, isListed, packDescription, packImg, dayCount, "false", exercises, loop2, totalTime));
                        } else {
                            this.packs.add(new WorkoutPack(packName, isHero, isListed, packDescription, packImg, dayCount, "true", exercises, loop2, totalTime));
                        }
                    } catch (Exception e13) {
                        e13.printStackTrace();
                    }
                    i++;
                }

                Log.d("afwegghoi", "newfragment refresh: " + this.packs.size() + "");

                try {
                    if (this.packs != null) {
                        // With no packs, the modulo inside populateList throws
                        // ArithmeticException, which is caught here and leaves the list without an
                        // adapter.
                        populateList(this.packs, this.categoryName);
                    }
                } catch (Exception e14) {
                    e14.printStackTrace();
                }

                if (this.packs != null) {
                    Log.d("afwegghoi", "afdhj workOutImageData: " + this.packs.size());
                    // Wraps the stored index onto the pack count: dateClicked 7 with 5 packs gives
                    // 2. A stored -3 gives -3 and is reset to 0. An empty list makes this modulo
                    // throw, and the outer catch ends onCreate with the header unset.
                    int dayID2 = this.prefs.getInt("dateClicked", 0) % this.packs.size();
                    if (dayID2 < 0) {
                        dayID2 = 0;
                    }
                    this.dayCountText.setText(this.packs.get(dayID2).dayCount);
                    try {
                        // Whole minutes show as "N min", otherwise as "N min S sec": 240 gives "4
                        // min" and 250 gives "4 min 10 sec".
                        if (((long) ((int) (this.packs.get(dayID2).durationSeconds % 60))) == 0) {
                            this.timeText.setText(((int) (this.packs.get(dayID2).durationSeconds / 60)) + " min");
                        } else {
                            this.timeText.setText((((int) (this.packs.get(dayID2).durationSeconds / 60)) + " min" + " ") + ((int) (this.packs.get(dayID2).durationSeconds % 60)) + " sec");
                        }
                    } catch (Exception e15) {
                        e15.printStackTrace();
                    }

                    try {
                        // The dayWalkTotalTime view receives the category name.
                        this.totalTimeText.setText(this.categoryName);
                        // Picasso throws on an empty path, so a pack whose image read failed skips
                        // the badge and click listener through the catch below.
                        RequestCreator request = Picasso.get().load(this.packs.get(dayID2).imageUrl);
                        // The tile_default drawable shows while the image loads.
                        request.placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default, (Resources.Theme) null));
                        request.into(this.workoutImage, null);
                        if (this.packs.get(dayID2).premium.equals("true")) {
                            // 0 is VISIBLE. The badge shows only for premium packs; 4 is
                            // INVISIBLE, which hides it but keeps its space.
                            this.purchaseImage.setVisibility(0);
                        } else {
                            this.purchaseImage.setVisibility(4);
                        }
                        // The listener gets the same wrapped index the header uses.
                        this.workoutCard.setOnClickListener(new PackClickListener(this, this.categoryName, dayID2));
                    } catch (Exception e16) {
                        e16.printStackTrace();
                    }
                    // dayID2 is always within array range
                }

                return;
            }
        } catch (Exception e17) {
            e17.printStackTrace();
            return;
        }
    }

    /**
     * Sets up the recycler as a horizontal list and attaches a PlanAdapter over every pack, with
     * the "all" mode string, the category name, categoryPosition and appId. An empty list throws
     * at the modulo before the adapter is set, and the caller catches it.
     */
    public void populateList(ArrayList<WorkoutPack> list, String catName) {
        this.subSetRecycler.setHasFixedSize(true);
        this.subSetRecycler.setItemViewCacheSize(20);
        this.subSetRecycler.setDrawingCacheEnabled(true);
        // 1048576 is the value of View.DRAWING_CACHE_QUALITY_HIGH.
        this.subSetRecycler.setDrawingCacheQuality(1048576);
        // Orientation 0 is horizontal, not reversed.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, 0, false);
        this.subSetRecycler.setLayoutManager(mLayoutManager);
        String youorallWorkout = this.prefs.getString("youorallworkout", "");
        int dateClicked = this.prefs.getInt("dateClicked", 0) % list.size();
        Log.d("aewfaewhj", "youorallWorkout: " + youorallWorkout);
        Log.d("aewfaewhj", "catName: " + catName);
        Log.d("aewfaewhj", "workOutImageData: " + list.size());
        this.subSetRecycler.setAdapter(new PlanAdapter(this, catName, this.categoryPosition, list, "all", this.appId));
    }
}
