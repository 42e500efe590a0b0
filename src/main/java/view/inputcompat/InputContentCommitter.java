package view.inputcompat;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import viewcompat.ContentPayload;
import viewcompat.ViewSupport;

/**
 * Turns content committed by an input method into a receive-content payload for the wrapped view.
 */
public final class InputContentCommitter implements ContentCommitListener {

    public final View view;

    public InputContentCommitter(@NonNull final View view) {
        this.view = view;
    }

    @Override
    public final boolean commitContent(ImeContent inputContent, int flags, @Nullable Bundle opts) {

        final View target = this.view;

        // Flag 1 asks for read permission on the content URI before it is handed over.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                inputContent.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) inputContent.impl.getInputContentInfo();
            // The caller's bundle is copied rather than modified, and a fresh one is made when it
            // is null.
            opts = (opts == null) ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        ClipData clip = new ClipData(inputContent.impl.getDescription(), new ClipData.Item(inputContent.impl.getContentUri()));

        // Both builders take the same clip and source value 2; only the implementation differs by
        // API level.
        ContentPayload.Builder payloadBuilder = Build.VERSION.SDK_INT >= 31 ?
                new ContentPayload.PlatformBuilder(clip, 2) :
                new ContentPayload.CompatBuilder(clip, 2);

        payloadBuilder.setLinkUri(inputContent.impl.getLinkUri());
        payloadBuilder.setExtras(opts);

        // A null result means the view consumed all of the content, which is reported as success.
        return ViewSupport.performReceiveContent(target, payloadBuilder.build()) == null;
    }
}
