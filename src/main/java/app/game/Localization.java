/*
 * Holds every player-facing string as a key mapped to one translation per language, plus
 * per-language lists of gameplay tips. Each translation array and each tips list is indexed by a
 * language's position in the code list, so the code list, every array and the tips list must all
 * follow the same order. Lookups read the mutable current language on each call, so changing it
 * takes effect from the next lookup. The format method runs translate first and then fills the %d
 * placeholders that some entries carry. A key with no entry comes back unchanged, so it shows as
 * raw text rather than failing.
 */
package app.game;

import com.badlogic.gdx.Preferences;

import kotlin.Pair;
import app.checks.Checks;
import app.util.CoreUtils;
import app.util.MapBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * All player-facing text, in four languages, in one place. Strings are looked
 * up by a stable key through {@link #translate}, in the current
 * {@link #language}.
 */
public abstract class Localization {
    /**
     * The position of each code is the index used into every translation array and the tips list:
     * az is 0, en is 1, ru is 2, tr is 3. Reordering or inserting a code shifts every lookup
     * unless each array and the tips list are changed to match. Lookup goes through indexOf, so
     * codes must match exactly, including lower case.
     */
    public static final List<String> languageCodes = CoreUtils.listOf("az", "en", "ru", "tr");

    /* Native (autonym) label for each language. */
    static {
        MapBuilder.mapOf(
                new Pair("az", "Azərbaycan"), new Pair("en", "English"),
                new Pair("ru", "Русский"), new Pair("tr", "Türkçe"));
    }

    /**
     * Read on every translate call, so assigning a new code switches text from the next lookup on.
     * It must be one of the codes in the list above. Otherwise indexOf gives -1 and the array
     * access in translate throws ArrayIndexOutOfBoundsException. For example, a value of "de"
     * fails for every key that has an entry.
     */
    public static String language = "en";
    public static Preferences preferences;

    /**
     * Maps each key to an array of exactly four strings in az, en, ru, tr order. Adding a language
     * means adding a string to every array, or lookups in that language throw for the arrays left
     * short. The field is declared as Object, and translate casts it to Map on each lookup.
     * Entries with %d, such as mission, enemies, rds and kills_n, are meant for format rather than
     * plain translate.
     */
    public static final Object translations = MapBuilder.mapOf(
            new Pair("loading", new String[]{"YÜKLƏNİR", "LOADING", "ЗАГРУЗКА", "YÜKLENİYOR"}),
            new Pair("load_core", new String[]{"Hazırlanır…", "Getting ready…", "Подготовка…", "Hazırlanıyor…"}),
            new Pair("load_soldiers", new String[]{"Əsgərlər", "Soldiers", "Бойцы", "Askerler"}),
            new Pair("load_weapons", new String[]{"Silahlar", "Weapons", "Оружие", "Silahlar"}),
            new Pair("load_sound", new String[]{"Səslər", "Sounds", "Звуки", "Sesler"}),
            new Pair("load_fx", new String[]{"Effektlər", "Effects", "Эффекты", "Efektler"}),
            new Pair("load_ui", new String[]{"Menyular", "Menus", "Меню", "Menüler"}),
            new Pair("load_lobby", new String[]{"Qərargah", "Headquarters", "Штаб", "Karargâh"}),
            new Pair("load_map", new String[]{"Xəritə", "Map", "Карта", "Harita"}),
            new Pair("load_sky", new String[]{"İşıq", "Lighting", "Освещение", "Işık"}),
            new Pair("subtitle", new String[]{"OFLAYN ATICI", "OFFLINE SHOOTER", "ОФЛАЙН-ШУТЕР", "ÇEVRİMDIŞI NİŞANCI"}),
            new Pair("play", new String[]{"DÖYÜŞ", "PLAY", "В БОЙ", "SAVAŞ"}),
            new Pair("mission", new String[]{"MİSSİYA %d", "MISSION %d", "МИССИЯ %d", "GÖREV %d"}),
            new Pair("enemies", new String[]{"%d düşmən", "%d enemies", "врагов: %d", "%d düşman"}),
            new Pair("primary", new String[]{"ƏSAS SİLAH", "PRIMARY WEAPON", "ОСНОВНОЕ ОРУЖИЕ", "ANA SİLAH"}),
            new Pair("plus_pistol", new String[]{"+ P9 TAPANÇA", "+ P9 PISTOL", "+ ПИСТОЛЕТ P9", "+ P9 TABANCA"}),
            new Pair("rifle", new String[]{"avtomat", "rifle", "автомат", "tüfek"}),
            new Pair("sniper", new String[]{"snayper", "sniper", "снайперка", "keskin nişancı"}),
            new Pair("rds", new String[]{"%d güllə", "%d rds", "%d патр.", "%d mermi"}),
            new Pair("dmg", new String[]{"ZƏRƏR", "DMG", "УРОН", "HASAR"}),
            new Pair("rate", new String[]{"SÜRƏT", "RATE", "ТЕМП", "HIZ"}),
            new Pair("acc", new String[]{"DƏQİQLİK", "ACC", "ТОЧН.", "İSABET"}),
            new Pair("move", new String[]{"HƏRƏKƏT", "MOVE", "МОБ.", "HAREKET"}),
            new Pair("paused", new String[]{"FASİLƏ", "PAUSED", "ПАУЗА", "DURAKLATILDI"}),
            new Pair("resume", new String[]{"DAVAM", "RESUME", "ПРОДОЛЖИТЬ", "DEVAM"}),
            new Pair("menu", new String[]{"MENYU", "MENU", "МЕНЮ", "MENÜ"}),
            new Pair("settings", new String[]{"AYARLAR", "SETTINGS", "НАСТРОЙКИ", "AYARLAR"}),
            new Pair("won", new String[]{"MİSSİYA TAMAMLANDI", "MISSION COMPLETE", "МИССИЯ ВЫПОЛНЕНА", "GÖREV TAMAMLANDI"}),
            new Pair("lost", new String[]{"MİSSİYA UĞURSUZ", "MISSION FAILED", "МИССИЯ ПРОВАЛЕНА", "GÖREV BAŞARISIZ"}),
            new Pair("kills_n", new String[]{"%d öldürmə", "%d kills", "убийств: %d", "%d öldürme"}),
            new Pair("time_up", new String[]{"Vaxt bitdi", "Time is up", "Время вышло", "Süre doldu"}),
            new Pair("killed", new String[]{"Öldürüldünüz", "You were killed", "Вы погибли", "Öldürüldünüz"}),
            new Pair("next", new String[]{"NÖVBƏTİ", "NEXT", "ДАЛЕЕ", "SONRAKİ"}),
            new Pair("retry", new String[]{"TƏKRAR", "RETRY", "ЕЩЁ РАЗ", "TEKRAR"}),
            new Pair("revive", new String[]{"DİRİL", "REVIVE", "ВОСКРЕСНУТЬ", "DİRİL"}),
            new Pair("revive_ad", new String[]{"Reklama bax — tam sağlamlıqla davam et", "Watch an ad — carry on at full health", "Посмотрите рекламу — продолжите с полным здоровьем", "Reklam izle — tam sağlıkla devam et"}),
            new Pair("close", new String[]{"BAĞLA", "CLOSE", "ЗАКРЫТЬ", "KAPAT"}),
            new Pair("sensitivity", new String[]{"Həssaslıq", "Look sensitivity", "Чувствительность", "Hassasiyet"}),
            new Pair("sound", new String[]{"Səs effektləri", "Sound effects", "Звуки", "Ses efektleri"}),
            new Pair("ambience", new String[]{"Fon səsləri", "Ambience", "Фоновые звуки", "Ortam sesleri"}),
            new Pair("language", new String[]{"Dil", "Language", "Язык", "Dil"}),
            new Pair("shadows", new String[]{"Kölgələr", "Shadows", "Тени", "Gölgeler"}),
            new Pair("aim_assist", new String[]{"Nişan köməyi", "Aim assist", "Помощь в прицеливании", "Nişan yardımı"}),
            new Pair("on", new String[]{"AÇIQ", "ON", "ВКЛ", "AÇIK"}),
            new Pair("off", new String[]{"BAĞLI", "OFF", "ВЫКЛ", "KAPALI"}),
            new Pair("privacy", new String[]{"Məxfilik siyasəti", "Privacy policy", "Политика конфиденциальности", "Gizlilik politikası"}),
            new Pair("privacy_choices", new String[]{"Reklam razılığı", "Ad consent", "Согласие на рекламу", "Reklam izni"}),
            new Pair("rate_us", new String[]{"Qiymətləndir", "Rate the game", "Оценить игру", "Oyunu değerlendir"}),
            new Pair("reloading", new String[]{"DOLDURULUR", "RELOADING", "ПЕРЕЗАРЯДКА", "DOLDURULUYOR"}),
            new Pair("enemy", new String[]{"DÜŞMƏN", "ENEMY", "ВРАГ", "DÜŞMAN"}),
            new Pair("you", new String[]{"SƏN", "YOU", "ВЫ", "SEN"}),
            new Pair("locked", new String[]{"BAĞLI", "LOCKED", "ЗАКРЫТО", "KİLİTLİ"}),
            new Pair("quit_q", new String[]{"Oyundan çıxılsın?", "Quit the game?", "Выйти из игры?", "Oyundan çıkılsın mı?"}),
            new Pair("yes", new String[]{"BƏLİ", "YES", "ДА", "EVET"}),
            new Pair("no", new String[]{"XEYR", "NO", "НЕТ", "HAYIR"}),
            new Pair("map_gov", new String[]{"HÖKUMƏT MEYDANI", "GOVERNMENT SQUARE", "ПРАВИТЕЛЬСТВЕННАЯ ПЛОЩАДЬ", "HÜKÜMET MEYDANI"}),
            new Pair("blurb_gov", new String[]{"Bakının mərkəzində saray meydanı", "A palace square in the heart of Baku", "Дворцовая площадь в центре Баку", "Bakü'nün kalbinde saray meydanı"}),
            new Pair("map_desert", new String[]{"SƏHRA ŞƏHƏRİ", "DESERT TOWN", "ПУСТЫННЫЙ ГОРОД", "ÇÖL KASABASI"}),
            new Pair("blurb_desert", new String[]{"Günəş altında divarlı şəhər", "A walled town under the sun", "Город за стенами под солнцем", "Güneş altında surlu kasaba"}),
            new Pair("map_warehouse", new String[]{"LİMAN ANBARI", "HARBOR WAREHOUSE", "ПОРТОВЫЙ СКЛАД", "LİMAN DEPOSU"}),
            new Pair("blurb_warehouse", new String[]{"Konteynerlər, kranlar və rıhtım", "Containers, cranes and a dock", "Контейнеры, краны и причал", "Konteynerler, vinçler ve rıhtım"}),
            new Pair("map_mansion", new String[]{"TƏPƏDƏKİ MALİKANƏ", "HILLSIDE MANSION", "ОСОБНЯК НА ХОЛМЕ", "TEPEDEKİ MALİKANE"}),
            new Pair("blurb_mansion", new String[]{"Dəniz üzərində villa", "A villa estate above the sea", "Вилла над морем", "Deniz üstünde villa"})
    );
    /**
     * Gameplay hints, one list per language, in {@link #languageCodes} order.
     */
    public static final List<List<String>> tips = CoreUtils.listOf(
            CoreUtils.listOf(
                    "Ota\u011fa girm\u0259zd\u0259n \u0259vv\u0259l flash at — i\u00e7\u0259rid\u0259kil\u0259r bir ne\u00e7\u0259 saniy\u0259 g\u00f6rm\u00fcr.",
                    "T\u00fcst\u00fc qumbaras\u0131 botlar\u0131n g\u00f6rm\u0259 x\u0259ttini k\u0259sir: a\u00e7\u0131q yeri ke\u00e7m\u0259k \u00fc\u00e7\u00fcn istifad\u0259 et.",
                    "Oturaq v\u0259ziyy\u0259td\u0259 s\u0259p\u0259l\u0259nm\u0259 azal\u0131r, h\u0259d\u0259f\u0259 daha d\u0259qiq vurursan.",
                    "Ba\u015fa d\u0259y\u0259n g\u00fcll\u0259 \u0259n \u00e7ox z\u0259r\u0259r verir — ni\u015fangah\u0131 ba\u015f h\u00fcnd\u00fcrl\u00fcy\u00fcnd\u0259 saxla.",
                    "Qumbara divardan sekir: k\u00fcnc arxas\u0131ndak\u0131 d\u00fc\u015fm\u0259ni bel\u0259 tapa bil\u0259rs\u0259n.",
                    "Jilet z\u0259r\u0259rin yar\u0131s\u0131n\u0131 udur, amma o da t\u00fck\u0259nir."),
            CoreUtils.listOf(
                    "Throw a flashbang before you enter a room — whoever's inside is blind for a few seconds.",
                    "A smoke grenade blocks the bots' line of sight: use it to cross open ground.",
                    "Crouching tightens your spread — take the shots that matter from a knee.",
                    "Headshots do the most damage — keep your crosshair at head height.",
                    "Grenades bounce off walls: you can reach an enemy round a corner.",
                    "Your vest soaks up half of each hit — until it's worn through."),
            CoreUtils.listOf(
                    "Бросьте светошумовую перед входом в комнату — те, кто внутри, ослепнут на несколько секунд.",
                    "Дымовая граната перекрывает ботам обзор: так безопаснее пересечь открытое место.",
                    "Сидя разброс меньше — важные выстрелы делайте с колена.",
                    "Выстрел в голову наносит больше всего урона — держите прицел на уровне головы.",
                    "Гранаты отскакивают от стен: можно достать врага за углом.",
                    "Бронежилет поглощает половину урона — пока не износится."),
            CoreUtils.listOf(
                    "Odaya girmeden \u00f6nce fla\u015f at — i\u00e7eridekiler birka\u00e7 saniye g\u00f6remez.",
                    "Sis bombas\u0131 botlar\u0131n g\u00f6r\u00fc\u015f\u00fcn\u00fc keser: a\u00e7\u0131k alan\u0131 ge\u00e7mek i\u00e7in kullan.",
                    "\u00c7\u00f6melince sa\u00e7\u0131lma azal\u0131r — \u00f6nemli at\u0131\u015flar\u0131 diz \u00e7\u00f6kerek yap.",
                    "Kafa vuru\u015flar\u0131 en \u00e7ok hasar\u0131 verir — ni\u015fang\u00e2h\u0131 kafa hizas\u0131nda tut.",
                    "El bombalar\u0131 duvardan seker: k\u00f6\u015fedeki d\u00fc\u015fmana bile ula\u015fabilirsin.",
                    "Yelek her vuru\u015fun yar\u0131s\u0131n\u0131 emer — o da t\u00fckenene kadar."));

    /** Translate with {@code String.format} arguments. */
    public static String format (String key, Object ... args) {
        // The pattern comes from translate, so a key with no entry is itself used as the pattern.
        // Extra arguments are ignored by String.format. Too few arguments for the %d slots throw
        // MissingFormatArgumentException. For example, format("mission", 3) with language "en"
        // gives "MISSION 3". With language "ru", format("enemies", 5) gives "врагов: 5". A null
        // array passed in place of the varargs fails on args.length.
        return String.format(translate(key), Arrays.copyOf(args, args.length));
    }

    /** The string for {@code k} in the current {@link #language}, or {@code k} itself if there is none. */
    public static String translate (String k) {
        // The key goes through a parameter null check before it is used for the map lookup, and
        // the same key is also the fallback return value.
        Checks.checkParameterNotNull(k, "k");
        // A missing key yields null here, and the method then falls through to return the key. The
        // cast assumes every value in the map is a String[]. A value of any other type would raise
        // ClassCastException on lookup.
        String[] entry = (String[]) ((Map) translations).get(k);
        if (entry != null) {
            // The index comes from the current language, so for "loading" with language "ru" it is
            // 2 and t is "ЗАГРУЗКА". A language not in the code list gives index -1 and throws
            // here, before the fallback can apply.
            String t = entry[languageCodes.indexOf(language)];
            // A null element in an array is treated like a missing key and falls back to the key.
            // A translation left blank this way still shows as readable text instead of null.
            if (t != null) {
                // This is the only path that returns translated text. It needs both a map entry
                // for the key and a non-null element at the current language's index.
                return t;
            }
        }
        // Reached for unknown keys and null elements, so the caller always gets a non-null string.
        // For example, translate("reload") with no such entry returns "reload", and the raw key
        // then appears in the UI.
        return k;
    }

}
