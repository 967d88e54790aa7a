/*
 * Loads fifteen ad ids and flags from the private preferences file, refreshes them over the
 * network when a connection exists, and then moves on. The remote text is fetched asynchronously
 * with OkHttp, parsed into the static fields, written back to the same preferences, and next() is
 * posted to the UI thread. next() may show a consent dialog, and goToMain() then either opens
 * CALBEFEN_Start_Activity at once or starts a 15-second CountDownTimer. That timer polls the
 * application's appOpenAdManager to show an app-open ad before leaving. The timer is held in a
 * field so that onDestroy can cancel it.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Splash screen that loads the ad ids and flags, refreshes them from a remote text file when
 * online, asks for consent if needed, and then opens CALBEFEN_Start_Activity, showing an app-open
 * ad first unless appopen_splash is "11".
 */
public class SplashActivity extends Activity {

    /**
     * These initial values only last until getOnlineIds replaces every field with its stored
     * value, or "11" if it was never stored. The fields are written on the OkHttp callback thread
     * and read later on the UI thread.
     */
    public static String ads_loading_flg ="1";
    public static String ads_loading_flg_activity ="1";
    public static String banner_colorlist = "11";
    public static String startAdFlagOnline = "1";
    public static String colorAdFlagOnline = "1";

    public static String preload_intertial = "11";

    public static String selectmodeAdFlagOnline = "1" ;
    public static String home_intertial = "11";
    public static String colorselect_intertial = "11";
    public static String nativeid_start = "11";
    public static String nativeid_selectmode = "11";
    public static String selectmode_intertial = "11";
    /**
     * goToMain compares this ignoring case: "11" opens the start screen directly, and any other
     * value starts the 15-second ad wait.
     */
    public static String appopen_splash = "11";
    public static String appopen = "11";
    /**
     * Passed to the ConsentSDK builder as the publisher id, so the value from the remote file
     * takes effect in next().
     */
    public static String pubid = "11";

    ImageView bgwave,logo,heading,gif;
    private ConsentSDK consentSDK;
    SharedPreferences sharedPreferences;
    /**
     * Created in getOnlineIds and committed only by the successful network callback.
     */
    SharedPreferences.Editor myEdit ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Help.isFromScreen = 1;
        init();
        setSize();
        // A failure loading the animation is swallowed, so startup still reaches getOnlineIds.
        try {
            Glide.with(SplashActivity.this).load(R.drawable.loading).into(gif);
        }catch (Exception e){}

