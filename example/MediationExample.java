/*
 * An example of the library in use: it does a host app's part and no more. Robolectric is the
 * Android host here, so it runs through Maven, against the stand-in mediation server in stubs/:
 *
 *   mvn -B test -Dtest=MediationExample -DappID=demo-app -Dserver=http://127.0.0.1:8080/
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.CALogManager.LogType;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.StatsStore;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.models.Scene;
import com.draviza.mediation.sync.MediationFetcher;
import com.draviza.mediation.sync.MediationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Robolectric supplies the activity, the main looper and android.util.Log, so the library runs as
 * it would in an app, but inside a JUnit test.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    private static final String TAG = MediationExample.class.getSimpleName();

    @Test
    public void run() throws Exception {
        // android.util.Log, which CALogManager writes through, reaches standard output under
        // Robolectric only with this set.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The address comes from the -Dserver property. It must be set before initialize, since
        // the sync that initialize starts posts to it; left null, that sync ends in onSyncError.
        MediationFetcher.getInstance().serverURL = System.getProperty("server");
        DraviZa draviZa = DraviZa.Instance();
        draviZa.initialize(activity, System.getProperty("appID"));
        // The server's answer arrives on the main looper, which only runs here when it is idled,
        // so the wait pumps it. If no config is applied within five seconds, the test returns
        // early and logs nothing.
        if (!runMainLooperUntil(() -> draviZa.isMediationLoaded)) {
            return;
        }

        // One made-up failed interstitial load, with error code 3, gives the stats buffer an
        // entry, so the sync that follows has a stat to carry.
        MediationManager.getInstance().onAdLoadFailed("example-request", AdFormat.Interstitial, 3);
        MediationManager.getInstance().sendStats(1);
        // The result of this wait is not checked: the buffer reads "[]" once the sent batch has
        // been removed, or else the run goes on after five seconds.
        runMainLooperUntil(() -> StatsStore.getBufferedStats().equals("[]"));

        CALogManager log = CALogManager.Instance();
        for (Scene scene : draviZa.scenesArray) {
            log.Log(LogType.INFO, TAG, "run", "Placeholder " + scene.placeholderName,
                    "interstitial " + Arrays.toString(scene.interstitial.adNetworks)
                    + ", static interstitial " + Arrays.toString(scene.staticInterstitial.adNetworks)
                    + ", rewarded video " + Arrays.toString(scene.rewardedVideo.adNetworks)
                    + ", native " + Arrays.toString(scene.nativeAd.adNetworks)
                    + ", banner " + Arrays.toString(scene.banner.adNetworks)
                    + ", icon " + scene.icon.adNetwork);
        }
        // getFields lists only public fields, inherited ones included, and those the config left
        // null are skipped.
        for (Field field : draviZa.adIDList.getClass().getFields()) {
            if (field.get(draviZa.adIDList) != null) {
                log.Log(LogType.INFO, TAG, "run", "Ad ID " + field.getName(), "" + field.get(draviZa.adIDList));
            }
        }
        log.Log(LogType.INFO, TAG, "run", "isHideAds", "" + draviZa.isHideAds);
        log.Log(LogType.INFO, TAG, "run", "Show ad mechanism", "" + draviZa.showAdMechanism);
    }

    /**
     * Runs the main looper until done holds, for five seconds at most.
     */
    private static boolean runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs every task already posted to the main looper, such as the answers that
            // runOnUiThread posts from the fetcher's thread.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the fetcher's background thread time to reach the server between
            // pumps.
            Thread.sleep(10);
        }
        // The condition is checked once more, so a condition met on the last pass still counts as
        // true.
        return done.getAsBoolean();
    }
}
