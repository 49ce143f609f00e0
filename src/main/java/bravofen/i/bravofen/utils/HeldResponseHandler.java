package bravofen.i.bravofen.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * A response handler that stays reachable until its request has finished. The async HTTP
 * library hands the answer to the main thread through a weak reference to the handler, so a
 * garbage collection while the answer waits in the queue would drop it, and the screen would
 * never hear back. Created and finished on the main thread.
 */
public abstract class HeldResponseHandler extends AsyncHttpResponseHandler {
    private static final Set<HeldResponseHandler> pending = new HashSet<HeldResponseHandler>();

    public HeldResponseHandler() {
        pending.add(this);
    }

    @Override
    public void onFinish() {
        pending.remove(this);
    }
}
