package com.briribex.pashtosongvideos.utility;

import android.content.Context;
import android.content.Intent;

public class Util {

    /**
     * Sends the text through the system share chooser, with the subject for apps that use one.
     */
    public static void shareIntent(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share using"));
    }
}
