package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.content.Intent;

/**
 * Runnable that starts an activity for the given intent.
 */
public final class IntentRunnable implements Runnable {

    private final Context context;
    private final Intent intent;

    /**
     * Creates a new instance of {@link IntentRunnable} class.
     * @param context The context.
     * @param intent The intent
     */
    public IntentRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Starts the activity.
     */
    @Override
    public final void run() {
        // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK on the
        // intent, and this class does not add it.
        context.startActivity(intent);
    }

}
