package com.dorbeto.controller;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's feedback text to the server.
 */
public class SendFeedbackController {

    public static void sendFeedback(final Context context, String feedback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("userName", AppController.userName(context));
        fields.put("feedback", feedback);
        AppController.getInstance().post("feedback", fields, status -> Toast.makeText(context,
                status ? "Thank you for your feedback" : "Feedback could not be sent", Toast.LENGTH_LONG).show(), () -> { });
    }
}
