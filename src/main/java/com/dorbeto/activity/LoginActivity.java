/*
 * Signs a user in by posting the typed name and password through a Retrofit service, then passes
 * the parsed answer to the Otto bus instead of acting on it inside the callback. The activity is
 * registered on the bus only between onResume and onPause, so onServerResponse runs only while the
 * screen is in front. An accepted answer stores the user in "MyPrefs", where AppController.post
 * later reads "userNameKey", and then replaces this screen with the next one.
 */
package com.dorbeto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorbeto.R;
import com.dorbeto.controller.AppController;
import com.dorbeto.interfaces.Interface;
import com.dorbeto.retrofit.BusProvider;
import com.dorbeto.retrofit.ServerResponse;
import com.squareup.otto.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Signs the user in; the server's answer comes back through the bus. Goes on to the landing
 * screen, or back to DeepLinkActivity when that is where the request came from ("Class_NamE").
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Kept as fields because the click listener reads their text at each tap, not when onCreate
     * runs.
     */
    private EditText et_userName;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_userName = findViewById(R.id.et_userName);
        et_password = findViewById(R.id.et_password);
        Button btn_login = findViewById(R.id.btn_login);

        // Callbacks are posted to the main looper, so the toast in onFailure and the bus post in
        // onResponse run on the UI thread.
        final Interface service = new Retrofit.Builder()
                .baseUrl(AppController.SERVER_URL + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Interface.class);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = et_userName.getText().toString();
                String password = et_password.getText().toString();
                // Only truly empty fields are refused here; a name made of spaces still goes to
                // the server.
                if (userName.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter user name and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                service.post("login", userName, password).enqueue(new Callback<ServerResponse>() {
                    @Override
                    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                        // An answer without a parsed body is reported like a lost connection; the
                        // HTTP code goes into the exception, but only the generic toast is shown.
                        if (response.body() == null) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        BusProvider.getInstance().post(response.body());
                    }

                    @Override
                    public void onFailure(Call<ServerResponse> call, Throwable t) {
                        Toast.makeText(LoginActivity.this, "Connection Error!!! \nPlease check your internet connection", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onServerResponse(ServerResponse serverResponse) {
        // Anything but the exact string "true", null included, counts as refused, and the server's
        // own message is shown.
        if (!"true".equals(serverResponse.getStatus())) {
            Toast.makeText(this, serverResponse.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("userNameKey", serverResponse.getuserName());
        editor.putString("empFullNameKey", serverResponse.getEmpFullName());
        editor.apply();

        // Example: the deep-link screen sends "Deeplink" as "Class_NamE" and gets control back
        // after login; with the extra absent or different, the landing screen opens. finish takes
        // login off the back stack.
        Class<?> next = "Deeplink".equals(getIntent().getStringExtra("Class_NamE"))
                ? DeepLinkActivity.class : LandingscreenActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
