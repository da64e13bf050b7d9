/*
 * Synchronises the app with a mediation server and turns the reply into ad settings on DraviZa.
 * sendStats reads the buffered stats from StatsStore, starts syncTimer and hands the request to
 * MediationFetcher, which answers through the MediationListener callbacks onSyncResponse,
 * onSyncResult and onSyncError. A reply that passes isValidResponse is cached in prefs under
 * "appJson", its stats are marked sent, and it is queued as a MediationRequest unless cached JSON
 * was already queued by loadCachedMediation. loadCachedMediation is the start-up path: it queues
 * any cached JSON and then always asks for a fresh sync. applyMediationDetail copies a parsed
 * AppMediationDetail onto a DraviZa object, and MainHandler carries worker messages onto the main
 * thread.
 */
package com.draviza.mediation.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.CALogManager.LogType;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.StatsStore;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkNameNative;
import com.draviza.mediation.constants.AdSdkProvider;
import com.draviza.mediation.constants.AdValueType;
import com.draviza.mediation.constants.AppOpenAdNetwork;
import com.draviza.mediation.constants.BannerAdNetwork;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.constants.DebugFlags;
import com.draviza.mediation.constants.IconAdNetwork;
import com.draviza.mediation.constants.IconSize;
import com.draviza.mediation.constants.InteractiveAdNetwork;
import com.draviza.mediation.constants.InterstitialAdNetwork;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RewardedAdNetwork;
import com.draviza.mediation.constants.StaticInterstitialAdNetwork;
import com.draviza.mediation.reporting.AdFailureReporter;
import com.draviza.mediation.worker.MediationRequest;
import com.draviza.mediation.worker.RequestQueue;
import com.draviza.mediation.worker.UiPublisher;
import com.draviza.mediation.helper.CAUtils;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.helper.StatsValidator;
import com.draviza.mediation.helper.SyncTimer;
import com.draviza.mediation.models.AppMediationDetail;
import com.draviza.mediation.models.AppMediationDetail.ADIDS;
import com.draviza.mediation.models.AppMediationDetail.Sequences;
import com.draviza.mediation.models.AppOpenConfig;
import com.draviza.mediation.models.BannerConfig;
import com.draviza.mediation.models.IconConfig;
import com.draviza.mediation.models.InteractiveConfig;
import com.draviza.mediation.models.InterstitialConfig;
import com.draviza.mediation.models.NativeConfig;
import com.draviza.mediation.models.RewardedVideoConfig;
import com.draviza.mediation.models.Scene;
import com.draviza.mediation.models.StaticInterstitialConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This singleton drives the mediation sync. It sends buffered stats to the server, caches a valid
 * response under "appJson", applies mediation config to DraviZa and relays worker messages to
 * the main thread.
 */
public class MediationManager implements MediationListener, UiPublisher {

    private int retryCount = 0;
    /**
     * Set to true only by loadCachedMediation, once cached JSON has been queued. While it is true,
     * onSyncResponse still caches a valid reply and marks its stats sent but does not queue it
     * again, and logResponseError stays silent because a config is already in place.
     */
    private boolean mediationLoaded = false;
    /**
     * Started just before each sync request in sendStats and stopped in onSyncResponse, which logs
     * the elapsed time. The field is public, so code outside this class can reach it too.
     */
    public SyncTimer syncTimer = new SyncTimer();
    /**
     * Bound to the main looper when the singleton is built, so every Message handed to
     * publishToUiThread, from whatever thread, is handled by MainHandler.handleMessage on the main
     * thread.
     */
    private MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    
    /**
     * The one instance, created lazily by getInstance and kept in a static field, so its state
     * lasts as long as the class stays loaded.
     */
    private static MediationManager instance;
    
    /**
     * Private, so instances come only from getInstance.
     */
    private MediationManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * mediationLoaded, syncTimer and mainHandler are shared by all callers.
     */
    public static MediationManager getInstance() {
        if (instance == null) {
            instance = new MediationManager();
        }
        return instance;
    }

    /**
     * Called last by loadCachedMediation, so a fresh reply is requested on every start-up whether
     * or not cached JSON was found.
     */
    private void fetchMediation()
    {
        sendStats(2); // request type 2 syncs even without pending stats
    }
     /**
     * This method sends locally stored stats
     */
    public void sendStats(int requestType) {

        // The buffered stats string is read once; the same value is logged and passed to
        // syncUserDevice. The callbacks later receive a statsArray argument and hand it to
        // StatsStore.markStatsSent only after a good reply, so on an invalid reply or an error
        // nothing is marked sent.
        String bufferedStatsArray = StatsStore.getBufferedStats();
        CALogManager.Instance().SafeLog(LogType.INFO, MediationManager.class.getSimpleName(), DeviceUtils.getMethodName(), "Stats_array",
                bufferedStatsArray);

        // Any request type sends when StatsValidator accepts the buffer, and type 2 sends even
        // when it does not. For example, sendStats(1) with a buffer the validator rejects returns
        // with no network call and no timer start, while sendStats(2) with that same buffer still
        // syncs and sends the buffer as it is.
        if (StatsValidator.isValid(bufferedStatsArray) || requestType == 2) {
                // Started before the fetch, so the time logged in onSyncResponse covers the whole
                // round trip to the server.
                syncTimer.start();
            // Passes this manager as the listener, so the reply comes back through onSyncResponse,
            // onSyncResult or onSyncError. The activity is read from DraviZa at call time, not
            // stored here.
            MediationFetcher.getInstance().syncUserDevice(DraviZa.Instance().getActivity(), MediationManager.class.getSimpleName(), this,
                    requestType, bufferedStatsArray);
        }
    }

