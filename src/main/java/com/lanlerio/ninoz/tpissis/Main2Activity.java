/*
 * Displays one of four fixed guide texts as a numbered level, chosen by the integer extra "lvl"
 * that the caller puts on the launching Intent. onCreate reads that extra to set both the "LEVEL
 * n" header and the body text. After that, the bottom image steps through the texts in a cycle,
 * and the top image jumps the scroll view to its end. A banner and an interstitial are also loaded
 * in onCreate. The level-advance handler shares the interstitial field with that setup and may
 * show the ad, but it changes the text straight away instead of waiting for the ad to close.
 */
package com.lanlerio.ninoz.tpissis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the page state in fields so the click listeners created in onCreate can read and change it
 * after onCreate has returned.
 */
public class Main2Activity extends AppCompatActivity {
    /**
     * Body texts, one per level, where index 0 to 3 holds level 1 to 4; both onCreate and the
     * next-level handler index it by level minus one. Each element is a single string joined with
     * +, so section headings and paragraphs share one TextView and are separated only by the
     * embedded \n breaks. The wrap check in the bottom handler compares against 5, which is this
     * array's length plus one.
     */
    String [] text=   {
            "Ultimate guide asphalt Basic \n" +
                    "Asphalt 9 makes no bones about the fact that the driving you’re doing bears no resemblance to real life, in case the hints we dropped about the tornado and the earthquake weren’t clear on that score. This is high energy, full bore arcade racing with an emphasis on tons of boost and outrageous jumps and other tricks. The first thing you’ll need to orient yourself with is the nitro button, because you’ll be using it often. Your nitro meter is at the top of the screen, and you fill it by running into bottles, doing tricks (including jumps or 360) or by using the button on the opposite side of the screen to drift through turns, which conveniently is also the fastest way through many of them. You can hit nitro any time you have any meter and get a speed boost until the meter runs down, but you can get more speed by timing a second tap for when the meter enters a blue area. Tapping when the meter is purple creates a nitro shockwave, which is the fastest boost possible but also burns through your meter the quickest.\n" +
                    "Racing in Asphalt 9 is also full contact, in the sense that you can physically knock other competitors out of the race briefly (they respawn pretty quickly) to get an advantage. Simply double-tap the drift button while in a nitro boost and if you time it right, you’ll do a 360 that can knock out other cars. You can also score a KO if you time a boost just right from right behind it, but of course you need to be aware of others doing the same to you, particularly in multiplayer races \n" +
                    " UNLOCK CARS \n" +
            "Along with TouchDrive, perhaps the biggest change for Asphalt veterans is how you acquire cars in Asphalt 9. Forget about saving up money to buy them, as the key to unlocking new cars and ranking up the ones you have is now in the hands of a card system. Car cards are called blueprints, and you’ll need different amounts of them to unlock and then to rank up each car. There are positives and negatives to it: The undeniable randomness of the gacha-esque mechanic means you won’t always be working on the cars you might want most, but it also adds a feeling of progression toward multiple cars at any given time that some players will definitely appreciate."+
            "It’s going to be tempting to splash some cash as the game is good about throwing deals at you to simply buy cars, but if you’re patient, you can grind out a whole bunch of them over time and even unlock about four or five in your first couple of hours with the game. Here are all the ways to earn blueprints we’ve found so far:\n" +
                    "Take full advantage of My Career mode: The main solo mode in Asphalt 9 will yield you car blueprints on a regular basis. Be sure to take note of the goals for each race, as some levels have multiple tasks to complete before you receive the blueprints they are offering. Not all cars’ blueprints are in My Career, but you’ll find a nice variety from several different tiers. And the mode is huge, too, enough to occupy you for weeks even if you play like a fiend.Participate in Daily Events: Once you progress enough to access them, the Daily Events tab is something you’ll definitely want to visit … well, daily. Each weekday has an event with blueprints up for grabs from a different car class, and on weekends, you’ll find them for all classes. The Daily Car Loot is especially worth playing every day, as you race solo against the clock for the chance to earn blueprints from different classes depending on what you drive in it.Join a Club and work with other players on milestones: Clubs are the Asphalt term for guilds, and you’ll want to join one even if you aren’t into social interaction in your mobile games. Over the course of each Club season, every member earns reputation points for any race they enter, with the Club’s total reputation unlocking rewards at certain milestones. Every few milestones will grant blueprints for an epic upper tier car, so there’s no good reason not to band together.\n" +
                    "Try your hand at Multiplayer: Asphalt 9 offers live multiplayer racing with up to eight players per race, with all the bells and whistles that you’d expect: leaderboards, a ranking system and seasonal rewards among them. However, even if you’re complete pants at PvP racing, you can earn up to three different packs of blueprints per day simply by attempting multiplayer races. The key is either to “git gud \n"+
            "Freebies and Upgrades \n" +
                    "The game will, in every 4 hours or so, allow you to collect free packs. These will contain blue prints. Moreover, ‘Ad Packs’ can also be collected by watching by watching a video in the in-game store. These will increase your tally of coins and tokens in the game. This will get you closer to purchasing Premium card packs with more blue prints inside."+
                    "Upgrades are straightforward in the game. You can increase the overall top speed for your car and nitro bar. You can also add tweaks to your handling and acceleration of the car on track. All of this will increase the overall performance of the car and lead to better overall results on track.\n" +
            "Tokens and Flags \n" +
                    "Completing the many objectives you can see after a race will help you earn the in-game currency. These objectives vary in their nature ranging from ‘drift this many times’ to ‘cover this much distance’ etc. The tokens earned will help you unlock card packs or blueprints. Moreover, a combination of these tokens and some coins will lead you to buy legendary, rare and super-fast cars.This will drastically affect your chances of winning races. So make sure to spend some time on reading up on the tasks you need to complete to earn these tokens."+
                    "Flags are obtained upon completion of the various challenges or tasks in the game. These will help you unlock different seasons for more playtime. Furthermore, earning flags will help you unlock many different modes within the game. Clubs, unlocked after 10 flags, allow you to join guilds and race as a unit.Events, unlocked after 15 flags, help you unlock special and rare items in limited-time races which you won’t normally be able to collect. Lastly, the Multiplayer mode is unlocked after having 20 flags. This will pit you against real human players from around the world. So time to show-off your drift skills \n"+
        "Other Uses of Nitro \n" +
                    "Nitro is very useful in turning the tide of the race because of the huge boost it offers to the speed of your vehicle. With two different additional features to up your Nitro game, you can quickly overtake opponents. ‘Perfect Nitro’ is activated when you tap the nitro bar just when it hits the small blue line.The other one, ‘Pulse Nitro’ is activated when you tap the nitro bar just when it reaches the small purple line which is even below the blue line. Pulse Nitro adds more to your speed than Perfect Nitro does but it lasts for a shorter period of time than Perfect Nitro.\n",
            "FREE CREDITS  \n" +
    "Since credits are needed for every performance upgrade you make to any car, you’re never really going to have enough of them. The more cars you have and the better they become, the more pronounced this need will be, as every level of upgrade carries a higher cost.Fortunately, you get credits with every race you run, but there are ways to speed up your earning power. The first thing to look for is My Career races that have multiple goals. Every goal you hit in a race earns you a flag, which can help unlock more solo seasons, but beyond that, every one also carries a credit reward. Knocking out three flags in one race brings three times the credits, so prioritizing those races is a good idea. While you are in My Career, make sure to check out the map of your current season as there are occasionally nodes you will unlock that give you a quick infusion of credits.\n" +
            "The other place to earn some quick faux cash is in Daily Events, where you will see races for each class of car that yields credits as a reward. If you can beat the best target time, you can actually win yourself four different credit rewards from just one race, so it pays to have a car in each class that you have maxed out in terms of performance just for this reason alone.\n"+
            "MORE FUEL \n"+
    "There should be much rejoicing at the fact that Asphalt 9 does not have an overarching energy system that controls how much you can play in one session. What it does have, though, is in some ways a bit worse, because each car in your collection had its own separate supply of gas, which tops out at six units. That means you can only play six races with any given car until you either wait for the gas to refill or take action to get more right away.You have multiple options for doing the latter. The first is to speed up the time you need to wait by paying Tokens, or, since we’re trying to keep it free here, by agreeing to watch ads. Depending on the length of the refill time, you may have to watch more than one ad, but whenever you’ve satisfied the requirement, your entire fuel tank gets filled, so it’s not all that bad, all things considered.\n" +
            "(There’s probably also a limit to how many videos you can watch in one day, but we haven’t run into that yet.If all the vehicles in your garage are running low on gas, the thing you’ll want to try to do is rank up your reputation, as each time you level your profile up, you get a fuel refill for every car, no matter how many you own. Obviously, this is a pretty nice reward, and since you get reputation points for literally every race you enter, solo or multiplayer, you’re constantly working on this at all times.\n" ,
            "Blueprints \n"+
    "The short answer is just about everywhere. The longer answer is that they can appear as rewards for My Career stages or certain Daily Events. While the solo rewards are consistent and you can see what they will be prior to starting any race, the events feature rotating blueprint rewards for certain cars or classes of cars. Checking in on them every day is highly advisable.You’ll also earn packs of cards from time to time or be able to take advantage of free packs (every four hours) and Premium Packs (which cost 65 Tokens, the game’s premium currency) in the Shop. The difference here is that you won’t have any control over which blueprints you get, as you’ll be at the mercy of the gacha gods when you open them, though the packs in the Shop at least tell you the percentage chance of finding blueprints of different rarities.\n" +
    "Bonus tip: Once you’ve progressed far enough to unlock it, be sure to check out the Legends Store in the Shop. There, you’ll be able to buy up to five copies of specific blueprints that could cost you either credits or Tokens, with the selection changing every few hours. Be aware, though, that every successive copy of that same blueprint comes with a higher cost.\n",
            "Upgrades Packs Tokens Nitro \n"+
            "Freebies and Upgrades \n" +
            "The game will, in every 4 hours or so, allow you to collect free packs. These will contain blue prints. Moreover, ‘Ad Packs’ can also be collected by watching by watching a video in the in-game store. These will increase your tally of coins and tokens in the game. This will get you closer to purchasing Premium card packs with more blue prints inside.Upgrades are straightforward in the game. You can increase the overall top speed for your car and nitro bar. You can also add tweaks to your handling and acceleration of the car on track. All of this will increase the overall performance of the car and lead to better overall results on trac.\n" +
            "Tokens and Flags \n" +
            "Completing the many objectives you can see after a race will help you earn the in-game currency. These objectives vary in their nature ranging from ‘drift this many times’ to ‘cover this much distance’ etc. The tokens earned will help you unlock card packs or blueprints. Moreover, a combination of these tokens and some coins will lead you to buy legendary, rare and super-fast cars.This will drastically affect your chances of winning races. So make sure to spend some time on reading up on the tasks you need to complete to earn these tokens.\n"+
            "Flags are obtained upon completion of the various challenges or tasks in the game. These will help you unlock different seasons for more playtime. Furthermore, earning flags will help you unlock many different modes within the game. Clubs, unlocked after 10 flags, allow you to join guilds and race as a unit.Events, unlocked after 15 flags, help you unlock special and rare items in limited-time races which you won’t normally be able to collect. Lastly, the Multiplayer mode is unlocked after having 20 flags. This will pit you against real human players from around the world. So time to show-off your drift skills.\n"+
            " Other Uses of Nitro \n" +
            "Nitro is very useful in turning the tide of the race because of the huge boost it offers to the speed of your vehicle. With two different additional features to up your Nitro game, you can quickly overtake opponents. ‘Perfect Nitro’ is activated when you tap the nitro bar just when it hits the small blue line.The other one, ‘Pulse Nitro’ is activated when you tap the nitro bar just when it reaches the small purple line which is even below the blue line. Pulse Nitro adds more to your speed than Perfect Nitro does but it lasts for a shorter period of time than Perfect Nitro.\n"


    };

