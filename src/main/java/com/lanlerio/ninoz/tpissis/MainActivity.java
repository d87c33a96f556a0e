/*
 * Home screen with four tiles, each opening Main2Activity at a fixed level by passing the 0-based
 * index 0 to 3 as the "lvl" extra. A tap first tries to show the interstitial. If it is loaded,
 * the choice is held in tappedTile and the launch happens in the interstitial's onAdClosed;
 * otherwise the level opens at once. Two banners and the interstitial load with default requests
 * in onCreate. The Consent SDK then checks whether the user is in the EEA, shows a consent form
 * when the status is unknown and reloads ads as non-personalized when that is chosen.
 */
package com.lanlerio.ninoz.tpissis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * Level tiles: r1 to r4 open levels 1 to 4, which are sent as lvl 0 to 3.
     */
    RelativeLayout r1,r2,r3,r4;
    /**
     * mAdView is the adView1 banner and mAdView2 the adView2 banner; both are hidden when their
     * load fails.
     */
    AdView mAdView,mAdView2;
    InterstitialAd mInterstitialAd;
    /**
     * Request reused by every interstitial reload; loadAdsNonPersonalize replaces it with the
     * non-personalized request.
     */
    AdRequest adRequest1;
    /**
     * Looked up again from adView2 in both consent load methods, so it refers to the same view as
     * mAdView2.
     */
    private AdView adView;

/**
 * Last tapped tile, 1 to 4, read when the interstitial closes; it is 0 before any tap, and in that
 * case a closing ad opens nothing.
 */
int tappedTile=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        r1=findViewById(R.id.r1);
        r2=findViewById(R.id.r2);
        r3=findViewById(R.id.r3);
        r4=findViewById(R.id.r4);

                mAdView2=findViewById(R.id.adView2);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView2.loadAd(adRequest);
                mAdView2.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mAdView2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        mAdView2.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, ""+i, Toast.LENGTH_SHORT).show();
                    }
                });

        mAdView=findViewById(R.id.adView1);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        mAdView.loadAd(bannerRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, ""+i, Toast.LENGTH_SHORT).show();
            }
        });

        mInterstitialAd= new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full));
        adRequest1= new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Toast.makeText(getApplicationContext(), "Ads loading failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                // Reloads so that an ad is ready for the next tile tap, with the field adRequest1,
                // which holds the non-personalized request once the user has chosen one.
                mInterstitialAd.loadAd(adRequest1);

                // Open the level that was picked before the interstitial was shown
                if(tappedTile==1)
               {
                   Intent i= new Intent(MainActivity.this,Main2Activity.class);
                       // Tile n always maps to lvl n - 1, the same value its click handler passes
                       // when no ad is ready.
                       i.putExtra("lvl",0);
                   startActivity(i);
               }
               else if(tappedTile==2)
               {
                   Intent i= new Intent(MainActivity.this,Main2Activity.class);
                       i.putExtra("lvl",1);
                   startActivity(i);
               }
               else if(tappedTile==3)
               {
                   Intent i= new Intent(MainActivity.this,Main2Activity.class);
                       i.putExtra("lvl",2);
                   startActivity(i);
               }
               else if(tappedTile==4)
               {
                   Intent i= new Intent(MainActivity.this,Main2Activity.class);
                       i.putExtra("lvl",3);
                   startActivity(i);
               }

            }
        });





        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tappedTile=1;
                // With an ad ready, the launch is deferred to onAdClosed; otherwise level index 0
                // opens immediately.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                } else {
                    Intent i= new Intent(MainActivity.this,Main2Activity.class);
                    i.putExtra("lvl",0);
                    startActivity(i);
                }


            }
        });
        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tappedTile=2;
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                } else {
                    Intent i= new Intent(MainActivity.this,Main2Activity.class);
                    i.putExtra("lvl",1);
                    startActivity(i);
                }


            }
        });
        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tappedTile=3;
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                } else {
                    Intent i= new Intent(MainActivity.this,Main2Activity.class);
                    i.putExtra("lvl",2);
                    startActivity(i);
                }


            }
        });
        r4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tappedTile=4;
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                } else {
                    Intent i= new Intent(MainActivity.this,Main2Activity.class);
                    i.putExtra("lvl",3);
                    startActivity(i);
                }


            }
        });








        // Asks the Consent SDK for this publisher's status; the answer arrives later through the
        // listener.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds,
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                        // Consent is handled only when the request location is in the EEA or
                        // unknown; everywhere else a personalized request is loaded directly.
                        if (ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
                            if (consentStatus == ConsentStatus.UNKNOWN) {
                                // Loads the form field that is built further down in onCreate; its
                                // onConsentFormLoaded callback then shows it.
                                form.load();
                            } else if (consentStatus == ConsentStatus.PERSONALIZED) {

                                // Stores the personalized status and leaves the default requests
                                // made earlier in onCreate as they are.
                                ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);

                            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {

                                ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                loadAdsNonPersonalize();

                            }
                        }
                        else{
                            loadAdsPersonalize();
                        }

                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        // User's consent status failed to update.
                    }
                });

        URL privacyUrl = null;
        // If the URL is malformed, the exception is only printed and privacyUrl stays null when it
        // is passed to the builder.
        try {
            privacyUrl = new URL("https://privacy-policy.example/home");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Offers both personalized and non-personalized choices; the closing callback stores the
        // choice and loads ads to match it.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener(){
                    @Override
                    public void onConsentFormLoaded() {
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any other result, such as UNKNOWN when the form is dismissed, stores
                        // nothing and loads nothing.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
                            loadAdsPersonalize();
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            loadAdsNonPersonalize();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {}
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()

                .build();

    }



    private void showForm() {
        form.show();
    }

    /**
     * Consent form built in onCreate and read by showForm and by the consent-info callback.
     */
    private ConsentForm form;

    private void loadAdsNonPersonalize() {
        Bundle extras = new Bundle();
        // The npa extra set to "1" asks AdMob for non-personalized ads for every request built
        // with this bundle.
        extras.putString("npa", "1");
        adView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // Reloads both banners with the npa request, then stores it in adRequest1 so that later
        // interstitial reloads in onAdClosed keep using it.
        adView.loadAd(adRequest);
        mAdView.loadAd(adRequest);
        adRequest1 = adRequest;
        mInterstitialAd.loadAd(adRequest1);
    }

    private void loadAdsPersonalize() {
        // Reloads only the adView2 banner with a plain request; adView1 and the interstitial keep
        // their earlier loads.
        adView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }
}
