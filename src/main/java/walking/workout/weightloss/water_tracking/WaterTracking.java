/*
 * Tracks the day's water intake on one screen. A DiscreteScrollView of serving cards sets
 * selectedAmount as it scrolls, and each drinkwater call adds that amount to a running total kept in
 * SharedPreferences. Each drink updates a wave gauge, the total labels, a motivation message and
 * one-time confetti bursts at 1000 ml steps. onCreate restores the stored totals, clears them when
 * the stored date is older than today, and schedules a reminder job on first use.
 * refreshMotivation reads todaysTotal, so callers must update that field first.
 */
package walking.workout.weightloss.water_tracking;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.yarolegovich.discretescrollview.DiscreteScrollView;

import androidx.appcompat.app.AppCompatActivity;

import reminder.NotificationDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.itangqi.waveloadingview.WaveLoadingView;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import walking.workout.weightloss.R;

public class WaterTracking extends AppCompatActivity
        implements DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

    /**
     * Serving size in millilitres added by drinkwater; the default 250 is what the picker sets for
     * position 1.
     */
    public int selectedAmount = 250;
    /**
     * Used only to scale the wave percentage in drinkwater; the milestone checks use the literal
     * 4000, so both must change together.
     */
    public int goalAmount = 4000;
    /**
     * Wave fill level as a percentage of goalAmount, built from truncated integer steps and
     * persisted under the key wateramount.
     */
    public int waterAmount = 0;
    public TextView totalWaterText;
    public TextView victoryAmountText;
    public List<String> amounts;
    public DiscreteScrollView waterPicker;
    /**
     * Millilitres drunk today, persisted under todaysTotal and reset by onCreate when a new day
     * starts.
     */
    public int todaysTotal = 0;
    public TextView motivationText;
    public ImageView waterLevelImage;
    public ImageView victoryImage;
    public MediaPlayer drinkSoundPlayer;
    public MediaPlayer backgroundPlayer;
    public MediaPlayer goalAchievedPlayer;
    public MediaPlayer tickPlayer;
    public Vibrator vibrator;
    public KonfettiView konfettiView;
    /**
     * Today's date as dd/MM/yyyy, fixed in onCreate and used as the key of the per-day total in
     * drinkwater.
     */
    public String currentDate = "";
    public SharedPreferences prefs;
    /**
     * True only during the drinkwater call that reaches the goal, so the goal sound plays instead
     * of the drink sound.
     */
    public boolean goalJustReached = false;
    public WaveLoadingView waterWave;
    /**
     * Prevents stacking the over-limit dialog: cleared when the dialog is shown, set again when it
     * is dismissed.
     */
    public boolean dialogAllowed = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_water_tracking);


        // These three players live for the whole screen: stopped in onStop, prepared again in
        // onRestart and released in onDestroy; drinkSoundPlayer is instead created anew on each drink.
        backgroundPlayer = MediaPlayer.create(this, R.raw.water_background);
        goalAchievedPlayer = MediaPlayer.create(this, R.raw.drink_goal_achieved);
        tickPlayer = MediaPlayer.create(this, R.raw.tick);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        konfettiView = findViewById(R.id.viewKonfetti);

        // Mode 0 is MODE_PRIVATE; every key this screen reads or writes lives in this one file.
        prefs = getSharedPreferences("prefs.xml", 0);
        waterWave = findViewById(R.id.waveLoadingView);
        totalWaterText = findViewById(R.id.totalWaterIntake);
        victoryAmountText = findViewById(R.id.victoryAmount);
        motivationText = findViewById(R.id.motivationTextView);
        waterLevelImage = findViewById(R.id.waterLevelImageView);
        victoryImage = findViewById(R.id.victoryImageView);

        // These are display labels only; onCurrentItemChanged hard-codes each position's amount, so
        // this order must match that mapping.
        amounts = new ArrayList<>();

        amounts.add(getString(R.string.one_fifty));
        amounts.add(getString(R.string.two_fifty));
        amounts.add(getString(R.string.three_hundred));
        amounts.add(getString(R.string.five_hundred));
        amounts.add(getString(R.string.seven_fifty));
        amounts.add(getString(R.string.thousand));

        waterPicker = findViewById(R.id.water_picker);
        waterPicker.setSlideOnFling(true);
        waterPicker.setAdapter(new WaterCardAdapter(amounts));
        waterPicker.addScrollStateChangeListener(this);
        waterPicker.addOnItemChangedListener(this);
        // scrollToPosition receives position 1, whose label's amount, 250, equals the initial
        // selectedAmount.
        waterPicker.scrollToPosition(1);
        waterPicker.setItemTransitionTimeMillis(50);

        Date currentTime = Calendar.getInstance().getTime();
        // The pattern keeps only the day, so both parsed dates fall at midnight and comparing them
        // compares calendar days.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String formattedDate = simpleDateFormat.format(currentTime);
        currentDate = formattedDate;


        String savedDate = prefs.getString("fCurrentDate", "");
        // With no stored date, as on a first run, nothing is reset and the stored totals fall back
        // to their defaults of 0.
        if (savedDate == null || savedDate.equals("")) {


        } else {
            Date savedDateText = null;
            try {
                savedDateText = simpleDateFormat.parse(savedDate);
                Date currentDateText = simpleDateFormat.parse(formattedDate);
                // The difference is positive only when the stored day is earlier, e.g. one day
                // apart gives 86,400,000 ms. A reopen on the same day gives 0 and keeps the
                // totals.
                long difference = currentDateText.getTime() - savedDateText.getTime();
                // A new day has started: reset the milestones and the totals
                if (difference > 0) {
                    prefs.edit().putBoolean("goodStart", false).apply();
                    prefs.edit().putBoolean("keepGoing", false).apply();
                    prefs.edit().putBoolean("doingGreat", false).apply();
                    prefs.edit().putBoolean("almostThere", false).apply();
                    prefs.edit().putBoolean("goalAchieved", false).apply();
                    prefs.edit().putInt("wateramount", 0).apply();
                    prefs.edit().putInt("todaysTotal", 0).apply();
                    Log.d("ewfhsfhesjf", "here");
                }
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
        }
        // Written after the comparison on every open, so the next launch compares against this
        // day.
        prefs.edit().putString("fCurrentDate", formattedDate).apply();


        // The clamp to 96 only limits what the gauge shows; the stored percentage can be higher
        // because drinkwater saves it before clamping.
        waterAmount = prefs.getInt("wateramount", 0);
        todaysTotal = prefs.getInt("todaysTotal", 0);
        // The pattern groups thousands, e.g. 12500 is shown as 12,500 in an English locale.
        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
        String output = myFormatter.format(todaysTotal);
        totalWaterText.setText(getResources().getString(R.string.total_water_text, output));
        victoryAmountText.setText(output);
        if (waterAmount >= 96) {
            waterAmount = 96;
        }
        waterWave.setProgressValue(waterAmount);

        // Runs after todaysTotal is restored because the message, picture and any burst are chosen
        // from that field.
        refreshMotivation();

        Log.d("thetimeis", "between " + prefs.getBoolean("WaterRemind", true));

        // The reminder job is scheduled only once
        if (prefs.getBoolean("WaterRemind", true)) {
            // The flag is cleared before the attempt, so scheduling is tried on the first open
            // only, whether or not it succeeds.
            prefs.edit().putBoolean("WaterRemind", false).apply();
            try {
                JobScheduler jobScheduler = (JobScheduler)
                        getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
                ComponentName componentName = new ComponentName(this, WaterJobSchedulerService.class);
                // Job id 1 identifies this reminder. It may run no earlier than one hour
                // (60*60*1000 ms) after scheduling and only on an unmetered network, and
                // setPersisted keeps it across reboots.
                JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                        .setMinimumLatency(60 * 60 * 1000)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                        .setPersisted(true)
                        .build();
                jobScheduler.schedule(jobInfo);
                Log.d("jobshedulevent", "before sending");
            } catch (Exception e) {
                Log.d("jobshedulevent", "error : " + e);
            }
            Log.d("thetimeis", "between " + prefs.getBoolean("WaterRemind", true));
        }

        backgroundPlayer.start();
        backgroundPlayer.setLooping(true);
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newCurrent) {
    }

    /**
     * Maps the card position to a serving size and picture, e.g. position 3 gives 500 ml. It
     * highlights the card by showing selectionView and colouring its text with colorPrimary, and
     * onScrollEnd undoes this. A position above 5 leaves selectedAmount unchanged but still
     * highlights the card. A null holder is ignored.
     */
    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        WaterCardAdapter.WaterCardViewHolder holder = (WaterCardAdapter.WaterCardViewHolder) viewHolder;
        if (holder != null) {
            Log.d("currentamount", " amount = " + amounts.get(adapterPosition));
            if (adapterPosition == 0) {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_plate));
                selectedAmount = 150;
            } else if (adapterPosition == 1) {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_water_tea));
                selectedAmount = 250;
            } else if (adapterPosition == 2) {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mug_water));
                selectedAmount = 300;
            } else if (adapterPosition == 3) {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_glass));
                selectedAmount = 500;
            } else if (adapterPosition == 4) {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_coffee_pot));
                selectedAmount = 750;
            } else if (adapterPosition == 5) {
                waterLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_fooddrink));
                selectedAmount = 1000;
            }
            holder.selectionView.setVisibility(View.VISIBLE);
            holder.amountText.setTextColor(ContextCompat.getColor(holder.amountText.getContext(), R.color.colorPrimary));
        }
    }

    /**
     * Gives a 50 ms vibration and plays the tick sound, rewinding it to the start when it is still
     * playing so rapid calls restart it.
     */
    @Override
    public void onScrollStart(RecyclerView.ViewHolder viewHolder, int currentPosition) {
        vibrate(50);
        if (tickPlayer.isPlaying()) tickPlayer.seekTo(0);
        tickPlayer.start();
    }

    /**
     * Undoes onCurrentItemChanged's highlight: hides selectionView, restores water_text_color, with
     * a 50 ms vibration. The holder is dereferenced without a null check, so it must be non-null
     * here.
     */
    @Override
    public void onScrollEnd(RecyclerView.ViewHolder viewHolder, int newPosition) {
        WaterCardAdapter.WaterCardViewHolder holder = (WaterCardAdapter.WaterCardViewHolder) viewHolder;
        vibrate(50);
        holder.selectionView.setVisibility(View.INVISIBLE);
        holder.amountText.setTextColor(ContextCompat.getColor(holder.amountText.getContext(), R.color.water_text_color));
    }

    /**
     * The duration is in milliseconds and is passed to Vibrator.vibrate(long).
     */
    public final void vibrate(int time) {
        vibrator.vibrate(time);
    }

    /**
     * Adds selectedAmount only while today's total is under 15000 ml. Because the check comes
     * before the addition, the total can end up to one serving above the limit, e.g. 14900 + 1000
     * = 15900. At or past the limit, a single warning dialog is shown instead.
     */
    public void drinkwater(View v) {

        if (todaysTotal < 15000) {
            vibrate(100);
            // The percentage and the total are both reread from prefs rather than from the fields,
            // so the stored values drive each step.
            int prevAmount = prefs.getInt("wateramount", 0);
            // Each step adds the rise of the truncated percentage of the stored total, so the
            // steps don't each lose their remainder: 4000 ml in 250 ml servings adds up to 100.
            int prevTotal = prefs.getInt("todaysTotal", 0);
            waterAmount = prevAmount + (prevTotal + selectedAmount) * 100 / goalAmount - prevTotal * 100 / goalAmount;
            todaysTotal = prefs.getInt("todaysTotal", 0);
            todaysTotal = todaysTotal + selectedAmount;
            prefs.edit().putInt("todaysTotal", todaysTotal).apply();
            DecimalFormat myFormatter = new DecimalFormat("#,###,###");
            String output = myFormatter.format(todaysTotal);
            totalWaterText.setText(getResources().getString(R.string.total_water_text, output));
            victoryAmountText.setText(output);
            // Called after todaysTotal is updated so that the message and any milestone burst
            // match the new total.
            refreshMotivation();
            // The goal burst fires only when this tap lands the total in 4000 to 4999 ml. A tap
            // that jumps from below 4000 to 5000 or more never sets goalAchieved.
            if (todaysTotal >= 4000 && todaysTotal < 5000) {
                if (!prefs.getBoolean("goalAchieved", false)) {
                    goalJustReached = true;
                    prefs.edit().putBoolean("goalAchieved", true).apply();
                    goalAchievedPlayer.start();
                    // The setup matches the bursts in refreshMotivation except for the largest
                    // streamFor arguments, 300 and 3000L.
                    ParticleSystem confetti = new ParticleSystem(konfettiView);
                    confetti.addColors(
                            getResources().getColor(R.color.pop_up_color_one),
                            getResources().getColor(R.color.pop_up_color_two),
                            getResources().getColor(R.color.pop_up_color_three));
                    confetti.setDirection(0, 359);
                    confetti.setSpeed(3f, 5f);
                    confetti.setFadeOutEnabled(true);
                    confetti.setTimeToLive(2000L);
                    confetti.addShapes(Shape.RECT, Shape.CIRCLE);
                    confetti.addSizes(new Size(12, 5f));
                    confetti.setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f);
                    confetti.streamFor(300, 3000L);
                }
            }
            // A new player is created on every drink, and this field keeps only the latest one,
            // which is the one onStop can stop; the one before it is released here.
            if (drinkSoundPlayer != null) drinkSoundPlayer.release();
            drinkSoundPlayer = MediaPlayer.create(this, R.raw.drink_sound);
            // Skipped on the tap that reaches the goal so the two sounds don't overlap; the flag
            // is then cleared for the next tap.
            if (!goalJustReached) drinkSoundPlayer.start();
            goalJustReached = false;
            Log.d("currentamount", "water amount = " + waterAmount);
            // Saved before the clamp, so the stored percentage can pass 95 and keep rising; only
            // the displayed value is capped.
            prefs.edit().putInt("wateramount", waterAmount).apply();
            if (waterAmount >= 95) {
                waterAmount = 95;
            }
            waterWave.setProgressValue(waterAmount);
            if (waterWave.waveAnimator != null) {
                waterWave.waveAnimator.start();
            }
            // Keeps a separate entry for each day, keyed by the dd/MM/yyyy string from onCreate,
            // holding that day's running total.
            prefs.edit().putInt(currentDate, todaysTotal).apply();
        } else {
            try {

                AlertDialog alertDialog = null;
                // Only one dialog at a time: the flag is cleared when the dialog is shown and
                // restored by the dismiss listener below, so repeated taps while it is open do
                // nothing.
                if (dialogAllowed) {
                    dialogAllowed = false;
                    alertDialog = new AlertDialog.Builder(WaterTracking.this).create();

                    alertDialog.setMessage("You shouldn't be drinking more than 15L in a day");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });

                    alertDialog.show();
                }

                // The listener is attached only when this call created a dialog. Dismissing with
                // OK or with back both reach it and allow the dialog again.
                if (alertDialog != null) {
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Log.d("alfskfjs", dialogAllowed + " alert dialog before");
                            dialogAllowed = true;
                            Log.d("alfskfjs", dialogAllowed + " alert dialog after");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Picks a message and picture from 1000 ml bands of todaysTotal: 0, under 1000, under 2000,
     * under 3000, under 4000, and 4000 or more. Each middle band fires confetti once per day,
     * recorded in its own prefs flag, which onCreate resets on a new day. A band skipped by a
     * large serving never fires, e.g. going from 0 to 1000 in one tap lands in the keepGoing band.
     * The bursts differ only in their g arguments, which grow with the band, and the top band's
     * burst is handled in drinkwater.
     */
    public void refreshMotivation() {
        if (todaysTotal == 0) {
            motivationText.setText(getResources().getString(R.string.drink_some_water));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tap_water));
        } else if (todaysTotal < 1000) {
            motivationText.setText(getResources().getString(R.string.good_start));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_clap));
            // The early return keeps the message and picture already set and only skips a repeat
            // burst.
            if (prefs.getBoolean("goodStart", false)) {
                return;
            }
            prefs.edit().putBoolean("goodStart", true).apply();
            ParticleSystem confetti = new ParticleSystem(konfettiView);
            confetti.addColors(
                    getResources().getColor(R.color.pop_up_color_one),
                    getResources().getColor(R.color.pop_up_color_two),
                    getResources().getColor(R.color.pop_up_color_three));
            confetti.setDirection(0, 359);
            confetti.setSpeed(3f, 5f);
            confetti.setFadeOutEnabled(true);
            confetti.setTimeToLive(2000L);
            confetti.addShapes(Shape.RECT, Shape.CIRCLE);
            confetti.addSizes(new Size(12, 5f));
            confetti.setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f);
            confetti.streamFor(50, 1000L);

        } else if (todaysTotal < 2000) {
            motivationText.setText(getResources().getString(R.string.keep_going));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            if (prefs.getBoolean("keepGoing", false)) {
                return;
            }
            prefs.edit().putBoolean("keepGoing", true).apply();
            ParticleSystem confetti = new ParticleSystem(konfettiView);
            confetti.addColors(
                    getResources().getColor(R.color.pop_up_color_one),
                    getResources().getColor(R.color.pop_up_color_two),
                    getResources().getColor(R.color.pop_up_color_three));
            confetti.setDirection(0, 359);
            confetti.setSpeed(3f, 5f);
            confetti.setFadeOutEnabled(true);
            confetti.setTimeToLive(2000L);
            confetti.addShapes(Shape.RECT, Shape.CIRCLE);
            confetti.addSizes(new Size(12, 5f));
            confetti.setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f);
            confetti.streamFor(100, 1500L);

        } else if (todaysTotal < 3000) {
            motivationText.setText(getResources().getString(R.string.doing_great));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_smile));
            if (prefs.getBoolean("doingGreat", false)) {
                return;
            }
            prefs.edit().putBoolean("doingGreat", true).apply();
            ParticleSystem confetti = new ParticleSystem(konfettiView);
            confetti.addColors(
                    getResources().getColor(R.color.pop_up_color_one),
                    getResources().getColor(R.color.pop_up_color_two),
                    getResources().getColor(R.color.pop_up_color_three));
            confetti.setDirection(0, 359);
            confetti.setSpeed(3f, 5f);
            confetti.setFadeOutEnabled(true);
            confetti.setTimeToLive(2000L);
            confetti.addShapes(Shape.RECT, Shape.CIRCLE);
            confetti.addSizes(new Size(12, 5f));
            confetti.setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f);
            confetti.streamFor(150, 2000L);

        } else if (todaysTotal < 4000) {
            motivationText.setText(getResources().getString(R.string.almost_there));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_finish));
            if (prefs.getBoolean("almostThere", false)) {
                return;
            }
            prefs.edit().putBoolean("almostThere", true).apply();
            ParticleSystem confetti = new ParticleSystem(konfettiView);
            confetti.addColors(
                    getResources().getColor(R.color.pop_up_color_one),
                    getResources().getColor(R.color.pop_up_color_two),
                    getResources().getColor(R.color.pop_up_color_three));
            confetti.setDirection(0, 359);
            confetti.setSpeed(3f, 5f);
            confetti.setFadeOutEnabled(true);
            confetti.setTimeToLive(2000L);
            confetti.addShapes(Shape.RECT, Shape.CIRCLE);
            confetti.addSizes(new Size(12, 5f));
            confetti.setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f);
            confetti.streamFor(200, 2500L);

        } else {
            motivationText.setText(getResources().getString(R.string.goal_achieved));
            victoryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_victory));
        }
    }

    /**
     * No extras are attached to the intent.
     */
    public void seeGraph(View view) {
        startActivity(new Intent(this, WaterHistory.class));
    }

    public void adjustNotification(View view) {
        NotificationDialog notificationDialog = new NotificationDialog(this);
        notificationDialog.show();
    }

    /**
     * Stops each player that exists; drinkSoundPlayer stays null until the first drink, which the
     * null checks cover.
     */
    @Override
    public void onStop() {
        if (backgroundPlayer != null) backgroundPlayer.stop();
        if (drinkSoundPlayer != null) drinkSoundPlayer.stop();
        if (goalAchievedPlayer != null) goalAchievedPlayer.stop();
        if (tickPlayer != null) tickPlayer.stop();
        super.onStop();
    }

    /**
     * Prepares the players that onStop stopped, so that they can start again, and restarts the
     * background loop.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        try {
            if (backgroundPlayer != null) backgroundPlayer.prepare();
            if (goalAchievedPlayer != null) goalAchievedPlayer.prepare();
            if (tickPlayer != null) tickPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (backgroundPlayer != null) backgroundPlayer.start();
    }

    @Override
    public void onDestroy() {
        if (backgroundPlayer != null) backgroundPlayer.release();
        if (drinkSoundPlayer != null) drinkSoundPlayer.release();
        if (goalAchievedPlayer != null) goalAchievedPlayer.release();
        if (tickPlayer != null) tickPlayer.release();
        super.onDestroy();
    }
}
