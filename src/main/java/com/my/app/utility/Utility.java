/*
 * Maps lowercase language names to the codes Translator puts into its query string. It also offers
 * helpers that build a backend link for a known language and pick a random word from a bundled
 * JSON list for the word-of-the-day notification. Each instance fills its own table in the
 * constructor, so callers create a new Utility wherever they need a lookup.
 */
package com.my.app.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    /**
     * Keys are lowercase, so lookups must lowercase first; getString throws JSONException for any
     * name not listed.
     */
    public JSONObject languageMapping = new JSONObject();

    /**
     * Fills the table for this instance only, so changes a caller makes to the public field stay
     * in its own Utility.
     */
    public Utility() {
        try {
            languageMapping.put("afrikaans","af");
            languageMapping.put("albanian","sq");
            languageMapping.put("arabic","ar");
            languageMapping.put("armenian","hy");
            languageMapping.put("azerbaijani","az");
            languageMapping.put("basque","eu");
            languageMapping.put("belarusian","be");
            languageMapping.put("bosnian","bs");
            languageMapping.put("bulgarian","bg");
            languageMapping.put("catalan","ca");
            languageMapping.put("cebuano","ceb");
            languageMapping.put("chinese","zh-CN");
            languageMapping.put("czech","cs");
            languageMapping.put("danish","da");
            languageMapping.put("dutch","nl");
            languageMapping.put("esperanto","eo");
            languageMapping.put("estonian","et");
            languageMapping.put("filipino","tl");
            languageMapping.put("finnish","fi");
            languageMapping.put("french","fr");
            languageMapping.put("galician","gl");
            languageMapping.put("georgian","ka");
            languageMapping.put("german","de");
            languageMapping.put("greek","el");
            // The space in this key means Translator, which looks up only the first word of the
            // app name, can never reach it.
            languageMapping.put("haitian creole","ht");
            languageMapping.put("hausa","ha");
            languageMapping.put("hebrew","iw");
            languageMapping.put("hmong","hmn");
            languageMapping.put("hungarian","hu");
            languageMapping.put("icelandic","is");
            languageMapping.put("igbo","ig");
            languageMapping.put("indonesian","id");
            languageMapping.put("irish","ga");
            languageMapping.put("italian","it");
            languageMapping.put("japanese","ja");
            languageMapping.put("javanese","jw");
            languageMapping.put("kazakh","kk");
            languageMapping.put("khmer","km");
            languageMapping.put("korean","ko");
            languageMapping.put("lao","lo");
            languageMapping.put("latin","la");
            languageMapping.put("latvian","lv");
            languageMapping.put("lithuanian","lt");
            languageMapping.put("macedonian","mk");
            languageMapping.put("malagasy","mg");
            languageMapping.put("malay","ms");
            languageMapping.put("maltese","mt");
            languageMapping.put("maori","mi");
            languageMapping.put("mongolian","mn");
            languageMapping.put("burmese","my");
            languageMapping.put("nepali","ne");
            languageMapping.put("norwegian","no");
            languageMapping.put("persian","fa");
            languageMapping.put("polish","pl");
            languageMapping.put("portuguese","pt-BR");
            languageMapping.put("romanian","ro");
            languageMapping.put("russian","ru");
            languageMapping.put("serbian","sr");
            languageMapping.put("sesotho","st");
            languageMapping.put("sinhala","si");
            languageMapping.put("slovak","sk");
            languageMapping.put("slovenian","sl");
            languageMapping.put("somali","so");
            languageMapping.put("spanish","es");
            languageMapping.put("sundanese","su");
            languageMapping.put("swahili","sw");
            languageMapping.put("swedish","sv");
            languageMapping.put("tajik","tg");
            languageMapping.put("thai","th");
            languageMapping.put("turkish","tr");
            languageMapping.put("ukrainian","uk");
            languageMapping.put("urdu","ur");
            languageMapping.put("uzbek","uz");
            languageMapping.put("vietnamese","vi");
            languageMapping.put("welsh","cy");
            languageMapping.put("yiddish","yi");
            languageMapping.put("yoruba","yo");
            languageMapping.put("zulu","zu");
            languageMapping.put("amharic","am");
            languageMapping.put("bengali","bn");
            languageMapping.put("chichewa","ny");
            languageMapping.put("croatian","hr");
            languageMapping.put("corsican","co");
            languageMapping.put("frisian","fy");
            languageMapping.put("gujarati","gu");
            languageMapping.put("hawaiian","haw");
            languageMapping.put("hindi","hi");
            languageMapping.put("kannada","kn");
            languageMapping.put("kurdish","ku");
            languageMapping.put("kyrgyz","ky");
            languageMapping.put("luxembourgish","lb");
            languageMapping.put("marathi","mr");
            languageMapping.put("malayalam","ml");
            languageMapping.put("punjabi","pa");
            languageMapping.put("samoan","sm");
            // Both spellings give gd; for an app name starting with Scots Gaelic, Translator looks
            // up only scots.
            languageMapping.put("scots gaelic","gd");
            languageMapping.put("scots","gd");
            languageMapping.put("shona","sn");
            languageMapping.put("sindhi","sd");
            languageMapping.put("tamil","ta");
            languageMapping.put("telugu","te");
            languageMapping.put("xhosa","xh");
            // These share bn with bengali, and Translator also rewrites them to bengali first, so
            // either route gives bn.
            languageMapping.put("oriya","bn");
            languageMapping.put("assamese","bn");
            languageMapping.put("bangladeshi","bn");
            // Repeats of earlier keys; put overwrites them with the same value, leaving the table
            // unchanged.
            languageMapping.put("sinhala","si");
            languageMapping.put("shona","sn");
            languageMapping.put("pashto","ps");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null for an unknown language. The key test lowercases lang but the link keeps it as
     * passed, so French and french both succeed yet give links differing in case.
     */
    public String getLink(String lang) throws JSONException {
        String link = null;
        if (languageMapping.has(lang.toLowerCase()))
            link = "http://translator-backend.example/" + lang + "/";
        return link;
    }

    /**
     * lang only decides whether a link is returned, which is the same fixed English link for every
     * known language and null otherwise.
     */
    public String getReverseLink(String lang) throws JSONException {
        String link = null;
        if (languageMapping.has(lang.toLowerCase())) {
            languageMapping.getString(lang.toLowerCase());
            link = "http://translator-backend.example/english/";
        }
        return link;
    }

    /**
     * Picks a random entry from assets/word.json. Returns null if the file's contents are not a
     * JSON array or the list is empty. A read failure is logged and leaves the list empty.
     */
    public String getRandomWord(String language, Context context){
        String json = null;
        String s = null;
        JSONArray wordsArray = new JSONArray();

        // try-with-resources closes the asset stream whether or not reading succeeds, and the
        // bytes are decoded as UTF-8.
        try (InputStream is = context.getAssets().open("word.json")) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.e("Exception Occured", ex.getMessage());
        }
        try {
            if (json != null) {
                wordsArray = new JSONArray(json);
            }
            // nextInt(n) yields 0 to n-1, so three words give index 0, 1 or 2; the length check
            // keeps nextInt from receiving 0, which it rejects.
            Random rn = new Random();
            if (wordsArray.length() > 0)
                s = wordsArray.getString(rn.nextInt(wordsArray.length()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

}
