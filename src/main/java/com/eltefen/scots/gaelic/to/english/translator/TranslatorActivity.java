/*
 * Translates typed text between English and the language named by the first word of the app name.
 * The direction comes from the starting intent: an "order" extra selects reverse; a "wod" extra
 * fills in the text and translates it forward at once; otherwise the direction is forward.
 * Translation is handed to a Translator built with the output field and a progress dialog, and the
 * activity shows the dialog before each call. An interstitial ad is loaded only if the last
 * rewarded ad is more than two minutes old. Back navigation always starts a new HomeActivity and
 * finishes this one.
 */
package com.eltefen.scots.gaelic.to.english.translator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.my.app.utility.Translator;
import com.my.app.utility.Utils;

import java.net.URLEncoder;

public class TranslatorActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText word,meaning;
    Button bClear,bTranslation;
    /**
     * Set to true only when the intent carries "order"; it is copied into a final local below so
     * that the click listener can capture it.
     */
    boolean isReverse=false;
    private ProgressDialog progressBar;
    private InterstitialAd interstitial;
    private boolean isAdShown=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator);

        new Utils().setAlarmForNotification(this);
        initToolBar();
        word=findViewById(R.id.eTextTop);
        meaning=findViewById(R.id.eTextBottom);
        bTranslation=findViewById(R.id.buttonTranslate);
        bClear=findViewById(R.id.buttonClear);
        // The custom asset font is applied to the output field only when the font_file string
        // resource is exactly "true".
        if(getString(R.string.font_file).equals("true"))
        {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
            meaning.setTypeface(tf);
        }
        progressBar=new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner with back or an outside tap.
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading com.eltefen.scots.gaelic.to.english.translator ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Declared final so that the translate-button listener can capture it; it receives the
        // output field and the dialog.
        final Translator translator=new Translator(this,meaning,progressBar);
        // Both fields are cleared before the intent is read, so the text that the "wod" branch
        // puts in afterwards is kept.
        clearEditText();


        bClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText();
            }
        });

        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String link=null;
        Intent intent=getIntent();
        // Only the presence of the extra is checked; its value is ignored.
        if(intent.hasExtra("order"))
        {
            isReverse=true;
            link=prefs.getString("reverse_link",null);
        }
        else if(intent.hasExtra("wod"))
        {
            link=prefs.getString("link",null);
            word.setText(intent.getStringExtra("wod"));
            if(!isConnectedToInternet(this))
            {
                Toast.makeText(this,"Please connect to internet",Toast.LENGTH_SHORT).show();
            }
            else {
                String text=intent.getStringExtra("wod");
                if(text!=null&&!text.equals(""))
                {
                    progressBar.show();
                    // The "wod" path always translates forward (false). The single-argument
                    // URLEncoder.encode turns "good morning" into "good+morning".
                    translator.translateText(URLEncoder.encode(text.trim()),false);
                }
                else
                {
                    Toast.makeText(this,"Please enter a valid text",Toast.LENGTH_SHORT).show();
                }

            }
        }
        else
            link=prefs.getString("link",null);

        // With no stored link, the user is told the language is unsupported and sent back to Home;
        // onCreate keeps running after this call, so the rest of the setup still executes.
        if(link==null)
        {
            Toast.makeText(this,"Language is not supported. Please contact us.",Toast.LENGTH_LONG).show();
            onBackPressed();
        }
        // This local copy shadows the field and is the one that the anonymous listener below
        // captures.
        final boolean isReverse=this.isReverse;
        if(isReverse)
            bTranslation.setText("To English");
        else
            bTranslation.setText("To "+getString(R.string.app_name).split(" ")[0]);

        bTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isConnectedToInternet(TranslatorActivity.this))
                    Toast.makeText(TranslatorActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                else {
                    String text=word.getText().toString().trim();
                    // The text is trimmed first, so whitespace-only input such as "   " becomes ""
                    // and is rejected with the toast.
                    if(text!=null&&!text.equals(""))
                    {
                        progressBar.show();
                        translator.translateText(URLEncoder.encode(word.getText().toString().trim()),isReverse);
                    }
                    else
                    {
                        Toast.makeText(TranslatorActivity.this,"Please enter a valid text",Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adViewTop = findViewById(R.id.adView);
        adViewTop.loadAd(adRequest);



        // The default 0 means no reward was ever earned, so the ad is shown. A reward at 1000 s
        // with now at 1100 s tests 1000 <= 980, which is false, so no ad; with now at 1130 s it
        // tests 1000 <= 1010, which is true, so the ad loads.
        long last_ad_shown=prefs.getLong("last_ad_shown",0l);
        if((last_ad_shown<=(System.currentTimeMillis()/1000)-(60*2)))
        {
            interstitial=new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.admob_interstial_id));
            interstitial.loadAd(adRequest);
            // The listener shows the interstitial as soon as it finishes loading, without waiting
            // for any user action.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    isAdShown=true;
                    interstitial.show();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; a new HomeActivity is then started with the reverse slide
        // animation, because Home finished itself when it opened this screen.
        super.onBackPressed();
        Intent i=new Intent(TranslatorActivity.this,HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
        finish();
    }

    public void initToolBar()
    {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Home");

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setLogo(R.drawable.ic_launcher);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    public void clearEditText()
    {
        word.setText("");
        meaning.setText("");
    }
    /**
     * Static, so other classes can call it with any activity. A null active network means offline;
     * otherwise the result is whatever isConnected reports.
     */
    public static boolean isConnectedToInternet(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
