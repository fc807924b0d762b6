package com.qq.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookchapter.online.OnlineChapterActivity;
import com.qq.reader.module.discovery.DiscoveryFragment;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreConfigDetailActivity;
import com.qq.reader.module.bookstore.qnative.listener.ItemClickListener;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.widget.RefreshView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.ReaderServer;

/**
 * How a user gets into the app, for the tests of its jobs: the server stand-in (start it in
 * {@code @BeforeClass}, before the application reads its proxy setting), the way from the launcher
 * to the main screen, and waiting while the app's own threads work.
 */
public final class AppFlow {
    private AppFlow() {
    }

    public static ReaderServer server() {
        return ReaderServer.start();
    }

    /** Launcher, terms (agreed), first-run guide (left), main screen. */
    public static MainActivity openMain() {
        // the application reads the proxy setting when it builds its HTTP client: the server must be up first
        server();
        Application app = RuntimeEnvironment.getApplication();
        // each test's clock starts again, so an earlier test's last click would count as a double click
        ItemClickListener.lastClickTime = 0;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 0; step < 4; step++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof ReaderAlertDialog && dialog.isShowing()) {
                ((ReaderAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            if (activity.findViewById(R.id.guide_enter) != null) {
                activity.findViewById(R.id.guide_enter).performClick();
            }
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        throw new AssertionError("the main screen did not open");
    }

    /** The activity that the activity started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * From the main screen to a book's chapter list as a user gets there: the book's detail page
     * (its link), then a tap on the page's Chapters card; returns once the list shows its chapters.
     */
    public static OnlineChapterActivity openChapterList(MainActivity main, String bid) {
        UrlRouter.route(main, "uniteoppobook://nativepage/book/detail?bid=" + bid);
        NativeBookStoreConfigDetailActivity detail = next(main, NativeBookStoreConfigDetailActivity.class);
        ListView cards = detail.findViewById(R.id.list_layout);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 1);
        shadowOf(cards).populateItems();
        View card = null;
        for (int i = 0; i < cards.getChildCount() && card == null; i++) {
            card = cards.getChildAt(i).findViewById(R.id.detail_chapter_count) != null ? cards.getChildAt(i) : null;
        }
        assertTrue("the Chapters card shows", card != null);
        card.performClick();
        OnlineChapterActivity chapters = next(detail, OnlineChapterActivity.class);
        ListView list = chapters.findViewById(R.id.online_chapter_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        return chapters;
    }

    /** The discovery tab chosen on the main screen: its feed list, once the feed's cards came. */
    public static ListView discoveryFeed(MainActivity main) {
        main.findViewById(R.id.main_tab_discovery).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof DiscoveryFragment
                && main.getCurrentFragment().getView() != null);
        ListView feed = ((RefreshView) main.getCurrentFragment().getView().findViewById(R.id.pull_down_list)).getListView();
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() >= 4);
        return feed;
    }

    /**
     * A tap (down, then up) at the view's centre, given to its window (an activity's or a dialog's) as a
     * finger gives it: the view must show and have a size, and whatever lies on top there gets the tap.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the view shows with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's own threads work (60 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger down at (x, y) of the view's window, then moved by dy in 20 px steps (16 ms apart). */
    public static void drag(View view, float x, float y, float dy) {
        long down = SystemClock.uptimeMillis();
        int steps = (int) Math.abs(dy / 20);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 16L * i,
                    MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
        }
    }

    /** The finger held still a while (so it flings nothing), then lifted at (x, y). */
    public static void lift(View view, float x, float y) {
        long up = SystemClock.uptimeMillis() + 1000;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(up, up - 20, MotionEvent.ACTION_MOVE, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(up, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The first row of the list for which the test holds and whose view of the id shows whole, once a
     * finger has dragged the list up until it does.
     */
    public static View shownRow(ListView list, Predicate<View> which, int id) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        for (int i = 0; i < 20; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View view = list.getChildAt(c).findViewById(id);
                int[] in = new int[2];
                if (view != null && view.isShown() && view.getHeight() > 0 && which.test(list.getChildAt(c))) {
                    view.getLocationInWindow(in);
                    if (in[1] >= at[1] && in[1] + view.getHeight() <= at[1] + list.getHeight()) {
                        return list.getChildAt(c);
                    }
                }
            }
            drag(list, x, at[1] + list.getHeight() - 10, -200);
            lift(list, x, at[1] + list.getHeight() - 210);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no row shows the view");
    }
}
