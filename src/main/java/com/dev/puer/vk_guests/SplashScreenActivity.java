/*
 * Reads the saved login status once at start and opens BaseActivity when it is 2, or LoginActivity
 * for any other value. It then finishes itself so that back does not return here.
 */
package com.dev.puer.vk_guests;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.puer.vk_guests.helpers.SettingsHelper;

public class SplashScreenActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity(SettingsHelper.getsInstance().getLoginStatus(this));
    }

    /**
     * Запуск стартовой активити (или основной, или для логина)
     */
    private void initActivity(int loginStatus) {
        Intent intentInitActivity;

        // Only 2, which is set after the notification choice, skips login; status 1 goes to
        // LoginActivity, which resumes at the notification step.
        if (loginStatus == 2) {
            intentInitActivity = new Intent(SplashScreenActivity.this, BaseActivity.class);
        } else {
            intentInitActivity = new Intent(SplashScreenActivity.this, LoginActivity.class);
        }

        startActivity(intentInitActivity);
        finish();
    }


}
