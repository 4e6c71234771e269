/*
 * Opens the system share chooser from the Cocos2dx activity, either for a plain-text message or
 * for a file sent with an audio MIME type. Both methods catch every exception and log it through
 * CrashAnalytics, so callers never see a failure or a result.
 */
package com.syvevia.opalib.helpers;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.h2_2;
import androidx.core.content.FileProvider;

import com.syvevia.opalib.crashanalytics.CrashAnalytics;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Share utility.
 */
public abstract class OPShare {

    /**
     * Shares a text message.
     *
     * @param message Message to be shared.
     */
    public static void shareMessage(String message) {
        try {
            Intent intent = h2_2.c(Cocos2dxHelper.getActivity()).d().setAction(Intent.ACTION_SEND).setType("text/plain")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // Wrapping the intent in a chooser titled "Share App" makes the app picker appear even
            // if the user has set a default handler for ACTION_SEND.
            Cocos2dxHelper.getActivity().startActivity(Intent.createChooser(intent, "Share App"));
        } catch (Exception e) {
            // Any failure, such as a missing activity, ends here; nothing is rethrown or returned.
            CrashAnalytics.error("OPShare | Erro ao tentar compartilhar mensagem: " + e.getLocalizedMessage());
        }
    }

    /**
     * Shares a file.
     *
     * @param file Path to the file to be shared.
     */
    public static void shareFile(String file) {
        try {
            File recordFile = new File(file);
            // The authority is found by resource name at runtime. If no string named "authority"
            // exists, getIdentifier returns 0 and getString throws, which the catch below logs.
            int authorityRes = Cocos2dxHelper.getActivity().getResources().getIdentifier("authority", "string", Cocos2dxHelper.getActivity().getPackageName());
            String authority = Cocos2dxHelper.getActivity().getString(authorityRes);
            Uri contentUri = FileProvider.f(Cocos2dxHelper.getActivity().getBaseContext(), authority, recordFile);
            Intent intent = h2_2.c(Cocos2dxHelper.getActivity())
                    .e(contentUri)
                    .f("audio/*")
                    .d()
                    .setAction(Intent.ACTION_SEND)
                    .setDataAndType(contentUri, "audio/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Cocos2dxHelper.getActivity().startActivity(Intent.createChooser(intent, "Share Record File"));
        } catch (Exception e) {
            CrashAnalytics.error("OPShare | Erro ao tentar compartilhar o arquivo: " + e.getLocalizedMessage());
        }
    }
}
