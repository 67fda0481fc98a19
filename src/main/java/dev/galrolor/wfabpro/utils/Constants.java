package dev.galrolor.wfabpro.utils;

/**
 * Shared key and value strings. They are persisted in preferences, so changing a string makes
 * earlier saved choices stop matching and fall back to defaults.
 */
public class Constants {


    public static final String MIFIT = "MIFIT";
    public static final String AMAZFIT = "AMAZFIT";

    /*
     ***    Db
     ****/
    // Имя базы данных
    public static final String DB_NAME = "WatchFaces";


    /*
     ***    Shared Preferences
     ****/
    // Имя файла в который сохроняем настройки пользователя (сортировка, язык и тд.)
    public static final String PREF_NAME = "watchFace_Pref";

    // Первый старт приложения
    public static final String FIRST_START = "firstStart";
    // Новый запуск
    public static final String FIRST_START_NEW = "FIRST_START_NEW";

    // Время обновления данных
    public static final String UPDATE_TIME = "updateTime";

    // Способ обновления данных
    public static final String REPLACE_METHOD = "replaceOethod";

    // Новый сет
    public static final String NEW_SET = "newSet";

    // Храним id избранных в сет
    public static final String FAVORITE_ID_SET = "favoriteIdSet";
    // Храним id избранных в мапу для сортировки
    public static final String FAVORITE_ID_MAP = "favoriteIdMap";

    public static final String USE_APP = "USE_APP";

    /*
     ***    WFImage
     ****/
    public static class WFImage {
        // Круг
        public static final String FACE_CIRCLE_NEW = "face_circle_new";
        // Карточки
        public static final String FACE_CARD_NEW = "face_card_new";
        // Игра
        public static final String FACE_GAME_NEW = "face_game_new";
        // Куб
        public static final String FACE_CUBE_NEW = "face_cube_new";
        // Цифровые часы
        public static final String FACE_DIGIT_NEW = "face_digit_new";
        // Цифровые часы 2
        public static final String FACE_DIGIT_SERIES_2_NEW = "face_digit_series_2_new";
        // Электроника
        public static final String FACE_ELECTRON_NEW = "face_electron_new";
        // Города
        public static final String FACE_CITY_PEKING_NEW = "face_city_peking_new";
        public static final String FACE_CITY_SYDNEY_NEW = "face_city_sydney_new";
        // Реверс
        public static final String FACE_REVERSE_NEW = "face_reverse_new";
        // Тень
        public static final String FACE_SHADE_NEW = "face_shade_new";
        // Простые цифровые часы
        public static final String FACE_SIMPLE_NEW = "face_simple_new";
        public static final String FACE_SIMPLE_12H_NEW = "face_simple_12h_new";
        // Цифрры на часах
        public static final String FACE_NUMBER_12H_NEW = "face_number_12h_new";
        // Классические часы
        public static final String FACE_POINTER_NEW = "face_pointer_new";
        public static final String FACE_POINTER_2_NEW = "face_pointer_2_new";
        // Спорт часы
        public static final String FACE_SPORT_NEW = "face_sport_new";
        // Зима
        public static final String FACE_WINTER_NEW = "face_winter_new";
    }

    /*
     ***    Language
     ****/
    public static class Language {

        /**
         * Preference key for the language choice. The values below are lowercase codes plus
         * ALL_LANGUAGE.
         */
        public static final String LANGUAGE = "language";

        // Все языки
        public static final String ALL_LANGUAGE = "allLanguage";
        // Русский
        public static final String RU = "ru";
        // Английский
        public static final String EN = "en";
        // Немецкий
        public static final String DE = "de";
        // Французский
        public static final String FR = "fr";
        // Испанский
        public static final String ES = "es";
        // Чешский
        public static final String CZ = "cz";
        // Итальянский
        public static final String IT = "it";
        // Полдьский
        public static final String PL = "pl";
        // Португальский
        public static final String PT = "pt";

    }

    /*
     ***    Type
     ****/
    public static class Type {

        /**
         * Key for the watch type choice. SettingsActivity defaults it to ALL_TYPE and only writes
         * ALL_TYPE, DIGITAL or ANALOG.
         */
        public static final String TYPE = "type";

        // Все типы
        public static final String ALL_TYPE = "allType";
        // Только цифровые
        public static final String DIGITAL = "digital";
        // Только аналоговые
        public static final String ANALOG = "analog";
        // Часы 12H
        public static final String AM = "12h";
        // Часы 24H
        public static final String PM = "24h";
    }

    /*
     ***    Sort
     ****/
    public static class Sort {

        /**
         * Key for the sort choice. SettingsActivity defaults it to CREATE_DATE.
         */
        public static final String SORT_BY = "sortBy";

        // По дате
        public static final String CREATE_DATE = "createDate";
        // По количеству загрузок
        public static final String COUNT = "count";
        // Случайно
        public static final String RANDOM = "random";
    }

    /*
     ***    Hour Type
     ****/
    public static class HourType {

        /**
         * The stored value is "hourAll", "12h" or "24h". SettingsActivity defaults it to HOUR_ALL.
         */
        public static final String HOUR_TYPE = "hoursType";

        // Все типы
        public static final String HOUR_ALL = "hourAll";
        // Часы 12H
        public static final String HOUR_12 = "12h";
        // Часы 24H
        public static final String HOUR_24 = "24h";
    }

    /*
     ***    Frame
     ****/
    public static class Frame {

        /**
         * Key shared by the frame switch and the colour swatches. SettingsActivity defaults it to
         * BLACK.
         */
        public static final String FRAME = "frame";

        // Чёрная рамка
        public static final String BLACK = "black";
        // Белая рамка
        public static final String WHITE = "white";
        // Красная рамка
        public static final String RED = "red";
        // Зелёная рамка
        public static final String GREEN = "green";
    }

    /*
     ***    Background
     ****/
    public static class Background {

        /**
         * "black" and "white" are the same strings as in Frame; only the key tells which setting a
         * value belongs to.
         */
        public static final String BACKGROUND = "background";

        // Только чёрный
        public static final String BLACK_BG = "black";
        // Только белый
        public static final String WHITE_BG = "white";
        // Другое
        public static final String OTHER_BG = "other";
        // Всё
        public static final String ALL_BG = "all";
    }


    public static final String INFO = "info";

    /**
     * Log tag, used by MapProcessor.
     */
    public static final String TAG = "TAG";
    public static final String ONLINE = "online";
    public static final String LOCAL = "local";

}
