/*
 * Switches the app's language: getSetLocale turns the stored language index in DataCenter into a
 * Locale, and applyChange applies it to the JVM default and to the given context's resources, then
 * asks MainActivity to refresh. Call applyChange after changing DataCenter.mCurrentLanguage;
 * getSetLocale alone only updates the display name held in DataCenter.mCurrentLang.
 */
package com.telvevel.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.telvevel.msirouter.DataCenter;
import com.telvevel.msirouter.MainActivity;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Maps DataCenter.mCurrentLanguage to a Locale and, as a side effect, writes the language's
     * English name into DataCenter.mCurrentLang. Index 10 and any value outside 0 to 19 fall
     * through to US English.
     */
    public static Locale getSetLocale() {
        Locale locale;
        switch (DataCenter.mCurrentLanguage) {
            case 0:
                DataCenter.mCurrentLang = "Auto";
                // Reads the system-wide configuration rather than the app's resources, so Auto
                // keeps following the device language even after applyChange has overwritten the
                // app's locale.
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
                break;
            case 1:
                DataCenter.mCurrentLang = "German";
                locale = new Locale("de", "DE");
                break;
            case 2:
                DataCenter.mCurrentLang = "Spanish";
                locale = new Locale("es", "ES");
                break;
            case 3:
                DataCenter.mCurrentLang = "French";
                locale = new Locale("fr", "FR");
                break;
            case 4:
                DataCenter.mCurrentLang = "Japanese";
                locale = Locale.JAPAN;
                break;
            case 5:
                DataCenter.mCurrentLang = "Korean";
                locale = Locale.KOREA;
                break;
            case 6:
                DataCenter.mCurrentLang = "Polish";
                locale = new Locale("pl", "PL");
                break;
            case 7:
                DataCenter.mCurrentLang = "Portugal";
                locale = new Locale("pt", "PT");
                break;
            case 8:
                DataCenter.mCurrentLang = "Russian";
                locale = new Locale("ru", "RU");
                break;
            case 9:
                DataCenter.mCurrentLang = "Turkish";
                locale = new Locale("tr", "TR");
                break;
            case 11:
                DataCenter.mCurrentLang = "Traditional Chinese";
                locale = Locale.TAIWAN;
                break;
            case 12:
                DataCenter.mCurrentLang = "Simplified Chinese";
                locale = Locale.CHINA;
                break;
            case 13:
                DataCenter.mCurrentLang = "Indonesian";
                // Indonesian is given the "in" language code with country "ID".
                locale = new Locale("in", "ID");
                break;
            case 14:
                DataCenter.mCurrentLang = "Italian";
                locale = new Locale("it", "IT");
                break;
            case 15:
                DataCenter.mCurrentLang = "Czech";
                locale = new Locale("cs", "CZ");
                break;
            case 16:
                DataCenter.mCurrentLang = "Dutch (Netherlands)";
                locale = new Locale("nl", "NL");
                break;
            case 17:
                DataCenter.mCurrentLang = "Finnish (Finland)";
                locale = new Locale("fi", "FI");
                break;
            case 18:
                DataCenter.mCurrentLang = "Swedish";
                locale = new Locale("sv", "SE");
                break;
            case 19:
                DataCenter.mCurrentLang = "Thai";
                locale = new Locale("th", "TH");
                break;
            default:
                DataCenter.mCurrentLang = "English";
                locale = new Locale("en", "US");
                break;
        }

        return locale;
    }

    /**
     * Order matters: the locale is resolved first, then pushed into the JVM default and the
     * resources, and only then is the activity told to refresh, so text it reloads comes from the
     * new locale.
     */
    public static void applyChange(Context context) {
        Locale locale = getSetLocale();
        // Setting the JVM default makes locale-dependent formatting elsewhere in the process
        // follow the chosen language too.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Updates this context's resources in place, so strings loaded afterwards come from the
        // new locale.
        resources.updateConfiguration(configuration, dm);
        // Any context that is not MainActivity fails the cast; the exception is caught and logged,
        // leaving only the resource change applied.
        try {
            ((MainActivity) context).changeLocale();
        }catch (Exception e) {
            LogUtils.e("apply change", e.toString());
        }
    }
}
