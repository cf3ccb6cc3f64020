/*
 * Resolves an intent from a list on the running thread, passes it back through slot 0 of a shared
 * array, and counts down a latch so that a blocked caller can then read it.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class IntentLoaderTask implements Runnable
{
    public final Intent[] intents;
    public final ArrayList intentList;
    public final Context context;
    public final CountDownLatch latch;

    public IntentLoaderTask(Intent[] intents, ArrayList intentList, Context context, CountDownLatch latch)
    {
        this.intents = intents;
        this.intentList = intentList;
        this.context = context;
        this.latch = latch;
    }

    // Stores the resolved intent in the shared slot and releases the waiting caller.
    @Override
    public void run()
    {
        this.intents[0] = IntentUtils.resolve(this.intentList, this.context);
        // Counting down only after the write lets the released thread see the stored intent.
        this.latch.countDown();
    }
}
