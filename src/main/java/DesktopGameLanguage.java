/*
 * Static helpers that pick the built-in text for a language and keep the chosen language in the
 * preferences under "language", as the constant's name.
 */
import java.util.Locale;
import java.util.prefs.Preferences;

final class DesktopGameLanguage{
private DesktopGameLanguage(){}
/** Only Ukrainian has its own built-in text; every other language starts from the English one. */
static String text(LauncherLanguage language,String ukrainian,String english){return language==LauncherLanguage.UK?ukrainian:english;}
static String code(LauncherLanguage language){return language.name();}
static void save(Preferences preferences,LauncherLanguage language){preferences.put("language",code(language));}
/**
 * The saved language comes first, then the one fallback names, then the system locale's language.
 * The constants are named after the ISO codes, so "uk" from the locale finds UK.
 */
static LauncherLanguage read(Preferences preferences,String fallback){for(var name:new String[]{preferences.get("language",""),fallback,Locale.getDefault().getLanguage()})for(var language:LauncherLanguage.values())if(language.name().equalsIgnoreCase(name))return language;return LauncherLanguage.EN;}
}
