/*
 * Posts the feedback text under the field "feedback" and toasts whether the server accepted it;
 * AppController already toasts a connection error, so the error callback does nothing.
 */
package com.dorbeto.controller;

import android.content.Context;
import android.widget.Toast;

/**
 * Sends the user's feedback text to the server.
 */
public class SendFeedbackController {

    public static void sendFeedback(final Context context, String feedback) {
        AppController.getInstance().post("feedback", "feedback", feedback, status -> Toast.makeText(context,
                status ? "Thank you for your feedback" : "Feedback could not be sent", Toast.LENGTH_LONG).show(), () -> { });
    }
}