    /**
     * Accepts a reply only when it parses as a JSON object whose "message" contains "completed" in
     * any letter case and whose "placeholders" array has at least one element. For example
     * {"message":"Sync Completed","placeholders":[{}]} passes, while the same message with
     * "placeholders":[] fails, and so does a reply whose message is "pending".
     */
    private boolean isValidResponse(String response) {
        boolean isValidResponse = false;
        // A null reply skips parsing and returns false at once.
        if (response != null) {
        		
        		try {
					// Text that is not a JSON object makes the constructor throw JSONException,
					// which ends in the catch block with the result still false.
					JSONObject sync_user_res = new JSONObject(response);
					// getString throws JSONException when the key is absent, so a reply without
					// "message" is rejected through the catch block below.
					String message = sync_user_res.getString("message");
				
					// Lower-casing first means "COMPLETED", "Completed" and "sync completed" all
					// match, and the match may sit anywhere in the text.
					if(message.toLowerCase().contains("completed")){
						// getJSONArray throws when "placeholders" is missing or is not an array,
						// which again leaves the result false.
						JSONArray placeholders = sync_user_res.getJSONArray("placeholders");
		                
		                // An empty array fails the check even when the message says completed, so
		                // such a reply is neither cached nor loaded by onSyncResponse.
		                if(placeholders!=null&&placeholders.length()>0)
		                {
		                	isValidResponse = true;
		                } 
					}
                  	
				} catch (JSONException e) {
					// The exception is printed and swallowed; the caller sees only false and takes
					// its invalid-reply path.
					e.printStackTrace();
				}
        }
        // Stays false on every path except a completed message with a non-empty placeholders
        // array.
        return isValidResponse;
    }

   
    
    /**
     * Hands the context and app ID to the MediationFetcher singleton, the same object sendStats
     * later calls syncUserDevice on.
     */
    public void initFetcher(Context context, String appID) {
        MediationFetcher.getInstance().init(context, appID);
    }

