/*
 * Passes content committed by an input method to the view's receive-content handling. On API 25
 * and above, when the flags ask for it, it first requests URI read permission and puts the
 * platform content info into the extras. It then wraps the content URI and description in a
 * ClipData and calls ViewCompat.performReceiveContent.
 */
package view.inputcompat;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class InputContentCommitter implements InputConnectionCompat.OnCommitContentListener {

    public final View view;

    public InputContentCommitter(@NonNull final View view) {
        this.view = view;
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContent, int flags, @Nullable Bundle opts) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContent.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // A failed permission request returns false, telling the input method the content
                // was not accepted.
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) inputContent.unwrap();
            // The caller's Bundle is copied rather than modified.
            opts = (opts == null) ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        ClipData clip = new ClipData(inputContent.getDescription(), new ClipData.Item(inputContent.getContentUri()));

        ContentInfoCompat.Builder payloadBuilder =
                new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);

        payloadBuilder.setLinkUri(inputContent.getLinkUri());
        payloadBuilder.setExtras(opts);

        // True only when the view consumed all of the payload, that is when no remainder comes
        // back.
        return ViewCompat.performReceiveContent(view, payloadBuilder.build()) == null;
    }
}