        getOnlineIds();
    }

    private void setSize() {
        Help.setSize(bgwave, 1080, 375, false);
        Help.setSize(logo, 704, 728, true);
        Help.setSize(heading, 679, 157, false);
        Help.setSize(gif, 200, 200, false);
        Help.setMargin(logo,0,500,0,0,true);
        Help.setMargin(gif,0,0,0,200,true);
    }

    private void init() {
        bgwave = findViewById(R.id.bgwave);
        logo = findViewById(R.id.logo);
        heading = findViewById(R.id.heading);
        gif = findViewById(R.id.gif);
    }

    /**
     * Seeds the fields from storage first, so every exit path below that calls next() has usable
     * values even with no network or a failed request.
     */
    private void getOnlineIds() {

        // "bdcPref" holds the last values received from the server; keys never saved fall back to
        // "11".
        sharedPreferences =     getSharedPreferences("bdcPref", Context.MODE_PRIVATE);

        myEdit = sharedPreferences.edit();
        ads_loading_flg =   sharedPreferences.getString("ads_loading_flg", "11");
        ads_loading_flg_activity =   sharedPreferences.getString("ads_loading_flg_activity", "11");
        banner_colorlist = sharedPreferences.getString("banner_colorlist", "11");
        startAdFlagOnline = sharedPreferences.getString("startAdFlagOnline", "11");
        colorAdFlagOnline = sharedPreferences.getString("colorAdFlagOnline", "11");
        preload_intertial = sharedPreferences.getString("preload_intertial", "11");
        selectmodeAdFlagOnline = sharedPreferences.getString("selectmodeAdFlagOnline", "11");
        home_intertial = sharedPreferences.getString("home_intertial", "11");
        colorselect_intertial = sharedPreferences.getString("colorselect_intertial", "11");
        nativeid_start = sharedPreferences.getString("nativeid_start", "11");
        nativeid_selectmode = sharedPreferences.getString("nativeid_selectmode", "11");
        selectmode_intertial = sharedPreferences.getString("selectmode_intertial", "11");
        appopen_splash= sharedPreferences.getString("appopen_splash", "11");
        appopen= sharedPreferences.getString("appopen", "11");
        pubid= sharedPreferences.getString("pubid", "11");

        // Offline: the stored values are used as they are, and no request is made.
        if (!isNetworkAvailable()) {
            next();
        } else {
            try {
                // enqueue runs the call off the UI thread, so each callback posts next() back
                // through runOnUiThread before touching views or dialogs.
                OkHttpClient client = new OkHttpClient();
                String url = getResources().getString(R.string.urllink);
                Request request = new Request.Builder().url(url).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // On a network failure the stored values are kept, and nothing is written
                        // back.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            response.close();
                            // continue with the stored ids instead of staying on the splash screen
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });
                            return;
                        }
                        // get all headers
                        Headers responseHeaders = response.headers();
                        for (int i = 0; i < responseHeaders.size(); i++) {
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }
                        // get response body
                        String body = response.body().string().trim();
                        // The body is '#'-separated entries of the form key$value, e.g.
                        // "pubid$x#appopen$y" sets pubid to "x" and appopen to "y". Keys and
                        // values are trimmed, and unknown keys and keys without a value are ignored.
                        String[] spl = body.split("#");

                        for (int i=0; i< spl.length; i++){

                            // '$' is a regex metacharacter, so it is escaped. "a$b$c" gives three
                            // parts, and only "b" is used as the value.
                            String[] value_spl = spl[i].split("\\$");
                            // Entries with fewer than two parts map to "", which matches no case.
                            // A key repeated in the body keeps its last value, because entries are
                            // applied in order.
                            switch (value_spl.length < 2 ? "" : value_spl[0].trim()) {

                                case "startAdFlagOnline":
                                    // The entry is split again here; this gives the same
                                    // value_spl[1] as above.
                                    startAdFlagOnline = spl[i].split("\\$")[1].trim();
                                    break;
                                case "appopen_splash":
                                    appopen_splash = spl[i].split("\\$")[1].trim();
                                    break;
                                case "appopen":
                                    appopen = spl[i].split("\\$")[1].trim();
                                    break;


                                case "preload_intertial":
                                    preload_intertial = spl[i].split("\\$")[1].trim();
                                    break;
                                case "ads_loading_flg":
                                    ads_loading_flg = spl[i].split("\\$")[1].trim();
                                    break;
                                case "ads_loading_flg_activity":
                                    ads_loading_flg_activity = spl[i].split("\\$")[1].trim();
                                    break;
                                case "banner_colorlist":
                                    banner_colorlist = spl[i].split("\\$")[1].trim();
                                    break;
                                case "colorAdFlagOnline":
                                    colorAdFlagOnline = spl[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_selectmode":
                                    nativeid_selectmode = spl[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_start":
                                    nativeid_start = spl[i].split("\\$")[1].trim();
                                    break;
                                case "home_intertial":
                                    home_intertial = spl[i].split("\\$")[1].trim();
                                    break;
                                case "colorselect_intertial":
                                    colorselect_intertial = spl[i].split("\\$")[1].trim();
                                    break;
                                case "selectmode_intertial":
                                    selectmode_intertial = spl[i].split("\\$")[1].trim();
                                    break;
                                case "selectmodeAdFlagOnline":
                                    selectmodeAdFlagOnline = spl[i].split("\\$")[1].trim();
                                    break;
                                case "pubid":
                                    pubid = spl[i].split("\\$")[1].trim();
                                    break;
                            }
                        }


                        // All fifteen fields are saved, including those the body did not mention,
                        // which keep their earlier stored value. commit() writes synchronously, so
                        // storage is updated before next() is posted.
                        myEdit.putString("ads_loading_flg", ads_loading_flg);
                        myEdit.putString("ads_loading_flg_activity", ads_loading_flg_activity);
                        myEdit.putString("banner_colorlist", banner_colorlist);
                        myEdit.putString("preload_intertial", preload_intertial);
                        myEdit.putString("home_intertial", home_intertial);
                        myEdit.putString("colorselect_intertial", colorselect_intertial);
                        myEdit.putString("nativeid_start", nativeid_start);
                        myEdit.putString("nativeid_selectmode", nativeid_selectmode);
                        myEdit.putString("selectmode_intertial", selectmode_intertial);
                        myEdit.putString("startAdFlagOnline", startAdFlagOnline);
                        myEdit.putString("colorAdFlagOnline", colorAdFlagOnline);
                        myEdit.putString("selectmodeAdFlagOnline", selectmodeAdFlagOnline);
                        myEdit.putString("appopen_splash", appopen_splash);
                        myEdit.putString("appopen", appopen);
                        myEdit.putString("pubid", pubid);
                        myEdit.commit();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });

                    }
                });
            } catch (Exception ex) {
                // Reached if building the request throws, for example when Request.Builder rejects
                // the urllink string. This runs on the UI thread, so next() is called directly.
                next();

            }
        }

    }

    /**
     * Called once the ids are settled. It rebuilds the ConsentSDK with the current pubid, then
     * goes to goToMain either directly or after the consent flow.
     */
    void next()
    {
        initConsentSDK(getApplicationContext());
        // The consent check runs only when all three hold: no consent recorded yet, online, and
        // inside the EEA. Any other combination skips straight to goToMain.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The callback's boolean is ignored, so any result is recorded as done, and
                    // the dialog is not shown again on later launches.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();

        }
    }

    /**
     * Starts loading an app-open ad only when none is cached, then picks the route. For example,
     * appopen_splash "0" starts the 15-second wait, while "11" navigates immediately.
     */
    public void goToMain()
    {
        secondsRemaining = 0;
        if (!((MyApplication) getApplication()).appOpenAdManager.isAdAvailable())
        {
            ((MyApplication) getApplication()).appOpenAdManager.loadAd(this);
        }

        if(!appopen_splash.equalsIgnoreCase("11"))
            createTimer(15);
        else
            navigateToStart();
    }
    /**
     * Reports true only when an active network exists and is connected. A null NetworkInfo,
     * meaning no network, gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this).addCustomLogTag("CUSTOM_TAG").addPublisherId(pubid).build();
    }

    void setPref() {
        // A separate "consentpreff" file holds the single isDone flag that isConsentDone reads.
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return pref.getBoolean("isDone", false);
    }

    /**
     * The timer ticks every 1000 ms for seconds×1000 ms, and the last tick or onFinish leaves the
     * screen.
     */
    private void createTimer(long seconds) {
        countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // This rounds up, so with 15 s the first tick gives 15, or 16, and is
                        // skipped by the < seconds tests. The checks start about one second in, at
                        // 14.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                        // The checks run in priority order. Lost connectivity leaves without an
                        // ad. A reported load failure clears the failure flag and leaves. A ready
                        // ad is shown, and navigation waits for its completion callback.
                        if(secondsRemaining <seconds && !isNetworkAvailable()){
                            // needToShow is cleared on each path out of this timer before
                            // navigating.
                            MyApplication.needToShow = false;
                            navigateToStart();
                            cancel();
                        }else if(secondsRemaining <seconds && ((MyApplication) getApplication()).appOpenAdManager.isFailedLoadingAd()){
                            MyApplication.needToShow = false;
                            ((MyApplication) getApplication()).appOpenAdManager.isFailedLoadingAd = false;
                            navigateToStart();
                            cancel();
                        }else if(secondsRemaining <seconds && ((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()){
                            Application application = getApplication();
                            if (!(application instanceof MyApplication)) {
                                MyApplication.needToShow = false;
                                navigateToStart();
                                cancel();
                            }else {
                                ((MyApplication) application)
                                        .showAdIfAvailable(
                                                SplashActivity.this,
                                                new MyApplication.OnShowAdCompleteListener() {
                                                    @Override
                                                    public void onShowAdComplete() {
                                                        MyApplication.needToShow = false;
                                                        navigateToStart();
                                                    }
                                                });
                                // Cancelled right after the show starts, so later ticks cannot
                                // show a second ad or navigate early.
                                cancel();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;
                        Application application = getApplication();
                        if (!(application instanceof MyApplication))
                        {
                            MyApplication.needToShow = false;
                            navigateToStart();

                        }
                        else
                        {
                            ((MyApplication) application)
                                    .showAdIfAvailable(
                                            SplashActivity.this,
                                            new MyApplication.OnShowAdCompleteListener() {
                                                @Override
                                                public void onShowAdComplete() {
                                                    MyApplication.needToShow = false;
                                                    navigateToStart();
                                                }
                                            });
                        }
                    }
                };
        countDownTimer.start();
    }

    private long secondsRemaining;
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        // Leaving the splash (Back) ends the wait, so it opens nothing afterwards.
        if (countDownTimer != null) {
            // Cancelling stops both onTick and onFinish, so neither the ad nor the start screen is
            // opened after this screen is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void navigateToStart()
    {
        // finish() removes the splash from the back stack, so Back from the start screen does not
        // return here.
        startActivity(new Intent(SplashActivity.this, CALBEFEN_Start_Activity.class));
        finish();
    }
}