    /**
     * This copies the server's mediation model onto the DraviZa object. A null model changes
     * nothing. For most fields a null value keeps the previous setting. Logging and isHideAds are
     * always reset, and auto mediation and priority mode are only ever switched on here, never
     * off.
     */
    public void applyMediationDetail(AppMediationDetail appMediationObj, DraviZa draviZaObj) {
		
        if (appMediationObj != null) {
            // The mode is lower-cased before the match, so "Test", "TEST" or "test_mode" turn
            // logging on, while "live" or a null mode turn it off.
            if (appMediationObj.mediationMode != null && appMediationObj.mediationMode.toLowerCase().contains("test")) {
                draviZaObj.EnableLog(true);
            } else {
            	draviZaObj.EnableLog(false);
            }

            // Null leaves ChildDirected as it was; "1" sets it, and any other string, such as "0"
            // or "true", clears it.
            if (appMediationObj.childDirected != null) {
                if (appMediationObj.childDirected.equals("1"))
                {
                    draviZaObj.ChildDirected = true;
                } else{
                    draviZaObj.ChildDirected = false;
                }
            }

            // The match is exact, so "01", " 1" or "true" do not enable auto mediation.
            if (appMediationObj.isRtb != null && appMediationObj.isRtb.equals("1")) {
                draviZaObj.setAutoMediation(true);
            }
            // supportURL is copied into supportEmail as it is, with no check on its format.
            if (appMediationObj.supportURL != null) {
                draviZaObj.supportEmail = appMediationObj.supportURL;
            }

            // Like the other optional strings, a null URL keeps whatever DraviZa already held
            // rather than clearing it.
            if (appMediationObj.gpMoreAppsURL != null) {
                draviZaObj.gpMoreAppsURL = appMediationObj.gpMoreAppsURL;
            }

            if (appMediationObj.gpRateUsURL != null) {
                draviZaObj.gpRateUsURL = appMediationObj.gpRateUsURL;
            }

            // These three values are written through PrefsHelper rather than onto DraviZa, so they
            // are stored beyond this object; a null from the server keeps the stored value.
            if (appMediationObj.appID != null) {
                PrefsHelper.putString("DraviZa_AppID", appMediationObj.appID);
            }
            if (appMediationObj.region != null) {
                PrefsHelper.putString("DraviZa_Region", appMediationObj.region);
            }
            if (appMediationObj.sessionToken != null) {
                PrefsHelper.putString("sessionToken", appMediationObj.sessionToken);
            }

            // The match is case-sensitive and partial: "priority" or "priority_queue" select
            // Priority, while "Priority" does not.
            if (appMediationObj.adsQueueType != null && appMediationObj.adsQueueType.contains("priority")) {
                draviZaObj.setShowAdMechanism(DraviZaShowAdMechanism.Priority);
            }

            // The local prefs flag wins over the server. When "draviza_hide_all_ads" is 1, ads
            // stay hidden whatever isHideAds says. The default 0 lets the server value decide, and
            // a null or non-"1" server value shows ads.
            if (PrefsHelper.getInt("draviza_hide_all_ads", 0) == 1) {
                draviZaObj.isHideAds = true;
            } else if (appMediationObj.isHideAds != null && appMediationObj.isHideAds.equals("1")) {
                draviZaObj.isHideAds = true;
            } else {
                draviZaObj.isHideAds = false;
            }
            // Logs the final value after the prefs override, not the raw server field.
            CALogManager.Instance().Log(LogType.INFO, MediationManager.class.getSimpleName(), DeviceUtils.getMethodName(), "isHideAds",
                    "" + draviZaObj.isHideAds);

            // With no sequences, scenesArray and the placeholder data set keep whatever they held
            // before this call.
            if (appMediationObj.sequences != null) {

                int size = appMediationObj.sequences.size();
                // scenesArray is replaced as a whole, so scene i always matches sequence i, and
                // the previous array is dropped even when the new one is shorter.
                draviZaObj.scenesArray = new Scene[size];
                
                for (int i = 0; i < size; i++) {

                    Sequences seq = appMediationObj.sequences.get(i);
                	
                    // Every scene gets fresh config objects for all eight formats, so each of
                    // these config fields is non-null after this method and no setting carries
                    // over from the previous scenesArray.
                    draviZaObj.scenesArray[i] = new Scene();
                    draviZaObj.scenesArray[i].interactive = new InteractiveConfig();
                    draviZaObj.scenesArray[i].interstitial = new InterstitialConfig();
                    draviZaObj.scenesArray[i].staticInterstitial = new StaticInterstitialConfig();
                    draviZaObj.scenesArray[i].rewardedVideo = new RewardedVideoConfig();
                    draviZaObj.scenesArray[i].nativeAd = new NativeConfig();
                    draviZaObj.scenesArray[i].banner = new BannerConfig();
                    draviZaObj.scenesArray[i].icon = new IconConfig();
                    draviZaObj.scenesArray[i].appOpen = new AppOpenConfig();
                    // Native, banner and icon start disabled and are turned on below only when the
                    // sequence carries a detail block for that format whose enabled flag is set.
                    draviZaObj.scenesArray[i].nativeAd.enabled = false;
                    draviZaObj.scenesArray[i].banner.enabled = false;
                    draviZaObj.scenesArray[i].icon.enabled = false;

                    // The skip flags need the exact string "1"; null or any other value gives
                    // false.
                    if (seq.isFirstSkip != null && seq.isFirstSkip.equals("1")) {
                        draviZaObj.scenesArray[i].interstitial.firstSkip = true;
                    } else {
                        draviZaObj.scenesArray[i].interstitial.firstSkip = false;
                    }

                    if (seq.isFirstSkipStaticInterstitial != null && seq.isFirstSkipStaticInterstitial.equals("1")) {
                        draviZaObj.scenesArray[i].staticInterstitial.firstSkip = true;
                    } else {
                        draviZaObj.scenesArray[i].staticInterstitial.firstSkip = false;
                    }

                    // This one uses contains rather than equals, so "1", "10" or "21" all set
                    // firstSkip for rewarded video, while the interstitial, static and interactive
                    // flags accept only "1" exactly.
                    if (seq.isFirstSkipRewardedVideo != null && seq.isFirstSkipRewardedVideo.contains("1")) {
                        draviZaObj.scenesArray[i].rewardedVideo.firstSkip = true;
                    } else {
                        draviZaObj.scenesArray[i].rewardedVideo.firstSkip = false;
                    }

                    if (seq.isFirstSkipInteractive != null && seq.isFirstSkipInteractive.equals("1")) {
                        draviZaObj.scenesArray[i].interactive.firstSkip = true;
                    } else {
                        draviZaObj.scenesArray[i].interactive.firstSkip = false;
                    }

                    // For a String, contentEquals compares characters just as equals does; null
                    // means disabled.
                    boolean isStaticInterstitialEnabled = (seq.isStaticInterstitial != null) &&
                            seq.isStaticInterstitial.contentEquals("1");
                    draviZaObj.scenesArray[i].setStaticInterstitial(isStaticInterstitialEnabled);

                    // convertStringToInt turns the server's string ID into the int that
                    // fromInteger maps to a network enum.
                    draviZaObj.scenesArray[i].interstitial.failOverAdNetwork =
                            InterstitialAdNetwork.fromInteger(CAUtils.convertStringToInt(seq.failOverAdID));

                    // Static interstitial reuses seq.failOverAdID, the same field as the
                    // interstitial above, mapped through StaticInterstitialAdNetwork instead, so
                    // one server ID sets the fail-over for both formats.
                    draviZaObj.scenesArray[i].staticInterstitial.failOverAdNetwork =
                            StaticInterstitialAdNetwork.fromInteger(CAUtils.convertStringToInt(seq.failOverAdID));

                    // Rewarded, interactive, banner and native each read their own fail-over field
                    // from the sequence.
                    draviZaObj.scenesArray[i].rewardedVideo.failOverAdNetwork =
                            RewardedAdNetwork.fromInteger(CAUtils.convertStringToInt(seq.failOverAdIDRewardedVideo));

                    draviZaObj.scenesArray[i].interactive.failOverAdNetwork =
                            InteractiveAdNetwork.fromInteger(CAUtils.convertStringToInt(seq.failOverAdIDInteractive));

                    draviZaObj.scenesArray[i].banner.failOverAdNetwork =
                            BannerAdNetwork.fromInteger(CAUtils.convertStringToInt(seq.failOverAdIDBanner));

                    draviZaObj.scenesArray[i].nativeAd.failOverAdNetwork =
                            AdNetworkNameNative.fromInteger(CAUtils.convertStringToInt(seq.failOverAdIDNative));

                    // seqTitleID picks the placeholder name that ties scene index i to a
                    // placement.
                    PlaceholderName placeholderName = PlaceholderName.fromInteger(
                            CAUtils.convertStringToInt(seq.seqTitleID));

                    draviZaObj.scenesArray[i].placeholderName = placeholderName;
                    // Records which scene index serves this placeholder, so a lookup by name can
                    // reach scenesArray[i].
                    draviZaObj.getPlaceholderDataSet().placeholderIndexes.put(placeholderName, i);

                    // defaultIndex changes only when a Default placeholder appears; if none does,
                    // it keeps its earlier value.
                    if (placeholderName == PlaceholderName.Default)
                        draviZaObj.getPlaceholderDataSet().defaultIndex = i;
                    
                    //Static Interstitials
                    int length = (seq.staticInterstitialAdsDetail != null ?
                            seq.staticInterstitialAdsDetail.size(): 0);
                    
                    // A missing list yields a zero-length array rather than null, so adNetworks
                    // always has a length, 0 in that case.
                    draviZaObj.scenesArray[i].staticInterstitial.adNetworks = new StaticInterstitialAdNetwork[length];
                    for (int j = 0; j < length; j++) {
                        // The j-th array slot takes the j-th server entry, so the server's order
                        // of networks is kept.
                        int iID = CAUtils.convertStringToInt(
                                seq.staticInterstitialAdsDetail.get(j).adID);
                        draviZaObj.scenesArray[i].staticInterstitial.adNetworks[j] = StaticInterstitialAdNetwork.fromInteger(iID);
                    }

                    // A placeholder counts as DraviZa-only when its list holds exactly one
                    // network and that is the DraviZa one. The length check also keeps [0] from
                    // being read on an empty array.
                    boolean isDraviZaEnabled = (draviZaObj.scenesArray[i].staticInterstitial.adNetworks.length == 1) &&
                            (draviZaObj.scenesArray[i].staticInterstitial.adNetworks[0] == StaticInterstitialAdNetwork.CONSOLIADSSTATICINTERSTITIAL);
                    if (isDraviZaEnabled) {
                        // This method only adds to the DraviZa-only placeholder collections and
                        // never removes from them.
                        draviZaObj.getPlaceholderDataSet()
                                .draviZaStaticInterstitialPlaceholders.add(placeholderName);
                    }

                    //Interstitials
                    length = (seq.interstitialAdsDetail != null ?
                            seq.interstitialAdsDetail.size() : 0);
                    // Same pattern for interstitials. Example: a list of one entry whose adID maps
                    // to InterstitialAdNetwork.DRAVIZA gives a one-element array and the
                    // placeholder is added to draviZaInterstitialPlaceholders below; two entries,
                    // even with DRAVIZA first, do not add it.
                    draviZaObj.scenesArray[i].interstitial.adNetworks = new InterstitialAdNetwork[length];
                    for (int j = 0; j < length; j++) {
                        int iID = CAUtils.convertStringToInt(
                                seq.interstitialAdsDetail.get(j).adID);
                        draviZaObj.scenesArray[i].interstitial.adNetworks[j] = InterstitialAdNetwork.fromInteger(iID);
                    }

                    isDraviZaEnabled = (draviZaObj.scenesArray[i].interstitial.adNetworks.length == 1) &&
                            (draviZaObj.scenesArray[i].interstitial.adNetworks[0] == InterstitialAdNetwork.DRAVIZA);
                    if (isDraviZaEnabled) {
                        draviZaObj.getPlaceholderDataSet()
                                .draviZaInterstitialPlaceholders.add(placeholderName);
                    }

                    //App open
                    length = (seq.appOpenAdsDetail != null) ? seq.appOpenAdsDetail.size() : 0;
                    // App open networks are copied the same way, but unlike interstitial, static,
                    // rewarded, native, icon and banner, no DraviZa-only placeholder collection is
                    // filled for them.
                    draviZaObj.scenesArray[i].appOpen.adNetworks = new AppOpenAdNetwork[length];
                    for (int j = 0; j < length; j++) {
                        int iID = CAUtils.convertStringToInt(seq.appOpenAdsDetail.get(j).adID);
                        draviZaObj.scenesArray[i].appOpen.adNetworks[j] = AppOpenAdNetwork.fromInteger(iID);
                    }


                    //Rewarded Video
                    length = seq.rewardedVideoAdsDetail != null ? seq.rewardedVideoAdsDetail.size() : 0;
                    // A missing rewarded list gives a zero-length array, which fails the length
                    // check below.
                    draviZaObj.scenesArray[i].rewardedVideo.adNetworks = new RewardedAdNetwork[length];
                    for (int j = 0; j < length; j++) {
                        int iID = CAUtils.convertStringToInt(
                                seq.rewardedVideoAdsDetail.get(j).adID);
                        draviZaObj.scenesArray[i].rewardedVideo.adNetworks[j] = RewardedAdNetwork.fromInteger(iID);
                    }

                    isDraviZaEnabled = (draviZaObj.scenesArray[i].rewardedVideo.adNetworks != null) &&
                            (draviZaObj.scenesArray[i].rewardedVideo.adNetworks.length == 1) &&
                            (draviZaObj.scenesArray[i].rewardedVideo.adNetworks[0] == RewardedAdNetwork.CONSOLIADSREWARDEDVIDEO);
                    if (isDraviZaEnabled) {
                        draviZaObj.getPlaceholderDataSet()
                                .draviZaRewardedVideoPlaceholders.add(placeholderName);
                    }

                    //Interactive ads
                    length = (seq.interactiveAdsDetail != null ? seq.interactiveAdsDetail.size() : 0);
                    // Interactive networks are copied the same way and, like app open, fill no
                    // DraviZa-only collection.
                    draviZaObj.scenesArray[i].interactive.adNetworks = new InteractiveAdNetwork[length];
                    for (int j = 0; j < length; j++) {
                        int iID = CAUtils.convertStringToInt(
                                seq.interactiveAdsDetail.get(j).adID);
                        draviZaObj.scenesArray[i].interactive.adNetworks[j] = InteractiveAdNetwork.fromInteger(iID);
                    }

                    //Native
                    if (seq.nativeAdsDetail != null) {
                        // Networks, size and enabled flag are set only when the sequence has a
                        // native detail list; otherwise adNetworks keeps what the new NativeConfig
                        // was built with and enabled stays false.
                        length = seq.nativeAdsDetail.size();
                        draviZaObj.scenesArray[i].nativeAd.adNetworks =
                                new AdNetworkNameNative[length];
                        for (int j = 0; j < length; j++) {
                            int iID = CAUtils.convertStringToInt(seq.nativeAdsDetail.get(j).adID);
                            draviZaObj.scenesArray[i].nativeAd.adNetworks[j] = AdNetworkNameNative.fromInteger(iID);
                        }
                        // Width and height go through getIntFromString, not convertStringToInt as
                        // the IDs do.
                        draviZaObj.scenesArray[i].nativeAd.width =  CAUtils.getIntFromString(seq.nativeWidth);
                        draviZaObj.scenesArray[i].nativeAd.height =  CAUtils.getIntFromString(seq.nativeHeight);
                        // An empty native list still takes nativeEnabled from the sequence,
                        // together with a zero-length adNetworks array.
                        draviZaObj.scenesArray[i].nativeAd.enabled = seq.nativeEnabled;
                    }

                    // The null check covers the case where no native detail was sent, adNetworks
                    // was not assigned above and the new config left it null.
                    isDraviZaEnabled = (draviZaObj.scenesArray[i].nativeAd.adNetworks != null) &&
                            (draviZaObj.scenesArray[i].nativeAd.adNetworks.length == 1) &&
                            (draviZaObj.scenesArray[i].nativeAd.adNetworks[0] == AdNetworkNameNative.CONSOLIADSNATIVE);
                    if (isDraviZaEnabled) {
                        draviZaObj.getPlaceholderDataSet()
                                .draviZaNativePlaceholders.add(placeholderName);
                    }

                    //Icon Ads
                    if (seq.iconAdsDetail != null) {
                        // Icons take one detail object rather than a list: one network, one size
                        // and one enabled flag.
                        int iconId = CAUtils.convertStringToInt(seq.iconAdsDetail.adID);
                        int sizeId = CAUtils.convertStringToInt(seq.iconAdsDetail.size);
                        draviZaObj.scenesArray[i].icon.adNetwork =
                                IconAdNetwork.fromInteger(iconId);
                        // The size string maps through IconSize.fromInteger, the same int-to-enum
                        // path as the network.
                        draviZaObj.scenesArray[i].icon.size = IconSize.fromInteger(sizeId);
                        draviZaObj.scenesArray[i].icon.enabled = seq.iconAdsDetail.enabled;
                    }

                    // For icons the test is simply whether the one network is the DraviZa icon
                    // network. There is no list length to check.
                    isDraviZaEnabled = (draviZaObj.scenesArray[i].icon != null) &&
                            (IconAdNetwork.CONSOLIADSICONAD == draviZaObj.scenesArray[i].icon.adNetwork);
                    if (isDraviZaEnabled) {
                        draviZaObj.getPlaceholderDataSet()
                                .draviZaIconPlaceholders.add(placeholderName);
                    }

                    //Banners
                    if (seq.bannerAdsDetail != null) {
                        // Networks, size, position and enabled flag come only from a present
                        // bannerAdsDetail; without it the banner stays disabled from the default
                        // set above.
                        length = seq.bannerAdsDetail.size();
                        draviZaObj.scenesArray[i].banner.adNetworks =
                                new BannerAdNetwork[length];
                        for (int j = 0; j < length; j++) {
                            int iID = CAUtils.convertStringToInt(seq.bannerAdsDetail.get(j).adID);
                            draviZaObj.scenesArray[i].banner.adNetworks[j] = BannerAdNetwork.fromInteger(iID);
                        }
                        // Size and position are sequence-level strings, separate from the
                        // per-network list, each turned into an int and then into its enum.
                        int bannerSizeId = CAUtils.convertStringToInt(seq.bannerSize);
                        draviZaObj.scenesArray[i].banner.size = BannerSize.fromInteger(bannerSizeId);
                        int position = CAUtils.convertStringToInt(seq.bannerPosition);
                        draviZaObj.scenesArray[i].banner.position = BannerPosition.fromInteger(position);
                        draviZaObj.scenesArray[i].banner.enabled = seq.bannerEnabled;
                    }

                    // As with native, adNetworks may not have been assigned when bannerAdsDetail
                    // was absent, hence the null check before reading length and [0].
                    isDraviZaEnabled = (draviZaObj.scenesArray[i].banner.adNetworks != null) &&
                            (draviZaObj.scenesArray[i].banner.adNetworks.length == 1) &&
                            (draviZaObj.scenesArray[i].banner.adNetworks[0] == BannerAdNetwork.CONSOLIADSBANNER);
                    if (isDraviZaEnabled)
                        draviZaObj.getPlaceholderDataSet()
                                .draviZaBannerPlaceholders.add(placeholderName);
                }

            }

            // Ad unit IDs are applied after all scenes; each entry names a value type and a
            // provider, and setAdIdForNetwork decides which adIDList field, if any, receives
            // adValue.
            if (appMediationObj.adIDsDetail != null) {

            	for (int i = 0; i < appMediationObj.adIDsDetail.size(); i++) {
                    ADIDS adIdObj = appMediationObj.adIDsDetail.get(i);

                    // Both adValueType and OS arrive as numeric strings and go through
                    // convertStringToInt before their enum lookups; the OS field selects the
                    // AdSdkProvider.
                    AdValueType adValueType = AdValueType.fromInteger(CAUtils.convertStringToInt(adIdObj.adValueType));
                    AdSdkProvider adSdkProvider = AdSdkProvider.fromInteger(CAUtils.convertStringToInt(adIdObj.OS));

                    setAdIdForNetwork(adValueType, adSdkProvider,
                            adIdObj.adValue, draviZaObj);
                }

            }
        }

    }

