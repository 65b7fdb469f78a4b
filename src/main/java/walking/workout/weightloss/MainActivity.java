package walking.workout.weightloss;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. It opens the home screen. The premium and onboarding pages that the fromCardView
 * and changePrefs extras ask for belong to billing and onboarding that this code base does not
 * hold, so every start goes home.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SecondActivity.class));
        finish();
    }
}
