/*
 * Runs VisibleExposureTask, HiddenExposureTask and NotifyTask through a SerialTaskExecutor against
 * three sessions in the shared registry. Each session's target is a main-looper handler that
 * appends "id:state" to published. Only low and high are in the tracked id set. The tests check
 * which sessions a task reaches by ratio, that a repeated state is not published twice, what the
 * tracker keeps, and that NotifyTask clears it.
 */
package app.ads.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ads.AdStateTracker;
import app.ads.registry.AdSessionRegistry;
import app.ads.session.AdSession;
import app.ads.view.AdViewState;

import com.obvivio.socks2048.Play;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The exposure tasks, submitted to the serial executor as an ad host would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposureTasksTest {
    private final List<String> published = new ArrayList<>();
    private final AdStateTracker tracker = new AdStateTracker();
    private final SerialTaskExecutor executor = new SerialTaskExecutor();
    /**
     * The third session, "other", is registered but left out of this set, so the first test can
     * check that no task touches it.
     */
    private final HashSet<String> tracked = new HashSet<>(Arrays.asList("low", "high"));
    private AdSession low, high, untracked;

    private AdSession session(String id, double lastUpdate) {
        AdSession session = new AdSession();
        session.adSessionId = id;
        session.viewState.lastUpdate = lastUpdate;
        session.viewState.target = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                published.add(id + ":" + msg.obj);
            }
        };
        // The tasks find sessions only through this shared singleton, which is why the @Before
        // clears it before building fresh sessions for each test.
        AdSessionRegistry.instance.getAdSessions().add(session);
        return session;
    }

    @Before
    public void sessions() {
        AdSessionRegistry.instance.getAdSessions().clear();
        low = session("low", 0.2);
        high = session("high", 0.9);
        untracked = session("other", 0.1);
    }

    /** Runs the main looper until the executor has nothing running or pending. */
    private void settle() throws InterruptedException {
        // Waits up to 3000 ms for the queue to drain, then idles the main looper so the messages
        // posted to the handlers reach published.
        Play.waitFor(() -> executor.running == null && executor.pending.isEmpty(), 3000);
        Play.idle();
    }

    private static JSONObject state(String value) throws Exception {
        return new JSONObject().put("state", value);
    }

    @Test
    public void tasksRunInOrderOneAtATimePublishingEachChangeOnce() throws Exception {
        JSONObject on = state("on");
        executor.submit(new VisibleExposureTask(tracker, tracked, on, 0.5));
        executor.submit(new VisibleExposureTask(tracker, tracked, state("on"), 0.5));
        executor.submit(new HiddenExposureTask(tracker, tracked, state("off"), 0.5));
        executor.submit(new HiddenExposureTask(tracker, tracked, state("off"), 0.5));
        // Three are pending, not four, because the first submit starts running at once.
        assertEquals(3, executor.pending.size());
        settle();

        // Ratio 0.5 is above low's 0.2 but below high's 0.9, so only low is published to, and each
        // repeated state adds nothing.
        assertEquals(Arrays.asList("low:{\"state\":\"on\"}", "low:{\"state\":\"off\"}"), published);
        assertEquals(AdViewState.Visibility.AD_STATE_HIDDEN, low.viewState.visibility);
        assertNull(high.viewState.visibility);
        assertNull(untracked.viewState.visibility);
        // assertSame rather than equality: the tracker still holds the very first "on" object, not
        // the later equal copy and not an "off" state.
        assertSame(on, tracker.lastState);
    }

    @Test
    public void notifyClearsTheLastStateSoItIsPublishedAgain() throws Exception {
        executor.submit(new VisibleExposureTask(tracker, tracked, state("on"), 0.5));
        executor.submit(new NotifyTask(tracker));
        settle();
        // With lastState null, the next identical "on" no longer counts as a repeat, which is why
        // two publications follow.
        assertNull(tracker.lastState);

        executor.submit(new VisibleExposureTask(tracker, tracked, state("on"), 0.5));
        settle();
        assertEquals(2, published.size());
        assertEquals(AdViewState.Visibility.AD_STATE_VISIBLE, low.viewState.visibility);
    }

    @Test
    public void aTaskCopiesItsIdsAndARatioAboveTheViewsReachesIt() throws Exception {
        HashSet<String> ids = new HashSet<>(Arrays.asList("low"));
        VisibleExposureTask task = new VisibleExposureTask(tracker, ids, state("on"), 0.95);
        // The set changes after the task is built, yet only low is published to, so the task works
        // from its own copy of the ids.
        ids.add("high");
        executor.submit(task);
        settle();
        assertEquals(Arrays.asList("low:{\"state\":\"on\"}"), published);

        // With both ids tracked, 0.95 is also above high's 0.9, so low and high each get "again":
        // one earlier plus two makes three.
        executor.submit(new VisibleExposureTask(tracker, tracked, state("again"), 0.95));
        settle();
        assertEquals(3, published.size());
    }
}