    /**
     * Stores one ad unit ID into the adIDList field named by adType and provider. Only the Google
     * and Amazon providers write anything; any other provider matches neither check and changes
     * nothing. A later entry with the same type and provider overwrites an earlier one, so the
     * last entry in adIDsDetail wins.
     */
    private void setAdIdForNetwork(AdValueType adType, AdSdkProvider os,
                                   String adID, DraviZa draviZaObj) {
        // Switching on an enum needs adType to be non-null, since Java throws NullPointerException
        // for a null switch value; adType values with no case fall through the switch, which has
        // no default, and are ignored.
        switch (adType) {
            // Each case has the same shape: the Google provider fills the google-prefixed field,
            // the Amazon provider the amazon-prefixed one, and the break stops fall-through into
            // the next type.
            case GoogleInterstitialID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInterstitialID = adID;
                }

                // The two checks are separate ifs rather than else-if, but os holds one value, so
                // at most one of them assigns.
                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInterstitialID = adID;
                }
                break;

            case GoogleInterstitialVideoID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInterstitialVideoID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInterstitialVideoID = adID;
                }
                break;

            case GoogleInterstitialHTML5ID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInterstitialHTML5ID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInterstitialHTML5ID = adID;
                }
                break;

            case GoogleRewardedVideoID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleRewardedVideoID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonRewardedVideoID = adID;
                }
                break;

            case GooglePreInterstitialVideoID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googlePreInterstitialVideoID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonPreInterstitialVideoID = adID;
                }
                break;

            case GooglePostInterstitialVideoID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googlePostInterstitialVideoID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonPostInterstitialVideoID = adID;
                }
                break;

            case GoogleBannerID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleBannerID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonBannerID = adID;
                }
                break;

            case GoogleNativeID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleNativeID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonNativeID = adID;
                }
                break;

            case GoogleLinkAdID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleLinkAdID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonLinkAdID = adID;
                }
                break;

            case GoogleBannerAdLargeID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleBannerAdLargeID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonBannerAdLargeID = adID;
                }
                break;

            case GoogleLayoutIconAdID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleLayoutIconAdID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonLayoutIconAdID = adID;
                }
                break;

            case GoogleJSONIconAdID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleJSONIconAdID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonJSONIconAdID = adID;
                }
                break;

            case GoogleDisplayOverAppInterstitial:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleDisplayOverAppInterstitial = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonDisplayOverAppInterstitial = adID;
                }
                break;

            case GoogleInternalLinkAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInternalLinkAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInternalLinkAd = adID;
                }
                break;

            case GoogleInterstitialHTML5ResponsiveID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInterstitialHTML5ResponsiveID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInterstitialHTML5ResponsiveID = adID;
                }
                break;

            case GoogleLinkAdVideo:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleLinkAdVideo = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonLinkAdVideo = adID;
                }
                break;

            case GoogleLinkAdTextBox:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleLinkAdTextBox = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonLinkAdTextBox = adID;
                }
                break;

            case GoogleInterstitialVideoCompanionID:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInterstitialVideoCompanionID = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInterstitialVideoCompanionID = adID;
                }
                break;

            case GoogleBannerWithBanner:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleBannerWithBanner = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonBannerWithBanner = adID;
                }
                break;

            case GoogleInAppHTML5ResponsiveAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5ResponsiveAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5ResponsiveAd = adID;
                }
                break;

            case GoogleClickToMobileNumberTextLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleClickToMobileNumberTextLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonClickToMobileNumberTextLinkAds = adID;
                }
                break;

            case GoogleClickToPostalAddressTextLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleClickToPostalAddressTextLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonClickToPostalAddressTextLinkAds = adID;
                }
                break;

            case GoogleClickToPhoneCallAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleClickToPhoneCallAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonClickToPhoneCallAds = adID;
                }
                break;

            case GoogleClickToMessageTextLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleClickToMessageTextLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonClickToMessageTextLinkAds = adID;
                }
                break;

            case GoogleClickToEmailTextLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleClickToEmailTextLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonClickToEmailTextLinkAds = adID;
                }
                break;

            case GoogleClickFileDownloadTextLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleClickFileDownloadTextLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonClickFileDownloadTextLinkAds = adID;
                }
                break;

            case GoogleVideoCallLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleVideoCallLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonVideoCallLinkAds = adID;
                }
                break;

            case GoogleChatLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleChatLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonChatLinkAds = adID;
                }
                break;

            case GoogleWhatsappLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleWhatsappLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonWhatsappLinkAds = adID;
                }
                break;

            case GoogleAppLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleAppLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonAppLinkAds = adID;
                }
                break;

            case GoogleEmailComposerLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleEmailComposerLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonEmailComposerLinkAds = adID;
                }
                break;

            case GoogleMessageComposerLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleMessageComposerLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonMessageComposerLinkAds = adID;
                }
                break;

            case GoogleDialPadDialerLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleDialPadDialerLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonDialPadDialerLinkAds = adID;
                }
                break;

            case GoogleDialPadEmergencyNumberLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleDialPadEmergencyNumberLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonDialPadEmergencyNumberLinkAds = adID;
                }
                break;

            case GoogleFacebookProfileLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleFacebookProfileLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonFacebookProfileLinkAds = adID;
                }
                break;

            case GoogleMWYoutubeChannelLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleMWYoutubeChannelLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonMWYoutubeChannelLinkAds = adID;
                }
                break;

            case GoogleMWFacebookPageLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleMWFacebookPageLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonMWFacebookPageLinkAds = adID;
                }
                break;

            case GoogleMWFacebookGroupLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleMWFacebookGroupLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonMWFacebookGroupLinkAds = adID;
                }
                break;

            case GoogleMWTwitterPageLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleMWTwitterPageLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonMWTwitterPageLinkAds = adID;
                }
                break;

            case GoogleMWGooglePlusLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleMWGooglePlusLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonMWGooglePlusLinkAds = adID;
                }
                break;

            case GoogleTextOverAppInterstitial:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleTextOverAppInterstitial = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonTextOverAppInterstitial = adID;
                }
                break;

            case GoogleBigTVVideo:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleBigTVVideo = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonBigTVVideo = adID;
                }
                break;

            case GoogleBigTVOnlineShopping:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleBigTVOnlineShopping = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonBigTVOnlineShopping = adID;
                }
                break;

            case GoogleMessenger:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleMessenger = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonMessenger = adID;
                }
                break;

            case GoogleAppOwnWebPageLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleAppOwnWebPageLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonAppOwnWebPageLinkAds = adID;
                }
                break;

            case GoogleOwnWebPageLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleOwnWebPageLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonOwnWebPageLinkAds = adID;
                }
                break;

            case GoogleTextBoxNoteTextLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleTextBoxNoteTextLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonTextBoxNoteTextLinkAds = adID;
                }
                break;

            case GoogleMWInstagramProfileLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleMWInstagramProfileLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonMWInstagramProfileLinkAds = adID;
                }
                break;

            case GoogleMWMeetupProfileLinkAds:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleMWMeetupProfileLinkAds = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonMWMeetupProfileLinkAds = adID;
                }
                break;

            case GoogleCEAInAppNonSkippableVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInAppNonSkippableVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInAppNonSkippableVideoAd = adID;
                }
                break;

            case GoogleCEAInAppDistortionAllowedVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInAppDistortionAllowedVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInAppDistortionAllowedVideoAd = adID;
                }
                break;

            case GoogleCEAInAppSkippableVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInAppSkippableVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInAppSkippableVideoAd = adID;
                }
                break;

            case GoogleCEAInAppDistortionAllowedSkippableVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInAppDistortionAllowedSkippableVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInAppDistortionAllowedSkippableVideoAd = adID;
                }
                break;

            case GoogleCEAInAppWebViewVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInAppWebViewVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInAppWebViewVideoAd = adID;
                }
                break;

            case GoogleCEAInterstitialInAppNonSkippableVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInterstitialInAppNonSkippableVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInterstitialInAppNonSkippableVideoAd = adID;
                }
                break;

            case GoogleCEAInterstitialInAppDistortionAllowedVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInterstitialInAppDistortionAllowedVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInterstitialInAppDistortionAllowedVideoAd = adID;
                }
                break;

            case GoogleCEAInterstitialInAppSkippableVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInterstitialInAppSkippableVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInterstitialInAppSkippableVideoAd = adID;
                }
                break;

            case GoogleCEAInterstitialInAppDistortionAllowedSkippableVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInterstitialInAppDistortionAllowedSkippableVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInterstitialInAppDistortionAllowedSkippableVideoAd = adID;
                }
                break;

            case GoogleCEAInterstitialInAppWebViewVideoAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleCEAInterstitialInAppWebViewVideoAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonCEAInterstitialInAppWebViewVideoAd = adID;
                }
                break;

            case GoogleAudioCall:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleAudioCall = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonAudioCall = adID;
                }
                break;

            case GoogleNativeTVIcon:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleNativeTVIcon = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonNativeTVIcon = adID;
                }
                break;

            case GoogleNativeHorizontal:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleNativeHorizontal = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonNativeHorizontal = adID;
                }
                break;

            case GoogleNativeVertical:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleNativeVertical = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonNativeVertical = adID;
                }
                break;

            case GoogleNativeSquare:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleNativeSquare = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonNativeSquare = adID;
                }
                break;

            case GoogleInAppHTML5ResponsiveAdIcon:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5ResponsiveAdIcon = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5ResponsiveAdIcon = adID;
                }
                break;

            case GoogleInAppHTML5ResponsiveAdSquareLarge:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5ResponsiveAdSquareLarge = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5ResponsiveAdSquareLarge = adID;
                }
                break;

            case GoogleInAppHTML5ResponsiveAdSquareSmall:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5ResponsiveAdSquareSmall = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5ResponsiveAdSquareSmall = adID;
                }
                break;

            case GoogleInAppHTML5ITV:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5ITV = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5ITV = adID;
                }
                break;

            case GoogleInAppHTML5RectangleMedium:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5RectangleMedium = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5RectangleMedium = adID;
                }
                break;

            case GoogleInAppHTML5RectangleSmall:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5RectangleSmall = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5RectangleSmall = adID;
                }
                break;

            case GoogleInAppHTML5FullScreenPortrait:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5FullScreenPortrait = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5FullScreenPortrait = adID;
                }
                break;

            case GoogleInAppHTML5FullScreenLandscape:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5FullScreenLandscape = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5FullScreenLandscape = adID;
                }
                break;

            case GoogleInAppHTML5FullScreenAuto:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5FullScreenAuto = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5FullScreenAuto = adID;
                }
                break;

            case GoogleInAppHTML5InterstitialAd:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5InterstitialAd = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5InterstitialAd = adID;
                }
                break;

            case GoogleInAppHTML5BannerAd320x480:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5BannerAd320x480 = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5BannerAd320x480 = adID;
                }
                break;

            case GoogleInAppHTML5BannerAd300x250:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5BannerAd300x250 = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5BannerAd300x250 = adID;
                }
                break;

            case GoogleInAppHTML5BannerAd300x50:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5BannerAd300x50 = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5BannerAd300x50 = adID;
                }
                break;

            case GoogleInAppHTML5BannerAd320x50:

                if (os == AdSdkProvider.Google) {
                    draviZaObj.adIDList.googleInAppHTML5BannerAd320x50 = adID;
                }

                if (os == AdSdkProvider.Amazon) {
                    draviZaObj.adIDList.amazonInAppHTML5BannerAd320x50 = adID;
                }
                // Last case; an adType not listed above leaves adIDList as it was.
                break;
        }

    }

    /* ************************************************************************************************
     * ...
     * Overrides
     * ...
     * ************************************************************************************************
     */
    @Override
    public void onSyncResponse(String response, String statsArray) {

        // Stopped before validation, so the elapsed time is logged for valid and invalid replies
        // alike.
        syncTimer.stop();
        CALogManager.printWarningMessage("Sync in time : " + syncTimer.getElapsedTime());
        // Only a valid reply is cached and has its stats marked sent; an invalid one keeps the
        // previous "appJson" and leaves the stats unmarked.
        if (isValidResponse(response)) {
            // Cached even when mediation is already loaded, so the next loadCachedMediation starts
            // from this newer JSON.
            PrefsHelper.putString("appJson", response);
            StatsStore.markStatsSent(statsArray);
            // If cached JSON was already queued, the fresh reply is not applied now and only
            // replaces the cache for the next start-up; otherwise this is the first config of the
            // session and is queued at once.
            if (!mediationLoaded) {
                CALogManager.Instance().SafeLog(LogType.DEV, MediationManager.class.getSimpleName(),
                        DeviceUtils.getMethodName(), "Loading mediation from server, json:  ", response);

                loadMediationJson(response);
            }

        } else {
            CALogManager.Instance().SafeLog(LogType.INFO, MediationManager.class.getSimpleName(),
                    DeviceUtils.getMethodName(), "Invalid server response: ", response);
            // Reports the failure only when no config has been loaded; see logResponseError.
            logResponseError();
        }
    }

    /**
     * Delegates to handleSyncResult, which, unlike onSyncResponse, neither caches nor queues
     * mediation.
     */
    @Override
    public void onSyncResult(String resultJson, String statsArray) {
        handleSyncResult(resultJson, statsArray);
    }

    /**
     * Logs the error text and then reports it the same way as an invalid reply; no stats are
     * marked sent.
     */
    @Override
    public void onSyncError(String error) {
        CALogManager.Instance().Log(LogType.INFO, MediationManager.class.getSimpleName(),
                DeviceUtils.getMethodName(), "onSyncUserDeviceError :  ", error);
            logResponseError();
    }

    /**
     * Passes ad load failures unchanged to the AdFailureReporter singleton.
     */
    @Override
    public void onAdLoadFailed(String requestID, AdFormat adType, int errorCode) {
        AdFailureReporter.getInstance().onAdLoadFailed(requestID, adType, errorCode);
    }
    
    /* ************************************************************************************************
     * ...
     * Utils
     * ...
     * ************************************************************************************************
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Wraps the JSON in a MediationRequest and adds it to RequestQueue instead of parsing it here.
     * With this manager set as publisher, any Message the request publishes comes back through
     * publishToUiThread onto the main thread.
     */
    public void loadMediationJson(String json) {
        MediationRequest request = new MediationRequest(json);
        request.setPublisher(this);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Marks the stats sent when "message" contains "completed" in any case, then saves a non-empty
     * sessionToken. The lookups run in order, so a reply without "message" throws before anything
     * is marked, while a completed reply without "sessionToken" still marks the stats and then
     * throws, keeping the stored token. Example: {"message":"Completed","sessionToken":""} marks
     * the stats and keeps the old token.
     */
    public void handleSyncResult(String resultJson, String statsArray) {
        if (resultJson != null) {

            try {
                JSONObject res = new JSONObject(resultJson);
                String msg = res.getString("message");

                if (msg != null && msg.toLowerCase().contains("completed")) {
                    StatsStore.markStatsSent(statsArray);
                }

                String newSessionToken = res.getString("sessionToken");
                // An empty token is skipped, so the previously stored "sessionToken" survives.
                if (newSessionToken != null && !newSessionToken.equals("")) {
                    PrefsHelper.putString("sessionToken", newSessionToken);
                }

            } catch (JSONException e) {
                // Parse failures are printed and otherwise ignored; the caller gets no signal.
                e.printStackTrace();
            }

        }
    }

    /**
     * Start-up path: queues the JSON cached by an earlier valid reply, if any, and then requests a
     * fresh sync. An empty or absent "appJson" skips the cached load and leaves mediationLoaded
     * false, so the fresh reply is applied when it arrives.
     */
    public void loadCachedMediation() {
        String json = PrefsHelper.getString("appJson", "");
        if (!TextUtils.isEmpty(json)) {
            // With DebugFlags.ignoreCachedMediation set, the cache is read but neither queued nor
            // counted as loaded, so the server reply decides the config.
            if (!DebugFlags.ignoreCachedMediation) {
                // Set before queuing, so a sync reply arriving later is cached but not queued a
                // second time.
                mediationLoaded = true;
                CALogManager.Instance().SafeLog(LogType.DEV, MediationManager.class.getSimpleName(),
                        DeviceUtils.getMethodName(), "Loading mediation from prefs, json:  ", json);
                loadMediationJson(json);
            }
        }

        // Runs whether or not the cache was used, keeping the cache refreshed for the next
        // start-up.
        fetchMediation();
    }

    /**
     * Logs at ERROR only while nothing has been loaded, since then the session has no config to
     * show ads with; once cached mediation is loaded, a failed sync logs nothing here.
     */
    public void logResponseError() {
        if (!mediationLoaded) {
            CALogManager.Instance().Log(LogType.ERROR, MediationManager.class.getSimpleName(),
                    DeviceUtils.getMethodName(), "Mediation response error", "unable to show ads in this session due to invalid response");
        }
    }

    /**
     * Called from worker code with a Message to deliver; sendMessage puts it on the main looper's
     * queue and returns without waiting for it to be handled.
     */
    @Override
    public void publishToUiThread(Message m) {
        if (mainHandler != null)
            mainHandler.sendMessage(m);
    }


    /**
     * Inner rather than static, so each instance keeps a reference to the enclosing
     * MediationManager; the mainHandler field holds the one this class creates.
     */
    public class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            // The looper passed in decides which thread handleMessage runs on; mainHandler passes
            // the main looper.
            super(looper);
        }

        @Override
        public void handleMessage(Message m) {
            // Message 2 triggers the post-fetch callback on DraviZa. Other message codes are
            // ignored.
            switch (m.what) {
                case 2: {
                    // DraviZa.Instance() is looked up when the message is handled, not when it was
                    // sent.
                    DraviZa.Instance().onPostFetchMediation();
                    break;
                }

            }
        }
    }

}
