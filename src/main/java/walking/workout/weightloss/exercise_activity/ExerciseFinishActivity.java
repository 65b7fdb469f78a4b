/*
 * Shows the end-of-workout screen and records which pack was finished on which day. onCreate
 * applies the saved language, then appends the pack name and the "dateClicked" day to a JSON array
 * kept under "finishedData" in prefs. It reads that array back to tick the week's days and fills
 * in totals saved under other keys. It also starts confetti, plays applause and schedules a
 * randomly chosen day-end clip. The share card renders the layout to a PNG and offers it through a
 * FileProvider URI. The mediaPlayer field is shared by onCreate, onStop, onRestart and onDestroy,
 * which stop, re-prepare and release whichever clip it holds.
 */
package walking.workout.weightloss.exercise_activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONObject;

import walking.workout.weightloss.R;
import walking.workout.weightloss.SecondActivity;

/**
 * finishLayout, doneCard and shareCard are bound in onCreate, so shareFinishImage must only run
 * after onCreate, as it does from the share card's click.
 */
public class ExerciseFinishActivity extends AppCompatActivity {
    public RelativeLayout finishLayout;
    public SharedPreferences prefs;
    public KonfettiView konfettiView;
    public CardView doneCard, shareCard;
    /**
     * Parallel to ttsLocales by index: the device language's position in this array picks the
     * speech locale. For example, "de" at index 1 gives Locale.GERMAN and "ru" at index 8 gives
     * Locale.UK. Both arrays hold ten entries and must keep the same order and length.
     */
    public String[] languageCodes = {"fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    public TextToSpeech tts;
    public Locale[] ttsLocales = new Locale[]{Locale.FRENCH, Locale.GERMAN, Locale.US, Locale.ITALIAN, Locale.US, Locale.US, Locale.US, Locale.US, Locale.UK, Locale.JAPANESE};
    /**
     * Holds the applause player first and then the day-end clip. onStop, onRestart and onDestroy
     * act on whatever it holds at that time.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Carries the delayed day-end clip; onDestroy clears its pending callbacks.
     */
    public Handler handler;
    /**
     * Comes from the "pack_name" intent extra and can be null; it is the key that matches entries
     * in "finishedData".
     */
    public String packName = "";
    /**
     * Switches app resources to the given locale only when the current configuration's first
     * locale is English and differs from the target. For example, an English device with a saved
     * "fr" switches to French, while a German device with a saved "fr" is left unchanged. It also
     * sets Locale.getDefault, which the speech engine's init callback reads later.
     */
    public static void setAppLocale(Context context, Locale locale) {
        try {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            Locale defaultLocale = null;
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    defaultLocale = config.getLocales().get(0); // Correct way to get the default locale for SDK 24+
                } else {
                    defaultLocale = config.locale; // For devices below SDK 24
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Compare the locale with "en"
            if (defaultLocale != null && !defaultLocale.equals(locale) && defaultLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                Locale.setDefault(locale);
                // A new Configuration is built from the current one so that only its locale is
                // changed before it is applied.
                config = new Configuration(config);
                config.setLocale(locale);
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both cards so they are left out of the picture, captures the layout, saves it and
     * opens a share chooser. The cards are shown again in a separate try block, so a failed
     * capture still restores them.
     */
    public void shareFinishImage() {
        try {
            doneCard.setVisibility(View.INVISIBLE);
            shareCard.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The bitmap takes the layout's current size. A zero width or height makes
            // createBitmap throw, which skips the outer try block and so the share as well.
            Bitmap bitmap = Bitmap.createBitmap(finishLayout.getWidth(),
                    finishLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // When the layout has no background, a white fill gives the PNG an opaque base under
            // the views.
            Drawable bgDrawable = finishLayout.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            finishLayout.draw(canvas);
            // The file name is fixed, so each share overwrites the previous image in the app's
            // external cache folder "my_images".
            File dir = new File(getExternalCacheDir(), "my_images/");
            dir.mkdirs();
            File file = new File(dir, "Image_123" + ".png");
            // The stream is closed by try-with-resources. A write error is only logged, and the
            // share below still goes ahead with the file as it is.
            try (FileOutputStream stream = new FileOutputStream(file)) {
                if (bitmap != null)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                // Makes the file readable by everyone at file-system level. The receiving app gets
                // its access through the content URI grant below.
                file.setReadable(true, false);
                Log.d("shareimage", "bitmap set");
            } catch (Exception e) {
                Log.d("shareimage", "bitmap error " + e.getMessage());
                e.printStackTrace();
            }
            // The text is built as "<take_a_look_at> <app_name> <link_start><package name>", with
            // no space before the package name.
            String shareText = getResources().getString(R.string.take_a_look_at) + " " +
                    getResources().getString(R.string.app_name);
            shareText = shareText + " " + getResources().getString(R.string.link_start);
            shareText = shareText + getPackageName();

            try {
                // The authority must match a FileProvider the app declares whose paths cover this
                // cache folder. Otherwise getUriForFile throws and the share is skipped.
                Uri uri = FileProvider.getUriForFile(ExerciseFinishActivity.this, getPackageName() + ".my.package.name.provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                // Lets the app chosen in the chooser read the image through the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share via"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // startActivity returns at once, so the cards become visible again while the chooser is
        // still open.
        try {
            doneCard.setVisibility(View.VISIBLE);
            shareCard.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The language is applied before super.onCreate and setContentView, so the inflated layout
        // and strings already use it.
        try {
            SharedPreferences prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            String language = prefs.getString("lang", "en") ;
            Locale locale = new Locale(language);
            if (!language.equals("en")) {
                setAppLocale(this, locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Colours the status bar with the app colour and asks for dark status-bar icons.
        try {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor( ContextCompat.getColor(this, R.color.exercise_status) );
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_exercise_finish);
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // When the extra is missing, the header keeps the layout's own text.
        packName = getIntent().getStringExtra("pack_name");
        TextView textViewPack = findViewById(R.id.textViewPack);
        if(packName != null){
            textViewPack.setText(packName);
        }
        try {
            // Each stored entry is {"finishCatName": pack, "finishDay": day}. For example, [{A,2}]
            // with dateClicked 3 and pack A: 2 < 3 removes it, then {A,3} is appended. With
            // dateClicked 2 the old entry stays, giving [{A,2},{A,2}]. With no "dateClicked"
            // saved, 555 is used in the comparison but 0 is stored.
            final String PREFS_NAME = "finishedData", finishedDataString = prefs.getString(PREFS_NAME, "") ;
            JSONObject finishInfo = new JSONObject();
            JSONArray finishData = new JSONArray();
            if(!finishedDataString.equals("")){
                finishData = new JSONArray(finishedDataString);
            }
            for(int i = 0; i < finishData.length(); i++) {
                // Only the first entry named packName is examined, because of the break. A null
                // packName throws here, and nothing is saved.
                if(finishData.getJSONObject(i).has("finishCatName")) {
                    if (finishData.getJSONObject(i).getString("finishCatName").equals(packName)) {
                        if (finishData.getJSONObject(i).getInt("finishDay") < (prefs.getInt("dateClicked",555))) {
                            // Removing and then breaking straight away keeps the shifted indexes
                            // from mattering.
                            finishData.remove(i);
                        }
                        break;
                    }
                }
            }
            finishInfo.put("finishCatName", packName);
            finishInfo.put("finishDay", prefs.getInt("dateClicked",0));
            // Putting at index length() appends the new entry at the end.
            finishData.put(finishData.length(), finishInfo);
            // apply() writes to disk in the background, but the in-memory value updates at once,
            // so the read of "finishedData" below already sees this entry.
            prefs.edit().putString(PREFS_NAME, finishData.toString()).apply();

        } catch (Exception e) {
            Log.d("finishedData", "error: " + e.getMessage());
        }
        Log.d("dataMetVa", "total met value: " + prefs.getFloat("metValueSum",0) + " , total workout time: " + prefs.getLong("totalWorkoutTime", 0));

        TextView totalMetValue = findViewById(R.id.caloriesBurned);
        TextView totalWorkoutTimePar = findViewById(R.id.minTotal);
        TextView totalWorkoutTime = findViewById(R.id.totalWorkoutTime);
        finishLayout = findViewById(R.id.finishLayout);
        doneCard = (CardView) findViewById(R.id.doneCardView);
        shareCard = (CardView) findViewById(R.id.shareCardView);
        LinearLayout totalCalorieLayout = (LinearLayout) findViewById(R.id.totalCalorieLayout);
        LinearLayout totalTimeLayout = (LinearLayout) findViewById(R.id.totalTimeLayout);

        // This local prefs hides the field of the same name for the rest of onCreate; both point
        // at the same "prefs.xml" store.
        SharedPreferences prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        String language = prefs.getString("lang", "en") ;
        // For any language other than English, the calorie and time rows are hidden, although
        // their texts are still filled in below.
        if (!language.equals("en")){
            totalCalorieLayout.setVisibility(View.GONE);
            totalTimeLayout.setVisibility(View.GONE);
        }
        doneCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(ExerciseFinishActivity.this, SecondActivity.class);
                    intent.putExtra("fromNotification", true);
                    // CLEAR_TOP with SINGLE_TOP removes the activities above an existing
                    // SecondActivity, this one included, and hands the intent to that instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When the permission is not granted, this tap only asks for it; the image is
                    // shared on a later tap once it has been granted.
                    if( ContextCompat.checkSelfPermission(ExerciseFinishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ){
                        ActivityCompat.requestPermissions(ExerciseFinishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                    }else {
                        shareFinishImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //Fetch Saved MET Value and display on screen
        try {
            // Values under 60 are shown as they are with "Sec". Otherwise only whole minutes are
            // shown with "Min", so 135 shows "2" and the 15 left over are not shown.
            if(prefs.getLong("totalWorkoutTime", 0) < 60){
                totalWorkoutTime.setText(prefs.getLong("totalWorkoutTime", 0) + "");
                totalWorkoutTimePar.setText("Sec " + getResources().getString(R.string.total));

            }else{
                long mins = prefs.getLong("totalWorkoutTime", 0)/60;
                long secs = prefs.getLong("totalWorkoutTime", 0)%60;
                totalWorkoutTime.setText(mins + "");
                totalWorkoutTimePar.setText("Min " + getResources().getString(R.string.total));
            }

            // Math.round rounds half up, so a stored 12.5 shows "13".
            totalMetValue.setText(Math.round(prefs.getFloat("metValueSum",0)) + "");
        }catch (Exception e){e.printStackTrace();}

        // Initialisation is asynchronous. The callback reads Locale.getDefault after setAppLocale
        // may have changed it, and any language not in languageCodes, such as "en", falls back to
        // Locale.UK.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                try {
                    if (Arrays.asList(languageCodes).contains( Locale.getDefault().getLanguage())) {
                        Locale ttslocale = ttsLocales[Arrays.asList(languageCodes).indexOf( Locale.getDefault().getLanguage())];
                        tts.setLanguage(ttslocale);
                    } else {
                        tts.setLanguage(Locale.UK);
                    }

                    Log.d("", "status id : " + status + " success id : " + TextToSpeech.SUCCESS);
                    // The language is set whatever the status, but the progress listener is
                    // attached only on success.
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener(){
                            @Override
                            public void onStart(String utteranceId){

                            }
                            @Override
                            public void onDone(String utteranceId){
                            }
                            @Override
                            public void onError(String utteranceId){
                            }
                        });
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });
        // Update Texts and Tick Mark on All 7 Days
        try {
            TextView day1Txt = findViewById(R.id.dayOneText);
            TextView day2Txt = findViewById(R.id.dayTwoText);
            TextView day3Txt = findViewById(R.id.dayThreeText);
            TextView day4Txt = findViewById(R.id.dayFourText);
            TextView day5Txt = findViewById(R.id.dayFiveText);
            TextView day6Txt = findViewById(R.id.daySixText);
            TextView day7Txt = findViewById(R.id.daySevenText);

            ImageView day1Tick = findViewById(R.id.dayOneTick);
            ImageView day2Tick = findViewById(R.id.dayTwoTick);
            ImageView day3Tick = findViewById(R.id.dayThreeTick);
            ImageView day4Tick = findViewById(R.id.dayFourTick);
            ImageView day5Tick = findViewById(R.id.dayFiveTick);
            ImageView day6Tick = findViewById(R.id.daySixTick);
            ImageView day7Tick = findViewById(R.id.daySevenTick);
            // Nothing is ticked and the header keeps the plain pack name when no finish data has
            // been stored.
            if(!prefs.getString("finishedData", "").equals("")){
                JSONArray finishedData = new JSONArray(prefs.getString("finishedData", ""));
                // Starts at 1 and ends at the largest finishDay of at least 1 among entries for
                // this pack. For example, days 3 and 9 give 9, and no match leaves 1. Any entry
                // without "finishCatName" makes getString throw, which skips the whole tick block.
                int finishDay = 1;
                for(int i = 0; i < finishedData.length(); i++) {
                    if ((finishedData.getJSONObject(i).getString("finishCatName").equals(packName)) && finishedData.getJSONObject(i).getInt("finishDay") +1 > finishDay) {
                        finishDay = finishedData.getJSONObject(i).getInt("finishDay");
                    }
                }

                // A remainder r ticks days 1 to r, and a remainder of 0 ticks all seven. So day 9
                // ticks days 1–2, and day 7 ticks every day.
                switch (finishDay%7) {
                    case 0:
                        day1Txt.setVisibility(View.GONE);
                        day1Tick.setVisibility(View.VISIBLE);
                        day2Txt.setVisibility(View.GONE);
                        day2Tick.setVisibility(View.VISIBLE);
                        day3Txt.setVisibility(View.GONE);
                        day3Tick.setVisibility(View.VISIBLE);
                        day4Txt.setVisibility(View.GONE);
                        day4Tick.setVisibility(View.VISIBLE);
                        day5Txt.setVisibility(View.GONE);
                        day5Tick.setVisibility(View.VISIBLE);
                        day6Txt.setVisibility(View.GONE);
                        day6Tick.setVisibility(View.VISIBLE);
                        day7Txt.setVisibility(View.GONE);
                        day7Tick.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        day1Txt.setVisibility(View.GONE);
                        day1Tick.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        day1Txt.setVisibility(View.GONE);
                        day1Tick.setVisibility(View.VISIBLE);
                        day2Txt.setVisibility(View.GONE);
                        day2Tick.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        day1Txt.setVisibility(View.GONE);
                        day1Tick.setVisibility(View.VISIBLE);
                        day2Txt.setVisibility(View.GONE);
                        day2Tick.setVisibility(View.VISIBLE);
                        day3Txt.setVisibility(View.GONE);
                        day3Tick.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        day1Txt.setVisibility(View.GONE);
                        day1Tick.setVisibility(View.VISIBLE);
                        day2Txt.setVisibility(View.GONE);
                        day2Tick.setVisibility(View.VISIBLE);
                        day3Txt.setVisibility(View.GONE);
                        day3Tick.setVisibility(View.VISIBLE);
                        day4Txt.setVisibility(View.GONE);
                        day4Tick.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        day1Txt.setVisibility(View.GONE);
                        day1Tick.setVisibility(View.VISIBLE);
                        day2Txt.setVisibility(View.GONE);
                        day2Tick.setVisibility(View.VISIBLE);
                        day3Txt.setVisibility(View.GONE);
                        day3Tick.setVisibility(View.VISIBLE);
                        day4Txt.setVisibility(View.GONE);
                        day4Tick.setVisibility(View.VISIBLE);
                        day5Txt.setVisibility(View.GONE);
                        day5Tick.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        day1Txt.setVisibility(View.GONE);
                        day1Tick.setVisibility(View.VISIBLE);
                        day2Txt.setVisibility(View.GONE);
                        day2Tick.setVisibility(View.VISIBLE);
                        day3Txt.setVisibility(View.GONE);
                        day3Tick.setVisibility(View.VISIBLE);
                        day4Txt.setVisibility(View.GONE);
                        day4Tick.setVisibility(View.VISIBLE);
                        day5Txt.setVisibility(View.GONE);
                        day5Tick.setVisibility(View.VISIBLE);
                        day6Txt.setVisibility(View.GONE);
                        day6Tick.setVisibility(View.VISIBLE);
                        break;
                }
                if(packName != null){
                    // The week shown is finishDay/7 + 1. Day 9 gives week 2, and day 7 also gives
                    // week 2 with all seven days ticked.
                    textViewPack.setText(packName + " week " + ((finishDay/7)+1));
                }
            }
        }catch (Exception e){e.printStackTrace();}
        try {
            //Confetti View
            konfettiView = findViewById(R.id.viewKonfetti);
            // Particles move in directions between 200 and 359 degrees at speed 3 to 5. Each one
            // lives 3000 ms and fades out.
            ParticleSystem particles = new ParticleSystem(konfettiView);
            particles.addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three));
            particles.setDirection(200.0, 359.0);
            particles.setSpeed(3.0f, 5.0f);
            // fade out and lifetime of each particle
            particles.setFadeOutEnabled(true);
            particles.setTimeToLive(3000L);
            particles.addShapes(Shape.RECT, Shape.CIRCLE);
            particles.addSizes(new Size(12, 5f));
            // The view is not laid out yet in onCreate, so the screen width spans the emitter.
            particles.setPosition(-50f, getResources().getDisplayMetrics().widthPixels + 50.0f, -50f, -50f);
            // Emits 300 particles per second for 3000 ms.
            particles.streamFor(300, 3000L);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The applause starts at once and releases itself when it ends, then mediaPlayer is
        // pointed at one of three day-end clips picked at random. From here on, only that clip is
        // reachable through the field.
        mediaPlayer = MediaPlayer.create(ExerciseFinishActivity.this, R.raw.applause);
        try {
            // The completion listener receives the finished player and releases that same
            // instance.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
            final Random random = new Random();
            int randomNum = random.nextInt(3); // 0, 1, or 2
            switch (randomNum) {
                case 0:
                    mediaPlayer = MediaPlayer.create(ExerciseFinishActivity.this, R.raw.day_end1);
                    break;
                case 1:
                    mediaPlayer = MediaPlayer.create(ExerciseFinishActivity.this, R.raw.day_end2);
                    break;
                case 2:
                    mediaPlayer = MediaPlayer.create(ExerciseFinishActivity.this, R.raw.day_end3);
                    break;
            }
        }catch (Exception e){e.printStackTrace();}
        try {
            // The Handler is bound to the looper of the thread running onCreate, so the delayed
            // runnable runs on the main thread.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The language is read again when the delay ends, so the clip plays only if
                    // the setting is English at that moment, and only while the screen is shown
                    // (onStop has stopped the player).
                    SharedPreferences prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
                    String language = prefs.getString("lang", "en") ;
                    // The runnable is posted once. If the screen is stopped when it fires, the
                    // clip is skipped and never scheduled again.
                    if (language.equals("en") && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                        if(mediaPlayer != null)
                            mediaPlayer.start();
                    }
                }
            }, 6300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        try {
            // Drops the pending clip and shuts down the speech engine, then stops and releases
            // whichever player the field holds at this point, which after onCreate is the day-end clip.
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            if (tts != null)
                tts.shutdown();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleanup runs before super.onDestroy, while the fields are still set.
        super.onDestroy();
    }
    @Override
    public void onRestart() {
        super.onRestart();
        try {
            // onStop stopped the clip: it is prepared again so that its delayed start can play.
            if (mediaPlayer != null)
                mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStop() {
        try {
            // A stopped player cannot start again until prepare() is called, which is what
            // onRestart does.
            if (mediaPlayer != null)
                mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}
