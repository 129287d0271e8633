/*
 * Opens a chooser of mail apps prefilled with subject and body. With no attachment it sends a
 * SENDTO intent with a mailto: address; with one it sends a message/rfc822 SEND intent that
 * carries the file through a FileProvider content URI.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a message (and an optional attachment) to the user's mail app.
 */
public class Send2EmailUtil {

    public static void sendEmail(Context context, String to, String subject, String body, File attachment) {
        Intent intent = new Intent(attachment == null ? Intent.ACTION_SENDTO : Intent.ACTION_SEND);
        if (attachment == null) {
            // SENDTO with a mailto: URI limits the chooser to apps that handle mail, and a null
            // recipient leaves the address empty.
            intent.setData(Uri.parse("mailto:" + (to == null ? "" : to)));
        } else {
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", attachment));
            // Lets the receiving mail app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is set on both the intent and the chooser so that a context that is not an
        // Activity can start them.
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