    /**
     * Scrolled to its end by the top image's click handler.
     */
    ScrollView scrollView;
    /**
     * level shows the "LEVEL n" header and main shows the body text from the array; both are
     * rewritten together whenever the level changes.
     */
    TextView level,main;
    /**
     * Used only as tap targets: top scrolls to the end of the text and bottom advances to the next
     * level.
     */
    ImageView top,bottom;
    /**
     * Bottom banner, kept hidden by its listener unless an ad has been received.
     */
    AdView mAdView2;
    /**
     * Request used for the first interstitial load; the reload after each close builds its own
     * local request, so this field keeps the first one.
     */
    AdRequest adRequest1;
    /**
     * Created near the end of onCreate, yet read by the bottom handler defined earlier; that works
     * because a click can only be dispatched after onCreate has finished.
     */
    InterstitialAd mInterstitialAd;
    /**
     * One-based level shown on screen, between 1 and 4 once set; the array index is always this
     * value minus one.
     */
    int levelNumber=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        scrollView=findViewById(R.id.scroll);
        level=findViewById(R.id.level);
        main=findViewById(R.id.main);
        Intent i=getIntent();

        // Defaults to 0, the first text, when the Intent carries no "lvl" extra.
        levelNumber=i.getIntExtra("lvl",0);
        // Turns the 0-based index into the 1-based number that is shown and stored; for example,
        // extra 2 gives "LEVEL 3" together with text[2].
        levelNumber=levelNumber+1;
        level.setText("LEVEL "+levelNumber);
        // Reads the raw 0-based extra again instead of using levelNumber - 1, which selects the
        // same entry. The value must be 0 to 3, or the array access throws
        // ArrayIndexOutOfBoundsException and the screen fails to open.
        main.setText(text[i.getIntExtra("lvl",0)]);
        top=findViewById(R.id.imageView);
        bottom=findViewById(R.id.im2);

        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullScroll with FOCUS_DOWN moves to the bottom of the scroll content, so tapping
                // the top image jumps to the end of the current text.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // Shows an interstitial if ready and advances to the next level, wrapping after the fourth
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows only an ad that has finished loading; when none is ready the tap still
                // advances, just without an ad.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
                // Runs whether or not the ad was shown, so the next text is already in place
                // behind the interstitial when it closes.
                levelNumber++;
                // Wraps past the last text: on level 4 the increment gives 5, which is reset to 1,
                // so text[0] is shown next.
                if(levelNumber==5){
                    levelNumber=1;
                }
                // Keeps levelNumber-1 within 0 to 3 before the array is indexed.
                if(levelNumber<=4){
                    level.setText("LEVEL "+levelNumber);
                    main.setText(text[levelNumber-1]);
                }

            }
        });

        // Loads the banner with a default request; its visibility then follows the load result
        // through the listener below.
        mAdView2=findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);
        mAdView2.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only once an ad has been received.
                mAdView2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // GONE also frees the banner's space in the layout, and the toast shows the
                // numeric error code that the SDK passed in.
                mAdView2.setVisibility(View.GONE);
                Toast.makeText(Main2Activity.this, ""+i, Toast.LENGTH_SHORT).show();
            }
        });

        // The unit id comes from the string resource full and has to be set before loadAd is
        // called.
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
                // Only informs the user; no retry is made here, so the bottom handler simply skips
                // the ad until a later load succeeds.
                Toast.makeText(getApplicationContext(), "Ads loading failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                // An interstitial can be shown only once, so a fresh load is started after each
                // close to have an ad ready for the next level change; this local adRequest1
                // shadows the field of the same name.
                AdRequest adRequest1 = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest1);

            }
        });


    }
}
